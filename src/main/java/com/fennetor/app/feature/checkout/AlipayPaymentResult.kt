/*
 * Outcome of one Alipay attempt, with an optional user-facing message.
 */
package com.fennetor.app.feature.checkout

data class AlipayPaymentResult(
    val success: Boolean,
    val message: String? = null,
)
