/*
 * Supplies ProductDetailViewModel instances to Dagger from five providers: the product, cart, auth
 * and address repositories plus a DeliveryLocator. The constructor only stores the providers. Each
 * get call asks every provider for one value and hands the five values to newInstance, which
 * invokes the view model constructor. The static create overloads accept either javax.inject or
 * Dagger providers, and the javax variant wraps each provider before building the factory.
 */
package com.fennetor.app.feature.productdetail;

import com.fennetor.app.core.data.repository.AddressRepository;
import com.fennetor.app.core.data.repository.AuthRepository;
import com.fennetor.app.core.data.repository.CartRepository;
import com.fennetor.app.core.data.repository.ProductRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class ProductDetailViewModel_Factory implements Factory<ProductDetailViewModel> {
  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<CartRepository> cartRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<AddressRepository> addressRepositoryProvider;

  private final Provider<DeliveryLocator> deliveryLocatorProvider;

  /**
   * Only keeps references, so building the factory creates none of the dependencies; they are
   * fetched later in get.
   */
  public ProductDetailViewModel_Factory(Provider<ProductRepository> productRepositoryProvider,
      Provider<CartRepository> cartRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<AddressRepository> addressRepositoryProvider,
      Provider<DeliveryLocator> deliveryLocatorProvider) {
    this.productRepositoryProvider = productRepositoryProvider;
    this.cartRepositoryProvider = cartRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.addressRepositoryProvider = addressRepositoryProvider;
    this.deliveryLocatorProvider = deliveryLocatorProvider;
  }

  @Override
  public ProductDetailViewModel get() {
    // Providers are queried in parameter order: product, cart, auth, address, then locator.
    // Whether a call returns a fresh or a shared object is decided by that provider's own scoping,
    // not here.
    return newInstance(productRepositoryProvider.get(), cartRepositoryProvider.get(), authRepositoryProvider.get(), addressRepositoryProvider.get(), deliveryLocatorProvider.get());
  }

  /**
   * Each of the five javax.inject providers goes through Providers.asDaggerProvider before it
   * reaches the constructor.
   */
  public static ProductDetailViewModel_Factory create(
      javax.inject.Provider<ProductRepository> productRepositoryProvider,
      javax.inject.Provider<CartRepository> cartRepositoryProvider,
      javax.inject.Provider<AuthRepository> authRepositoryProvider,
      javax.inject.Provider<AddressRepository> addressRepositoryProvider,
      javax.inject.Provider<DeliveryLocator> deliveryLocatorProvider) {
    return new ProductDetailViewModel_Factory(Providers.asDaggerProvider(productRepositoryProvider), Providers.asDaggerProvider(cartRepositoryProvider), Providers.asDaggerProvider(authRepositoryProvider), Providers.asDaggerProvider(addressRepositoryProvider), Providers.asDaggerProvider(deliveryLocatorProvider));
  }

  public static ProductDetailViewModel_Factory create(
      Provider<ProductRepository> productRepositoryProvider,
      Provider<CartRepository> cartRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<AddressRepository> addressRepositoryProvider,
      Provider<DeliveryLocator> deliveryLocatorProvider) {
    return new ProductDetailViewModel_Factory(productRepositoryProvider, cartRepositoryProvider, authRepositoryProvider, addressRepositoryProvider, deliveryLocatorProvider);
  }

  /**
   * Used by get, and callable directly by code that already holds all five dependencies and needs
   * no providers.
   */
  public static ProductDetailViewModel newInstance(ProductRepository productRepository,
      CartRepository cartRepository, AuthRepository authRepository,
      AddressRepository addressRepository, DeliveryLocator deliveryLocator) {
    return new ProductDetailViewModel(productRepository, cartRepository, authRepository, addressRepository, deliveryLocator);
  }
}
