package com.fennetor.app

import android.app.Application
import android.content.ComponentName
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.ComposeContentTestRule
import androidx.test.core.app.ApplicationProvider
import org.junit.rules.TestRule
import org.junit.runners.model.Statement
import org.robolectric.Shadows.shadowOf

/**
 * The compose rule launches a bare ComponentActivity, which the app manifest does not declare; this
 * registers it with Robolectric's package manager first. Chain it outside the compose rule.
 */
internal fun registerComposeActivity(): TestRule = TestRule { base, _ ->
    object : Statement() {
        override fun evaluate() {
            val app = ApplicationProvider.getApplicationContext<Application>()
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
            base.evaluate()
        }
    }
}

/**
 * Waits for the stand-in server's answer: repository calls resume on the main looper, which
 * Robolectric runs only when the test idles it.
 */
internal fun ComposeContentTestRule.waitForServer(condition: () -> Boolean) =
    waitUntil(5_000) { shadowOf(Looper.getMainLooper()).idle(); condition() }
