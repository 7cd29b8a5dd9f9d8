package com.fennetor.app.feature.login

import com.fennetor.app.registerComposeActivity
import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import com.fennetor.app.stub.StubAppRule
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** SMS login through LoginRoute / LoginViewModel with the real AuthRepository against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
// A phone-sized screen: the login form does not scroll.
@Config(application = Application::class, qualifiers = "w360dp-h800dp")
class LoginTest {
    private val app = StubAppRule()
    private val compose = createComposeRule()

    // The app manifest declares no ComponentActivity for the compose rule to launch.
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(registerComposeActivity()).around(compose)

    private val mobile = "13900001234"
    private val looper get() = shadowOf(Looper.getMainLooper())

    /** Waits for the repository's IO work, running the main looper without moving its clock. */
    private fun until(condition: () -> Boolean) {
        repeat(400) {
            looper.idle()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("condition not met")
    }

    @Test
    fun codeIsSentOnlyWithConsentAndAnElevenDigitMobile() {
        val vm = LoginViewModel(app.auth)
        compose.setContent { LoginRoute(onBack = {}, onLoginSuccess = {}, onOpenProtocol = {}, model = vm) }

        vm.onMobileChange(mobile)
        compose.onNodeWithText("获取验证码").performClick()
        assertEquals("请先阅读并同意《用户协议》和《隐私政策》", ShadowToast.getTextOfLatestToast())
        // Robolectric lays text out a pixel or two wide, so the 《用户协议》 link's touch target covers the row.
        compose.onNodeWithText("我已阅读并同意").performSemanticsAction(SemanticsActions.OnClick)
        vm.onMobileChange("139-0000-123")
        compose.onNodeWithText("获取验证码").performClick()
        compose.waitForIdle()
        assertTrue(app.server.smsCodes.isEmpty())

        vm.onMobileChange(mobile)
        compose.onNodeWithText("获取验证码").performClick()
        until { vm.uiState.value.countdown > 0 }
        assertEquals(setOf(mobile), app.server.smsCodes.keys)
    }

    @Test
    fun countdownRunsSixtySecondsAndBlocksResendingMeanwhile() {
        val vm = LoginViewModel(app.auth)
        vm.onMobileChange(mobile)
        vm.sendCode()
        until { vm.uiState.value.countdown == 60 }
        app.server.smsCodes.remove(mobile)

        vm.sendCode()
        looper.idleFor(Duration.ofSeconds(59))
        assertEquals(1, vm.uiState.value.countdown)
        assertFalse(vm.uiState.value.canSendCode)
        Thread.sleep(100)
        assertNull(app.server.smsCodes[mobile])

        looper.idleFor(Duration.ofSeconds(1))
        assertEquals(0, vm.uiState.value.countdown)
        assertTrue(vm.uiState.value.canSendCode)
    }
}
