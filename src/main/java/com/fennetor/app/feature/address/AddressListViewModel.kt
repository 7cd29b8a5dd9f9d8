/*
 * Keeps the address list screen state. load() raises the loading flag, fetches the list from the
 * repository, and writes either the addresses or an error message into uiState. delete() reports
 * its outcome through one-off message events and, on success, reloads the list.
 */
package com.fennetor.app.feature.address

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fennetor.app.core.data.repository.AddressRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class AddressListViewModel @Inject constructor(
    private val addressRepository: AddressRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(AddressListUiState())
    val uiState: StateFlow<AddressListUiState> = _uiState.asStateFlow()

    /**
     * With default settings there is no replay or buffer, so an event emitted while nothing
     * collects is dropped.
     */
    private val _events = MutableSharedFlow<AddressListEvent>()
    val events: SharedFlow<AddressListEvent> = _events.asSharedFlow()

    fun load() {
        // This runs before the launch, so loading shows at once and any stale error clears, while
        // the previous addresses stay visible.
        _uiState.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            addressRepository.getList().fold(
                onSuccess = { list ->
                    _uiState.update { it.copy(loading = false, addresses = list, error = null) }
                },
                onFailure = { t ->
                    _uiState.update { it.copy(loading = false, error = t.message ?: "加载失败，请重试") }
                },
            )
        }
    }

    fun delete(id: Long) {
        viewModelScope.launch {
            // On success the message is emitted first, then load() re-fetches the list instead of
            // removing the row locally.
            addressRepository.delete(id).fold(
                onSuccess = {
                    _events.emit(AddressListEvent.Message("删除成功"))
                    load()
                },
                onFailure = { t -> _events.emit(AddressListEvent.Message(t.message ?: "删除失败，请重试")) },
            )
        }
    }
}
