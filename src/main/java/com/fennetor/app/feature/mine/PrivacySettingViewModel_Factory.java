/*
 * Builds a PrivacySettingViewModel from one PrivacySettingsRepository provider. The repository is
 * fetched afresh on every get and passed to newInstance, the only place the constructor is called.
 */
package com.fennetor.app.feature.mine;

import com.fennetor.app.core.data.repository.PrivacySettingsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class PrivacySettingViewModel_Factory implements Factory<PrivacySettingViewModel> {
  private final Provider<PrivacySettingsRepository> repositoryProvider;

  public PrivacySettingViewModel_Factory(
      Provider<PrivacySettingsRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public PrivacySettingViewModel get() {
    // Returns a new view model on each call. The stored provider is not null-checked, so a null
    // one fails here.
    return newInstance(repositoryProvider.get());
  }

  /**
   * Wraps a javax.inject provider so it can be stored as Dagger's Provider type.
   */
  public static PrivacySettingViewModel_Factory create(
      javax.inject.Provider<PrivacySettingsRepository> repositoryProvider) {
    return new PrivacySettingViewModel_Factory(Providers.asDaggerProvider(repositoryProvider));
  }

  public static PrivacySettingViewModel_Factory create(
      Provider<PrivacySettingsRepository> repositoryProvider) {
    return new PrivacySettingViewModel_Factory(repositoryProvider);
  }

  public static PrivacySettingViewModel newInstance(PrivacySettingsRepository repository) {
    return new PrivacySettingViewModel(repository);
  }
}
