/*
 * Supplies a MemberConfigApi by reading a Retrofit from the stored provider at get() time and
 * passing it to NetworkModule.INSTANCE.providesMemberConfigApi, with no caching in this class.
 */
package com.fennetor.app.core.network.di;

import com.fennetor.app.core.network.api.MemberConfigApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidesMemberConfigApiFactory implements Factory<MemberConfigApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvidesMemberConfigApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MemberConfigApi get() {
    return providesMemberConfigApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvidesMemberConfigApiFactory create(
      javax.inject.Provider<Retrofit> retrofitProvider) {
    // This overload adapts a javax.inject provider with Providers.asDaggerProvider and then
    // behaves exactly like the overload that takes a Dagger provider.
    return new NetworkModule_ProvidesMemberConfigApiFactory(Providers.asDaggerProvider(retrofitProvider));
  }

  public static NetworkModule_ProvidesMemberConfigApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidesMemberConfigApiFactory(retrofitProvider);
  }

  public static MemberConfigApi providesMemberConfigApi(Retrofit retrofit) {
    // A null result from the module method becomes an exception here instead of a null
    // MemberConfigApi.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providesMemberConfigApi(retrofit));
  }
}
