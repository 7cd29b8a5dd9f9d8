/*
 * Supplies a SignInApi by taking a Retrofit from the held provider each time get() runs and
 * passing it to NetworkModule.INSTANCE.providesSignInApi.
 */
package com.fennetor.app.core.network.di;

import com.fennetor.app.core.network.api.SignInApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidesSignInApiFactory implements Factory<SignInApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvidesSignInApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SignInApi get() {
    // The Retrofit is fetched at call time rather than at construction, and this factory keeps
    // nothing between calls.
    return providesSignInApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvidesSignInApiFactory create(
      javax.inject.Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidesSignInApiFactory(Providers.asDaggerProvider(retrofitProvider));
  }

  public static NetworkModule_ProvidesSignInApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidesSignInApiFactory(retrofitProvider);
  }

  public static SignInApi providesSignInApi(Retrofit retrofit) {
    // A null from the module method is rejected with an exception, so no null SignInApi is handed
    // out.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providesSignInApi(retrofit));
  }
}
