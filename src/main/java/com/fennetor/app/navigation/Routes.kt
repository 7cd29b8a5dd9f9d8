/*
 * Pairs each Compose route pattern constant with a builder that fills its placeholders: the
 * navigation graph registers the constant, and callers navigate with the builder's string. Path
 * placeholders are always filled. Query placeholders may be left empty, which the destination has
 * to read as absent. Free text is URL-encoded as UTF-8 so that '&', '=' or '?' inside it cannot
 * split the query.
 */
package com.fennetor.app.navigation

import com.fennetor.app.core.model.ProtocolType

import java.net.URLEncoder

/** Compose 路由常量。主流程在底部导航四个 Tab；通用页走这里。 */
object Routes {
    const val MAIN = "main"

    const val PRODUCT_DETAIL = "product/{spuId}"
    /**
     * For example, productDetail(42) gives "product/42".
     */
    fun productDetail(spuId: Long) = "product/$spuId"

    // 可选 categoryId：列表按该类目筛选。
    const val GOODS_LIST = "goods-list?keyword={keyword}&categoryId={categoryId}"
    /**
     * A null or blank keyword becomes an empty value instead of being encoded, and a null
     * categoryId is also left empty; goodsList("a b", null) gives
     * "goods-list?keyword=a+b&categoryId=".
     */
    fun goodsList(keyword: String?, categoryId: Long?): String {
        val kw = keyword?.takeIf { it.isNotBlank() }?.let { URLEncoder.encode(it, "UTF-8") } ?: ""
        val cat = categoryId ?: ""
        return "goods-list?keyword=$kw&categoryId=$cat"
    }

    /**
     * The two builders below fill different subsets of these parameters, so the destination tells
     * buy-now from cart checkout by which arguments are present.
     */
    const val CHECKOUT = "checkout?skuId={skuId}&count={count}&cartIds={cartIds}"
    fun checkoutBuyNow(skuId: Long, count: Int) = "checkout?skuId=$skuId&count=$count"
    /**
     * Ids are comma-joined, so listOf(3, 7) gives "checkout?cartIds=3,7"; an empty list gives
     * "cartIds=" with nothing after it.
     */
    fun checkoutFromCart(cartIds: List<Long>) = "checkout?cartIds=${cartIds.joinToString(",")}"

    const val PAY = "pay/{payOrderId}/{orderId}"
    fun pay(payOrderId: Long, orderId: Long) = "pay/$payOrderId/$orderId"

    // fail=true 表示支付失败；默认 false 即支付成功。
    const val PAY_RESULT = "pay-result/{payOrderId}/{orderId}?fail={fail}"
    fun payResult(payOrderId: Long, orderId: Long, fail: Boolean = false) =
        "pay-result/$payOrderId/$orderId?fail=$fail"

    const val ORDER_LIST = "order-list?status={status}"
    /**
     * A null status leaves the value empty, giving "order-list?status=".
     */
    fun orderList(status: Int?) = "order-list?status=${status ?: ""}"
    const val ORDER_DETAIL = "order-detail/{orderId}"
    fun orderDetail(orderId: Long) = "order-detail/$orderId"
    const val EXPRESS = "express/{orderId}"
    fun express(orderId: Long) = "express/$orderId"
    const val COMMENT = "comment/{orderId}"
    fun comment(orderId: Long) = "comment/$orderId"

    const val ADDRESS_LIST = "address-list"
    const val ADDRESS_SELECT = "address-select"
    const val ADDRESS_EDIT = "address-edit?id={id}"
    /**
     * A null id leaves the value empty, giving "address-edit?id=".
     */
    fun addressEdit(id: Long?) = "address-edit?id=${id ?: ""}"

    const val COUPON_LIST = "coupon-list"
    const val WALLET = "wallet"
    const val HISTORY = "history"
    const val SEARCH = "search"
    const val SETTINGS = "settings"
    const val LOGIN = "login"

    const val PROTOCOL = "protocol/{type}"
    /**
     * Uses the enum constant's name, so the destination must parse it back by name.
     */
    fun protocol(type: ProtocolType) = "protocol/${type.name}"

    const val MEMBER_CARD = "member/card"
    const val MEMBER_REWARD = "member/reward"

    /** 注销账号。 */
    const val DELETE_ACCOUNT = "delete-account"

    // 客服聊天。
    const val CHAT = "chat"

    // ── 游箱 ──
    const val YC_WEB = "yc/web?title={title}&url={url}"

    /**
     * The url is encoded as well because its own ':', '/', '?' and '&' would otherwise break this
     * route's query.
     */
    fun ycWeb(title: String, url: String): String {
        val t = URLEncoder.encode(title, "UTF-8")
        val u = URLEncoder.encode(url, "UTF-8")
        return "yc/web?title=$t&url=$u"
    }

    const val YC_PROFILE = "yc/profile"
    const val YC_AUTH = "yc/auth"
    const val YC_VERIFY = "yc/verify"
    const val YC_SUBMIT = "yc/submit"
    const val YC_RESULT = "yc/result"
    const val YC_REVIEW = "yc/review"

    // 游箱首页。
    const val YOUXIANG = "youxiang"
}
