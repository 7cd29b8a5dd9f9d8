/*
 * Fetches protocols once when the view model is created and exposes the outcome as a read-only
 * state flow that starts in the loading state.
 */
package com.fennetor.app.feature.mine

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fennetor.app.core.data.repository.ProtocolRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ProtocolViewModel @Inject constructor(
    private val repository: ProtocolRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(ProtocolUiState())
    val uiState: StateFlow<ProtocolUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            // Either branch replaces the whole state, so loading is cleared; on failure, protocols
            // stay at the default AppProtocols().
            repository.getProtocols()
                .onSuccess { _uiState.value = ProtocolUiState(loading = false, protocols = it) }
                .onFailure { _uiState.value = ProtocolUiState(loading = false, failed = true) }
        }
    }
}
