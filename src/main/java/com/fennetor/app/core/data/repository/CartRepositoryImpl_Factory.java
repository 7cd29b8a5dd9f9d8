/*
 * Produces CartRepositoryImpl objects from a CartApi provider and a CoroutineDispatcher provider.
 * get() resolves both on each call and constructs a new repository via newInstance, which can also
 * be called directly with existing objects.
 */
package com.fennetor.app.core.data.repository;

import com.fennetor.app.core.network.api.CartApi;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import kotlinx.coroutines.CoroutineDispatcher;

public final class CartRepositoryImpl_Factory implements Factory<CartRepositoryImpl> {
  private final Provider<CartApi> cartApiProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public CartRepositoryImpl_Factory(Provider<CartApi> cartApiProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.cartApiProvider = cartApiProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public CartRepositoryImpl get() {
    // Resolution order is the API and then the dispatcher, matching the constructor's parameter
    // order.
    return newInstance(cartApiProvider.get(), ioDispatcherProvider.get());
  }

  public static CartRepositoryImpl_Factory create(
      javax.inject.Provider<CartApi> cartApiProvider,
      javax.inject.Provider<CoroutineDispatcher> ioDispatcherProvider) {
    // The javax.inject overload wraps both providers so they fit the dagger Provider fields.
    return new CartRepositoryImpl_Factory(Providers.asDaggerProvider(cartApiProvider), Providers.asDaggerProvider(ioDispatcherProvider));
  }

  public static CartRepositoryImpl_Factory create(Provider<CartApi> cartApiProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new CartRepositoryImpl_Factory(cartApiProvider, ioDispatcherProvider);
  }

  public static CartRepositoryImpl newInstance(CartApi cartApi, CoroutineDispatcher ioDispatcher) {
    return new CartRepositoryImpl(cartApi, ioDispatcher);
  }
}
