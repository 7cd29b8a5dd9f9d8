/*
 * Holds the browsing-history screen state in one StateFlow. Init loads the first page, and clean
 * empties the list only when the repository reports success. A one-shot message stays in the state
 * until consumeMessage sets it back to null.
 */
package com.fennetor.app.feature.mine

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fennetor.app.core.data.repository.BrowseHistoryRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class HistoryViewModel @Inject constructor(
    private val browseHistoryRepository: BrowseHistoryRepository,
) : ViewModel() {
    private val _uiState = MutableStateFlow(HistoryUiState())
    val uiState: StateFlow<HistoryUiState> = _uiState.asStateFlow()

    init {
        load()
    }

    fun load() {
        // The loading flag is set before the coroutine starts, so observers see the loading state
        // at once.
        _uiState.update { it.copy(loading = true) }
        viewModelScope.launch {
            // Only page 1 with 20 entries is fetched, and a failed result becomes an empty list,
            // so a load failure looks the same as having no history.
            val items = browseHistoryRepository.getPage(1, 20).getOrNull().orEmpty()
            _uiState.update { it.copy(loading = false, items = items) }
        }
    }

    fun clean() {
        viewModelScope.launch {
            browseHistoryRepository.clean()
                .onSuccess {
                    // Items are cleared locally only after the repository succeeds; on failure the
                    // list is kept and only the message changes.
                    _uiState.update { it.copy(items = emptyList(), message = "已清空浏览记录") }
                }
                .onFailure { error ->
                    _uiState.update { it.copy(message = error.message ?: "清空失败，请稍后重试") }
                }
        }
    }

    fun consumeMessage() {
        // Clearing the message keeps later state emissions from carrying the same message again.
        _uiState.update { it.copy(message = null) }
    }
}
