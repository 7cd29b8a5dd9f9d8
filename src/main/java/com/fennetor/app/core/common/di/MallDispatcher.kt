package com.fennetor.app.core.common.di

/**
 * Dispatcher qualifier enum used to provide concrete
 * [kotlinx.coroutines.CoroutineDispatcher] instances.
 *
 * Callers request a dispatcher via `@Dispatcher(MallDispatcher.IO)`.
 */
enum class MallDispatcher {
    /** Used for CPU / computationally heavy work, e.g. JSON parsing, sorting. */
    Default,

    /** Used for work that mostly blocks on IO, e.g. network, disk. */
    IO,
}
