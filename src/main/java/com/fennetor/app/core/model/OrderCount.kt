package com.fennetor.app.core.model

/** 订单数量统计。 */
data class OrderCount(
    val all: Long = 0,
    val unpaid: Long = 0,
    val undelivered: Long = 0,
    val delivered: Long = 0,
    val uncommented: Long = 0,
    val afterSale: Long = 0,
)
