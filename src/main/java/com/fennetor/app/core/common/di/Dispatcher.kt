package com.fennetor.app.core.common.di

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Qualifier annotation for dependency-injected [kotlinx.coroutines.CoroutineDispatcher]
 * instances.
 *
 * Usage:
 * ```
 * @Inject @Dispatcher(MallDispatcher.IO) lateinit var ioDispatcher: CoroutineDispatcher
 * ```
 */
@Retention(AnnotationRetention.RUNTIME)
@Qualifier
annotation class Dispatcher(val dispatcher: MallDispatcher)
