/*
 * Builds a DataStoreTokenProvider from a MallPreferencesDataSource. The preferences object is
 * taken from the held provider each time get runs, not when the factory is constructed. Either
 * provider type can be given to create.
 */
package com.fennetor.app.core.data.token;

import com.fennetor.app.core.datastore.MallPreferencesDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class DataStoreTokenProvider_Factory implements Factory<DataStoreTokenProvider> {
  private final Provider<MallPreferencesDataSource> preferencesProvider;

  public DataStoreTokenProvider_Factory(
      Provider<MallPreferencesDataSource> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public DataStoreTokenProvider get() {
    return newInstance(preferencesProvider.get());
  }

  public static DataStoreTokenProvider_Factory create(
      javax.inject.Provider<MallPreferencesDataSource> preferencesProvider) {
    // Adapts the javax.inject provider to Dagger's Provider type, so both create overloads store
    // the same kind of field.
    return new DataStoreTokenProvider_Factory(Providers.asDaggerProvider(preferencesProvider));
  }

  public static DataStoreTokenProvider_Factory create(
      Provider<MallPreferencesDataSource> preferencesProvider) {
    return new DataStoreTokenProvider_Factory(preferencesProvider);
  }

  public static DataStoreTokenProvider newInstance(MallPreferencesDataSource preferences) {
    return new DataStoreTokenProvider(preferences);
  }
}
