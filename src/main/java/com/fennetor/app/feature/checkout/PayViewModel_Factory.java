/*
 * Builds PayViewModel instances from a held PayRepository provider. The create overloads wrap the
 * provider, adapting a javax.inject one first, and each get() call asks that provider for a
 * repository before passing it to newInstance.
 */
package com.fennetor.app.feature.checkout;

import com.fennetor.app.core.data.repository.PayRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class PayViewModel_Factory implements Factory<PayViewModel> {
  /**
   * Read once per get(), so repository sharing between view models follows this provider's scope.
   */
  private final Provider<PayRepository> payRepositoryProvider;

  public PayViewModel_Factory(Provider<PayRepository> payRepositoryProvider) {
    this.payRepositoryProvider = payRepositoryProvider;
  }

  @Override
  public PayViewModel get() {
    return newInstance(payRepositoryProvider.get());
  }

  public static PayViewModel_Factory create(
      javax.inject.Provider<PayRepository> payRepositoryProvider) {
    return new PayViewModel_Factory(Providers.asDaggerProvider(payRepositoryProvider));
  }

  public static PayViewModel_Factory create(Provider<PayRepository> payRepositoryProvider) {
    return new PayViewModel_Factory(payRepositoryProvider);
  }

  public static PayViewModel newInstance(PayRepository payRepository) {
    return new PayViewModel(payRepository);
  }
}
