package com.fennetor.app.feature.checkout

/** 支付等待页一次性事件（拉起支付宝 / 已查到结果 / 提示） */
sealed interface PayEvent {
    /** 拉起支付宝原生支付 */
    data class StartAlipay(val orderInfo: String) : PayEvent

    /** 支付完成，跳支付结果页 */
    data object GoResult : PayEvent

    /** 一次性提示信息 */
    data class Toast(val message: String) : PayEvent
}
