package com.fennetor.app.core.model

/** 支付渠道：渠道编码（如 "wallet"、"alipay_app"）与展示名。 */
data class PayChannel(
    val code: String,
    val name: String,
)
