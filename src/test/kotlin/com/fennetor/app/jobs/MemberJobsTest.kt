package com.fennetor.app.jobs

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.fennetor.app.AppRule
import com.fennetor.stub.LoanLog
import com.fennetor.stub.StubServer
import com.fennetor.stub.User
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The member reward and card, and the youxiang credit flow, driven from MainActivity. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp")
class MemberJobsTest {
    @get:Rule val app = AppRule()

    @Test
    fun memberPromptOpensTheRewardWhoseCountdownSurvivesTheQuitConfirmAndActivatesMembership() {
        openRewardFromHomePrompt()
        app.advance(3_000)
        app.waitForText("还有7秒即可领取会员卡")

        // Back during the countdown asks once whether to quit; staying on carries the countdown on.
        app.compose.activity.onBackPressedDispatcher.onBackPressed()
        app.waitForText("体验几秒就能领取会员资格")
        app.compose.onNodeWithText("去领取会员").performClick()
        app.waitForText("还有7秒即可领取会员卡")
        assertFalse(memberActivated())

        app.advance(7_000)
        app.waitForText("已可领取会员卡资格")
        app.until(what = "membership activated") { memberActivated() }
        app.compose.onNodeWithText("跳过").performClick()
        app.waitForText("恭喜会员资格注册成功，为您赠送优惠券")

        // Back on home the prompt does not come again.
        app.compose.activity.onBackPressedDispatcher.onBackPressed()
        app.waitForText("花城榜单")
        app.advance(11_000)
        assertTrue(app.compose.onAllNodesWithText("快来领取会员资格").fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun memberCardTakesACouponAfterLoginAndTheServerHasIt() {
        openRewardFromHomePrompt()
        app.advance(10_000)
        app.waitForText("跳过").performClick()
        app.waitForText("无门槛5元券")

        // The card lists coupons by threshold, the no-threshold one first. Logged out, taking opens the
        // login page; back on the card after login, the take goes through.
        app.compose.onAllNodesWithText("立即领取")[0].performClick()
        app.logInHere(MOBILE)
        app.waitForText("无门槛5元券")
        // The login makes the card reload its coupons; a take is tapped once that answer is in.
        app.settle(1_000)
        app.compose.onAllNodesWithText("立即领取")[0].performClick()
        app.until(what = "coupon shown as taken") { app.compose.onAllNodesWithText("去使用").fetchSemanticsNodes().size == 1 }
        assertEquals(listOf("无门槛5元券"), app.server.state<Map<Long, User>>("users").values.single { it.mobile == MOBILE }.coupons.map { it.name })
    }

    @Test
    fun youxiangFromTheHomeBannerVerifiesProfilesMatchesAppliesAndOpensAnOfferInTheWebPage() {
        app.acceptPrivacy()
        app.compose.onNodeWithText("我的").performClick()
        app.logInHere(MOBILE)
        // The mine tools offer youxiang only to a user it has matched.
        app.waitForText("我的钱包")
        assertTrue(app.compose.onAllNodesWithText("有信").fetchSemanticsNodes().isEmpty())
        app.compose.onNodeWithText("首页").performClick()
        // The carousel turns to the youxiang banner on its own; tap it once it has settled.
        app.waitForText("有信额度测评", timeoutMs = 20_000)
        app.advance(1_000)
        app.compose.onNodeWithText("有信额度测评").performClick()

        app.waitForText("身份认证")
        val fields = app.compose.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("张三")
        fields[1].performTextInput("110105199003071239")
        app.compose.onNodeWithText("我已阅读并同意相关授权协议").performClick()
        app.compose.onNodeWithText("下一步").performClick()

        app.waitForText("资料补充")
        app.compose.onNodeWithText("普通员工").performClick()
        app.compose.onNodeWithText("请选择").performClick()
        app.waitForText("选择工作城市")
        app.compose.onNodeWithText("深圳").performClick()
        app.compose.onNodeWithText("有房").performScrollTo().performClick()
        app.compose.onNodeWithText("700+").performScrollTo().performClick()
        app.compose.onNodeWithText("提交资料").performClick()

        app.waitForText("资料提交处理中")
        app.advance(2_200)
        app.waitForText("张先生/女士！已为您成功匹配贷款服务机构！")
        app.waitForText("个人信息共享授权书")
        app.waitForText("本人张三同意将姓名、身份证号、手机号共享给为本人提供服务的机构", substring = true)
        app.compose.onNodeWithText("立即申请").performClick()

        app.waitForText("推送成功")
        app.waitForText("安信借")
        app.waitForText("汇达贷")
        app.compose.onAllNodesWithText("去申请")[0].performClick()

        app.waitForText("127.0.0.1")
        app.compose.onNodeWithText("安信借").assertExists()
        val loaded = shadowOf(webViewOnScreen()).lastLoadedUrl
        assertTrue(loaded, loaded.startsWith("${app.server.origin}/h5/offer/1?visitorId="))
        assertTrue(app.server.state<Map<Long, LoanLog>>("loanLogs").values.single().triggered)

        // Matched now, the user finds youxiang among the mine tools.
        app.compose.onNodeWithContentDescription("关闭").performClick()
        app.waitForText("申请结果")
        app.compose.onNodeWithContentDescription("返回").performClick()
        app.waitForText("我的").performClick()
        app.waitForText("有信")
    }

    private fun openRewardFromHomePrompt() {
        app.acceptPrivacy()
        // The prompt's 10 s start once home knows the user is no member yet: let app time run ahead.
        app.until(what = "member prompt") { app.advance(500); app.compose.onAllNodesWithText("快来领取会员资格").fetchSemanticsNodes().isNotEmpty() }
        app.compose.onNodeWithText("快来领取会员资格").performClick()
        app.waitForText("还有10秒即可领取会员卡")
    }

    private fun memberActivated() = runBlocking { app.compose.activity.preferences.memberCardActivated.first() }

    private fun webViewOnScreen(): WebView {
        fun find(v: View): WebView? = v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(app.compose.activity.window.decorView)!!
    }

    /** The stand-in's state held under [field]. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> StubServer.state(field: String): T =
        StubServer::class.java.getDeclaredField(field).apply { isAccessible = true }.get(this) as T

    private companion object {
        const val MOBILE = "13900000001"
    }
}
