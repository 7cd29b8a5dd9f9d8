/*
 * Builds PrivacySettingsRepositoryImpl around a MallPreferencesDataSource, which it receives
 * through a provider and resolves only inside get(). Code with a data source at hand can call
 * newInstance to skip the provider.
 */
package com.fennetor.app.core.data.repository;

import com.fennetor.app.core.datastore.MallPreferencesDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class PrivacySettingsRepositoryImpl_Factory implements Factory<PrivacySettingsRepositoryImpl> {
  private final Provider<MallPreferencesDataSource> preferencesProvider;

  public PrivacySettingsRepositoryImpl_Factory(
      Provider<MallPreferencesDataSource> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public PrivacySettingsRepositoryImpl get() {
    // Asks the preferences provider on each call and wraps the result in a new repository, caching
    // nothing.
    return newInstance(preferencesProvider.get());
  }

  public static PrivacySettingsRepositoryImpl_Factory create(
      javax.inject.Provider<MallPreferencesDataSource> preferencesProvider) {
    // The javax.inject provider is converted with Providers.asDaggerProvider before it is stored.
    return new PrivacySettingsRepositoryImpl_Factory(Providers.asDaggerProvider(preferencesProvider));
  }

  public static PrivacySettingsRepositoryImpl_Factory create(
      Provider<MallPreferencesDataSource> preferencesProvider) {
    return new PrivacySettingsRepositoryImpl_Factory(preferencesProvider);
  }

  public static PrivacySettingsRepositoryImpl newInstance(MallPreferencesDataSource preferences) {
    return new PrivacySettingsRepositoryImpl(preferences);
  }
}
