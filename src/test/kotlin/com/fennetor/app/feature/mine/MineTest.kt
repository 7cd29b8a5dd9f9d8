package com.fennetor.app.feature.mine

import com.fennetor.app.registerComposeActivity
import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.fennetor.app.core.data.repository.BannerRepository
import com.fennetor.app.core.data.repository.DiyRepository
import com.fennetor.app.core.data.repository.PrivacySettingsRepositoryImpl
import com.fennetor.app.core.model.Banner
import com.fennetor.app.core.model.DiyTemplate
import com.fennetor.app.core.model.OrderSkuInput
import com.fennetor.app.stub.StubAppRule
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Settings' logout, delete account and my coupons through their ViewModels with the real repositories. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MineTest {
    private val app = StubAppRule()
    private val compose = createComposeRule()

    // The app manifest declares no ComponentActivity for the compose rule to launch.
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(registerComposeActivity()).around(compose)

    private val mobile = "13900001234"

    /** Waits for the repositories' IO work, running the main looper. */
    private fun until(condition: () -> Boolean) {
        repeat(400) {
            compose.waitForIdle()
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("condition not met")
    }

    private fun sessionToken() = runBlocking { app.prefs.session.first().accessToken }

    @Test
    fun logoutFromSettingsClearsTheSessionAndTheMemberFigures() {
        app.login(mobile)
        runBlocking { app.coupon.takeCoupon(2).getOrThrow() }
        val banners = object : BannerRepository {
            override suspend fun getBanners(position: Int) = Result.success(emptyList<Banner>())
        }
        val diy = object : DiyRepository {
            override suspend fun getUsedTemplate() = Result.success(DiyTemplate())
        }
        val mine = MineViewModel(app.member, app.auth, app.order, app.coupon, diy, app.pay, banners, app.diversion)
        val privacy = PrivacySettingViewModel(PrivacySettingsRepositoryImpl(app.prefs))
        var loggedOut = 0
        compose.setContent { SettingRoute("1.0.0", {}, {}, {}, {}, { loggedOut++ }, mine, privacy) }
        until { mine.uiState.value.memberUser != null && mine.uiState.value.unusedCouponCount == 1 }
        assertEquals(mobile, mine.uiState.value.memberUser?.mobile)

        compose.onNodeWithText("退出登录").performScrollTo().performClick()
        until { !mine.uiState.value.isLoggedIn }
        assertEquals(1, loggedOut)
        assertNull(sessionToken())
        assertNull(mine.uiState.value.memberUser)
        assertEquals(0, mine.uiState.value.unusedCouponCount)
        compose.onNodeWithText("退出登录").assertDoesNotExist()
    }

    @Test
    fun deletingTheAccountNeedsTheAgreementAndTwoConfirmations() {
        app.login(mobile)
        var deleted = 0
        compose.setContent { DeleteAccountRoute(onBack = {}, onDeleted = { deleted++ }, viewModel = DeleteAccountViewModel(app.auth)) }
        val button = compose.onNode(hasText("注销账号") and hasClickAction())

        button.performClick()
        compose.onNodeWithText("确认注销账号？").assertDoesNotExist()
        compose.onNodeWithText("我已阅读并同意上述注销须知").performClick()
        button.performClick()
        compose.onNodeWithText("继续注销").performClick()
        compose.onNodeWithText("再想想").performClick()
        compose.onNodeWithText("最后确认").assertDoesNotExist()
        Thread.sleep(100)
        assertTrue(runBlocking { app.member.getUserInfo() }.isSuccess)

        button.performClick()
        compose.onNodeWithText("继续注销").performClick()
        compose.onNodeWithText("确认注销").performClick()
        until { deleted == 1 }
        assertNull(sessionToken())
    }

    @Test
    fun couponTabsListUnusedUsedAndExpiredCoupons() {
        app.login(mobile)
        runBlocking {
            repeat(2) { app.coupon.takeCoupon(2).getOrThrow() }
            app.address.create("张三", mobile, 440305, "科技园1号", true).getOrThrow()
            val couponId = app.coupon.getMyCoupons(1, 20, 1).getOrThrow().first().id
            app.order.create(listOf(OrderSkuInput(skuId = 201, count = 1)), couponId = couponId).getOrThrow()
        }
        compose.setContent { CouponListRoute(onBack = {}, viewModel = CouponListViewModel(app.coupon)) }
        until { compose.onAllNodesWithText("去使用").fetchSemanticsNodes().size == 1 }

        compose.onNodeWithText("已使用").performClick()
        // The tab and the used coupon's label.
        until { compose.onAllNodesWithText("已使用").fetchSemanticsNodes().size == 2 }
        compose.onNodeWithText("去使用").assertDoesNotExist()

        compose.onNodeWithText("已过期").performClick()
        until { compose.onAllNodesWithText("暂无优惠券").fetchSemanticsNodes().size == 1 }
    }
}
