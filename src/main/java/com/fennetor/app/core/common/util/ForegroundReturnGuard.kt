package com.fennetor.app.core.common.util

/**
 * One-shot skip flag: [skipNext] arms it, [consume] returns whether it was
 * armed and clears it.
 */
object ForegroundReturnGuard {
    /**
     * Volatile, so an arm on one thread is seen by consume on another.
     */
    @Volatile private var skip = false

    fun skipNext() {
        skip = true
    }

    fun consume(): Boolean {
        val current = skip
        skip = false
        return current
    }
}
