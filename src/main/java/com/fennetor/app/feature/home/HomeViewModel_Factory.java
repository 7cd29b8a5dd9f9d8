/*
 * Builds HomeViewModel instances from four repository providers: diy, product, banner and member
 * card. The create overloads store the providers, adapting javax.inject ones first, and each get()
 * call asks every provider for a value in that order before passing all four to newInstance, which
 * calls the constructor with the same order.
 */
package com.fennetor.app.feature.home;

import com.fennetor.app.core.data.repository.BannerRepository;
import com.fennetor.app.core.data.repository.DiyRepository;
import com.fennetor.app.core.data.repository.MemberCardRepository;
import com.fennetor.app.core.data.repository.ProductRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  /**
   * Each of the four providers is read once per get(); the view model receives whatever instance
   * that provider's own scope yields.
   */
  private final Provider<DiyRepository> diyRepositoryProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<BannerRepository> bannerRepositoryProvider;

  private final Provider<MemberCardRepository> memberCardRepositoryProvider;

  public HomeViewModel_Factory(Provider<DiyRepository> diyRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<BannerRepository> bannerRepositoryProvider,
      Provider<MemberCardRepository> memberCardRepositoryProvider) {
    this.diyRepositoryProvider = diyRepositoryProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.bannerRepositoryProvider = bannerRepositoryProvider;
    this.memberCardRepositoryProvider = memberCardRepositoryProvider;
  }

  @Override
  public HomeViewModel get() {
    // Arguments are evaluated left to right, so the diy provider is asked first; an exception from
    // any provider stops construction before the later providers run.
    return newInstance(diyRepositoryProvider.get(), productRepositoryProvider.get(), bannerRepositoryProvider.get(), memberCardRepositoryProvider.get());
  }

  public static HomeViewModel_Factory create(
      javax.inject.Provider<DiyRepository> diyRepositoryProvider,
      javax.inject.Provider<ProductRepository> productRepositoryProvider,
      javax.inject.Provider<BannerRepository> bannerRepositoryProvider,
      javax.inject.Provider<MemberCardRepository> memberCardRepositoryProvider) {
    // Each javax.inject provider is adapted separately through Providers.asDaggerProvider, so the
    // resulting factory only holds dagger.internal.Provider values.
    return new HomeViewModel_Factory(Providers.asDaggerProvider(diyRepositoryProvider), Providers.asDaggerProvider(productRepositoryProvider), Providers.asDaggerProvider(bannerRepositoryProvider), Providers.asDaggerProvider(memberCardRepositoryProvider));
  }

  public static HomeViewModel_Factory create(Provider<DiyRepository> diyRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<BannerRepository> bannerRepositoryProvider,
      Provider<MemberCardRepository> memberCardRepositoryProvider) {
    return new HomeViewModel_Factory(diyRepositoryProvider, productRepositoryProvider, bannerRepositoryProvider, memberCardRepositoryProvider);
  }

  /**
   * Static entry point that bypasses the providers, for callers that already hold all four
   * repositories.
   */
  public static HomeViewModel newInstance(DiyRepository diyRepository,
      ProductRepository productRepository, BannerRepository bannerRepository,
      MemberCardRepository memberCardRepository) {
    return new HomeViewModel(diyRepository, productRepository, bannerRepository, memberCardRepository);
  }
}
