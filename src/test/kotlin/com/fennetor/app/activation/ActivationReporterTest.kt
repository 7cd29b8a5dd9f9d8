/*
 * Tests that ActivationReporter keeps sending the activation report until the server accepts it
 * once, and afterwards sends nothing. A MallServerFixture serves the report path: it records each
 * JSON body as a flat string map and answers with code 500 or code 0 according to the accept flag.
 * The reporter is built on that fixture's Retrofit and preferences.
 */
package com.fennetor.app.activation

import android.app.Application
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import com.fennetor.app.core.network.di.NetworkModule
import com.fennetor.app.pangle.MallServerFixture
import java.util.Collections
import kotlin.io.path.createTempDirectory
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A plain Application keeps the app's own application class from starting, while Robolectric still
 * supplies Settings and service binding.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ActivationReporterTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The list is synchronized because the fixture records requests while the test reads the list.
     */
    private val reports = Collections.synchronizedList(mutableListOf<Map<String, String>>())
    private var accept = false
    /**
     * The preferences file lives in a fresh temporary directory, so each run starts with no
     * activation flag stored.
     */
    private val server = MallServerFixture("member/app-activation/report", createTempDirectory().toFile().resolve("p.preferences_pb")) { ex ->
        reports += Json.parseToJsonElement(ex.requestBody.readBytes().decodeToString())
            .jsonObject.mapValues { it.value.jsonPrimitive.content }
        MallServerFixture.reply(ex, 200, if (accept) """{"code":0,"data":true}""" else """{"code":500,"msg":"busy"}""")
    }
    private val reporter = ActivationReporter(context, NetworkModule.providesActivationApi(server.retrofit), server.preferences)

    @After
    fun tearDown() = server.stop()

    @Test
    fun reportsTheDeviceUntilTheServerAcceptsItThenNeverAgain() = runBlocking {
        // A fixed ANDROID_ID lets the report's androidId field be checked.
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
        // No vendor OAID service on this device: binding fails at once instead of timing out.
        listOf("com.uodis.opendevice.OPENIDS_SERVICE", "action.com.heytap.openid.OPEN_ID_SERVICE", "action.com.oplus.stdid.ID_SERVICE")
            .forEach(shadowOf(context)::declareActionUnbindable)
        // This first report gets code 500, so the flag must stay unset.
        reporter.reportIfNeeded()
        assertFalse(server.preferences.isActivationReported())
        accept = true
        // The second call is accepted and stores the flag; the third must send nothing.
        reporter.reportIfNeeded()
        reporter.reportIfNeeded()
        assertTrue(server.preferences.isActivationReported())
        // Two recorded bodies mean the refused one and the accepted one, so reports[1] is the
        // accepted report.
        assertEquals(2, reports.size)
        assertEquals("a1b2c3", reports[1]["androidId"])
        assertEquals("huawei", reports[1]["channel"])
    }
}
