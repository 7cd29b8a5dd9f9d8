/*
 * Builds MemberCardRepositoryImpl from one MallPreferencesDataSource, resolved lazily through a
 * provider when get() is called. Callers holding a data source can use newInstance directly
 * instead.
 */
package com.fennetor.app.core.data.repository;

import com.fennetor.app.core.datastore.MallPreferencesDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class MemberCardRepositoryImpl_Factory implements Factory<MemberCardRepositoryImpl> {
  private final Provider<MallPreferencesDataSource> preferencesProvider;

  public MemberCardRepositoryImpl_Factory(Provider<MallPreferencesDataSource> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public MemberCardRepositoryImpl get() {
    // The preferences provider is queried on each call and a fresh repository wraps its result;
    // nothing is cached here.
    return newInstance(preferencesProvider.get());
  }

  public static MemberCardRepositoryImpl_Factory create(
      javax.inject.Provider<MallPreferencesDataSource> preferencesProvider) {
    // Converts the javax.inject provider with Providers.asDaggerProvider before storing it.
    return new MemberCardRepositoryImpl_Factory(Providers.asDaggerProvider(preferencesProvider));
  }

  public static MemberCardRepositoryImpl_Factory create(
      Provider<MallPreferencesDataSource> preferencesProvider) {
    return new MemberCardRepositoryImpl_Factory(preferencesProvider);
  }

  public static MemberCardRepositoryImpl newInstance(MallPreferencesDataSource preferences) {
    return new MemberCardRepositoryImpl(preferences);
  }
}
