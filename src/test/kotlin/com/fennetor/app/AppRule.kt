package com.fennetor.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.click
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.printToString
import coil3.ImageLoader
import coil3.SingletonImageLoader
import com.fennetor.app.pangle.PangleAdRuntime
import com.fennetor.stub.StubServer
import java.io.File
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The app as its host runs it: the stand-in server started and the app pointed at it, then MainActivity
 * launched from the manifest's application with the real Dagger graph.
 */
class AppRule : TestRule {
    lateinit var server: StubServer
    val compose = createAndroidComposeRule<MainActivity>()

    private val serverRule = object : ExternalResource() {
        override fun before() {
            server = StubServer.startForApp()
            // This device has no vendor OAID service: binding fails at once, as on a phone without one.
            listOf("com.uodis.opendevice.OPENIDS_SERVICE", "action.com.heytap.openid.OPEN_ID_SERVICE", "action.com.oplus.stdid.ID_SERVICE")
                .forEach(shadowOf(RuntimeEnvironment.getApplication())::declareActionUnbindable)
            // The ad request policy is a process-wide object holding the first app's preferences: as on a fresh
            // install, each test starts without the ad cooldowns an earlier test's app recorded.
            PangleAdRuntime::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(PangleAdRuntime, null)
            // Robolectric's native image decoder aborts the JVM when two threads decode at once: this host decodes the
            // app's pictures one at a time.
            SingletonImageLoader.setUnsafe { ImageLoader.Builder(it).decoderCoroutineContext(Dispatchers.IO.limitedParallelism(1)).build() }
        }
        override fun after() { server.stop() }
    }

    override fun apply(base: Statement, description: Description): Statement =
        RuleChain.outerRule(serverRule).around(compose).apply(base, description)

    /** The text on the screen, as the Compose semantics tree holds it. */
    fun screenText(): String = compose.onRoot().printToString(Int.MAX_VALUE)

    /** Writes what the screen shows as a PNG. */
    fun screenshot(file: File) {
        file.parentFile?.mkdirs()
        val view = compose.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        compose.runOnUiThread { view.draw(Canvas(bitmap)) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Lets [ms] of the app's time pass on the main thread (handlers, coroutine delays, frames). */
    fun advance(ms: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        // Composition effects (LaunchedEffect delays, animations) run on the compose test clock.
        compose.mainClock.advanceTimeBy(ms)
        compose.waitForIdle()
    }

    /** Runs the app, in real time for server answers, until [condition] holds (or fails after [timeoutMs]). */
    fun until(timeoutMs: Long = 15_000, what: String = "condition", condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("$what not met; last toast: ${ShadowToast.getTextOfLatestToast()}; on screen:\n${screenText()}")
            // The app's clock keeps pace with real time, so timers fire as they would on a phone.
            advance(20)
            Thread.sleep(20)
        }
    }

    /** Runs the app for [ms] of real time, for answers that show nothing on the screen. */
    fun settle(ms: Long) {
        val end = System.currentTimeMillis() + ms
        until(ms + 1_000, "settled") { System.currentTimeMillis() >= end }
    }

    /** Runs the app until [text] is on the screen, then returns its node. */
    fun waitForText(text: String, substring: Boolean = false, timeoutMs: Long = 15_000): SemanticsNodeInteraction {
        until(timeoutMs, "'$text' on screen") {
            compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()
        }
        return compose.onAllNodesWithText(text, substring).onFirstVisible()
    }

    private fun androidx.compose.ui.test.SemanticsNodeInteractionCollection.onFirstVisible() = this[0]

    /** Accepts the privacy consent and waits past the splash to the home tab. */
    fun acceptPrivacy() {
        // The gate is blank until the stored consent flag has loaded.
        waitForText("同意并继续").performClick()
        waitForText("花城榜单", timeoutMs = 30_000)
    }

    /** Logs in by SMS code from the login page: the code is the one the stand-in sent. */
    fun logInHere(mobile: String = "13900000001") {
        waitForText("请输入手机号").performTextInput(mobile)
        // The tick sits at the start of the consent line; the rest of it holds the protocol links.
        compose.onNodeWithText("我已阅读并同意").performTouchInput { click(centerLeft) }
        compose.onNodeWithText("获取验证码").performClick()
        until(what = "SMS code sent") { server.smsCodes[mobile] != null }
        compose.onNodeWithText("请输入验证码").performTextInput(server.smsCodes.getValue(mobile))
        compose.onNodeWithText("登 录").performClick()
        // The button's label gives way to a spinner while logging in: the page's title tells when it has gone.
        until(what = "login page left") { compose.onAllNodesWithText("手机号登录").fetchSemanticsNodes().isEmpty() }
    }
}
