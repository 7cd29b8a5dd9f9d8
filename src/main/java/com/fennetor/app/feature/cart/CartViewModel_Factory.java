/*
 * Builds CartViewModel objects for Dagger. The factory keeps one provider for each constructor
 * argument, and each get() call asks both providers for a value and hands the two to newInstance.
 * The create overloads accept Dagger or javax.inject providers, and newInstance builds the view
 * model directly from repositories the caller already holds.
 */
package com.fennetor.app.feature.cart;

import com.fennetor.app.core.data.repository.AuthRepository;
import com.fennetor.app.core.data.repository.CartRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CartViewModel_Factory implements Factory<CartViewModel> {
  private final Provider<CartRepository> cartRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  public CartViewModel_Factory(Provider<CartRepository> cartRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    this.cartRepositoryProvider = cartRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public CartViewModel get() {
    // Both providers are queried again on every call, cart first and then auth, so whether the
    // repositories are shared depends on how those providers are scoped.
    return newInstance(cartRepositoryProvider.get(), authRepositoryProvider.get());
  }

  public static CartViewModel_Factory create(
      javax.inject.Provider<CartRepository> cartRepositoryProvider,
      javax.inject.Provider<AuthRepository> authRepositoryProvider) {
    // asDaggerProvider adapts each javax.inject provider, so both create overloads store the same
    // Dagger Provider type.
    return new CartViewModel_Factory(Providers.asDaggerProvider(cartRepositoryProvider), Providers.<AuthRepository>asDaggerProvider(authRepositoryProvider));
  }

  public static CartViewModel_Factory create(Provider<CartRepository> cartRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    return new CartViewModel_Factory(cartRepositoryProvider, authRepositoryProvider);
  }

  public static CartViewModel newInstance(CartRepository cartRepository,
      AuthRepository authRepository) {
    return new CartViewModel(cartRepository, authRepository);
  }
}
