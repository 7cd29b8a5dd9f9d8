/*
 * Maps numeric order status codes to Chinese display labels; label falls back to the unknown label
 * for null or any code not listed.
 */
package com.fennetor.app.core.model

/** 订单状态常量：0待付款/10待发货/20待收货/30已完成/40已取消 */
object OrderStatus {
    const val UNPAID = 0
    const val UNDELIVERED = 10
    const val DELIVERED = 20
    const val COMPLETED = 30
    const val CANCELED = 40

    /** 展示文案 */
    fun label(status: Int?): String = when (status) {
        UNPAID -> "待付款"
        UNDELIVERED -> "待发货"
        DELIVERED -> "待收货"
        COMPLETED -> "已完成"
        CANCELED -> "已取消"
        else -> "未知"
    }
}
