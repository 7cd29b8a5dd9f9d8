/*
 * Holds the details of one order as decoded by kotlinx.serialization: its identifiers, status
 * flags, timestamps, price components, delivery and receiver data, refund data and a nested list
 * of item records, with no logic of its own.
 */
package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so a payload that omits a key or sends it as
 * null still decodes. Callers must therefore handle null for each field, including items, which
 * stays null rather than becoming an empty list.
 */
@Serializable
data class OrderDetailDto(
    val id: Long? = null,
    val no: String? = null,
    val type: Int? = null,
    val createTime: Long? = null,
    val userRemark: String? = null,
    val status: Int? = null,
    val productCount: Int? = null,
    val finishTime: Long? = null,
    val cancelTime: Long? = null,
    val commentStatus: Boolean? = null,
    val payStatus: Boolean? = null,
    val payOrderId: Long? = null,
    val payTime: Long? = null,
    val payExpireTime: Long? = null,
    val payChannelCode: String? = null,
    val totalPrice: Int? = null,
    val discountPrice: Int? = null,
    val deliveryPrice: Int? = null,
    val adjustPrice: Int? = null,
    val payPrice: Int? = null,
    val couponPrice: Int? = null,
    val pointPrice: Int? = null,
    val vipPrice: Int? = null,
    val deliveryType: Int? = null,
    val logisticsName: String? = null,
    val logisticsNo: String? = null,
    val deliveryTime: Long? = null,
    val receiveTime: Long? = null,
    val receiverName: String? = null,
    val receiverMobile: String? = null,
    val receiverAreaId: Long? = null,
    val receiverAreaName: String? = null,
    val receiverDetailAddress: String? = null,
    val pickUpStoreId: Long? = null,
    val pickUpVerifyCode: String? = null,
    val refundStatus: Int? = null,
    val refundPrice: Int? = null,
    val items: List<OrderItemDto>? = null,
)
