/*
 * Runs the privacy gate through AppRule and the app's own server. Opening the policy link while
 * the gate is up sends no activation report, and accepting afterwards sends exactly one. Declining
 * finishes the activity with none sent.
 */
package com.fennetor.app.jobs

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.fennetor.app.AppRule
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The privacy gate, driven from MainActivity. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp")
class ShellJobsTest {
    @get:Rule val app = AppRule()

    @Test
    fun privacyGateOpensItsProtocolThenAcceptingOpensHomeAndOnlyThenReportsActivation() {
        app.compose.onNodeWithText("《隐私政策》").performClick()
        // The policy's own text (the stand-in's, which carries the brand), not the gate's.
        app.waitForText("我们不会向第三方出售您的个人信息", substring = true)
        // Lets time pass before checking, so the empty list shows the report is held back while
        // the gate is open, not merely not sent yet.
        app.advance(1_000)
        assertTrue(app.server.activationReports.isEmpty())

        // Back leaves the policy page and returns to the gate, where it can be accepted.
        app.compose.activity.onBackPressedDispatcher.onBackPressed()
        app.acceptPrivacy()
        app.until(what = "activation report") { app.server.activationReports.size == 1 }
    }

    @Test
    fun decliningThePrivacyGateClosesTheApp() {
        app.compose.onNodeWithText("不同意").performClick()
        app.compose.waitForIdle()
        assertTrue(app.compose.activity.isFinishing)
        assertTrue(app.server.activationReports.isEmpty())
    }
}
