/*
 * Produces BannerRepositoryImpl objects from a BannerApi provider and a CoroutineDispatcher
 * provider. Each get() call resolves both and builds a new repository through newInstance. The two
 * create overloads differ only in whether the incoming providers are javax.inject ones that must
 * first be adapted.
 */
package com.fennetor.app.core.data.repository;

import com.fennetor.app.core.network.api.BannerApi;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import kotlinx.coroutines.CoroutineDispatcher;

public final class BannerRepositoryImpl_Factory implements Factory<BannerRepositoryImpl> {
  private final Provider<BannerApi> bannerApiProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public BannerRepositoryImpl_Factory(Provider<BannerApi> bannerApiProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.bannerApiProvider = bannerApiProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public BannerRepositoryImpl get() {
    // The API is resolved before the dispatcher; a provider that throws stops construction before
    // the repository exists.
    return newInstance(bannerApiProvider.get(), ioDispatcherProvider.get());
  }

  public static BannerRepositoryImpl_Factory create(
      javax.inject.Provider<BannerApi> bannerApiProvider,
      javax.inject.Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new BannerRepositoryImpl_Factory(Providers.asDaggerProvider(bannerApiProvider), Providers.asDaggerProvider(ioDispatcherProvider));
  }

  public static BannerRepositoryImpl_Factory create(Provider<BannerApi> bannerApiProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new BannerRepositoryImpl_Factory(bannerApiProvider, ioDispatcherProvider);
  }

  public static BannerRepositoryImpl newInstance(BannerApi bannerApi,
      CoroutineDispatcher ioDispatcher) {
    // Static, so other code can build the repository from plain objects without a factory
    // instance.
    return new BannerRepositoryImpl(bannerApi, ioDispatcher);
  }
}
