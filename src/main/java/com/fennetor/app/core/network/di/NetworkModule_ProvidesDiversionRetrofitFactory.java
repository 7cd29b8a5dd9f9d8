/*
 * Supplies a Retrofit by pulling an OkHttpClient, a Json and an AppInfoProvider from their
 * providers and passing all three to NetworkModule.INSTANCE.providesDiversionRetrofit. The
 * dependencies are fetched only when get() runs, not when the factory is built. No result is kept,
 * so each get() builds through the module method again. The two static create overloads accept
 * either javax.inject or Dagger providers and adapt the former first.
 */
package com.fennetor.app.core.network.di;

import com.fennetor.app.core.network.AppInfoProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import kotlinx.serialization.json.Json;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidesDiversionRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Json> jsonProvider;

  private final Provider<AppInfoProvider> appInfoProvider;

  public NetworkModule_ProvidesDiversionRetrofitFactory(Provider<OkHttpClient> clientProvider,
      Provider<Json> jsonProvider, Provider<AppInfoProvider> appInfoProvider) {
    this.clientProvider = clientProvider;
    this.jsonProvider = jsonProvider;
    this.appInfoProvider = appInfoProvider;
  }

  @Override
  public Retrofit get() {
    // Arguments are evaluated left to right, so the client is obtained before the Json and then
    // the app info provider.
    return providesDiversionRetrofit(clientProvider.get(), jsonProvider.get(), appInfoProvider.get());
  }

  public static NetworkModule_ProvidesDiversionRetrofitFactory create(
      javax.inject.Provider<OkHttpClient> clientProvider,
      javax.inject.Provider<Json> jsonProvider,
      javax.inject.Provider<AppInfoProvider> appInfoProvider) {
    return new NetworkModule_ProvidesDiversionRetrofitFactory(Providers.asDaggerProvider(clientProvider), Providers.asDaggerProvider(jsonProvider), Providers.asDaggerProvider(appInfoProvider));
  }

  public static NetworkModule_ProvidesDiversionRetrofitFactory create(
      Provider<OkHttpClient> clientProvider, Provider<Json> jsonProvider,
      Provider<AppInfoProvider> appInfoProvider) {
    return new NetworkModule_ProvidesDiversionRetrofitFactory(clientProvider, jsonProvider, appInfoProvider);
  }

  /**
   * Static so that a caller already holding the three objects can build the Retrofit without a
   * factory instance; a null from the module method ends in an exception rather than being
   * returned.
   */
  public static Retrofit providesDiversionRetrofit(OkHttpClient client, Json json,
      AppInfoProvider appInfoProvider) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providesDiversionRetrofit(client, json, appInfoProvider));
  }
}
