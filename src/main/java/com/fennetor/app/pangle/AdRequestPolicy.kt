/*
 * Rate-limits ad requests per ad kind, code id and slot, using timestamps kept in a Store and an
 * in-memory map of open attempts. acquire hands out an Attempt only when none is pending for that
 * key and the key's eligibility time has passed, and it pushes nextRequestAt forward at once. The
 * caller then settles that attempt through shown, failed or cancelled. Each of these acts only on
 * the exact Attempt still pending, so a stale or repeated call returns false and writes nothing.
 * Every public method is synchronized on the instance.
 */
package com.fennetor.app.pangle

import com.fennetor.app.core.model.AdPolicyConfig

class AdRequestPolicy(
    private val store: Store,
    private val now: () -> Long,
    private val config: () -> AdPolicyConfig = { AdPolicyConfig() }
) {
    interface Store {
        fun read(key: String): State
        fun write(key: String, state: State)
    }

    // A zero timestamp means unset, and eligibleAt skips it.
    data class State(
        val nextRequestAt: Long = 0L,
        val failures: Int = 0,
        val lastRequestAt: Long = 0L,
        val lastImpressionAt: Long = 0L,
        val lastFailureAt: Long = 0L
    )

    // Not a data class, so pending lookups compare by identity; the id only makes each attempt
    // distinct.
    class Attempt(val key: String, val id: Long)
    private var sequence = 0L
    private val pending = linkedMapOf<String, Attempt>()

    // Example: eligibility at now + 5000 gives 5000, a time already passed gives 0, and a longer
    // wait is capped at one hour.
    @Synchronized
    internal fun remainingDelay(kind: AdKind, codeId: String, slot: Int = 0): Long {
        val ready = store.read(key(kind, codeId, slot))
            .eligibleAt(config()) ?: return 0L
        return (ready - now()).coerceIn(0L, MAX_ALLOWED_WAIT_MS)
    }

    // Returns null when an attempt is pending, when stored times put readiness over an hour away,
    // or when the key is not ready yet. A key with nothing recorded is ready at once.
    @Synchronized
    internal fun acquire(kind: AdKind, codeId: String, slot: Int = 0): Attempt? {
        val storeKey = key(kind, codeId, slot)
        if (pending.containsKey(storeKey)) return null

        val current = store.read(storeKey)
        val nowMs = now()
        val rates = config()
        val ready = current.eligibleAt(rates) ?: nowMs
        // A wait beyond the allowed maximum means the stored timestamps are implausible; reset them.
        if (ready - nowMs > MAX_ALLOWED_WAIT_MS) {
            // Keeps the failure count but clears the other timestamps, so only the new
            // nextRequestAt limits the next try.
            store.write(
                storeKey,
                State(
                    nextRequestAt = nowMs + rates.backoffMs(3),
                    failures = current.failures
                )
            )
            return null
        }
        if (nowMs < ready) return null
        val attempt = Attempt(storeKey, ++sequence)
        pending[storeKey] = attempt
        store.write(
            storeKey,
            current.copy(
                nextRequestAt = nowMs + rates.minRequestIntervalMs,
                lastRequestAt = nowMs
            )
        )
        return attempt
    }

    @Synchronized
    fun shown(attempt: Attempt): Boolean = finish(attempt) { current ->
        val nowMs = now()
        current.copy(
            nextRequestAt = nowMs + config().minRequestIntervalMs,
            failures = 0,
            lastImpressionAt = nowMs,
            lastFailureAt = 0L
        )
    }

    @Synchronized
    fun failed(attempt: Attempt): Boolean = finish(attempt) { current ->
        val failures = (current.failures + 1).coerceAtMost(3)
        val timestamp = now()
        current.copy(
            nextRequestAt = timestamp + config().backoffMs(failures),
            failures = failures,
            lastFailureAt = timestamp
        )
    }

    @Synchronized
    fun cancelled(attempt: Attempt): Boolean {
        if (pending[attempt.key] != attempt) return false
        pending.remove(attempt.key)
        return true
    }

    private fun finish(attempt: Attempt, update: (State) -> State): Boolean {
        // Reads the stored state at completion time, so the update builds on what acquire wrote.
        if (pending[attempt.key] != attempt) return false
        pending.remove(attempt.key)
        store.write(
            attempt.key,
            update(store.read(attempt.key))
        )
        return true
    }

    // Example: BANNER with code 123 gives BANNER:123 at slot 0 and BANNER:123#2 at slot 2.
    private fun key(kind: AdKind, codeId: String, slot: Int): String =
        if (slot == 0) "${kind.name}:$codeId" else "${kind.name}:$codeId#$slot"


    // Latest of all time constraints that apply; null when nothing has been recorded yet.
    private fun State.eligibleAt(rates: AdPolicyConfig): Long? = listOf(
        nextRequestAt.takeIf { it != 0L },
        lastRequestAt.takeIf { it != 0L }?.plus(rates.minRequestIntervalMs),
        lastImpressionAt.takeIf { it != 0L }?.plus(rates.minRequestIntervalMs),
        lastFailureAt.takeIf { it != 0L && failures != 0 }?.plus(rates.backoffMs(failures))
    ).filterNotNull().maxOrNull()

    private companion object {
        const val MAX_ALLOWED_WAIT_MS = 60 * 60_000L
    }
}
