/*
 * Serializable order-creation body carrying the item list plus optional delivery, address, pickup
 * store, coupon, points and remark fields.
 */
package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable

/**
 * Callers may omit every field but items; omitted ones default to deliveryType 1, pointStatus
 * false, and null ids and remark.
 */
@Serializable
data class CreateOrderRequest(
    val items: List<OrderItemRequest>,
    val deliveryType: Int = 1,
    val addressId: Long? = null,
    val pickUpStoreId: Long? = null,
    val couponId: Long? = null,
    val pointStatus: Boolean = false,
    val remark: String? = null,
)
