/*
 * Exposes the personalized-ads flag as a Flow, with a suspending setter.
 */
package com.fennetor.app.core.data.repository

import kotlinx.coroutines.flow.Flow

interface PrivacySettingsRepository {
    val personalizedAdsEnabled: Flow<Boolean>
    suspend fun setPersonalizedAdsEnabled(enabled: Boolean)
}
