/*
 * Supplies a Retrofit from an OkHttpClient, a Json and an AppInfoProvider via
 * NetworkModule.INSTANCE.providesRetrofit. It takes the same three inputs in the same order as the
 * diversion Retrofit factory but calls a different module method. Inputs are pulled from the
 * providers only inside get(), and each call delegates to the module again, with no caching in
 * this class.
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

public final class NetworkModule_ProvidesRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Json> jsonProvider;

  private final Provider<AppInfoProvider> appInfoProvider;

  public NetworkModule_ProvidesRetrofitFactory(Provider<OkHttpClient> clientProvider,
      Provider<Json> jsonProvider, Provider<AppInfoProvider> appInfoProvider) {
    this.clientProvider = clientProvider;
    this.jsonProvider = jsonProvider;
    this.appInfoProvider = appInfoProvider;
  }

  @Override
  public Retrofit get() {
    return providesRetrofit(clientProvider.get(), jsonProvider.get(), appInfoProvider.get());
  }

  public static NetworkModule_ProvidesRetrofitFactory create(
      javax.inject.Provider<OkHttpClient> clientProvider,
      javax.inject.Provider<Json> jsonProvider,
      javax.inject.Provider<AppInfoProvider> appInfoProvider) {
    // Overload for javax.inject providers; wrapping each with Providers.asDaggerProvider lets the
    // constructor keep a single provider type.
    return new NetworkModule_ProvidesRetrofitFactory(Providers.asDaggerProvider(clientProvider), Providers.asDaggerProvider(jsonProvider), Providers.asDaggerProvider(appInfoProvider));
  }

  public static NetworkModule_ProvidesRetrofitFactory create(Provider<OkHttpClient> clientProvider,
      Provider<Json> jsonProvider, Provider<AppInfoProvider> appInfoProvider) {
    return new NetworkModule_ProvidesRetrofitFactory(clientProvider, jsonProvider, appInfoProvider);
  }

  public static Retrofit providesRetrofit(OkHttpClient client, Json json,
      AppInfoProvider appInfoProvider) {
    // Fails with an exception rather than returning null, so API factories calling get() on a
    // provider backed by this factory never receive null from it.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providesRetrofit(client, json, appInfoProvider));
  }
}
