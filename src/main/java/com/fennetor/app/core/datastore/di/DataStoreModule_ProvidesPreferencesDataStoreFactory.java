/*
 * Dagger factory for the Preferences DataStore. It holds a Context provider, and each get()
 * resolves the context and calls DataStoreModule.providesPreferencesDataStore with it. The factory
 * keeps no instance of its own, so every get() produces a fresh DataStore.
 */
package com.fennetor.app.core.datastore.di;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class DataStoreModule_ProvidesPreferencesDataStoreFactory implements Factory<DataStore<Preferences>> {
  private final Provider<Context> contextProvider;

  public DataStoreModule_ProvidesPreferencesDataStoreFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DataStore<Preferences> get() {
    return providesPreferencesDataStore(contextProvider.get());
  }

  public static DataStoreModule_ProvidesPreferencesDataStoreFactory create(
      javax.inject.Provider<Context> contextProvider) {
    // Overload for javax.inject providers. It wraps them as Dagger providers and otherwise behaves
    // like the overload below.
    return new DataStoreModule_ProvidesPreferencesDataStoreFactory(Providers.asDaggerProvider(contextProvider));
  }

  public static DataStoreModule_ProvidesPreferencesDataStoreFactory create(
      Provider<Context> contextProvider) {
    return new DataStoreModule_ProvidesPreferencesDataStoreFactory(contextProvider);
  }

  public static DataStore<Preferences> providesPreferencesDataStore(Context context) {
    // checkNotNullFromProvides throws if the module returns null, rather than handing a null
    // DataStore to the graph.
    return Preconditions.checkNotNullFromProvides(DataStoreModule.INSTANCE.providesPreferencesDataStore(context));
  }
}
