/*
 * Exposes the repository's personalized-ads preference as state and forwards toggles to it.
 */
package com.fennetor.app.feature.mine

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fennetor.app.core.data.repository.PrivacySettingsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class PrivacySettingViewModel @Inject constructor(
    private val repository: PrivacySettingsRepository
) : ViewModel() {

    /**
     * Reads true until the repository emits; upstream stays collected for 5 seconds after the last
     * subscriber leaves.
     */
    val personalizedAds: StateFlow<Boolean> = repository.personalizedAdsEnabled
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), true)

    fun setPersonalizedAds(enabled: Boolean) {
        // Not set locally; personalizedAds changes only when the repository flow emits.
        viewModelScope.launch { repository.setPersonalizedAdsEnabled(enabled) }
    }
}
