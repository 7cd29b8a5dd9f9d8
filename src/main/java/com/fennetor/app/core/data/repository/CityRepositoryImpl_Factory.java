/*
 * Produces CityRepositoryImpl objects from an Android Context provider and a CoroutineDispatcher
 * provider, with no network API among its inputs. get() resolves both on each call and passes them
 * through newInstance, so each call yields a new repository holding whatever Context the provider
 * supplies.
 */
package com.fennetor.app.core.data.repository;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import kotlinx.coroutines.CoroutineDispatcher;

public final class CityRepositoryImpl_Factory implements Factory<CityRepositoryImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public CityRepositoryImpl_Factory(Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public CityRepositoryImpl get() {
    // The context is resolved first, then the dispatcher, matching the constructor's parameter
    // order.
    return newInstance(contextProvider.get(), ioDispatcherProvider.get());
  }

  public static CityRepositoryImpl_Factory create(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<CoroutineDispatcher> ioDispatcherProvider) {
    // Each javax.inject provider is adapted with Providers.asDaggerProvider before being stored.
    return new CityRepositoryImpl_Factory(Providers.asDaggerProvider(contextProvider), Providers.asDaggerProvider(ioDispatcherProvider));
  }

  public static CityRepositoryImpl_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new CityRepositoryImpl_Factory(contextProvider, ioDispatcherProvider);
  }

  public static CityRepositoryImpl newInstance(Context context, CoroutineDispatcher ioDispatcher) {
    return new CityRepositoryImpl(context, ioDispatcher);
  }
}
