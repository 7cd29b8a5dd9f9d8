package com.fennetor.app.feature.checkout

import com.fennetor.app.core.model.PayChannel
import com.fennetor.app.core.model.PayOrder

/**
 * 收银台 UI 状态；一次性动作(发起支付宝/Toast/跳结果)经事件流 [PayEvent] 传递。
 */
data class PayUiState(
    val loading: Boolean = true,
    val payOrder: PayOrder? = null,
    val channels: List<PayChannel> = emptyList(),
    /** 所选支付通道标识（可空） */
    val selectedChannel: String? = null,
    val error: String? = null,
    val paying: Boolean = false,
    val alreadyPaid: Boolean = false,
    val walletBalance: Long = 0L,
)
