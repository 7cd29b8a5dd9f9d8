/*
 * Turns one-off checkout events into side effects. It navigates to the result, shows a short
 * toast, or runs an Alipay payment and hands its outcome back to the view model.
 */
package com.fennetor.app.feature.checkout

import android.content.Context
import android.widget.Toast

import kotlinx.coroutines.flow.FlowCollector

internal class PayEventCollector(
    private val onResult: () -> Unit,
    private val viewModel: PayViewModel,
    private val context: android.content.Context,
) : FlowCollector<PayEvent> {
    /**
     * Events are handled one at a time as the flow delivers them. The Alipay branch passes
     * whatever AlipayPayment.pay returns straight to finishAlipay.
     */
    override suspend fun emit(event: PayEvent) {
        when (event) {
            is PayEvent.GoResult -> onResult()
            is PayEvent.StartAlipay ->
                viewModel.finishAlipay(AlipayPayment.pay(context, event.orderInfo))
            is PayEvent.Toast ->
                Toast.makeText(context, event.message, Toast.LENGTH_SHORT).show()
        }
    }
}
