/*
 * Wires a real AdEventReporter to PangleAdRuntime and to a MallServerFixture on the report
 * endpoint. The fixture's handler records each accepted batch as strings, or applies one queued
 * fault per request. Tests track FEED events, then either wait for the automatic send at 20 events
 * or call send() themselves. They then read the recorded batches and the request count to see
 * which batches a failed or cancelled send keeps for the next send.
 */
package com.fennetor.app.pangle

import android.app.Application
import com.fennetor.app.core.common.util.ForegroundReturnGuard
import com.fennetor.app.core.network.di.NetworkModule
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.io.path.createTempDirectory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Ad events tracked through PangleAdRuntime go to the server in batches of 20 through the app's AdEventApi; what a failed send keeps. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdEventReporterTest {
    private val batches = LinkedBlockingQueue<List<String>>()
    /**
     * Counts every request that reached the handler, failed ones included.
     */
    private val hits = AtomicInteger()
    /** How the next requests are answered: "drop" closes the connection, "500" an HTTP error, "hold" waits for [release]. */
    private val faults = LinkedBlockingQueue<String>()
    private val release = CountDownLatch(1)
    private val server = MallServerFixture("promotion/ad-event/report", createTempDirectory().toFile().resolve("p.preferences_pb")) { ex ->
        val events = Json.parseToJsonElement(ex.requestBody.readBytes().decodeToString())
            .jsonObject.getValue("events").jsonArray.map { it.jsonObject }
        hits.incrementAndGet()
        // poll() gives null when no fault is queued, and that request is accepted; each queued
        // fault is used by one request only.
        when (faults.poll()) {
            "drop" -> ex.close()
            "500" -> MallServerFixture.reply(ex, 500, "")
            "hold" -> { release.await(5, TimeUnit.SECONDS); ex.close() }
            else -> {
                batches += events.map {
                    val time = it.getValue("occurredAt").jsonPrimitive.long
                    "${it.getValue("adType").jsonPrimitive.content}:${it.getValue("codeId").jsonPrimitive.content}/" +
                        it.getValue("event").jsonPrimitive.content + if (time > 0) "" else "@0"
                }
                MallServerFixture.reply(ex, 200, """{"code":0,"data":true}""")
            }
        }
    }
    /**
     * attachReporter routes PangleAdRuntime.track into this reporter.
     */
    private val reporter = AdEventReporter(NetworkModule.providesAdEventApi(server.retrofit))
        .also(PangleAdRuntime::attachReporter)

    @After
    fun tearDown() {
        server.stop()
        // Tracked clicks arm the process-wide foreground guard; leave it as found.
        ForegroundReturnGuard.consume()
    }

    /**
     * Odd indexes track clicks and even ones impressions, so c1 is a CLICK and c2 an IMPRESSION.
     */
    private fun track(range: IntRange) = range.forEach { PangleAdRuntime.track(AdEventType.FEED, "c$it", click = it % 2 == 1) }

    private fun expected(range: IntRange) = range.map { "FEED:c$it/" + if (it % 2 == 1) "CLICK" else "IMPRESSION" }

    @Test
    fun aFullBatchGoesAtOnce() {
        track(0..18)
        // Nineteen events do not start a send.
        assertNull(batches.poll(300, TimeUnit.MILLISECONDS))
        track(19..19)
        assertEquals(expected(0..19), batches.poll(5, TimeUnit.SECONDS))
    }

    @Test
    fun aNetworkFailureKeepsTheBatchForTheNextSendButAServerErrorDropsIt() = runBlocking {
        faults += "drop"
        track(0..19)
        // Waits until the dropped request has reached the server before sending again.
        while (hits.get() < 1) Thread.sleep(10)
        reporter.send()
        assertEquals(expected(0..19), batches.poll(5, TimeUnit.SECONDS))
        faults += "500"
        track(100..104)
        reporter.send()
        reporter.send()
        // Three requests: the dropped one, its retry and the 500. The second send() made none, so
        // the 500 left nothing to resend.
        assertEquals(3, hits.get())
        assertTrue(batches.isEmpty())
    }

    @Test
    fun aSendCancelledOnItsWayKeepsItsBatch() = runBlocking {
        faults += "hold"
        track(0..4)
        val sending = launch(Dispatchers.IO) { reporter.send() }
        while (hits.get() < 1) Thread.sleep(10)
        // The send is cancelled while the server holds the request; the latch then frees the
        // handler.
        sending.cancelAndJoin()
        release.countDown()
        reporter.send()
        assertEquals(expected(0..4), batches.poll(5, TimeUnit.SECONDS))
    }
}
