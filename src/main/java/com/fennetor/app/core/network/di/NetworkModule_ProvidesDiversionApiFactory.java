/*
 * Provides a DiversionApi. Each get call takes a Retrofit from the held provider and passes it to
 * NetworkModule.providesDiversionApi. The Retrofit is whichever instance the graph binds to that
 * provider. The static create and provides methods allow use with or without a factory object.
 */
package com.fennetor.app.core.network.di;

import com.fennetor.app.core.network.api.DiversionApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidesDiversionApiFactory implements Factory<DiversionApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvidesDiversionApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DiversionApi get() {
    return providesDiversionApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvidesDiversionApiFactory create(
      javax.inject.Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidesDiversionApiFactory(Providers.asDaggerProvider(retrofitProvider));
  }

  public static NetworkModule_ProvidesDiversionApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidesDiversionApiFactory(retrofitProvider);
  }

  public static DiversionApi providesDiversionApi(Retrofit diversionRetrofit) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so a null
    // DiversionApi cannot be injected.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providesDiversionApi(diversionRetrofit));
  }
}
