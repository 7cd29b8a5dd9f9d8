/*
 * Supplies a MemberUserApi by handing the Retrofit from its provider to
 * NetworkModule.INSTANCE.providesMemberUserApi whenever get() is called.
 */
package com.fennetor.app.core.network.di;

import com.fennetor.app.core.network.api.MemberUserApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidesMemberUserApiFactory implements Factory<MemberUserApi> {
  /**
   * Held rather than resolved in the constructor, so no Retrofit is requested until a
   * MemberUserApi is first asked for.
   */
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvidesMemberUserApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MemberUserApi get() {
    return providesMemberUserApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvidesMemberUserApiFactory create(
      javax.inject.Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidesMemberUserApiFactory(Providers.asDaggerProvider(retrofitProvider));
  }

  public static NetworkModule_ProvidesMemberUserApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidesMemberUserApiFactory(retrofitProvider);
  }

  public static MemberUserApi providesMemberUserApi(Retrofit retrofit) {
    // Usable without a factory instance when a Retrofit is already at hand; a null from the module
    // method throws instead of being returned.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providesMemberUserApi(retrofit));
  }
}
