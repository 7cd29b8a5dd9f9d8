package com.fennetor.app.core.common.di

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Qualifier annotation for an application-wide [kotlinx.coroutines.CoroutineScope].
 *
 * Use this for work that must outlive any individual screen. The scope is backed by a
 * [kotlinx.coroutines.SupervisorJob] so a failure in one child does not cancel
 * its siblings.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class ApplicationScope
