/*
 * Each Toast event collected from the order-list flow is shown as a short toast with the stored
 * context, in the order the events arrive.
 */
package com.fennetor.app.feature.order

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.flow.FlowCollector

/**
 * 一次性事件收集器：把订单列表的 Toast 事件弹成系统 Toast。
 */
internal class ToastEventCollector(
    private val context: Context,
) : FlowCollector<OrderListEvent> {
    override suspend fun emit(event: OrderListEvent) {
        when (event) {
            is OrderListEvent.Toast -> Toast.makeText(context, event.message, Toast.LENGTH_SHORT).show()
        }
    }
}
