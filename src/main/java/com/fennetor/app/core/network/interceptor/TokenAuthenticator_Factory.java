/*
 * Builds TokenAuthenticator objects for Dagger from a single TokenRefresher provider. get()
 * fetches the refresher and passes it to newInstance, which calls the constructor, so each call
 * yields a new authenticator.
 */
package com.fennetor.app.core.network.interceptor;

import com.fennetor.app.core.network.TokenRefresher;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class TokenAuthenticator_Factory implements Factory<TokenAuthenticator> {
  private final Provider<TokenRefresher> tokenRefresherProvider;

  public TokenAuthenticator_Factory(Provider<TokenRefresher> tokenRefresherProvider) {
    this.tokenRefresherProvider = tokenRefresherProvider;
  }

  @Override
  public TokenAuthenticator get() {
    return newInstance(tokenRefresherProvider.get());
  }

  public static TokenAuthenticator_Factory create(
      javax.inject.Provider<TokenRefresher> tokenRefresherProvider) {
    // This javax.inject overload wraps the provider with Providers.asDaggerProvider and then uses
    // the same constructor as the other overload.
    return new TokenAuthenticator_Factory(Providers.asDaggerProvider(tokenRefresherProvider));
  }

  public static TokenAuthenticator_Factory create(
      Provider<TokenRefresher> tokenRefresherProvider) {
    return new TokenAuthenticator_Factory(tokenRefresherProvider);
  }

  public static TokenAuthenticator newInstance(TokenRefresher tokenRefresher) {
    return new TokenAuthenticator(tokenRefresher);
  }
}
