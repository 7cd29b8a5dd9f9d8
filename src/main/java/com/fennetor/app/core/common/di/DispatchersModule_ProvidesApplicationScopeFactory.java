/*
 * Supplies the CoroutineScope produced by DispatchersModule.providesApplicationScope, feeding it
 * the dispatcher from the single stored provider. get() resolves the dispatcher on each call and
 * delegates to the static providesApplicationScope, which other code can also call directly with a
 * dispatcher it already holds.
 */
package com.fennetor.app.core.common.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class DispatchersModule_ProvidesApplicationScopeFactory implements Factory<CoroutineScope> {
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public DispatchersModule_ProvidesApplicationScopeFactory(
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public CoroutineScope get() {
    // Each call asks the module again, so no scope is cached by this factory.
    return providesApplicationScope(dispatcherProvider.get());
  }

  public static DispatchersModule_ProvidesApplicationScopeFactory create(
      javax.inject.Provider<CoroutineDispatcher> dispatcherProvider) {
    return new DispatchersModule_ProvidesApplicationScopeFactory(Providers.asDaggerProvider(dispatcherProvider));
  }

  public static DispatchersModule_ProvidesApplicationScopeFactory create(
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new DispatchersModule_ProvidesApplicationScopeFactory(dispatcherProvider);
  }

  public static CoroutineScope providesApplicationScope(CoroutineDispatcher dispatcher) {
    // Throws a NullPointerException if the module returns null, so a missing scope fails here
    // rather than later at a use site.
    return Preconditions.checkNotNullFromProvides(DispatchersModule.INSTANCE.providesApplicationScope(dispatcher));
  }
}
