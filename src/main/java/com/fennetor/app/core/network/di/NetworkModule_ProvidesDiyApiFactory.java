/*
 * Supplies a DiyApi by taking a Retrofit from the held provider on each get() and handing it to
 * NetworkModule.INSTANCE.providesDiyApi. Nothing is cached here, so every call goes back through
 * the module.
 */
package com.fennetor.app.core.network.di;

import com.fennetor.app.core.network.api.DiyApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidesDiyApiFactory implements Factory<DiyApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvidesDiyApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DiyApi get() {
    return providesDiyApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvidesDiyApiFactory create(
      javax.inject.Provider<Retrofit> retrofitProvider) {
    // The javax.inject provider is wrapped by Providers.asDaggerProvider, so both create overloads
    // end up storing the same provider type.
    return new NetworkModule_ProvidesDiyApiFactory(Providers.asDaggerProvider(retrofitProvider));
  }

  public static NetworkModule_ProvidesDiyApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidesDiyApiFactory(retrofitProvider);
  }

  public static DiyApi providesDiyApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providesDiyApi(retrofit));
  }
}
