package com.fennetor.app

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.captureToImage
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

/**
 * The app as its host runs it: the stand-in server started and the app pointed at it, then MainActivity
 * launched from the manifest's application with the real Dagger graph.
 */
class AppRule : TestRule {
    lateinit var server: StubServer
    val compose = createAndroidComposeRule<MainActivity>()

    private val serverRule = object : ExternalResource() {
        override fun before() { server = StubServer.startForApp() }
        override fun after() { server.stop() }
    }

    override fun apply(base: Statement, description: Description): Statement =
        RuleChain.outerRule(serverRule).around(compose).apply(base, description)

    /** The text on the screen, as the Compose semantics tree holds it. */
    fun screenText(): String = compose.onRoot().printToString(Int.MAX_VALUE)

    /** Writes what the screen shows as a PNG. */
    fun screenshot(file: File) {
        file.parentFile?.mkdirs()
        file.outputStream().use {
            compose.onRoot().captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }
}
