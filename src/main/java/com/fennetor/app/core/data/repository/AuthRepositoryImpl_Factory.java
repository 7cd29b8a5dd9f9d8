/*
 * Produces AuthRepositoryImpl objects from four providers: member auth API, member user API,
 * MallPreferencesDataSource and a coroutine dispatcher. get() resolves each provider once per
 * call, in that fixed order, and hands the results to newInstance, which calls the constructor in
 * the same order. Every call therefore builds a new repository. Whether the preferences data
 * source it receives is shared with other repositories depends on that provider.
 */
package com.fennetor.app.core.data.repository;

import com.fennetor.app.core.datastore.MallPreferencesDataSource;
import com.fennetor.app.core.network.api.MemberAuthApi;
import com.fennetor.app.core.network.api.MemberUserApi;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

import kotlinx.coroutines.CoroutineDispatcher;

public final class AuthRepositoryImpl_Factory implements Factory<AuthRepositoryImpl> {
  private final Provider<MemberAuthApi> memberAuthApiProvider;

  private final Provider<MemberUserApi> memberUserApiProvider;

  private final Provider<MallPreferencesDataSource> preferencesProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  /**
   * Each parameter has a distinct type, so the positional hand-offs in get(), create and
   * newInstance cannot silently swap the two APIs. A reordering in one place would fail to
   * compile.
   */
  public AuthRepositoryImpl_Factory(Provider<MemberAuthApi> memberAuthApiProvider,
      Provider<MemberUserApi> memberUserApiProvider,
      Provider<MallPreferencesDataSource> preferencesProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.memberAuthApiProvider = memberAuthApiProvider;
    this.memberUserApiProvider = memberUserApiProvider;
    this.preferencesProvider = preferencesProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public AuthRepositoryImpl get() {
    // Providers are called left to right, so the auth API is resolved before the user API, the
    // preferences and the dispatcher. A provider that throws stops the later ones from running.
    return newInstance(memberAuthApiProvider.get(), memberUserApiProvider.get(), preferencesProvider.get(), ioDispatcherProvider.get());
  }

  public static AuthRepositoryImpl_Factory create(
      javax.inject.Provider<MemberAuthApi> memberAuthApiProvider,
      javax.inject.Provider<MemberUserApi> memberUserApiProvider,
      javax.inject.Provider<MallPreferencesDataSource> preferencesProvider,
      javax.inject.Provider<CoroutineDispatcher> ioDispatcherProvider) {
    // Each of the four javax.inject providers is adapted with Providers.asDaggerProvider before
    // construction.
    return new AuthRepositoryImpl_Factory(Providers.asDaggerProvider(memberAuthApiProvider), Providers.asDaggerProvider(memberUserApiProvider), Providers.asDaggerProvider(preferencesProvider), Providers.asDaggerProvider(ioDispatcherProvider));
  }

  public static AuthRepositoryImpl_Factory create(Provider<MemberAuthApi> memberAuthApiProvider,
      Provider<MemberUserApi> memberUserApiProvider,
      Provider<MallPreferencesDataSource> preferencesProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new AuthRepositoryImpl_Factory(memberAuthApiProvider, memberUserApiProvider, preferencesProvider, ioDispatcherProvider);
  }

  public static AuthRepositoryImpl newInstance(MemberAuthApi memberAuthApi,
      MemberUserApi memberUserApi, MallPreferencesDataSource preferences,
      CoroutineDispatcher ioDispatcher) {
    // Callers can also use this directly with objects they already hold, bypassing providers.
    return new AuthRepositoryImpl(memberAuthApi, memberUserApi, preferences, ioDispatcher);
  }
}
