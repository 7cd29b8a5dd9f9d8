/*
 * Builds a TokenRefresherImpl from a member auth API and the preferences source. The API arrives
 * wrapped in a Lazy, so it is not resolved until the refresher first asks for it. The preferences
 * source is fetched eagerly on every get call. The create overloads accept either javax.inject or
 * Dagger providers.
 */
package com.fennetor.app.core.data.token;

import com.fennetor.app.core.datastore.MallPreferencesDataSource;
import com.fennetor.app.core.network.api.MemberAuthApi;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class TokenRefresherImpl_Factory implements Factory<TokenRefresherImpl> {
  private final Provider<MemberAuthApi> memberAuthApiProvider;

  private final Provider<MallPreferencesDataSource> preferencesProvider;

  public TokenRefresherImpl_Factory(Provider<MemberAuthApi> memberAuthApiProvider,
      Provider<MallPreferencesDataSource> preferencesProvider) {
    this.memberAuthApiProvider = memberAuthApiProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public TokenRefresherImpl get() {
    // DoubleCheck.lazy asks the API provider at most once per Lazy and caches the result. Each get
    // call creates a fresh Lazy, so each refresher holds its own cached lookup rather than sharing
    // one.
    return newInstance(DoubleCheck.lazy(memberAuthApiProvider), preferencesProvider.get());
  }

  public static TokenRefresherImpl_Factory create(
      javax.inject.Provider<MemberAuthApi> memberAuthApiProvider,
      javax.inject.Provider<MallPreferencesDataSource> preferencesProvider) {
    // Both javax.inject providers are adapted to Dagger's Provider type before they are stored.
    return new TokenRefresherImpl_Factory(Providers.asDaggerProvider(memberAuthApiProvider), Providers.asDaggerProvider(preferencesProvider));
  }

  public static TokenRefresherImpl_Factory create(Provider<MemberAuthApi> memberAuthApiProvider,
      Provider<MallPreferencesDataSource> preferencesProvider) {
    return new TokenRefresherImpl_Factory(memberAuthApiProvider, preferencesProvider);
  }

  public static TokenRefresherImpl newInstance(Lazy<MemberAuthApi> memberAuthApi,
      MallPreferencesDataSource preferences) {
    return new TokenRefresherImpl(memberAuthApi, preferences);
  }
}
