/*
 * Hilt module in SingletonComponent that supplies the app's Preferences DataStore. The store is
 * backed by the mall_preferences file that preferencesDataStoreFile resolves under the app's files
 * directory, and @Singleton keeps one instance in the component.
 */
package com.fennetor.app.core.datastore.di

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * An object, so callers reach the provider through INSTANCE with no module to construct.
 */
@Module
@InstallIn(SingletonComponent::class)
object DataStoreModule {

    /**
     * One DataStore per process: DataStore forbids two instances on the same file.
     */
    @Provides
    @Singleton
    fun providesPreferencesDataStore(
        @ApplicationContext context: Context,
    ): DataStore<Preferences> = PreferenceDataStoreFactory.create(
        produceFile = { context.preferencesDataStoreFile("mall_preferences") },
    )
}
