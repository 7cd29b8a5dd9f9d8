/*
 * Runs order jobs through the app: ordering 桌面手机支架 from home, paying with the wallet or leaving
 * the order unpaid, then cancelling, confirming receipt, deleting, tracking and reviewing.
 * logInWithAddress comes first in every test: it logs in on the mine tab and creates a default
 * address on the server for checkout. Every test sets the server's shipAfterMs to 0 before placing
 * an order. The lazy account holds its own session for the same mobile, and orders() reads the
 * server's copy so tests can check the final status.
 */
package com.fennetor.app.jobs

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import com.fennetor.app.AppRule
import com.fennetor.app.ServerAccount
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/**
 * Native graphics and a fixed 360x780 dp screen, as in the other job tests.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp")
class OrderJobsTest {
    @get:Rule val app = AppRule()

    @Test
    fun orderListCancelsAnUnpaidOrderConfirmsReceiptOfAShippedOneAndDeletesTheCancelledOne() {
        logInWithAddress()
        app.server.shipAfterMs = 0
        // One unpaid and one paid order. The first is cancelled, the second confirmed and kept.
        placeOrder(pay = false)
        placeOrder(pay = true)
        openOrders("待付款")

        app.waitForText("取消订单").performClick()
        app.compose.onNodeWithText("确认取消该订单？").assertExists()
        app.compose.onNodeWithText("确认").performClick()
        // After the cancel, the 待付款 list is empty.
        app.waitForText("暂无相关订单")
        tab("待收货")
        app.waitForText("确认收货").performClick()
        app.waitForText("暂无相关订单")
        tab("已完成")
        app.waitForText("评价")
        tab("全部")
        app.waitForText("已取消")
        app.compose.onNodeWithText("删除订单").performClick()
        // Delete removes the cancelled card and shows its toast. The completed one stays.
        app.until(what = "cancelled order gone") { app.compose.onAllNodesWithText("已取消").fetchSemanticsNodes().isEmpty() }
        assertEquals("订单已删除", ShadowToast.getTextOfLatestToast())
        app.compose.onNodeWithText("评价").assertExists()

        // Only the received order is left on the server, with status 30.
        assertEquals(listOf(30), orders().map { it.int("status") })
    }

    @Test
    fun orderDetailShowsStatusReceiverItemsAndAmountsThenPaysAndConfirmsReceipt() {
        logInWithAddress()
        app.server.shipAfterMs = 0
        placeOrder(pay = false)
        openOrders("待付款")
        app.waitForText("继续支付").performClick()

        app.waitForText("请在 ", substring = true)
        // ¥29.90 shows twice, and ¥29.90 + ¥6.00 = ¥35.90 is the amount to pay.
        listOf("待付款", "张三  13900000002", "广东省 深圳市 南山区 科技园1号", "桌面手机支架", "×1", "+¥6.00", "需付款", "¥35.90")
            .forEach { app.compose.onNodeWithText(it).assertExists() }
        app.compose.onAllNodesWithText("¥29.90").assertCountEquals(2)
        app.compose.onNodeWithText("去支付").performClick()
        payWithWallet()
        app.compose.onNodeWithText("查看订单").performClick()
        app.waitForText("实付款")
        app.compose.onNodeWithText("待收货").assertExists()
        app.compose.onNodeWithText("确认收货").performClick()
        app.waitForText("已完成")
        app.compose.onNodeWithText("收货时间").assertExists()

        assertEquals(listOf(30), orders().map { it.int("status") })
    }

    @Test
    fun expressPageShowsTheTracksOfAShippedOrder() {
        logInWithAddress()
        app.server.shipAfterMs = 0
        placeOrder(pay = true)
        // The only order. Its id is the tracking number after SF.
        val id = orders().single()["id"]!!.jsonPrimitive.content
        openOrders("待收货")
        app.waitForText("查看物流").performClick()

        app.waitForText("【顺丰速运】已揽收，运单号 SF$id")
        app.compose.onNodeWithText("快递单号：SF$id").assertExists()
        app.compose.onNodeWithText("快递公司：顺丰速运").assertExists()
    }

    @Test
    fun reviewingAReceivedOrderWithScoresTextAndAnonymityMarksItReviewed() {
        logInWithAddress()
        app.server.shipAfterMs = 0
        placeOrder(pay = true)
        openOrders("待收货")
        app.waitForText("确认收货").performClick()
        app.waitForText("暂无相关订单")
        tab("已完成")
        app.waitForText("评价").performClick()

        app.waitForText("商品质量")
        // Gives 3 stars for quality and 4 for service, tapped by position.
        rate("商品质量", 3)
        rate("服务态度", 4)
        app.compose.onNode(hasSetTextAction()).performTextInput("做工扎实，角度好调")
        app.compose.onNodeWithText("匿名评论").performClick()
        // The only toggleable node is the anonymity switch, now on.
        app.compose.onNode(isToggleable()).assertIsOn()
        app.compose.onNodeWithText("发布").performClick()
        app.waitForText("我的订单")
        // After publishing, 评价 is gone from the list and the product stays.
        app.until(what = "评价 gone") { app.compose.onAllNodesWithText("评价").fetchSemanticsNodes().isEmpty() }
        app.compose.onNodeWithText("桌面手机支架").assertExists()

        val order = orders().single()
        // The server marks the single order as commented.
        assertTrue(order["commentStatus"]!!.jsonPrimitive.boolean)
    }

    /** The test's user on the stand-in, in a session of its own, for the server's side of a job. */
    private val account by lazy { ServerAccount(app.server, MOBILE) }

    private fun logInWithAddress() {
        app.acceptPrivacy()
        app.compose.onNodeWithText("我的").performClick()
        app.logInHere(MOBILE)
        // The address is created on the server after login, for the app's checkout to use.
        account.call("POST", "member/address/create", """{"name":"张三","mobile":"13900000002","areaId":440305,"detailAddress":"科技园1号","defaultStatus":true}""")
    }

    /** Buys 桌面手机支架 now from home and pays it with the wallet, or leaves the cashier unpaid. */
    private fun placeOrder(pay: Boolean) {
        app.waitForText("首页").performClick()
        // Ads come in above the ranking and push it down: scroll to the product before tapping it.
        app.waitForText("桌面手机支架").performScrollTo().performClick()
        app.waitForText("立即购买").performClick()
        app.waitForText("提交订单").performClick()
        if (pay) {
            payWithWallet()
            app.compose.onNodeWithText("返回首页").performClick()
        } else {
            app.waitForText("余额支付", substring = true)
            // Leaves the cashier without paying, so the order stays unpaid.
            app.compose.activity.onBackPressedDispatcher.onBackPressed()
        }
        // Both branches end on home, so a second placeOrder starts from the same screen.
        app.waitForText("花城榜单")
    }

    /** On the cashier: waits for the wallet channel (picked first), pays, waits for the result page. */
    private fun payWithWallet() {
        // Waits for the wallet channel to show before confirming.
        app.waitForText("余额支付", substring = true)
        app.compose.onNodeWithText("确认支付").performClick()
        app.waitForText("支付成功")
    }

    /** Opens my orders from the mine tab's entry [entry] (待付款, 待收货, 待评价 or 全部订单). */
    private fun openOrders(entry: String) {
        app.compose.onNodeWithText("我的").performClick()
        // The entry's text opens the list on the matching tab.
        app.waitForText(entry).performClick()
        app.waitForText("我的订单")
    }

    /** Picks a tab of the order list (the tab row comes before the cards' status pills). */
    private fun tab(label: String) = app.compose.onAllNodesWithText(label)[0].performClick()

    /** Taps star [score] of the rating row [label] (the stars follow the 80dp label, 28dp each). */
    private fun rate(label: String, score: Int) = app.compose.onNodeWithText(label).performTouchInput {
        // Star n's centre is (28n − 14) dp past the label's right edge. Score 3 gives 70 dp, the
        // middle of the third star's 56–84 dp span.
        click(Offset(width + (28 * score - 14).dp.toPx(), centerY))
    }

    /** The user's orders as the server holds them. */
    private fun orders() = account.call("GET", "trade/order/page?pageSize=50").jsonObject["list"]!!.jsonArray.map { it.jsonObject }

    /**
     * Throws if the key is missing or not an integer.
     */
    private fun JsonObject.int(key: String) = this[key]!!.jsonPrimitive.int

    private companion object {
        /**
         * The same mobile that logs in on screen and backs account.
         */
        const val MOBILE = "13900000001"
    }
}
