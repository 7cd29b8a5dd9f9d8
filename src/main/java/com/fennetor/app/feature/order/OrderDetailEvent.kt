/*
 * The order detail page emits a single kind of one-shot event, a toast message.
 */
package com.fennetor.app.feature.order

/** 订单详情页一次性事件（确认收货结果等提示） */
sealed interface OrderDetailEvent {
    data class Toast(val message: String) : OrderDetailEvent
}
