/*
 * Closed set of delivery states; only Resolved carries data, an area string.
 */
package com.fennetor.app.feature.productdetail

/** 到货状态。*/
sealed interface DeliveryState {
    data object Loading : DeliveryState
    data object Denied : DeliveryState
    data object NeedLocation : DeliveryState
    data class Resolved(val area: String) : DeliveryState
    data object Failed : DeliveryState
}
