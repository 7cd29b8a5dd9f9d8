/*
 * Holds a trade order with its items, which may be empty, and derives readable status text from
 * the numeric status.
 */
package com.fennetor.app.core.model

/**
 * 交易订单。
 * items 可能为空。
 */
data class Order(
    val id: Long,
    val no: String = "",
    val type: Int? = null,
    val status: Int = 0,
    val productCount: Int = 0,
    val commentStatus: Boolean = false,
    val createTime: Long = 0L,
    val payOrderId: Long? = null,
    val payPrice: Int = 0,
    val deliveryType: Int? = null,
    val items: List<OrderItem> = emptyList(),
) {
    /**
     * Computed again on every read by passing status to OrderStatus.label, so it is never stored.
     */
    val statusLabel: String get() = OrderStatus.label(status)
}
