/*
 * Supplies an OkHttpClient by resolving a MallHeaderInterceptor, a TokenAuthenticator and an
 * HttpLoggingInterceptor from their providers and passing them to
 * NetworkModule.INSTANCE.providesOkHttpClient. How these are attached to the client is decided by
 * that module method, not here. The three providers are stored at construction and queried only
 * inside get(), so building the factory triggers no client setup. Each get() asks the module for a
 * fresh client.
 */
package com.fennetor.app.core.network.di;

import com.fennetor.app.core.network.interceptor.MallHeaderInterceptor;
import com.fennetor.app.core.network.interceptor.TokenAuthenticator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkModule_ProvidesOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<MallHeaderInterceptor> headerInterceptorProvider;

  private final Provider<TokenAuthenticator> tokenAuthenticatorProvider;

  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  public NetworkModule_ProvidesOkHttpClientFactory(
      Provider<MallHeaderInterceptor> headerInterceptorProvider,
      Provider<TokenAuthenticator> tokenAuthenticatorProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    this.headerInterceptorProvider = headerInterceptorProvider;
    this.tokenAuthenticatorProvider = tokenAuthenticatorProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Providers are read in argument order: header interceptor first, then authenticator, then
    // logging interceptor.
    return providesOkHttpClient(headerInterceptorProvider.get(), tokenAuthenticatorProvider.get(), loggingInterceptorProvider.get());
  }

  public static NetworkModule_ProvidesOkHttpClientFactory create(
      javax.inject.Provider<MallHeaderInterceptor> headerInterceptorProvider,
      javax.inject.Provider<TokenAuthenticator> tokenAuthenticatorProvider,
      javax.inject.Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    // Each javax.inject provider is adapted with Providers.asDaggerProvider, after which this
    // overload behaves the same as the Dagger-provider one.
    return new NetworkModule_ProvidesOkHttpClientFactory(Providers.asDaggerProvider(headerInterceptorProvider), Providers.asDaggerProvider(tokenAuthenticatorProvider), Providers.asDaggerProvider(loggingInterceptorProvider));
  }

  public static NetworkModule_ProvidesOkHttpClientFactory create(
      Provider<MallHeaderInterceptor> headerInterceptorProvider,
      Provider<TokenAuthenticator> tokenAuthenticatorProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    return new NetworkModule_ProvidesOkHttpClientFactory(headerInterceptorProvider, tokenAuthenticatorProvider, loggingInterceptorProvider);
  }

  public static OkHttpClient providesOkHttpClient(MallHeaderInterceptor headerInterceptor,
      TokenAuthenticator tokenAuthenticator, HttpLoggingInterceptor loggingInterceptor) {
    // A null client from the module method raises an exception here instead of reaching the
    // Retrofit factories that take an OkHttpClient provider.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providesOkHttpClient(headerInterceptor, tokenAuthenticator, loggingInterceptor));
  }
}
