/*
 * Builds MemberRewardViewModel instances for Dagger from a member card repository provider and a
 * banner repository provider. get() pulls one repository from each provider and passes both to
 * newInstance, which calls the constructor. The create overloads take javax.inject or Dagger
 * providers; the javax.inject ones are wrapped first.
 */
package com.fennetor.app.feature.member;

import com.fennetor.app.core.data.repository.BannerRepository;
import com.fennetor.app.core.data.repository.MemberCardRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class MemberRewardViewModel_Factory implements Factory<MemberRewardViewModel> {
  private final Provider<MemberCardRepository> memberCardRepositoryProvider;

  private final Provider<BannerRepository> bannerRepositoryProvider;

  public MemberRewardViewModel_Factory(
      Provider<MemberCardRepository> memberCardRepositoryProvider,
      Provider<BannerRepository> bannerRepositoryProvider) {
    this.memberCardRepositoryProvider = memberCardRepositoryProvider;
    this.bannerRepositoryProvider = bannerRepositoryProvider;
  }

  @Override
  public MemberRewardViewModel get() {
    // Both providers are queried on every call, so each call returns a new view model.
    return newInstance(memberCardRepositoryProvider.get(), bannerRepositoryProvider.get());
  }

  public static MemberRewardViewModel_Factory create(
      javax.inject.Provider<MemberCardRepository> memberCardRepositoryProvider,
      javax.inject.Provider<BannerRepository> bannerRepositoryProvider) {
    // Wrapping adapts each javax.inject provider to the Dagger Provider type the constructor
    // expects.
    return new MemberRewardViewModel_Factory(Providers.asDaggerProvider(memberCardRepositoryProvider), Providers.asDaggerProvider(bannerRepositoryProvider));
  }

  public static MemberRewardViewModel_Factory create(
      Provider<MemberCardRepository> memberCardRepositoryProvider,
      Provider<BannerRepository> bannerRepositoryProvider) {
    return new MemberRewardViewModel_Factory(memberCardRepositoryProvider, bannerRepositoryProvider);
  }

  /**
   * Builds the view model from repositories the caller already holds, in constructor order: member
   * card first, then banner.
   */
  public static MemberRewardViewModel newInstance(
      MemberCardRepository memberCardRepository, BannerRepository bannerRepository) {
    return new MemberRewardViewModel(memberCardRepository, bannerRepository);
  }
}
