/*
 * Routes each CheckoutEvent from a flow to navigation callbacks or a short toast, so an instance
 * can be passed directly to a flow's collect call.
 */
package com.fennetor.app.feature.checkout

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.flow.FlowCollector

internal class CheckoutEventCollector(
    private val onOpenPay: (Long, Long) -> Unit,
    private val onOpenOrderDetail: (Long) -> Unit,
    private val context: Context,
) : FlowCollector<CheckoutEvent> {
    override suspend fun emit(value: CheckoutEvent) {
        when (value) {
            is CheckoutEvent.ToPay -> onOpenPay(value.payOrderId, value.orderId)
            is CheckoutEvent.Done -> onOpenOrderDetail(value.orderId)
            is CheckoutEvent.Toast -> {
                Toast.makeText(context, value.message, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
