/*
 * Builds WalletViewModel from a PayRepository provider and a CouponRepository provider. get
 * fetches both, pay first, on every call and hands them to newInstance, the only place the
 * constructor is called.
 */
package com.fennetor.app.feature.mine;

import com.fennetor.app.core.data.repository.CouponRepository;
import com.fennetor.app.core.data.repository.PayRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class WalletViewModel_Factory implements Factory<WalletViewModel> {
  private final Provider<PayRepository> payRepositoryProvider;

  private final Provider<CouponRepository> couponRepositoryProvider;

  /**
   * Stores the providers only; neither is queried or null-checked until get runs.
   */
  public WalletViewModel_Factory(Provider<PayRepository> payRepositoryProvider,
      Provider<CouponRepository> couponRepositoryProvider) {
    this.payRepositoryProvider = payRepositoryProvider;
    this.couponRepositoryProvider = couponRepositoryProvider;
  }

  @Override
  public WalletViewModel get() {
    return newInstance(payRepositoryProvider.get(), couponRepositoryProvider.get());
  }

  /**
   * Wraps both javax.inject providers with Providers.asDaggerProvider; the next overload stores
   * Dagger providers unchanged.
   */
  public static WalletViewModel_Factory create(
      javax.inject.Provider<PayRepository> payRepositoryProvider,
      javax.inject.Provider<CouponRepository> couponRepositoryProvider) {
    return new WalletViewModel_Factory(Providers.asDaggerProvider(payRepositoryProvider), Providers.asDaggerProvider(couponRepositoryProvider));
  }

  public static WalletViewModel_Factory create(Provider<PayRepository> payRepositoryProvider,
      Provider<CouponRepository> couponRepositoryProvider) {
    return new WalletViewModel_Factory(payRepositoryProvider, couponRepositoryProvider);
  }

  /**
   * Argument order matches WalletViewModel's constructor: pay repository first, then coupon
   * repository.
   */
  public static WalletViewModel newInstance(PayRepository payRepository,
      CouponRepository couponRepository) {
    return new WalletViewModel(payRepository, couponRepository);
  }
}
