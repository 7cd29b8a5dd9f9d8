/*
 * Builds PayResultViewModel instances from a held PayRepository provider. The create overloads
 * wrap the provider, adapting a javax.inject one first, and each get() call asks that provider for
 * a repository before handing it to newInstance.
 */
package com.fennetor.app.feature.checkout;

import com.fennetor.app.core.data.repository.PayRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class PayResultViewModel_Factory implements Factory<PayResultViewModel> {
  /**
   * Read once per get(), so whether view models share one repository depends on this provider's
   * scope.
   */
  private final Provider<PayRepository> payRepositoryProvider;

  public PayResultViewModel_Factory(Provider<PayRepository> payRepositoryProvider) {
    this.payRepositoryProvider = payRepositoryProvider;
  }

  @Override
  public PayResultViewModel get() {
    return newInstance(payRepositoryProvider.get());
  }

  public static PayResultViewModel_Factory create(
      javax.inject.Provider<PayRepository> payRepositoryProvider) {
    return new PayResultViewModel_Factory(Providers.asDaggerProvider(payRepositoryProvider));
  }

  public static PayResultViewModel_Factory create(
      Provider<PayRepository> payRepositoryProvider) {
    return new PayResultViewModel_Factory(payRepositoryProvider);
  }

  public static PayResultViewModel newInstance(PayRepository payRepository) {
    return new PayResultViewModel(payRepository);
  }
}
