/*
 * Supplies a TradeOrderApi by passing the Retrofit from its provider to
 * NetworkModule.INSTANCE.providesTradeOrderApi on each get(), so construction is delegated and
 * nothing is cached here.
 */
package com.fennetor.app.core.network.di;

import com.fennetor.app.core.network.api.TradeOrderApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidesTradeOrderApiFactory implements Factory<TradeOrderApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvidesTradeOrderApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TradeOrderApi get() {
    return providesTradeOrderApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvidesTradeOrderApiFactory create(
      javax.inject.Provider<Retrofit> retrofitProvider) {
    // The javax.inject provider is adapted with Providers.asDaggerProvider so that both create
    // overloads lead to the same constructor.
    return new NetworkModule_ProvidesTradeOrderApiFactory(Providers.asDaggerProvider(retrofitProvider));
  }

  public static NetworkModule_ProvidesTradeOrderApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidesTradeOrderApiFactory(retrofitProvider);
  }

  public static TradeOrderApi providesTradeOrderApi(Retrofit retrofit) {
    // Static entry point for callers that already hold a Retrofit; throws if the module method
    // returns null.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providesTradeOrderApi(retrofit));
  }
}
