/*
 * One-shot checkout signals: open payment, open the finished order, or show a toast.
 */
package com.fennetor.app.feature.checkout

sealed interface CheckoutEvent {
    data class ToPay(val payOrderId: Long, val orderId: Long) : CheckoutEvent
    data class Done(val orderId: Long) : CheckoutEvent
    data class Toast(val message: String) : CheckoutEvent
}
