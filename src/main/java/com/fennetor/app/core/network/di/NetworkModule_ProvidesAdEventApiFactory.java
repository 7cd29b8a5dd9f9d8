/*
 * Resolves an AdEventApi for injection. Each get call pulls a Retrofit from the provider and hands
 * it to the NetworkModule singleton's providesAdEventApi. A javax.inject provider passed to create
 * is first adapted to Dagger's Provider type.
 */
package com.fennetor.app.core.network.di;

import com.fennetor.app.core.network.api.AdEventApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidesAdEventApiFactory implements Factory<AdEventApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvidesAdEventApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AdEventApi get() {
    return providesAdEventApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvidesAdEventApiFactory create(
      javax.inject.Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidesAdEventApiFactory(Providers.asDaggerProvider(retrofitProvider));
  }

  public static NetworkModule_ProvidesAdEventApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidesAdEventApiFactory(retrofitProvider);
  }

  public static AdEventApi providesAdEventApi(Retrofit mallRetrofit) {
    // The module's result is checked here; a null return fails with NullPointerException instead
    // of being injected.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providesAdEventApi(mallRetrofit));
  }
}
