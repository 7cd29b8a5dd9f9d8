/*
 * Builds MallHeaderInterceptor objects for Dagger from four providers: token, token refresher, app
 * info and the kotlinx.serialization Json instance. The constructor only stores the providers, and
 * nothing is fetched until get(). get() pulls one value from each provider and hands them to
 * newInstance. The create overloads accept either provider type and produce the same kind of
 * factory.
 */
package com.fennetor.app.core.network.interceptor;

import com.fennetor.app.core.network.AppInfoProvider;
import com.fennetor.app.core.network.TokenProvider;
import com.fennetor.app.core.network.TokenRefresher;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import kotlinx.serialization.json.Json;

public final class MallHeaderInterceptor_Factory implements Factory<MallHeaderInterceptor> {
  private final Provider<TokenProvider> tokenProvider;

  private final Provider<TokenRefresher> tokenRefresherProvider;

  private final Provider<AppInfoProvider> appInfoProvider;

  private final Provider<Json> jsonProvider;

  public MallHeaderInterceptor_Factory(Provider<TokenProvider> tokenProvider,
      Provider<TokenRefresher> tokenRefresherProvider,
      Provider<AppInfoProvider> appInfoProvider, Provider<Json> jsonProvider) {
    this.tokenProvider = tokenProvider;
    this.tokenRefresherProvider = tokenRefresherProvider;
    this.appInfoProvider = appInfoProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public MallHeaderInterceptor get() {
    // The providers are read in constructor order: tokenProvider, tokenRefresherProvider,
    // appInfoProvider, jsonProvider. Each call yields a new interceptor, but whether the four
    // values are shared between calls depends on how their providers are bound.
    return newInstance(tokenProvider.get(), tokenRefresherProvider.get(), appInfoProvider.get(), jsonProvider.get());
  }

  public static MallHeaderInterceptor_Factory create(
      javax.inject.Provider<TokenProvider> tokenProvider,
      javax.inject.Provider<TokenRefresher> tokenRefresherProvider,
      javax.inject.Provider<AppInfoProvider> appInfoProvider,
      javax.inject.Provider<Json> jsonProvider) {
    // Adapts each javax.inject.Provider through Providers.asDaggerProvider before delegating to
    // the constructor.
    return new MallHeaderInterceptor_Factory(Providers.asDaggerProvider(tokenProvider), Providers.asDaggerProvider(tokenRefresherProvider), Providers.asDaggerProvider(appInfoProvider), Providers.asDaggerProvider(jsonProvider));
  }

  public static MallHeaderInterceptor_Factory create(Provider<TokenProvider> tokenProvider,
      Provider<TokenRefresher> tokenRefresherProvider,
      Provider<AppInfoProvider> appInfoProvider, Provider<Json> jsonProvider) {
    return new MallHeaderInterceptor_Factory(tokenProvider, tokenRefresherProvider, appInfoProvider, jsonProvider);
  }

  public static MallHeaderInterceptor newInstance(TokenProvider tokenProvider,
      TokenRefresher tokenRefresher, AppInfoProvider appInfoProvider, Json json) {
    // Calls the constructor without any provider lookups, so a caller that already holds the four
    // values can build an interceptor directly.
    return new MallHeaderInterceptor(tokenProvider, tokenRefresher, appInfoProvider, json);
  }
}
