/*
 * Binds MallAppInfoProvider as the single app-wide AppInfoProvider, so Hilt injects that
 * implementation wherever the interface is requested.
 */
package com.fennetor.app.di

import com.fennetor.app.core.network.AppInfoProvider
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class AppInfoModule {
    @Binds @Singleton
    abstract fun bindAppInfoProvider(impl: MallAppInfoProvider): AppInfoProvider
}
