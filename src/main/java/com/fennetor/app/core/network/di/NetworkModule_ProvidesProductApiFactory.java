/*
 * Supplies a ProductApi from the Retrofit its provider returns, via
 * NetworkModule.INSTANCE.providesProductApi, resolving the Retrofit only when get() is called.
 */
package com.fennetor.app.core.network.di;

import com.fennetor.app.core.network.api.ProductApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidesProductApiFactory implements Factory<ProductApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvidesProductApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ProductApi get() {
    // No result is stored, so two get() calls produce two calls into the module method.
    return providesProductApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvidesProductApiFactory create(
      javax.inject.Provider<Retrofit> retrofitProvider) {
    // Adapts a javax.inject provider with Providers.asDaggerProvider before storing it, matching
    // the other create overload.
    return new NetworkModule_ProvidesProductApiFactory(Providers.asDaggerProvider(retrofitProvider));
  }

  public static NetworkModule_ProvidesProductApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidesProductApiFactory(retrofitProvider);
  }

  public static ProductApi providesProductApi(Retrofit retrofit) {
    // checkNotNullFromProvides turns a null module result into an exception.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providesProductApi(retrofit));
  }
}
