/*
 * Produces AreaRepositoryImpl objects by combining an AreaApi and a CoroutineDispatcher drawn from
 * two providers. get() resolves them on every call and routes through the static newInstance,
 * which also serves callers that already hold both objects.
 */
package com.fennetor.app.core.data.repository;

import com.fennetor.app.core.network.api.AreaApi;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import kotlinx.coroutines.CoroutineDispatcher;

public final class AreaRepositoryImpl_Factory implements Factory<AreaRepositoryImpl> {
  private final Provider<AreaApi> areaApiProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public AreaRepositoryImpl_Factory(Provider<AreaApi> areaApiProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.areaApiProvider = areaApiProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public AreaRepositoryImpl get() {
    // No instance is cached here, so two calls give two distinct repositories.
    return newInstance(areaApiProvider.get(), ioDispatcherProvider.get());
  }

  public static AreaRepositoryImpl_Factory create(
      javax.inject.Provider<AreaApi> areaApiProvider,
      javax.inject.Provider<CoroutineDispatcher> ioDispatcherProvider) {
    // This overload for javax.inject providers adapts each one; the overload below stores dagger
    // providers unchanged.
    return new AreaRepositoryImpl_Factory(Providers.asDaggerProvider(areaApiProvider), Providers.asDaggerProvider(ioDispatcherProvider));
  }

  public static AreaRepositoryImpl_Factory create(Provider<AreaApi> areaApiProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new AreaRepositoryImpl_Factory(areaApiProvider, ioDispatcherProvider);
  }

  public static AreaRepositoryImpl newInstance(AreaApi areaApi, CoroutineDispatcher ioDispatcher) {
    return new AreaRepositoryImpl(areaApi, ioDispatcher);
  }
}
