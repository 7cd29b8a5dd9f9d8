package com.fennetor.app.core.model

/**
 * 创建订单的结果：仅含订单 id + payOrderId。
 */
data class OrderCreateResult(
    val orderId: Long,
    val payOrderId: Long?,
)
