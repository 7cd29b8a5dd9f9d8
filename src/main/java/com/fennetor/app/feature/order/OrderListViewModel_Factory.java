/*
 * Builds OrderListViewModel instances for Dagger: get() asks the stored provider for an
 * OrderRepository each time and passes it to newInstance, which constructs a new view model. The
 * two create overloads accept a javax.inject or a Dagger provider, and the field always holds the
 * Dagger type.
 */
package com.fennetor.app.feature.order;

import com.fennetor.app.core.data.repository.OrderRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class OrderListViewModel_Factory implements Factory<OrderListViewModel> {
  private final Provider<OrderRepository> orderRepositoryProvider;

  public OrderListViewModel_Factory(Provider<OrderRepository> orderRepositoryProvider) {
    this.orderRepositoryProvider = orderRepositoryProvider;
  }

  @Override
  public OrderListViewModel get() {
    return newInstance(orderRepositoryProvider.get());
  }

  public static OrderListViewModel_Factory create(
      javax.inject.Provider<OrderRepository> orderRepositoryProvider) {
    // Converts the javax.inject provider to Dagger's Provider type so both overloads share one
    // constructor.
    return new OrderListViewModel_Factory(Providers.asDaggerProvider(orderRepositoryProvider));
  }

  public static OrderListViewModel_Factory create(
      Provider<OrderRepository> orderRepositoryProvider) {
    return new OrderListViewModel_Factory(orderRepositoryProvider);
  }

  public static OrderListViewModel newInstance(OrderRepository orderRepository) {
    return new OrderListViewModel(orderRepository);
  }
}
