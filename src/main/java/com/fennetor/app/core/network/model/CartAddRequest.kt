/*
 * Serializable body carrying a SKU id and a unit count to add.
 */
package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class CartAddRequest(
    val skuId: Long,
    val count: Int,
)
