/*
 * Provides the OkHttpClient returned by NetworkModule.providesDiversionOkHttpClient. Each get
 * takes a DiversionAppInterceptor and an HttpLoggingInterceptor from their providers, in that
 * order, and passes both to the module, which assembles the client. Neither interceptor is
 * requested until get runs.
 */
package com.fennetor.app.core.network.di;

import com.fennetor.app.core.network.interceptor.DiversionAppInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkModule_ProvidesDiversionOkHttpClientFactory implements Factory<OkHttpClient> {
  /**
   * Source of the DiversionAppInterceptor handed to the module on each get. A javax.inject
   * provider given to create is adapted before it is stored here.
   */
  private final Provider<DiversionAppInterceptor> diversionInterceptorProvider;

  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  public NetworkModule_ProvidesDiversionOkHttpClientFactory(
      Provider<DiversionAppInterceptor> diversionInterceptorProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    this.diversionInterceptorProvider = diversionInterceptorProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Both providers are asked on every call, so a new client is assembled from whatever
    // interceptors they return at that moment.
    return providesDiversionOkHttpClient(diversionInterceptorProvider.get(), loggingInterceptorProvider.get());
  }

  public static NetworkModule_ProvidesDiversionOkHttpClientFactory create(
      javax.inject.Provider<DiversionAppInterceptor> diversionInterceptorProvider,
      javax.inject.Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    // Both javax.inject providers are adapted to Dagger's Provider type so they fill the same
    // fields as the other overload's arguments.
    return new NetworkModule_ProvidesDiversionOkHttpClientFactory(Providers.asDaggerProvider(diversionInterceptorProvider), Providers.asDaggerProvider(loggingInterceptorProvider));
  }

  public static NetworkModule_ProvidesDiversionOkHttpClientFactory create(
      Provider<DiversionAppInterceptor> diversionInterceptorProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    return new NetworkModule_ProvidesDiversionOkHttpClientFactory(diversionInterceptorProvider, loggingInterceptorProvider);
  }

  public static OkHttpClient providesDiversionOkHttpClient(
      DiversionAppInterceptor diversionInterceptor, HttpLoggingInterceptor loggingInterceptor) {
    // A null client from the module triggers NullPointerException here rather than reaching
    // injection.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providesDiversionOkHttpClient(diversionInterceptor, loggingInterceptor));
  }
}
