/*
 * Runs the account-deletion flow. The agreement checkbox toggles state, and deleteAccount calls
 * the repository only when the box is agreed and no submit is running. uiState carries the
 * submitting flag, and the outcome is reported as a one-shot event on a shared flow.
 */
package com.fennetor.app.feature.mine

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fennetor.app.core.data.repository.AuthRepository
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

/**
 * 注销账号页 ViewModel。
 *
 * == 流程 ==
 * 1. 勾选 checkbox → 允许提交
 * 2. 提交 → 调 [AuthRepository.deleteAccount]
 *     - 成功：发 [DeleteAccountEvent.Deleted]
 *     - 失败：发 [DeleteAccountEvent.Toast] 提示
 */
@HiltViewModel
class DeleteAccountViewModel @Inject constructor(
    private val authRepository: AuthRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(DeleteAccountUiState())
    val uiState: StateFlow<DeleteAccountUiState> = _uiState.asStateFlow()

    /**
     * This flow has no replay or buffer. emit suspends until the current collectors take the
     * event, and an event emitted while nothing collects is lost.
     */
    private val _events = MutableSharedFlow<DeleteAccountEvent>()
    val events: SharedFlow<DeleteAccountEvent> = _events.asSharedFlow()

    fun toggleAgreed() {
        _uiState.update { it.copy(agreed = !it.agreed) }
    }

    fun deleteAccount() {
        val state = _uiState.value
        // Calls with the box unchecked, or while a submit is in flight, do nothing.
        if (!state.agreed || state.submitting) return
        // submitting is set before the coroutine starts, so a second call right after this one
        // sees it as true and returns.
        _uiState.update { it.copy(submitting = true) }
        viewModelScope.launch {
            // Both branches clear submitting before emitting, so the screen is re-enabled even if
            // the event collector is slow. A failure with a null message falls back to a fixed
            // retry text.
            authRepository.deleteAccount().fold(
                onSuccess = {
                    _uiState.update { it.copy(submitting = false) }
                    _events.emit(DeleteAccountEvent.Deleted)
                },
                onFailure = { e ->
                    Log.w(TAG, "注销账号失败", e)
                    _uiState.update { it.copy(submitting = false) }
                    _events.emit(DeleteAccountEvent.Toast(e.message ?: "注销失败，请重试"))
                },
            )
        }
    }

    private companion object {
        const val TAG = "DeleteAccountVM"
    }
}
