/*
 * Supplies DiyRepositoryImpl objects through Dagger by pairing a DiyApi with a CoroutineDispatcher
 * and handing both to the repository constructor. The providers are stored untouched when the
 * factory is built and are only resolved inside get(). The static newInstance lets code that
 * already holds both values skip the providers entirely.
 */
package com.fennetor.app.core.data.repository;

import com.fennetor.app.core.network.api.DiyApi;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import kotlinx.coroutines.CoroutineDispatcher;

public final class DiyRepositoryImpl_Factory implements Factory<DiyRepositoryImpl> {
  private final Provider<DiyApi> diyApiProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public DiyRepositoryImpl_Factory(Provider<DiyApi> diyApiProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.diyApiProvider = diyApiProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public DiyRepositoryImpl get() {
    // Each call asks both providers again and constructs a new repository, because this factory
    // keeps no cached instance.
    return newInstance(diyApiProvider.get(), ioDispatcherProvider.get());
  }

  public static DiyRepositoryImpl_Factory create(javax.inject.Provider<DiyApi> diyApiProvider,
      javax.inject.Provider<CoroutineDispatcher> ioDispatcherProvider) {
    // Adapts plain javax.inject providers with Providers.asDaggerProvider, so the stored fields
    // are always Dagger's own provider type.
    return new DiyRepositoryImpl_Factory(Providers.asDaggerProvider(diyApiProvider), Providers.asDaggerProvider(ioDispatcherProvider));
  }

  public static DiyRepositoryImpl_Factory create(Provider<DiyApi> diyApiProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new DiyRepositoryImpl_Factory(diyApiProvider, ioDispatcherProvider);
  }

  public static DiyRepositoryImpl newInstance(DiyApi diyApi, CoroutineDispatcher ioDispatcher) {
    return new DiyRepositoryImpl(diyApi, ioDispatcher);
  }
}
