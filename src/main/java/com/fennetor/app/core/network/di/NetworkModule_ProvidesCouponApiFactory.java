/*
 * Resolves a CouponApi for the graph. Each get call reads a Retrofit from the stored provider and
 * delegates construction to NetworkModule.providesCouponApi. A javax.inject provider passed to
 * create is adapted to Dagger's Provider first.
 */
package com.fennetor.app.core.network.di;

import com.fennetor.app.core.network.api.CouponApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidesCouponApiFactory implements Factory<CouponApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvidesCouponApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CouponApi get() {
    return providesCouponApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvidesCouponApiFactory create(
      javax.inject.Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidesCouponApiFactory(Providers.asDaggerProvider(retrofitProvider));
  }

  public static NetworkModule_ProvidesCouponApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidesCouponApiFactory(retrofitProvider);
  }

  public static CouponApi providesCouponApi(Retrofit mallRetrofit) {
    // The module result is null-checked; a null return throws NullPointerException before any
    // caller sees it.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providesCouponApi(mallRetrofit));
  }
}
