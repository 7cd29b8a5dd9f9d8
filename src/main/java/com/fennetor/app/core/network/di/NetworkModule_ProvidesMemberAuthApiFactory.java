/*
 * Supplies a MemberAuthApi built from whatever Retrofit the held provider returns, delegating
 * construction to NetworkModule.INSTANCE.providesMemberAuthApi.
 */
package com.fennetor.app.core.network.di;

import com.fennetor.app.core.network.api.MemberAuthApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidesMemberAuthApiFactory implements Factory<MemberAuthApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvidesMemberAuthApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MemberAuthApi get() {
    // The Retrofit is requested from the provider on every call, so if that provider does not
    // cache, a new Retrofit is built each time as well.
    return providesMemberAuthApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvidesMemberAuthApiFactory create(
      javax.inject.Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidesMemberAuthApiFactory(Providers.asDaggerProvider(retrofitProvider));
  }

  public static NetworkModule_ProvidesMemberAuthApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidesMemberAuthApiFactory(retrofitProvider);
  }

  public static MemberAuthApi providesMemberAuthApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws if the module method returns null, so callers never receive
    // a null MemberAuthApi from this path.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providesMemberAuthApi(retrofit));
  }
}
