/*
 * Order detail screen state: loading flag, loaded detail, error text.
 */
package com.fennetor.app.feature.order

import com.fennetor.app.core.model.OrderDetail

data class OrderDetailUiState(
    val loading: Boolean = false,
    val detail: OrderDetail? = null,
    val error: String? = null,
)
