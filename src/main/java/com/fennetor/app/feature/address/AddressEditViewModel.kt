/*
 * Backs an address add-or-edit form: it holds the form in uiState, loads the area tree and any
 * stored address, and saves or deletes through the repositories. init must run first, because it
 * sets editingId, which decides whether save updates or creates and whether delete does anything.
 * Field handlers only rewrite uiState. One-off outcomes such as Saved, Deleted and error text go
 * out on events, while uiState carries the loading and saving flags.
 */
package com.fennetor.app.feature.address

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fennetor.app.core.data.repository.AddressRepository
import com.fennetor.app.core.data.repository.AreaRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class AddressEditViewModel @Inject constructor(
    private val addressRepository: AddressRepository,
    private val areaRepository: AreaRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(AddressEditUiState())
    val uiState: StateFlow<AddressEditUiState> = _uiState.asStateFlow()

    /**
     * With no replay or buffer, an event emitted while nothing collects is dropped.
     */
    private val _events = MutableSharedFlow<AddressEditEvent>()
    val events: SharedFlow<AddressEditEvent> = _events.asSharedFlow()

    private var editingId: Long? = null
    /**
     * Makes init run only once per ViewModel, so a later call with another id is ignored.
     */
    private var initialized = false

    fun init(addressId: Long?) {
        if (initialized) return
        initialized = true
        editingId = addressId
        _uiState.update { it.copy(loading = true, isEdit = addressId != null) }

        viewModelScope.launch {
            // 并发加载地区 & 原地址（如果是编辑）
            val areaDeferred = async { areaRepository.getAreaTree() }
            val addrDeferred = if (addressId != null) async { addressRepository.get(addressId) } else null

            val areaResult = areaDeferred.await()
            val addrResult = addrDeferred?.await()

            // A failed area load still finishes loading, leaving areaTree as an empty list.
            areaResult.exceptionOrNull()?.let {
                _events.emit(AddressEditEvent.Message(it.message ?: "地区数据加载失败"))
            }
            addrResult?.exceptionOrNull()?.let {
                _events.emit(AddressEditEvent.Message(it.message ?: "地址加载失败"))
            }

            // A null addr, meaning a new address or a failed load, keeps every current field;
            // otherwise the stored values replace them.
            _uiState.update { s ->
                val addr = addrResult?.getOrNull()
                s.copy(
                    loading = false,
                    areaTree = areaResult.getOrDefault(emptyList()),
                    name = addr?.name ?: s.name,
                    mobile = addr?.mobile ?: s.mobile,
                    areaId = addr?.areaId ?: s.areaId,
                    areaName = addr?.areaName ?: s.areaName,
                    detailAddress = addr?.detailAddress ?: s.detailAddress,
                    defaultStatus = addr?.defaultStatus ?: s.defaultStatus,
                )
            }
        }
    }

    fun onNameChange(value: String) = _uiState.update { it.copy(name = value) }
    /**
     * Keeps only digits, capped at 11: "+86 138 0000 0000" has 13 digits and becomes
     * "86138000000".
     */
    fun onMobileChange(value: String) = _uiState.update { it.copy(mobile = value.filter { c -> c.isDigit() }.take(11)) }
    fun onDetailAddressChange(value: String) = _uiState.update { it.copy(detailAddress = value) }
    fun onDefaultStatusChange(value: Boolean) = _uiState.update { it.copy(defaultStatus = value) }

    fun onAreaSelected(areaId: Long, areaName: String) {
        _uiState.update { it.copy(areaId = areaId, areaName = areaName) }
    }

    fun save() {
        // The snapshot is taken before launching, so edits made while the request runs are not
        // sent.
        val s = _uiState.value
        // Nothing happens, and saving stays false, when the state reports it cannot be saved.
        if (!s.canSave) return
        _uiState.update { it.copy(saving = true) }

        viewModelScope.launch {
            // A null editingId means the form is creating an address; create's returned value is
            // dropped by map, leaving only success or failure.
            val result = if (editingId != null) {
                addressRepository.update(editingId!!, s.name, s.mobile, s.areaId, s.detailAddress, s.defaultStatus)
            } else {
                addressRepository.create(s.name, s.mobile, s.areaId, s.detailAddress, s.defaultStatus)
                    .map { Unit }
            }
            // saving is cleared on both success and failure, before any event is emitted.
            _uiState.update { it.copy(saving = false) }
            if (result.isSuccess) _events.emit(AddressEditEvent.Saved)
            result.exceptionOrNull()?.let { _events.emit(AddressEditEvent.Message(it.message ?: "保存失败，请重试")) }
        }
    }

    fun delete() {
        // A new address has no id, so delete returns without effect.
        val id = editingId ?: return
        _uiState.update { it.copy(saving = true) }
        viewModelScope.launch {
            val result = addressRepository.delete(id)
            // On success saving stays true; only a failure clears it.
            if (result.isSuccess) _events.emit(AddressEditEvent.Deleted)
            result.exceptionOrNull()?.let {
                _uiState.update { s -> s.copy(saving = false) }
                _events.emit(AddressEditEvent.Message(it.message ?: "删除失败，请重试"))
            }
        }
    }
}
