/*
 * Builds an AreaApi for injection. On each get it takes a Retrofit from the provider and passes it
 * to the NetworkModule singleton's providesAreaApi. A javax.inject provider given to create is
 * wrapped first.
 */
package com.fennetor.app.core.network.di;

import com.fennetor.app.core.network.api.AreaApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidesAreaApiFactory implements Factory<AreaApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvidesAreaApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AreaApi get() {
    return providesAreaApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvidesAreaApiFactory create(
      javax.inject.Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidesAreaApiFactory(Providers.asDaggerProvider(retrofitProvider));
  }

  public static NetworkModule_ProvidesAreaApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidesAreaApiFactory(retrofitProvider);
  }

  public static AreaApi providesAreaApi(Retrofit mallRetrofit) {
    // checkNotNullFromProvides turns a null module result into a NullPointerException before it
    // can be injected.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providesAreaApi(mallRetrofit));
  }
}
