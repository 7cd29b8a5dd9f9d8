package com.fennetor.app.feature.order

/** 订单列表一次性事件；列表页直接读 [message] 弹 Toast。 */
sealed interface OrderListEvent {
    val message: String

    data class Toast(override val message: String) : OrderListEvent
}
