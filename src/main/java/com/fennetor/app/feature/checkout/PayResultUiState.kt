package com.fennetor.app.feature.checkout

/** 支付结果页 UI 状态 */
data class PayResultUiState(
    val status: PayResultStatus = PayResultStatus.WAITING,
    val price: Long = 0L
)
