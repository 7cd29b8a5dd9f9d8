/*
 * Provides an ActivationApi to the Dagger graph. It fetches a Retrofit from the held provider and
 * passes it to NetworkModule.providesActivationApi. The static create overloads accept either
 * provider type. The static provides method lets callers obtain the API without building a factory
 * object.
 */
package com.fennetor.app.core.network.di;

import com.fennetor.app.core.network.api.ActivationApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidesActivationApiFactory implements Factory<ActivationApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvidesActivationApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ActivationApi get() {
    return providesActivationApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvidesActivationApiFactory create(
      javax.inject.Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidesActivationApiFactory(Providers.asDaggerProvider(retrofitProvider));
  }

  public static NetworkModule_ProvidesActivationApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidesActivationApiFactory(retrofitProvider);
  }

  public static ActivationApi providesActivationApi(Retrofit mallRetrofit) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so a
    // null API never reaches an injection site.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providesActivationApi(mallRetrofit));
  }
}
