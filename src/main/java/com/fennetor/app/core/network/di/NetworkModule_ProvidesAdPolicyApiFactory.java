/*
 * Supplies AdPolicyApi instances by calling NetworkModule.providesAdPolicyApi with the Retrofit
 * taken from the stored provider on every get. The provider is not called in the constructor, so
 * the Retrofit is looked up only when get runs.
 */
package com.fennetor.app.core.network.di;

import com.fennetor.app.core.network.api.AdPolicyApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidesAdPolicyApiFactory implements Factory<AdPolicyApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvidesAdPolicyApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AdPolicyApi get() {
    return providesAdPolicyApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvidesAdPolicyApiFactory create(
      javax.inject.Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidesAdPolicyApiFactory(Providers.asDaggerProvider(retrofitProvider));
  }

  public static NetworkModule_ProvidesAdPolicyApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidesAdPolicyApiFactory(retrofitProvider);
  }

  public static AdPolicyApi providesAdPolicyApi(Retrofit mallRetrofit) {
    // Fails fast with NullPointerException if the module returns null for this binding, which is
    // not marked nullable.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providesAdPolicyApi(mallRetrofit));
  }
}
