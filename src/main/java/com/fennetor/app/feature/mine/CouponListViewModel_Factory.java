/*
 * Builds CouponListViewModel instances for Dagger from a single coupon repository provider. get()
 * fetches a repository and passes it to newInstance, which calls the constructor. The create
 * overloads accept either a javax.inject or a Dagger provider.
 */
package com.fennetor.app.feature.mine;

import com.fennetor.app.core.data.repository.CouponRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class CouponListViewModel_Factory implements Factory<CouponListViewModel> {
  private final Provider<CouponRepository> couponRepositoryProvider;

  public CouponListViewModel_Factory(Provider<CouponRepository> couponRepositoryProvider) {
    this.couponRepositoryProvider = couponRepositoryProvider;
  }

  @Override
  public CouponListViewModel get() {
    // The provider is queried on each call, so every call returns a new view model.
    return newInstance(couponRepositoryProvider.get());
  }

  public static CouponListViewModel_Factory create(
      javax.inject.Provider<CouponRepository> couponRepositoryProvider) {
    // The javax.inject provider is wrapped into Dagger's Provider type before being stored.
    return new CouponListViewModel_Factory(Providers.asDaggerProvider(couponRepositoryProvider));
  }

  public static CouponListViewModel_Factory create(
      Provider<CouponRepository> couponRepositoryProvider) {
    return new CouponListViewModel_Factory(couponRepositoryProvider);
  }

  public static CouponListViewModel newInstance(CouponRepository couponRepository) {
    return new CouponListViewModel(couponRepository);
  }
}
