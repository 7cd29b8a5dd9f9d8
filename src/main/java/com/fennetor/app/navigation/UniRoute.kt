/*
 * Turns uni-app page URLs into in-app navigation. Absolute http(s) links leave the app through an
 * ACTION_VIEW intent. Any other URL is split into a path and a query map, then matched by path
 * prefix to either a Compose route or a bottom-tab index passed to switchTab. Unmatched and
 * retired paths are only logged.
 */
package com.fennetor.app.navigation

import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.navigation.NavHostController
import com.fennetor.app.core.common.util.ForegroundReturnGuard

/** 分发 uni-app 页面 url：http(s) 链接交给系统打开，其余按路径跳转对应页面或切换 Tab。 */
fun NavHostController.dispatchUniRoute(url: String, switchTab: (Int) -> Unit) {
    if (url.isBlank()) return
    if (url.startsWith("http://") || url.startsWith("https://")) {
        runCatching {
            // NEW_TASK is needed because the controller's context need not be an Activity.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Called just before the launch; a failure in either call is caught and logged instead
            // of thrown.
            ForegroundReturnGuard.skipNext()
            context.startActivity(intent)
        }.onFailure { Log.w("UniRoute", "打开外链失败: $url", it) }
        return
    }
    val path = url.substringBefore('?')
    // Without '?' the query is "", which yields one empty piece that is then dropped. Pieces
    // lacking '=' or a key are skipped, values stay undecoded, and a repeated key keeps its last
    // value; "/pages/goods/index?id=12&x" gives {id=12}.
    val query = url.substringAfter('?', "").split('&')
        .mapNotNull { it.split('=', limit = 2).takeIf { p -> p.size == 2 && p[0].isNotBlank() }?.let { p -> p[0] to p[1] } }
        .toMap()

    // The first matching prefix wins, so the specific goods paths must stay above the
    // "/pages/goods/" catch-all; a missing or non-numeric id navigates nowhere.
    when {
        path.startsWith("/pages/goods/index") -> query["id"]?.toLongOrNull()?.let { navigate(Routes.productDetail(it)) }
        // The keyword is passed exactly as it appears in the query string, and goodsList encodes
        // it for the route.
        path.startsWith("/pages/goods/list") -> navigate(Routes.goodsList(query["keyword"], query["categoryId"]?.toLongOrNull()))
        path.startsWith("/pages/goods/") -> query["id"]?.toLongOrNull()?.let { navigate(Routes.productDetail(it)) }
        path.startsWith("/pages/index/search") -> navigate(Routes.goodsList(null, null))
        // Tab indexes used here: 0 home, 1 category, 2 cart, 3 user.
        path.startsWith("/pages/index/category") -> switchTab(1)
        path.startsWith("/pages/index/cart") -> switchTab(2)
        path.startsWith("/pages/index/user") -> switchTab(3)
        path.startsWith("/pages/index/index") -> switchTab(0)
        path.startsWith("/pages/coupon/list") -> navigate(Routes.COUPON_LIST)
        path.startsWith("/pages/activity/") -> navigate(Routes.goodsList(null, null))
        path.startsWith("/pages/order/list") -> navigate(Routes.orderList(null))
        path.startsWith("/pages/user/address") -> navigate(Routes.ADDRESS_LIST)
        path.startsWith("/pages/user/wallet") -> navigate(Routes.WALLET)
        path.startsWith("/pages/user/goods-log") -> navigate(Routes.HISTORY)
        path.startsWith("/pages/public/setting") -> navigate(Routes.SETTINGS)
        path.startsWith("/pages/chat") -> navigate(Routes.CHAT)
        // These retired paths are recognised only to be logged and ignored.
        path.startsWith("/pages/app/sign") || path.startsWith("/pages/user/point") ->
            Log.i("UniRoute", "已忽略下线营销路径: $url")
        // Every path under "/pages/yc" opens the same Youxiang home route.
        path.startsWith("/pages/yc") -> navigate(Routes.YOUXIANG)
        else -> Log.w("UniRoute", url)
    }
}
