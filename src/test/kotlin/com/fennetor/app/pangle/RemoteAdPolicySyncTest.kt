/*
 * Tests RemoteAdPolicySync with fetch, apply and clock supplied as lambdas. refresh() fetches only
 * once the applied interval has passed, or on foreground once 30 s have passed since the last
 * attempt. A failed or slow fetch changes nothing but still counts as an attempt.
 */
package com.fennetor.app.pangle

import com.fennetor.app.core.model.AdPolicyConfig
import java.io.IOException
import kotlinx.coroutines.delay
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class RemoteAdPolicySyncTest {
    private var now = 0L
    private var fetches = 0
    private var current = AdPolicyConfig()
    private var answer: suspend () -> Result<AdPolicyConfig> = { Result.success(AdPolicyConfig(configRefreshSeconds = 120)) }
    private val sync = RemoteAdPolicySync(
        fetch = { fetches++; answer() },
        current = { current },
        apply = { current = it },
        now = { now },
    )

    @Test
    fun throttlesByTheAppliedRefreshIntervalOrThirtySecondsOnForeground() = runTest {
        assertTrue(sync.refresh())
        assertEquals(120, current.configRefreshSeconds)
        // The 30 s are counted from the attempt at 0.
        now = 29_999
        assertFalse(sync.refresh(onForeground = true))
        now = 30_000
        assertTrue(sync.refresh(onForeground = true))
        // 120 s from the attempt at 30_000 falls at 150_000.
        now = 149_999
        assertFalse(sync.refresh())
        now = 150_000
        assertTrue(sync.refresh())
        assertEquals(3, fetches)
    }

    @Test
    fun failedOrSlowFetchAppliesNothingAndStillCountsAsAnAttempt() = runTest {
        answer = { Result.failure(IOException("offline")) }
        assertFalse(sync.refresh())
        // The default config still applies, which puts the next attempt at 300_000.
        now = 299_999
        assertFalse(sync.refresh())
        assertEquals(1, fetches)
        now = 300_000
        // Under runTest the 5 s delay passes in virtual time, and the result shows that such a
        // fetch is abandoned.
        answer = { delay(5_000); Result.success(AdPolicyConfig(configRefreshSeconds = 60)) }
        assertFalse(sync.refresh())
        assertEquals(2, fetches)
        assertEquals(AdPolicyConfig(), current)
    }
}
