/*
 * Payment order whose status code, default WAITING, drives the derived paid and closed flags.
 */
package com.fennetor.app.core.model

/**
 * 支付订单。
 */
data class PayOrder(
    val id: Long,
    val appId: Long? = null,
    /** 支付状态：0待支付 10已支付 20已退款 30已关闭 */
    val status: Int = 0,
    /** 金额 */
    val price: Long = 0,
    val subject: String = "",
    val body: String? = null,
    /** 支付失效时间 */
    val expireTime: Long? = null,
) {
    companion object {
        const val WAITING = 0
        const val PAID = 10
        const val REFUND = 20
        const val CLOSED = 30
    }

    /**
     * REFUND also counts as paid; WAITING makes both flags false.
     */
    val paid: Boolean get() = status == PAID || status == REFUND
    val closed: Boolean get() = status == CLOSED
}
