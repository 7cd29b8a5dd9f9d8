/*
 * Provides a CartApi by taking a Retrofit from the provider and calling the NetworkModule
 * singleton's providesCartApi. Both steps are repeated on every get. The create overloads accept
 * either provider type.
 */
package com.fennetor.app.core.network.di;

import com.fennetor.app.core.network.api.CartApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidesCartApiFactory implements Factory<CartApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvidesCartApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CartApi get() {
    return providesCartApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvidesCartApiFactory create(
      javax.inject.Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidesCartApiFactory(Providers.asDaggerProvider(retrofitProvider));
  }

  public static NetworkModule_ProvidesCartApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidesCartApiFactory(retrofitProvider);
  }

  public static CartApi providesCartApi(Retrofit mallRetrofit) {
    // A null CartApi from the module fails here with NullPointerException rather than being
    // injected.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providesCartApi(mallRetrofit));
  }
}
