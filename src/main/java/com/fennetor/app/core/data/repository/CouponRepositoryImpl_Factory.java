/*
 * Produces CouponRepositoryImpl objects from a CouponApi provider and a CoroutineDispatcher
 * provider. get() resolves both and builds a new repository through newInstance on every call. The
 * factory holds only the two providers and no other state, so one factory can serve any number of
 * calls.
 */
package com.fennetor.app.core.data.repository;

import com.fennetor.app.core.network.api.CouponApi;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import kotlinx.coroutines.CoroutineDispatcher;

public final class CouponRepositoryImpl_Factory implements Factory<CouponRepositoryImpl> {
  private final Provider<CouponApi> couponApiProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public CouponRepositoryImpl_Factory(Provider<CouponApi> couponApiProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.couponApiProvider = couponApiProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public CouponRepositoryImpl get() {
    // Each call queries both providers again, so no repository is shared between calls.
    return newInstance(couponApiProvider.get(), ioDispatcherProvider.get());
  }

  public static CouponRepositoryImpl_Factory create(
      javax.inject.Provider<CouponApi> couponApiProvider,
      javax.inject.Provider<CoroutineDispatcher> ioDispatcherProvider) {
    // Wraps both javax.inject providers with Providers.asDaggerProvider before storing them.
    return new CouponRepositoryImpl_Factory(Providers.asDaggerProvider(couponApiProvider), Providers.asDaggerProvider(ioDispatcherProvider));
  }

  public static CouponRepositoryImpl_Factory create(Provider<CouponApi> couponApiProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new CouponRepositoryImpl_Factory(couponApiProvider, ioDispatcherProvider);
  }

  public static CouponRepositoryImpl newInstance(CouponApi couponApi,
      CoroutineDispatcher ioDispatcher) {
    return new CouponRepositoryImpl(couponApi, ioDispatcher);
  }
}
