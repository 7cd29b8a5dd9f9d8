package com.fennetor.app

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import com.fennetor.stub.StubServer
import java.io.File
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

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
}
