/*
 * Builds MemberCardViewModel instances for Dagger from three repository providers. The constructor
 * only stores the providers. get() asks each provider for a repository and hands all three to
 * newInstance, which calls the view model constructor directly. The two create overloads differ
 * only in provider type: the javax.inject form is wrapped first, and the Dagger form is passed
 * through unchanged.
 */
package com.fennetor.app.feature.member;

import com.fennetor.app.core.data.repository.AuthRepository;
import com.fennetor.app.core.data.repository.BannerRepository;
import com.fennetor.app.core.data.repository.CouponRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class MemberCardViewModel_Factory implements Factory<MemberCardViewModel> {
  /**
   * The factory keeps providers rather than repositories, so it holds no repository between calls.
   */
  private final Provider<CouponRepository> couponRepositoryProvider;

  private final Provider<BannerRepository> bannerRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  public MemberCardViewModel_Factory(Provider<CouponRepository> couponRepositoryProvider,
      Provider<BannerRepository> bannerRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    this.couponRepositoryProvider = couponRepositoryProvider;
    this.bannerRepositoryProvider = bannerRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public MemberCardViewModel get() {
    // The providers are read in the order coupon, banner, auth on every call, so each call yields
    // a new view model. Whether the repositories are shared depends on how their providers are
    // scoped.
    return newInstance(couponRepositoryProvider.get(), bannerRepositoryProvider.get(), authRepositoryProvider.get());
  }

  public static MemberCardViewModel_Factory create(
      javax.inject.Provider<CouponRepository> couponRepositoryProvider,
      javax.inject.Provider<BannerRepository> bannerRepositoryProvider,
      javax.inject.Provider<AuthRepository> authRepositoryProvider) {
    // Each javax.inject provider is adapted to Dagger's Provider type so it fits the constructor.
    return new MemberCardViewModel_Factory(Providers.asDaggerProvider(couponRepositoryProvider), Providers.asDaggerProvider(bannerRepositoryProvider), Providers.asDaggerProvider(authRepositoryProvider));
  }

  public static MemberCardViewModel_Factory create(
      Provider<CouponRepository> couponRepositoryProvider,
      Provider<BannerRepository> bannerRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    return new MemberCardViewModel_Factory(couponRepositoryProvider, bannerRepositoryProvider, authRepositoryProvider);
  }

  /**
   * Lets callers that already hold the repositories skip the providers. Arguments are passed by
   * position, so their order must match the view model constructor.
   */
  public static MemberCardViewModel newInstance(CouponRepository couponRepository,
      BannerRepository bannerRepository, AuthRepository authRepository) {
    return new MemberCardViewModel(couponRepository, bannerRepository, authRepository);
  }
}
