/*
 * Tests AdRequestPolicy against an in-memory store, a hand-moved millisecond clock and a swappable
 * config. It covers one attempt in flight per slot, a minimum interval after an impression or a
 * cancellation, growing back-off after failures, and the reset of an implausibly long stored wait.
 */
package com.fennetor.app.pangle

import com.fennetor.app.core.model.AdPolicyConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class AdRequestPolicyTest {
    private var now = 1_000_000L
    /**
     * Keyed as the policy writes them, for example "BANNER:b".
     */
    private val states = mutableMapOf<String, AdRequestPolicy.State>()
    private var config = AdPolicyConfig()
    // Default AdPolicyConfig: 60 s between requests, retries after 60 s, 120 s, then 300 s.
    private val policy = AdRequestPolicy(
        store = object : AdRequestPolicy.Store {
            override fun read(key: String) = states[key] ?: AdRequestPolicy.State()
            override fun write(key: String, state: AdRequestPolicy.State) { states[key] = state }
        },
        now = { now },
        config = { config },
    )

    private fun acquire(slot: Int = 0) = policy.acquire(AdKind.BANNER, "b", slot)

    @Test
    fun oneAttemptInFlightPerSlotAndAStaleAttemptRecordsNothing() {
        // An interval of 0 leaves only the in-flight rule to limit acquire.
        config = AdPolicyConfig(minRequestIntervalSeconds = 0)
        val first = acquire()!!
        assertNull(acquire())
        assertNotNull(acquire(slot = 1))
        assertTrue(policy.cancelled(first))
        val second = acquire()!!
        // first was already cancelled, so its failure is ignored.
        assertFalse(policy.failed(first))
        assertTrue(policy.shown(second))
    }

    @Test
    fun minimumIntervalAfterAnImpressionAndAfterACancelledRequest() {
        val first = acquire()!!
        now += 5_000
        policy.shown(first)
        now += 59_999
        assertNull(acquire())
        // The interval counts from the impression: 60_000 − 59_999 = 1 ms left.
        assertEquals(1L, policy.remainingDelay(AdKind.BANNER, "b"))
        now += 1
        // A cancelled attempt starts the same 60 s interval.
        policy.cancelled(acquire()!!)
        now += 59_999
        assertNull(acquire())
        now += 1
        assertNotNull(acquire())
    }

    @Test
    fun failuresBackOffFirstSecondThenMaxAndAnImpressionResetsThem() {
        // The fourth failure stays at the 300 s maximum.
        for (wait in listOf(60_000L, 120_000L, 300_000L, 300_000L)) {
            assertTrue(policy.failed(acquire()!!))
            now += wait - 1
            assertNull(acquire())
            now += 1
        }
        policy.shown(acquire()!!)
        now += 60_000
        // After the impression, the next failure is back to the first 60 s step.
        policy.failed(acquire()!!)
        now += 60_000
        assertNotNull(acquire())
    }

    @Test
    fun waitBeyondAnHourIsTreatedAsCorruptAndResetToMaxBackoff() {
        states["BANNER:b"] = AdRequestPolicy.State(nextRequestAt = now + 2 * 3_600_000L, failures = 1)
        // The reported remaining delay is capped at one hour.
        assertEquals(3_600_000L, policy.remainingDelay(AdKind.BANNER, "b"))
        assertNull(acquire())
        // acquire() found the stored wait too long and rewrote it to the 300 s maximum.
        assertEquals(300_000L, policy.remainingDelay(AdKind.BANNER, "b"))
        now += 300_000
        assertNotNull(acquire())
    }
}
