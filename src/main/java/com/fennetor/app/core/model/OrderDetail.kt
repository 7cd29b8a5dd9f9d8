/*
 * Holds an immutable snapshot of one order's payment, pricing, delivery and receiver data, plus
 * two derived display values.
 */
package com.fennetor.app.core.model

/**
 * As a data class, equality and copy() cover every constructor field, including the items list;
 * every field except id has a default.
 */
data class OrderDetail(
    val id: Long,
    val no: String = "",
    val status: Int = 0,
    val createTime: Long = 0L,

    val payStatus: Boolean = false,
    val payOrderId: Long? = null,
    val payTime: Long? = null,
    val payExpireTime: Long? = null,

    val productCount: Int = 0,
    val totalPrice: Int = 0,
    val discountPrice: Int = 0,
    val deliveryPrice: Int = 0,
    val couponPrice: Int = 0,
    val pointPrice: Int = 0,
    val payPrice: Int = 0,

    val deliveryType: Int? = null,
    val logisticsName: String? = null,
    val logisticsNo: String? = null,
    val deliveryTime: Long? = null,
    val receiveTime: Long? = null,

    val receiverName: String = "",
    val receiverMobile: String = "",
    val receiverAreaName: String = "",
    val receiverDetailAddress: String = "",

    val userRemark: String? = null,
    val commentStatus: Boolean = false,

    val items: List<OrderItem> = emptyList(),
) {
    /**
     * Computed on each access by passing status to OrderStatus.label, so it follows copy() changes
     * to status.
     */
    val statusLabel: String get() = OrderStatus.label(status)
    /**
     * An empty area with detail "Room 5" builds " Room 5", which trim() turns into "Room 5". If
     * both parts are empty, the result is "".
     */
    val receiverFullAddress: String
        get() = "$receiverAreaName $receiverDetailAddress".trim()
}
