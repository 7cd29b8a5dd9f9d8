/*
 * Runs the account jobs end to end through the app under AppRule. The test can also reach the stub
 * server directly through ServerAccount, to set up data or to check the server's side. Most tests
 * first accept privacy and log in from the mine tab (logInFromMine), then tap by visible text and
 * wait, because screens load asynchronously. After a change made through ServerAccount, a test
 * leaves and reopens the mine tab before waiting for the new figures. Tests end by checking the
 * screen and the server, e.g. an old token's 401 after logout.
 */
package com.fennetor.app.jobs

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.click
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import com.fennetor.app.AppRule
import com.fennetor.app.ServerAccount
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** The account jobs, driven from MainActivity: login, the mine tab and the pages it opens. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp")
class AccountJobsTest {
    @get:Rule val app = AppRule()

    @Test
    fun smsLoginRefusesAWrongCodeThenLogsInAndTheMineTabShowsTheUser() {
        app.acceptPrivacy()
        tap("我的")
        app.waitForText("请输入手机号").performTextInput(MOBILE)
        // Ticks the agreement by tapping the left edge of its label, before the code is requested.
        app.compose.onNodeWithText("我已阅读并同意").performTouchInput { click(centerLeft) }
        tap("获取验证码")
        // Waits until the server holds a code for this mobile. The retry below reads that code
        // back.
        app.until(what = "SMS code sent") { app.server.smsCodes[MOBILE] != null }
        // A fixed code that the server refuses: a toast says so and the login button is still
        // there.
        app.compose.onNodeWithText("请输入验证码").performTextInput("000000")
        tap("登 录")
        app.until(what = "wrong code refused") { ShadowToast.getTextOfLatestToast() == "验证码不正确" }
        app.compose.onNodeWithText("登 录").assertExists()

        // Finds the code field by the wrong code it still shows and replaces it with the server's
        // code.
        app.compose.onNodeWithText("000000").performTextReplacement(app.server.smsCodes.getValue(MOBILE))
        tap("登 录")
        app.waitForText(NICKNAME)
        app.compose.onNodeWithText(MOBILE).assertExists()
    }

    @Test
    fun theMineTabShowsBalanceCouponsAndOrderBadgesAndFollowsTheirChanges() {
        logInFromMine()
        app.waitForText("余额 ¥500.00 · 优惠券 0 张")
        // texts() returns the merged texts of the entry, so a lone label means no badge count yet.
        assertEquals(listOf("待付款"), texts("待付款"))

        val api = ServerAccount(app.server, MOBILE)
        // Taking a coupon and creating an unpaid order happen only on the server. The open mine
        // tab is not told of them.
        api.call("POST", "promotion/coupon/take", """{"templateId":1}""")
        api.order(skuId = 301)
        // Leaving and reopening the mine tab makes it show the new coupon count. The order badge
        // may arrive later.
        tap("首页")
        tap("我的")
        app.waitForText("余额 ¥500.00 · 优惠券 1 张")
        // The order counts come in their own answer.
        app.until(what = "unpaid badge") { texts("待付款") == listOf("1", "待付款") }
    }

    @Test
    fun personalizedAdsSwitchPersistsAndLogOutEndsTheSessionOnTheServer() {
        logInFromMine()
        app.compose.onNodeWithContentDescription("设置").performClick()
        app.waitForText("个性化推荐")
        // The switch starts on. One click turns it off, checked by polling because the change may
        // land later.
        app.compose.onNode(isToggleable()).assertIsOn().performClick()
        app.until(what = "switch off") { runCatching { app.compose.onNode(isToggleable()).assertIsOff() }.isSuccess }
        // Closing settings and reopening them shows that the off state was kept.
        back()
        app.compose.onNodeWithContentDescription("设置").performClick()
        app.waitForText("个性化推荐")
        app.compose.onNode(isToggleable()).assertIsOff()

        // Read before logout, so the old token can be sent to the server afterwards.
        val token = app.compose.activity.preferences.getAccessTokenBlocking()
        tap("退出登录")
        app.waitForText("点击登录")
        // The member card keeps none of the previous account's figures.
        app.waitForText("余额 ¥0.00 · 优惠券 0 张")
        // After logout, both the cart and the mine tab open the login page.
        tap("购物车")
        app.waitForText("请输入手机号")
        back()
        tap("我的")
        app.waitForText("请输入手机号")
        // The server answers the old token with code 401 in the body.
        assertEquals(401, ServerAccount(app.server, token = token).answer("GET", "member/user/get")["code"]!!.jsonPrimitive.int)
    }

    @Test
    fun deletingTheAccountTakesAgreementAndTwoConfirmationsThenLogsOutAndTheServerForgetsIt() {
        logInFromMine()
        // The first value of the session flow, read before the account is deleted.
        val userId = runBlocking { app.compose.activity.preferences.session.first().userId }
        app.compose.onNodeWithContentDescription("设置").performClick()
        app.waitForText("注销账号").performScrollTo().performClick()
        app.waitForText("我已阅读并同意上述注销须知")
        // While the delete page is up, two nodes carry 注销账号. The second is taken as the delete
        // button.
        app.until(what = "delete page only") { app.compose.onAllNodesWithText("注销账号").fetchSemanticsNodes().size == 2 }
        val delete = app.compose.onAllNodesWithText("注销账号")[1]
        // Without the agreement the button asks nothing; 再想想 at the last confirmation keeps the account.
        delete.performClick()
        app.compose.onNodeWithText("确认注销账号？").assertDoesNotExist()
        tap("我已阅读并同意上述注销须知")
        delete.performClick()
        tap("继续注销")
        tap("再想想")
        app.compose.onNodeWithText("最后确认").assertDoesNotExist()
        delete.performClick()
        app.waitForText("确认注销账号？")
        tap("继续注销")
        app.waitForText("最后确认")
        tap("确认注销")
        app.waitForText("点击登录")
        assertEquals("账号已注销", ShadowToast.getTextOfLatestToast())

        // The same mobile now logs in to a new account.
        assertNotEquals(userId, ServerAccount(app.server, MOBILE).call("GET", "member/user/get").jsonObject["id"]!!.jsonPrimitive.long)
    }

    @Test
    fun myCouponsListTakenCouponsUnderUnusedAndUsedOnesUnderUsed() {
        logInFromMine()
        val api = ServerAccount(app.server, MOBILE)
        api.call("POST", "promotion/coupon/take", """{"templateId":1}""")
        api.call("POST", "promotion/coupon/take", """{"templateId":2}""")
        // Takes the id of the coupon from template 2 from the status=1 page and spends it on an
        // order.
        val used = api.call("GET", "promotion/coupon/page?status=1").jsonObject["list"]!!.jsonArray
            .first { it.jsonObject["templateId"]!!.jsonPrimitive.int == 2 }.jsonObject["id"]!!.jsonPrimitive.long
        api.order(skuId = 301, couponId = used)

        tap("去领券")
        // The default tab shows the unspent coupon and not the spent one. 已使用 shows the reverse,
        // and 已过期 is empty.
        app.waitForText("满99减10")
        app.compose.onNodeWithText("无门槛5元券").assertDoesNotExist()
        tap("已使用")
        app.waitForText("无门槛5元券")
        app.compose.onNodeWithText("满99减10").assertDoesNotExist()
        tap("已过期")
        app.waitForText("暂无优惠券")
    }

    @Test
    fun browseHistoryListsViewedProductsAndClearingEmptiesIt() {
        logInFromMine()
        tap("首页")
        app.waitForText("无线蓝牙耳机").performClick()
        app.waitForText("加入购物车")
        back()
        tap("我的")
        app.waitForText("浏览记录").performScrollTo().performClick()
        app.waitForText("无线蓝牙耳机")
        tap("清空")
        app.waitForText("确定清空全部浏览记录吗？")
        // Index 1 is the 清空 in the confirmation dialog, not the page's own button.
        app.compose.onAllNodesWithText("清空")[1].performClick()
        app.waitForText("暂无浏览记录")
        val token = app.compose.activity.preferences.getAccessTokenBlocking()
        // The server's history is empty too, read with the app's current token.
        assertEquals(0, ServerAccount(app.server, token = token).call("GET", "product/browse-history/page").jsonObject["total"]!!.jsonPrimitive.int)
    }

    @Test
    fun theWalletPageShowsBalanceTransactionsAndCouponCount() {
        logInFromMine()
        val api = ServerAccount(app.server, MOBILE)
        api.call("POST", "promotion/coupon/take", """{"templateId":2}""")
        // Order of sku 101, then paid from the wallet on the server.
        val payOrderId = api.order(skuId = 101)
        api.call("POST", "pay/order/submit", """{"id":$payOrderId,"channelCode":"wallet"}""")

        tap("悦桐优选会员卡")
        // The wallet page shows +500.00 and -129.00, so the balance is 500.00 − 129.00 = 371.00.
        app.waitForText("371.00")
        app.compose.onNodeWithText("支付：无线蓝牙耳机").assertExists()
        app.compose.onNodeWithText("-129.00").assertExists()
        app.compose.onNodeWithText("+500.00").assertExists()
        // The coupon entry's merged texts, with the count of 1 taken above.
        assertEquals(listOf("优惠券", "1", "张可用", "去领券中心"), texts("张可用"))
    }

    @Test
    fun theChatAnswersASentMessageLocally() {
        logInFromMine()
        app.waitForText("客服中心").performScrollTo().performClick()
        app.waitForText("请描述您的问题").performTextInput("我的券在哪里")
        tap("发送")
        app.waitForText("我的券在哪里")
        // The answer's text is matched as a substring.
        app.waitForText("结算时在「优惠券」一栏选择可用券", substring = true)
    }

    private fun tap(text: String) = app.waitForText(text).performClick()

    /**
     * Back through the activity's dispatcher, as the system back key would do.
     */
    private fun back() = app.compose.activity.onBackPressedDispatcher.onBackPressed()

    /** Opens the mine tab, which asks for login, logs in, and waits for the user on it. */
    private fun logInFromMine() {
        app.acceptPrivacy()
        tap("我的")
        app.logInHere(MOBILE)
        app.waitForText(NICKNAME)
    }

    /** The texts merged into the clickable node that holds [label] (e.g. a badge count beside it). */
    private fun texts(label: String) =
        app.compose.onNodeWithText(label).fetchSemanticsNode().config[SemanticsProperties.Text].map { it.text }

    /** Orders one of [skuId] to a new address, unpaid; returns its pay order id. */
    private fun ServerAccount.order(skuId: Long, couponId: Long? = null): Long {
        // Creates a new default address on each call. Its id comes back as the call's JSON and
        // goes into the order body.
        val address = call("POST", "member/address/create",
            """{"name":"张三","mobile":"$MOBILE","areaId":440305,"detailAddress":"科技园1号","defaultStatus":true}""")
        // Empty when couponId is null. Otherwise a ,"couponId":<id> fragment that goes into the
        // order object.
        val coupon = couponId?.let { ""","couponId":$it""" }.orEmpty()
        return call("POST", "trade/order/create", """{"items":[{"skuId":$skuId,"count":1}],"addressId":$address$coupon}""")
            .jsonObject["payOrderId"]!!.jsonPrimitive.long
    }

    private companion object {
        /**
         * The mobile that the login and every ServerAccount in these tests use.
         */
        const val MOBILE = "13900000001"
        const val NICKNAME = "用户0001"
    }
}
