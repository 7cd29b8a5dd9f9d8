package com.fennetor.app.feature.checkout

/** 支付结果状态枚举 */
enum class PayResultStatus {
    /** 等待结果（默认状态） */
    WAITING,
    /** 支付成功 */
    SUCCESS,
    /** 支付失败 */
    FAILED,
    /** 已关闭 */
    CLOSED
}
