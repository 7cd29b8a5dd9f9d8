/*
 * Supplies a PayApi by obtaining a Retrofit from the stored provider on every get() and delegating
 * to NetworkModule.INSTANCE.providesPayApi; this class keeps no instance between calls.
 */
package com.fennetor.app.core.network.di;

import com.fennetor.app.core.network.api.PayApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidesPayApiFactory implements Factory<PayApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvidesPayApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PayApi get() {
    return providesPayApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvidesPayApiFactory create(
      javax.inject.Provider<Retrofit> retrofitProvider) {
    // Wraps the javax.inject provider so the constructor only has to deal with Dagger's provider
    // type.
    return new NetworkModule_ProvidesPayApiFactory(Providers.asDaggerProvider(retrofitProvider));
  }

  public static NetworkModule_ProvidesPayApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidesPayApiFactory(retrofitProvider);
  }

  public static PayApi providesPayApi(Retrofit retrofit) {
    // Throws instead of returning null when the module method yields no PayApi.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providesPayApi(retrofit));
  }
}
