/*
 * Builds CheckoutViewModel instances for the dependency graph from a held OrderRepository
 * provider. The create overloads wrap the provider, adapting a javax.inject one first, and each
 * get() call asks that provider for a repository before handing it to newInstance.
 */
package com.fennetor.app.feature.checkout;

import com.fennetor.app.core.data.repository.OrderRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class CheckoutViewModel_Factory implements Factory<CheckoutViewModel> {
  /**
   * Queried on every get() call, so whether view models share one repository depends on this
   * provider's own scope.
   */
  private final Provider<OrderRepository> orderRepositoryProvider;

  public CheckoutViewModel_Factory(Provider<OrderRepository> orderRepositoryProvider) {
    this.orderRepositoryProvider = orderRepositoryProvider;
  }

  @Override
  public CheckoutViewModel get() {
    return newInstance(orderRepositoryProvider.get());
  }

  public static CheckoutViewModel_Factory create(
      javax.inject.Provider<OrderRepository> orderRepositoryProvider) {
    return new CheckoutViewModel_Factory(Providers.asDaggerProvider(orderRepositoryProvider));
  }

  public static CheckoutViewModel_Factory create(
      Provider<OrderRepository> orderRepositoryProvider) {
    return new CheckoutViewModel_Factory(orderRepositoryProvider);
  }

  public static CheckoutViewModel newInstance(OrderRepository orderRepository) {
    return new CheckoutViewModel(orderRepository);
  }
}
