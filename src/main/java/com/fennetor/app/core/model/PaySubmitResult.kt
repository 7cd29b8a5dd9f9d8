package com.fennetor.app.core.model

/**
 * 预下单结果。
 */
data class PaySubmitResult(
    val status: Int = 0,
    val displayMode: String? = null,
    val displayContent: String? = null,
) {
    /** 是否已支付完成 */
    val paid: Boolean get() = status == PayOrder.PAID
}
