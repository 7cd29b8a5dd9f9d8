/*
 * Wraps a DataStore of Preferences in a MallPreferencesDataSource. The DataStore is taken from the
 * held provider each time get runs, and every call builds a new data source around it.
 */
package com.fennetor.app.core.datastore;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class MallPreferencesDataSource_Factory implements Factory<MallPreferencesDataSource> {
  private final Provider<DataStore<Preferences>> dataStoreProvider;

  public MallPreferencesDataSource_Factory(
      Provider<DataStore<Preferences>> dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public MallPreferencesDataSource get() {
    return newInstance(dataStoreProvider.get());
  }

  public static MallPreferencesDataSource_Factory create(
      javax.inject.Provider<DataStore<Preferences>> dataStoreProvider) {
    // Adapts a javax.inject provider to Dagger's Provider so it fits the same field the other
    // overload fills directly.
    return new MallPreferencesDataSource_Factory(Providers.asDaggerProvider(dataStoreProvider));
  }

  public static MallPreferencesDataSource_Factory create(
      Provider<DataStore<Preferences>> dataStoreProvider) {
    return new MallPreferencesDataSource_Factory(dataStoreProvider);
  }

  public static MallPreferencesDataSource newInstance(DataStore<Preferences> dataStore) {
    return new MallPreferencesDataSource(dataStore);
  }
}
