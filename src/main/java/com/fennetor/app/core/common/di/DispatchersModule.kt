/*
 * Hilt module in the singleton component that supplies the IO and Default coroutine dispatchers
 * under the Dispatcher qualifier and builds one application-wide scope on the Default one.
 */
package com.fennetor.app.core.common.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

@Module
@InstallIn(SingletonComponent::class)
object DispatchersModule {

    @Dispatcher(MallDispatcher.IO)
    @Provides
    fun providesIODispatcher(): CoroutineDispatcher = Dispatchers.IO

    @Dispatcher(MallDispatcher.Default)
    @Provides
    fun providesDefaultDispatcher(): CoroutineDispatcher = Dispatchers.Default

    /**
     * Singleton scoping makes every ApplicationScope-qualified injection share one SupervisorJob,
     * so cancelling that job would stop all work launched on it.
     */
    @Provides
    @Singleton
    @ApplicationScope
    fun providesApplicationScope(
        @Dispatcher(MallDispatcher.Default) dispatcher: CoroutineDispatcher,
    ): CoroutineScope = CoroutineScope(SupervisorJob() + dispatcher)
}
