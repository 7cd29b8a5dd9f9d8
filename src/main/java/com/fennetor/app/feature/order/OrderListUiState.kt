package com.fennetor.app.feature.order

import com.fennetor.app.core.model.Order

/** 订单列表 UI 状态 */
data class OrderListUiState(
    val selectedTabIndex: Int = 0,
    val loading: Boolean = false,
    val orders: List<Order> = emptyList(),
    val error: String? = null,
)
