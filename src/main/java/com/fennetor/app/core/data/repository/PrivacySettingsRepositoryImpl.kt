/*
 * Backs the privacy settings by passing both the flag's Flow and its setter straight through to
 * the injected MallPreferencesDataSource.
 */
package com.fennetor.app.core.data.repository

import com.fennetor.app.core.datastore.MallPreferencesDataSource
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class PrivacySettingsRepositoryImpl @Inject constructor(
    private val preferences: MallPreferencesDataSource,
) : PrivacySettingsRepository {
    /**
     * Assigned once at construction, so every read returns the data source's own Flow.
     */
    override val personalizedAdsEnabled: Flow<Boolean> = preferences.personalizedAdsEnabled
    override suspend fun setPersonalizedAdsEnabled(enabled: Boolean) {
        preferences.setPersonalizedAdsEnabled(enabled)
    }
}
