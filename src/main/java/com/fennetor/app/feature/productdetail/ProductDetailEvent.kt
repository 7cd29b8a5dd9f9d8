/*
 * Sealed, so a when over these events can be exhaustive; Toast and BuyNow carry payloads, the
 * others carry none.
 */
package com.fennetor.app.feature.productdetail

/** 一次性事件：Toast / 跳登录 / 已加购 / 立即购买。*/
sealed interface ProductDetailEvent {
    data class Toast(val message: String) : ProductDetailEvent
    data object NeedLogin : ProductDetailEvent
    data object AddedToCart : ProductDetailEvent
    /** 立即购买：带 skuId/count。 */
    data class BuyNow(val skuId: Long, val count: Int) : ProductDetailEvent
}
