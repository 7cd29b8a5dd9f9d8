/*
 * Builds CommentViewModel instances for Dagger: get() pulls an OrderRepository from the stored
 * provider on every call and passes it to newInstance, so each call constructs a new view model.
 * The two create overloads accept either a javax.inject or a Dagger provider, and the field always
 * holds the Dagger type.
 */
package com.fennetor.app.feature.order;

import com.fennetor.app.core.data.repository.OrderRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class CommentViewModel_Factory implements Factory<CommentViewModel> {
  private final Provider<OrderRepository> orderRepositoryProvider;

  public CommentViewModel_Factory(Provider<OrderRepository> orderRepositoryProvider) {
    this.orderRepositoryProvider = orderRepositoryProvider;
  }

  @Override
  public CommentViewModel get() {
    return newInstance(orderRepositoryProvider.get());
  }

  public static CommentViewModel_Factory create(
      javax.inject.Provider<OrderRepository> orderRepositoryProvider) {
    // Wraps the javax.inject provider so that both create overloads end in the same constructor
    // and the same provider type.
    return new CommentViewModel_Factory(Providers.asDaggerProvider(orderRepositoryProvider));
  }

  public static CommentViewModel_Factory create(Provider<OrderRepository> orderRepositoryProvider) {
    return new CommentViewModel_Factory(orderRepositoryProvider);
  }

  public static CommentViewModel newInstance(OrderRepository orderRepository) {
    return new CommentViewModel(orderRepository);
  }
}
