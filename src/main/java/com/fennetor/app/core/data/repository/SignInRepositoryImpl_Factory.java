/*
 * Produces SignInRepositoryImpl by combining a SignInApi and an IO CoroutineDispatcher obtained
 * from Dagger providers. The factory stores the providers unresolved, so building it triggers no
 * lookups. get() resolves both and delegates to newInstance, which callers with ready values may
 * use directly.
 */
package com.fennetor.app.core.data.repository;

import com.fennetor.app.core.network.api.SignInApi;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import kotlinx.coroutines.CoroutineDispatcher;

public final class SignInRepositoryImpl_Factory implements Factory<SignInRepositoryImpl> {
  private final Provider<SignInApi> signInApiProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public SignInRepositoryImpl_Factory(Provider<SignInApi> signInApiProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.signInApiProvider = signInApiProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public SignInRepositoryImpl get() {
    // Fetches the sign-in API and then the dispatcher, and returns a newly built repository each
    // time, since nothing is cached here.
    return newInstance(signInApiProvider.get(), ioDispatcherProvider.get());
  }

  public static SignInRepositoryImpl_Factory create(
      javax.inject.Provider<SignInApi> signInApiProvider,
      javax.inject.Provider<CoroutineDispatcher> ioDispatcherProvider) {
    // Wraps the javax.inject providers via Providers.asDaggerProvider so the constructor receives
    // Dagger's provider type.
    return new SignInRepositoryImpl_Factory(Providers.asDaggerProvider(signInApiProvider), Providers.asDaggerProvider(ioDispatcherProvider));
  }

  public static SignInRepositoryImpl_Factory create(Provider<SignInApi> signInApiProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new SignInRepositoryImpl_Factory(signInApiProvider, ioDispatcherProvider);
  }

  public static SignInRepositoryImpl newInstance(SignInApi signInApi,
      CoroutineDispatcher ioDispatcher) {
    return new SignInRepositoryImpl(signInApi, ioDispatcher);
  }
}
