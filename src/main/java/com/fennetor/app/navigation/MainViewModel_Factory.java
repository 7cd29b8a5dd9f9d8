/*
 * Supplies MainViewModel instances to Dagger from a cart repository provider and an auth
 * repository provider. Each get call takes one value from each provider and passes both to
 * newInstance, which calls the constructor. The create overloads accept javax.inject or Dagger
 * providers, and the javax ones are wrapped first.
 */
package com.fennetor.app.navigation;

import com.fennetor.app.core.data.repository.AuthRepository;
import com.fennetor.app.core.data.repository.CartRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<CartRepository> cartRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  public MainViewModel_Factory(Provider<CartRepository> cartRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    this.cartRepositoryProvider = cartRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public MainViewModel get() {
    // The cart repository is read before the auth repository, matching the constructor's parameter
    // order.
    return newInstance(cartRepositoryProvider.get(), authRepositoryProvider.get());
  }

  /**
   * Both javax.inject providers are adapted with Providers.asDaggerProvider before the factory is
   * built.
   */
  public static MainViewModel_Factory create(
      javax.inject.Provider<CartRepository> cartRepositoryProvider,
      javax.inject.Provider<AuthRepository> authRepositoryProvider) {
    return new MainViewModel_Factory(Providers.asDaggerProvider(cartRepositoryProvider), Providers.asDaggerProvider(authRepositoryProvider));
  }

  public static MainViewModel_Factory create(Provider<CartRepository> cartRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    return new MainViewModel_Factory(cartRepositoryProvider, authRepositoryProvider);
  }

  public static MainViewModel newInstance(CartRepository cartRepository,
      AuthRepository authRepository) {
    return new MainViewModel(cartRepository, authRepository);
  }
}
