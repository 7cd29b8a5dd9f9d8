/*
 * Builds ExpressViewModel instances for Dagger: get() fetches an OrderRepository from the stored
 * provider on every call and hands it to newInstance, so no instance is reused between calls. The
 * create overloads take either a javax.inject or a Dagger provider, and the field always holds the
 * Dagger type.
 */
package com.fennetor.app.feature.order;

import com.fennetor.app.core.data.repository.OrderRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class ExpressViewModel_Factory implements Factory<ExpressViewModel> {
  private final Provider<OrderRepository> orderRepositoryProvider;

  public ExpressViewModel_Factory(Provider<OrderRepository> orderRepositoryProvider) {
    this.orderRepositoryProvider = orderRepositoryProvider;
  }

  @Override
  public ExpressViewModel get() {
    return newInstance(orderRepositoryProvider.get());
  }

  public static ExpressViewModel_Factory create(
      javax.inject.Provider<OrderRepository> orderRepositoryProvider) {
    // Adapts the javax.inject provider to Dagger's Provider type before it reaches the
    // constructor.
    return new ExpressViewModel_Factory(Providers.asDaggerProvider(orderRepositoryProvider));
  }

  public static ExpressViewModel_Factory create(
      Provider<OrderRepository> orderRepositoryProvider) {
    return new ExpressViewModel_Factory(orderRepositoryProvider);
  }

  public static ExpressViewModel newInstance(OrderRepository orderRepository) {
    return new ExpressViewModel(orderRepository);
  }
}
