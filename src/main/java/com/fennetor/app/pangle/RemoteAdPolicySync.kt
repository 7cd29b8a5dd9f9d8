/*
 * Throttles and serializes remote ad-policy fetches: refresh runs under a mutex, skips when the
 * last attempt was within the interval (30 s in the foreground, otherwise the current config's
 * refreshIntervalMs), and applies a fetched config only if it arrives within 1.2 s.
 */
package com.fennetor.app.pangle

import com.fennetor.app.core.model.AdPolicyConfig

import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** Coordinates remote ad-policy refresh so only one request runs and timing stays centralized. */
class RemoteAdPolicySync(
    private val fetch: suspend () -> Result<AdPolicyConfig>,
    private val current: () -> AdPolicyConfig,
    private val apply: (AdPolicyConfig) -> Unit,
    private val now: () -> Long,
) {
    private val mutex = Mutex()
    private var lastAttemptAt: Long? = null

    suspend fun refresh(onForeground: Boolean = false): Boolean = mutex.withLock {
        val nowMs = now()
        val interval = if (onForeground) 30_000L
        else current().refreshIntervalMs
        val last = lastAttemptAt
        if (last != null && nowMs - last < interval) return@withLock false
        // Recorded before fetching, so a failed or timed-out attempt still starts the wait; for
        // example, a foreground attempt at 0 blocks further foreground refreshes until 30_000.
        lastAttemptAt = nowMs
        withTimeoutOrNull(1_200L) { fetch().getOrNull() }?.let { config ->
            apply(config)
            true
        } ?: false
    }
}
