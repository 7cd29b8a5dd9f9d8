/*
 * Builds MineViewModel instances for Dagger by holding one provider per repository the view model
 * needs and asking each for a value whenever a new view model is requested. The constructor and
 * both create overloads only store providers, so no repository is obtained until get runs. get
 * pulls all eight repositories and hands them to newInstance, the single place that calls the
 * MineViewModel constructor. A change to that constructor's parameters must therefore be mirrored
 * in the fields, the constructor, both create methods and newInstance.
 */
package com.fennetor.app.feature.mine;

import com.fennetor.app.core.data.repository.AuthRepository;
import com.fennetor.app.core.data.repository.BannerRepository;
import com.fennetor.app.core.data.repository.CouponRepository;
import com.fennetor.app.core.data.repository.DiversionRepository;
import com.fennetor.app.core.data.repository.DiyRepository;
import com.fennetor.app.core.data.repository.MemberRepository;
import com.fennetor.app.core.data.repository.OrderRepository;
import com.fennetor.app.core.data.repository.PayRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

/**
 * Holds no state beyond the eight providers, which are set once in the constructor and never
 * reassigned.
 */
public final class MineViewModel_Factory implements Factory<MineViewModel> {
  private final Provider<MemberRepository> memberRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<CouponRepository> couponRepositoryProvider;

  private final Provider<DiyRepository> diyRepositoryProvider;

  private final Provider<PayRepository> payRepositoryProvider;

  private final Provider<BannerRepository> bannerRepositoryProvider;

  private final Provider<DiversionRepository> diversionRepositoryProvider;

  /**
   * Parameter order here is the order get later uses when calling newInstance. No provider is
   * checked for null, so a null one fails only when get is called.
   */
  public MineViewModel_Factory(Provider<MemberRepository> memberRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<CouponRepository> couponRepositoryProvider,
      Provider<DiyRepository> diyRepositoryProvider, Provider<PayRepository> payRepositoryProvider,
      Provider<BannerRepository> bannerRepositoryProvider,
      Provider<DiversionRepository> diversionRepositoryProvider) {
    this.memberRepositoryProvider = memberRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.couponRepositoryProvider = couponRepositoryProvider;
    this.diyRepositoryProvider = diyRepositoryProvider;
    this.payRepositoryProvider = payRepositoryProvider;
    this.bannerRepositoryProvider = bannerRepositoryProvider;
    this.diversionRepositoryProvider = diversionRepositoryProvider;
  }

  @Override
  public MineViewModel get() {
    // Each call fetches a value from every provider afresh, left to right from member to
    // diversion, and returns a new MineViewModel. Whether the repositories themselves are shared
    // depends on what each provider returns.
    return newInstance(memberRepositoryProvider.get(), authRepositoryProvider.get(), orderRepositoryProvider.get(), couponRepositoryProvider.get(), diyRepositoryProvider.get(), payRepositoryProvider.get(), bannerRepositoryProvider.get(), diversionRepositoryProvider.get());
  }

  /**
   * Accepts standard javax.inject providers and wraps each with Providers.asDaggerProvider, so the
   * factory can store them as Dagger's own Provider type.
   */
  public static MineViewModel_Factory create(
      javax.inject.Provider<MemberRepository> memberRepositoryProvider,
      javax.inject.Provider<AuthRepository> authRepositoryProvider,
      javax.inject.Provider<OrderRepository> orderRepositoryProvider,
      javax.inject.Provider<CouponRepository> couponRepositoryProvider,
      javax.inject.Provider<DiyRepository> diyRepositoryProvider,
      javax.inject.Provider<PayRepository> payRepositoryProvider,
      javax.inject.Provider<BannerRepository> bannerRepositoryProvider,
      javax.inject.Provider<DiversionRepository> diversionRepositoryProvider) {
    return new MineViewModel_Factory(Providers.asDaggerProvider(memberRepositoryProvider), Providers.asDaggerProvider(authRepositoryProvider), Providers.asDaggerProvider(orderRepositoryProvider), Providers.asDaggerProvider(couponRepositoryProvider), Providers.asDaggerProvider(diyRepositoryProvider), Providers.asDaggerProvider(payRepositoryProvider), Providers.asDaggerProvider(bannerRepositoryProvider), Providers.asDaggerProvider(diversionRepositoryProvider));
  }

  /**
   * Overload for callers that already hold Dagger providers; they are stored as given, without
   * wrapping.
   */
  public static MineViewModel_Factory create(Provider<MemberRepository> memberRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<CouponRepository> couponRepositoryProvider,
      Provider<DiyRepository> diyRepositoryProvider, Provider<PayRepository> payRepositoryProvider,
      Provider<BannerRepository> bannerRepositoryProvider,
      Provider<DiversionRepository> diversionRepositoryProvider) {
    return new MineViewModel_Factory(memberRepositoryProvider, authRepositoryProvider, orderRepositoryProvider, couponRepositoryProvider, diyRepositoryProvider, payRepositoryProvider, bannerRepositoryProvider, diversionRepositoryProvider);
  }

  /**
   * Static, so a view model can be built from repositories already in hand without a factory
   * instance; get also routes through here.
   */
  public static MineViewModel newInstance(MemberRepository memberRepository,
      AuthRepository authRepository, OrderRepository orderRepository,
      CouponRepository couponRepository, DiyRepository diyRepository, PayRepository payRepository,
      BannerRepository bannerRepository, DiversionRepository diversionRepository) {
    return new MineViewModel(memberRepository, authRepository, orderRepository, couponRepository, diyRepository, payRepository, bannerRepository, diversionRepository);
  }
}
