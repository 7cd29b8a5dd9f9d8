package com.fennetor.app

import androidx.compose.ui.test.onNodeWithText
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start (README): a fresh install launched as its host runs it. Prints the text on the screen and writes
 * target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp")
class StartAppTest {
    @get:Rule val app = AppRule()

    @Test
    fun freshInstallShowsThePrivacyConsentGate() {
        app.compose.waitForIdle()
        println(app.screenText())
        app.screenshot(File("target/start.png"))
        app.compose.onNodeWithText("欢迎使用Fennetor商城！").assertExists()
    }
}
