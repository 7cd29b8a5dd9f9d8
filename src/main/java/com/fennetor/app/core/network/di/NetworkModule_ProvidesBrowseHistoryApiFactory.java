/*
 * Supplies BrowseHistoryApi objects. Each get call obtains a Retrofit from the held provider and
 * forwards it to NetworkModule.providesBrowseHistoryApi. The javax.inject overload of create
 * adapts its argument so the field always holds a Dagger Provider.
 */
package com.fennetor.app.core.network.di;

import com.fennetor.app.core.network.api.BrowseHistoryApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidesBrowseHistoryApiFactory implements Factory<BrowseHistoryApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvidesBrowseHistoryApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public BrowseHistoryApi get() {
    return providesBrowseHistoryApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvidesBrowseHistoryApiFactory create(
      javax.inject.Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidesBrowseHistoryApiFactory(Providers.asDaggerProvider(retrofitProvider));
  }

  public static NetworkModule_ProvidesBrowseHistoryApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidesBrowseHistoryApiFactory(retrofitProvider);
  }

  public static BrowseHistoryApi providesBrowseHistoryApi(Retrofit mallRetrofit) {
    // checkNotNullFromProvides throws NullPointerException if the module yields null, so injection
    // sites never receive a null BrowseHistoryApi.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providesBrowseHistoryApi(mallRetrofit));
  }
}
