/*
 * Produces OrderRepositoryImpl objects by combining a TradeOrderApi and an IO CoroutineDispatcher,
 * each obtained from its own provider. The two create overloads differ only in whether the
 * providers need adapting to Dagger's type. get() funnels through newInstance, so both paths
 * construct the repository the same way.
 */
package com.fennetor.app.core.data.repository;

import com.fennetor.app.core.network.api.TradeOrderApi;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import kotlinx.coroutines.CoroutineDispatcher;

public final class OrderRepositoryImpl_Factory implements Factory<OrderRepositoryImpl> {
  private final Provider<TradeOrderApi> tradeOrderApiProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public OrderRepositoryImpl_Factory(Provider<TradeOrderApi> tradeOrderApiProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.tradeOrderApiProvider = tradeOrderApiProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public OrderRepositoryImpl get() {
    // Resolves the trade-order API and then the dispatcher, and returns a newly constructed
    // repository on each call, with no instance held by the factory.
    return newInstance(tradeOrderApiProvider.get(), ioDispatcherProvider.get());
  }

  public static OrderRepositoryImpl_Factory create(
      javax.inject.Provider<TradeOrderApi> tradeOrderApiProvider,
      javax.inject.Provider<CoroutineDispatcher> ioDispatcherProvider) {
    // Providers.asDaggerProvider adapts each javax.inject provider before the factory keeps it.
    return new OrderRepositoryImpl_Factory(Providers.asDaggerProvider(tradeOrderApiProvider), Providers.asDaggerProvider(ioDispatcherProvider));
  }

  public static OrderRepositoryImpl_Factory create(
      Provider<TradeOrderApi> tradeOrderApiProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new OrderRepositoryImpl_Factory(tradeOrderApiProvider, ioDispatcherProvider);
  }

  public static OrderRepositoryImpl newInstance(TradeOrderApi tradeOrderApi,
      CoroutineDispatcher ioDispatcher) {
    return new OrderRepositoryImpl(tradeOrderApi, ioDispatcher);
  }
}
