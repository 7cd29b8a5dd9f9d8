package com.fennetor.app.jobs

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import com.fennetor.app.AppRule
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp")
class OrderJobsTest {
    @get:Rule val app = AppRule()

    @Test
    fun orderListCancelsAnUnpaidOrderConfirmsReceiptOfAShippedOneAndDeletesTheCancelledOne() {
        logInWithAddress()
        app.server.shipAfterMs = 0
        placeOrder(pay = false)
        placeOrder(pay = true)
        openOrders("待付款")

        app.waitForText("取消订单").performClick()
        app.compose.onNodeWithText("确认取消该订单？").assertExists()
        app.compose.onNodeWithText("确认").performClick()
        app.waitForText("暂无相关订单")
        tab("待收货")
        app.waitForText("确认收货").performClick()
        app.waitForText("暂无相关订单")
        tab("已完成")
        app.waitForText("评价")
        tab("全部")
        app.waitForText("已取消")
        app.compose.onNodeWithText("删除订单").performClick()
        app.until(what = "cancelled order gone") { app.compose.onAllNodesWithText("已取消").fetchSemanticsNodes().isEmpty() }
        assertEquals("订单已删除", ShadowToast.getTextOfLatestToast())
        app.compose.onNodeWithText("评价").assertExists()

        assertEquals(listOf(30), orders().map { it.int("status") })
    }

    private val token by lazy {
        call("POST", "member/auth/send-sms-code", """{"mobile":"$MOBILE"}""", null)
        val code = app.server.smsCodes.getValue(MOBILE)
        call("POST", "member/auth/sms-login", """{"mobile":"$MOBILE","code":"$code"}""", null).jsonObject["accessToken"]!!.jsonPrimitive.content
    }

    /** Calls the stand-in as the test's user (a session of its own), for the server's side of a job. */
    private fun api(method: String, path: String, body: String? = null) = call(method, path, body, token)

    private fun call(method: String, path: String, body: String?, bearer: String?): JsonElement {
        val request = HttpRequest.newBuilder(URI(app.server.mallBaseUrl + path))
            .header("tenant-id", "1").header("Content-Type", "application/json")
            .apply { bearer?.let { header("Authorization", "Bearer $it") } }
            .method(method, body?.let { HttpRequest.BodyPublishers.ofString(it) } ?: HttpRequest.BodyPublishers.noBody())
            .build()
        val answer = Json.parseToJsonElement(HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body()).jsonObject
        check(answer["code"]!!.jsonPrimitive.content == "0") { "$path: $answer" }
        return answer["data"]!!
    }

    private fun logInWithAddress() {
        app.acceptPrivacy()
        app.compose.onNodeWithText("我的").performClick()
        app.logInHere(MOBILE)
        api("POST", "member/address/create", """{"name":"张三","mobile":"13900000002","areaId":440305,"detailAddress":"科技园1号","defaultStatus":true}""")
    }

    /** Buys 桌面手机支架 now from home and pays it with the wallet, or leaves the cashier unpaid. */
    private fun placeOrder(pay: Boolean) {
        app.compose.onNodeWithText("首页").performClick()
        app.waitForText("桌面手机支架").performClick()
        app.waitForText("立即购买").performClick()
        app.waitForText("提交订单").performClick()
        app.waitForText("余额支付", substring = true)
        if (pay) {
            app.compose.onNodeWithText("确认支付").performClick()
            app.waitForText("支付成功")
            app.compose.onNodeWithText("返回首页").performClick()
        } else {
            app.compose.activity.onBackPressedDispatcher.onBackPressed()
        }
        app.waitForText("花城榜单")
    }

    /** Opens my orders from the mine tab's entry [entry] (待付款, 待收货, 待评价 or 全部订单). */
    private fun openOrders(entry: String) {
        app.compose.onNodeWithText("我的").performClick()
        app.waitForText(entry).performClick()
        app.waitForText("我的订单")
    }

    /** Picks a tab of the order list (the tab row comes before the cards' status pills). */
    private fun tab(label: String) = app.compose.onAllNodesWithText(label)[0].performClick()

    /** The user's orders as the server holds them. */
    private fun orders() = api("GET", "trade/order/page?pageSize=50").jsonObject["list"]!!.jsonArray.map { it.jsonObject }

    private fun JsonObject.int(key: String) = this[key]!!.jsonPrimitive.int

    private companion object {
        const val MOBILE = "13900000001"
    }
}
