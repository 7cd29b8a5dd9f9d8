/*
 * Kotlinx-serializable holder for skuId, count and cartId, each nullable and defaulting to null.
 */
package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class OrderItemRequest(
    val skuId: Long? = null,
    val count: Int? = null,
    val cartId: Long? = null
)
