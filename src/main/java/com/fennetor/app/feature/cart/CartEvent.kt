/*
 * Cart events carrying either message text or cart ids.
 */
package com.fennetor.app.feature.cart

/** 购物车事件：提示 Toast，去结算 */
sealed interface CartEvent {
    data class Toast(val message: String) : CartEvent
    data class Checkout(val cartIds: List<Long>) : CartEvent
}
