/*
 * Produces an AddressApi by reading a Retrofit from the held provider and delegating to
 * NetworkModule.providesAddressApi. Each get call repeats both steps. Both create overloads end up
 * holding a Dagger Provider.
 */
package com.fennetor.app.core.network.di;

import com.fennetor.app.core.network.api.AddressApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidesAddressApiFactory implements Factory<AddressApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvidesAddressApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AddressApi get() {
    return providesAddressApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvidesAddressApiFactory create(
      javax.inject.Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidesAddressApiFactory(Providers.asDaggerProvider(retrofitProvider));
  }

  public static NetworkModule_ProvidesAddressApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidesAddressApiFactory(retrofitProvider);
  }

  public static AddressApi providesAddressApi(Retrofit mallRetrofit) {
    // A null result from the module raises NullPointerException here, so callers can rely on a
    // non-null AddressApi.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providesAddressApi(mallRetrofit));
  }
}
