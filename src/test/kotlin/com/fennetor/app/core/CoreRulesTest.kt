/*
 * Checks three shared rules with direct calls: fen amounts formatted as yuan, the one-shot
 * foreground guard, and the ad policy's range checks and failure backoff.
 */
package com.fennetor.app.core

import android.app.Application
import com.fennetor.app.core.common.util.ForegroundReturnGuard
import com.fennetor.app.core.common.util.PriceUtils
import com.fennetor.app.core.model.AdPolicyConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CoreRulesTest {

    @Test
    fun fenFormatsAsYuanWithTwoDigitsAndNeverNegative() {
        // For example, 1099 fen gives 10.99 and 5 fen gives 0.05 with padded digits, while
        // negatives and null both give 0.00.
        assertEquals("10.99", PriceUtils.fenToYuan(1099L))
        assertEquals("0.05", PriceUtils.fenToYuan(5))
        assertEquals("0.00", PriceUtils.fenToYuan(-300L))
        assertEquals("0.00", PriceUtils.fenToYuan(null as Long?))
    }

    @Test
    fun foregroundGuardSkipsOnlyOnce() {
        // The guard starts unset, and one skipNext makes only the next consume return true.
        assertFalse(ForegroundReturnGuard.consume())
        ForegroundReturnGuard.skipNext()
        assertTrue(ForegroundReturnGuard.consume())
        assertFalse(ForegroundReturnGuard.consume())
    }

    @Test
    fun adPolicyRejectsValuesOutsideItsRangesAndBacksOffByFailures() {
        // Construction rejects a banner refresh of 10 seconds and a minimum request interval
        // longer than the first retry.
        assertThrows(IllegalArgumentException::class.java) { AdPolicyConfig(bannerRefreshSeconds = 10) }
        assertThrows(IllegalArgumentException::class.java) {
            AdPolicyConfig(minRequestIntervalSeconds = 90, retryFirstSeconds = 60)
        }
        val policy = AdPolicyConfig()
        // The backoff starts at 60s and doubles to 120s; at seven failures doubling would give
        // 3,840,000ms, yet the result is 300,000ms, so a ceiling applies.
        assertEquals(60_000L, policy.backoffMs(1))
        assertEquals(120_000L, policy.backoffMs(2))
        assertEquals(300_000L, policy.backoffMs(7))
    }
}
