/*
 * Drives the cart, address, checkout and payment screens from MainActivity. A ServerAccount for
 * the same mobile seeds data on the server and reads results back, so each test checks both what
 * the UI shows and what the server stored. Every test first accepts the privacy gate and logs in
 * by SMS through openLoggedIn; openPayPageFromMine adds the path on to the cashier. The server
 * keeps money in whole hundredths, so ¥149.00 comes back as 14900.
 */
package com.fennetor.app.jobs

import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.fennetor.app.AppRule
import com.fennetor.app.ServerAccount
import com.fennetor.app.core.common.util.ForegroundReturnGuard
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** Cart, addresses, checkout with a coupon and payment, driven from MainActivity. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp")
class ShoppingJobsTest {
    @get:Rule val app = AppRule()
    /**
     * The same number is used for the server account and for the SMS login in the UI, so seeded
     * data belongs to the user the app logs in as.
     */
    private val mobile = "13900000001"

    @Test
    fun cartChangesAQuantityDeletesALineAndChecksOutTheSelection() {
        val server = account()
        // Seeding before the app opens means the cart screen loads both lines from the server; sku
        // 301 is the 29.90 stand and 201 the 19.90 cable.
        server.call("POST", "trade/cart/add", """{"skuId":301,"count":1}""")
        server.call("POST", "trade/cart/add", """{"skuId":201,"count":2}""")
        openLoggedIn("购物车")
        app.waitForText("桌面手机支架")

        // Rows stand in the order they were added: the stand first, the cable second.
        app.compose.onAllNodesWithText("+")[0].performClick()
        app.waitForText("¥99.60") // 2 × 29.90 + 2 × 19.90
        // The total can change on screen before the server has the new count, so the cart is
        // polled until it reads 2 and 2.
        app.until(what = "stand ×2 on the server") { server.cartCounts() == mapOf(301L to 2, 201L to 2) }

        // Index 1 is the second row, the cable.
        app.compose.onAllNodesWithContentDescription("删除")[1].performClick()
        app.until(what = "cable row gone") { !shows("快充数据线") }
        assertEquals("已删除", ShadowToast.getTextOfLatestToast())
        // Only the stand line is left, still at 2.
        assertEquals(mapOf(301L to 2), server.cartCounts())

        app.compose.onNodeWithText("去结算(1)").performClick()
        app.waitForText("确认订单")
        app.waitForText("×2")
        // ¥59.80 is 2 × 29.90, the stand line alone.
        assertTrue(shows("桌面手机支架") && shows("¥59.80") && !shows("快充数据线"))
    }

    @Test
    fun addressIsAddedFromTheAreaTreeEditedDeletedAndPickedAtCheckout() {
        val server = account()
        // A second, non-default address exists before the app opens, so it can be deleted through
        // the UI later.
        server.call("POST", "member/address/create",
            """{"name":"李四","mobile":"13700000000","areaId":110105,"detailAddress":"建国路1号","defaultStatus":false}""")
        server.call("POST", "trade/cart/add", """{"skuId":301,"count":1}""")
        openLoggedIn("我的")
        app.waitForText("收货地址").performScrollTo().performClick()

        app.waitForText("新增收货地址").performClick()
        app.waitForText("新增地址")
        app.waitForText("收货人").performTextInput("张三")
        app.compose.onNodeWithText("手机号码").performTextInput("13900000002")
        app.compose.onNodeWithText("选择所在地区").performClick()
        // Each level's names load only after the previous click, so every pick waits for its text
        // first.
        listOf("广东省", "深圳市", "南山区").forEach { app.waitForText(it).performClick() }
        app.waitForText("广东省 深圳市 南山区")
        app.compose.onNodeWithText("详细地址").performTextInput("科技园1号")
        app.compose.onNodeWithText("保存").performClick()
        app.waitForText("广东省 深圳市 南山区 科技园1号")

        app.compose.onNodeWithText("张三").performClick()
        app.waitForText("编辑地址")
        app.waitForText("科技园1号").performTextReplacement("科技园2号")
        app.compose.onNodeWithText("保存").performClick()
        app.waitForText("广东省 深圳市 南山区 科技园2号")

        app.compose.onNodeWithText("李四").performClick()
        app.waitForText("删除地址").performClick()
        app.waitForText("确定要删除该收货地址吗？")
        app.compose.onNodeWithText("删除").performClick()
        // Waits until the list is back on screen and the deleted name is gone from it.
        app.until(what = "李四 gone from the list") { shows("收货地址") && !shows("李四") }
        // single() fails unless exactly one address is left, the edited one.
        val left = server.call("GET", "member/address/list").jsonArray.single().jsonObject
        assertEquals(listOf("张三", "13900000002", "440305", "科技园2号"),
            listOf("name", "mobile", "areaId", "detailAddress").map { left[it]!!.jsonPrimitive.content })

        // Goes back from the address list, then on to checkout through the cart tab.
        app.compose.activity.onBackPressedDispatcher.onBackPressed()
        app.waitForText("购物车").performClick()
        app.waitForText("去结算(1)").performClick()
        app.waitForText("请选择收货地址").performClick()
        app.waitForText("选择收货地址")
        app.waitForText("张三").performClick()
        app.waitForText("张三  13900000002")
        // The delivery fee of ¥6.00 appears only once the Guangdong address is picked.
        assertTrue(shows("广东省 深圳市 南山区 科技园2号") && shows("+¥6.00") && shows("确认订单"))
    }

    @Test
    fun orderIsConfirmedWithACouponAndSubmittingOpensThePayPage() {
        val server = account()
        server.call("POST", "member/address/create",
            """{"name":"张三","mobile":"13900000002","areaId":440305,"detailAddress":"科技园1号","defaultStatus":true}""")
        server.call("POST", "promotion/coupon/take", """{"templateId":1}""") // 满99减10
        server.call("POST", "trade/cart/add", """{"skuId":401,"count":1}""") // 不粘炒锅 28cm, 159.00, free delivery
        openLoggedIn("购物车")
        app.waitForText("去结算(1)").performClick()

        app.waitForText("满99减10").performScrollTo().performClick()
        app.waitForText("-¥10.00")
        // ¥159.00 less the ¥10.00 coupon is ¥149.00, which the page shows in two places; delivery
        // adds ¥0.00.
        assertTrue(shows("¥159.00") && shows("+¥0.00") && app.compose.onAllNodesWithText("¥149.00").fetchSemanticsNodes().size == 2)

        app.compose.onNodeWithText("提交订单").performClick()
        app.waitForText("收银台")
        app.waitForText("149.00")
        assertTrue(shows("不粘炒锅"))
        val order = server.call("GET", "trade/order/page?pageNo=1&pageSize=10").jsonObject["list"]!!.jsonArray.single().jsonObject
        // Submitting leaves the order at status 0, unpaid, with payPrice 14900, the ¥149.00 total
        // in hundredths.
        assertEquals(listOf(0, 14900), listOf(order["status"]!!.jsonPrimitive.int, order["payPrice"]!!.jsonPrimitive.int))
    }

    @Test
    fun walletPaymentLowersTheBalanceShowsSuccessAndMovesTheOrderToThePaidTab() {
        val server = account()
        server.unpaidOrder(201) // stays unpaid
        val orderId = server.unpaidOrder(301) // the newest: 29.90 + Guangdong delivery 6.00
        openPayPageFromMine()
        app.waitForText("余额支付（可用 ¥500.00）")
        app.compose.onNodeWithText("确认支付").performClick()

        app.waitForText("支付成功")
        assertTrue(shows("35.90"))
        // 50000 − 3590 = 46410 hundredths, that is ¥500.00 less the ¥35.90 paid.
        assertEquals(46410, server.call("GET", "pay/wallet/get").jsonObject["balance"]!!.jsonPrimitive.int)
        // The paid order's status moves from 0 to 10.
        assertEquals(10, server.orderStatus(orderId))

        app.compose.onNodeWithText("返回首页").performClick()
        app.waitForText("我的").performClick()
        app.waitForText("余额 ¥464.10", substring = true)
        app.compose.onNodeWithText("全部订单").performScrollTo().performClick()
        app.waitForText("快充数据线")
        app.compose.onAllNodesWithText("待发货")[0].performClick()
        // The 201 order is still unpaid, so its cable must not show in 待发货 while the paid stand
        // does.
        app.until(what = "only the paid order in the 待发货 tab") { !shows("快充数据线") && shows("桌面手机支架") }
    }

    @Test
    fun alipayAnswersUnpaidSoTheAppReportsItAndTheOrderStaysUnpaid() {
        val server = account()
        val orderId = server.unpaidOrder(301)
        openPayPageFromMine()
        app.waitForText("支付宝").performClick()
        app.compose.onNodeWithText("确认支付").performClick()

        // Alipay's answer arrives asynchronously, so the latest toast is polled until it reads
        // 支付已取消.
        app.until(what = "Alipay's answer shown") { ShadowToast.getTextOfLatestToast() == "支付已取消" }
        app.waitForText("确认支付")
        assertFalse(shows("支付成功"))
        // Nothing changed on the server: the order stays at 0 and the wallet at 50000, that is
        // ¥500.00.
        assertEquals(0, server.orderStatus(orderId))
        assertEquals(50000, server.call("GET", "pay/wallet/get").jsonObject["balance"]!!.jsonPrimitive.int)
    }

    /** Alipay arms the app-wide guard for its return; none is left armed for the tests after this one. */
    @After
    fun disarmForegroundReturnGuard() {
        ForegroundReturnGuard.consume()
    }

    /**
     * Exact-text match with no waiting: true only if some node with this text is in the merged
     * semantics tree at this moment.
     */
    private fun shows(text: String) = app.compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /** Accepts the privacy gate, then opens [tab]: logged out, it asks for the SMS login first and returns to it. */
    private fun openLoggedIn(tab: String) {
        app.acceptPrivacy()
        app.compose.onNodeWithText(tab).performClick()
        app.logInHere(mobile)
        app.waitForText(tab)
    }

    /** Mine → 待付款 → the order → 去支付: the cashier for the order waiting for payment. */
    private fun openPayPageFromMine() {
        openLoggedIn("我的")
        app.waitForText("待付款").performScrollTo().performClick()
        app.waitForText("继续支付").performClick()
        app.waitForText("去支付").performClick()
        app.waitForText("收银台")
    }

    /**
     * Builds a new ServerAccount on each call, always for the same mobile.
     */
    private fun account() = ServerAccount(app.server, mobile)

    /** skuId → count of each valid cart line. */
    private fun ServerAccount.cartCounts() = (call("GET", "trade/cart/list").jsonObject["validList"] as JsonArray).associate {
        // Keys come from the nested sku id and values from the line's count. Only validList lines
        // are read, and two lines of one sku would collapse into the last one's count.
        it.jsonObject["sku"]!!.jsonObject["id"]!!.jsonPrimitive.long to it.jsonObject["count"]!!.jsonPrimitive.int
    }

    /** One of [skuId] ordered to a default Guangdong address, not paid yet; returns the order id. */
    private fun ServerAccount.unpaidOrder(skuId: Long): Long {
        // Each call adds another default address, and the order asks for delivery type 1 without
        // naming an address.
        call("POST", "member/address/create",
            """{"name":"张三","mobile":"13900000002","areaId":440305,"detailAddress":"科技园1号","defaultStatus":true}""")
        return call("POST", "trade/order/create", """{"items":[{"skuId":$skuId,"count":1}],"deliveryType":1}""")
            .jsonObject["id"]!!.jsonPrimitive.long
    }

    /**
     * Reads the status field of the order detail; 0 and 10 are the values these tests compare.
     */
    private fun ServerAccount.orderStatus(id: Long) = call("GET", "trade/order/get-detail?id=$id").jsonObject["status"]!!.jsonPrimitive.int
}
