/*
 * Delivers a BannerApi by asking the stored provider for a Retrofit and handing it to
 * NetworkModule.providesBannerApi. This happens again on every get call. The static create
 * overloads differ only in which provider type they accept.
 */
package com.fennetor.app.core.network.di;

import com.fennetor.app.core.network.api.BannerApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidesBannerApiFactory implements Factory<BannerApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvidesBannerApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public BannerApi get() {
    return providesBannerApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvidesBannerApiFactory create(
      javax.inject.Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidesBannerApiFactory(Providers.asDaggerProvider(retrofitProvider));
  }

  public static NetworkModule_ProvidesBannerApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidesBannerApiFactory(retrofitProvider);
  }

  public static BannerApi providesBannerApi(Retrofit mallRetrofit) {
    // A null return from the module is rejected with NullPointerException, keeping the binding
    // non-null.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providesBannerApi(mallRetrofit));
  }
}
