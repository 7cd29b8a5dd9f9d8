/*
 * Produces BrowseHistoryRepositoryImpl objects from a BrowseHistoryApi provider and a
 * CoroutineDispatcher provider. get() resolves both on every call, API first, and passes them
 * through newInstance, so no repository is reused across calls. Any reuse of the API or dispatcher
 * depends on the providers themselves.
 */
package com.fennetor.app.core.data.repository;

import com.fennetor.app.core.network.api.BrowseHistoryApi;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import kotlinx.coroutines.CoroutineDispatcher;

public final class BrowseHistoryRepositoryImpl_Factory implements Factory<BrowseHistoryRepositoryImpl> {
  private final Provider<BrowseHistoryApi> browseHistoryApiProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public BrowseHistoryRepositoryImpl_Factory(Provider<BrowseHistoryApi> browseHistoryApiProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.browseHistoryApiProvider = browseHistoryApiProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public BrowseHistoryRepositoryImpl get() {
    // Nothing is cached here, so two calls return two distinct repositories.
    return newInstance(browseHistoryApiProvider.get(), ioDispatcherProvider.get());
  }

  public static BrowseHistoryRepositoryImpl_Factory create(
      javax.inject.Provider<BrowseHistoryApi> browseHistoryApiProvider,
      javax.inject.Provider<CoroutineDispatcher> ioDispatcherProvider) {
    // Adapts each javax.inject provider with Providers.asDaggerProvider; the overload below takes
    // dagger providers unchanged.
    return new BrowseHistoryRepositoryImpl_Factory(Providers.asDaggerProvider(browseHistoryApiProvider), Providers.asDaggerProvider(ioDispatcherProvider));
  }

  public static BrowseHistoryRepositoryImpl_Factory create(
      Provider<BrowseHistoryApi> browseHistoryApiProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new BrowseHistoryRepositoryImpl_Factory(browseHistoryApiProvider, ioDispatcherProvider);
  }

  public static BrowseHistoryRepositoryImpl newInstance(BrowseHistoryApi browseHistoryApi,
      CoroutineDispatcher ioDispatcher) {
    return new BrowseHistoryRepositoryImpl(browseHistoryApi, ioDispatcher);
  }
}
