/*
 * Holds the login screen's state as one immutable LoginUiState in a StateFlow, which every input
 * handler replaces through update. One-off outcomes go to the UI as LoginEvent values on a
 * SharedFlow. sendCode and login take a snapshot of the state and set a busy flag. They then call
 * AuthRepository in viewModelScope and clear the flag when the Result returns. A successful code
 * send starts a coroutine that lowers countdown once per second.
 */
package com.fennetor.app.feature.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fennetor.app.core.data.repository.AuthRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * 登录页 ViewModel。
 */
@HiltViewModel
class LoginViewModel @Inject constructor(
    private val authRepository: AuthRepository
) : ViewModel() {

    /**
     * update applies each change to the latest value, so concurrent handlers do not overwrite each
     * other's fields.
     */
    private val _uiState = MutableStateFlow(LoginUiState())
    val uiState: StateFlow<LoginUiState> = _uiState.asStateFlow()

    /**
     * With no replay or buffer, emit waits until collectors take the event, and an event emitted
     * while nothing collects is dropped.
     */
    private val _events = MutableSharedFlow<LoginEvent>()
    val events: SharedFlow<LoginEvent> = _events.asSharedFlow()

    /** 切换"密码登录"/"短信登录" */
    fun onModeChange(mode: LoginMode) {
        _uiState.update { it.copy(mode = mode) }
    }

    /** 仅保留数字，最多 11 位 */
    fun onMobileChange(value: String) {
        // Non-digits are removed before truncating, so "a1b2c3" becomes "123".
        val digits = value.filter { it.isDigit() }.take(11)
        _uiState.update { it.copy(mobile = digits) }
    }

    fun onPasswordChange(value: String) {
        _uiState.update { it.copy(password = value) }
    }

    /** 仅保留数字，最多 6 位 */
    fun onCodeChange(value: String) {
        val digits = value.filter { it.isDigit() }.take(6)
        _uiState.update { it.copy(code = digits) }
    }

    /** 发送短信验证码，成功后启动 60s 倒计时。 */
    fun sendCode() {
        val current = _uiState.value
        // The request below uses this snapshot, so edits made after the tap do not change the
        // number sent.
        if (!current.canSendCode) return
        _uiState.update { it.copy(sendingCode = true) }
        viewModelScope.launch {
            authRepository.sendSmsCode(current.mobile)
                .onSuccess {
                    _uiState.update { it.copy(sendingCode = false) }
                    _events.emit(LoginEvent.Toast("验证码已发送"))
                    // Only reached on success, so a failed send starts no countdown.
                    startCountdown()
                }
                .onFailure { e ->
                    _uiState.update { it.copy(sendingCode = false) }
                    _events.emit(LoginEvent.Failure(e.message ?: "验证码发送失败"))
                }
        }
    }

    /** 提交登录 */
    fun login() {
        val current = _uiState.value
        if (!current.canSubmit) return
        _uiState.update { it.copy(submitting = true) }
        viewModelScope.launch {
            // The mode in the snapshot picks the repository call, and the session from a success
            // is not stored here.
            val result = when (current.mode) {
                LoginMode.PASSWORD -> authRepository.login(current.mobile, current.password)
                LoginMode.SMS -> authRepository.smsLogin(current.mobile, current.code)
            }
            // The busy flag is cleared before either outcome is emitted, on success and failure
            // alike.
            _uiState.update { it.copy(submitting = false) }
            result
                .onSuccess { session ->
                    _events.emit(LoginEvent.Success)
                }
                .onFailure { e ->
                    Timber.w(e, "登录失败")
                    _events.emit(LoginEvent.Failure(e.message ?: "登录失败，请重试"))
                }
        }
    }

    private fun startCountdown() {
        viewModelScope.launch {
            _uiState.update { it.copy(countdown = COUNTDOWN_SECONDS) }
            while (_uiState.value.countdown > 0) {
                delay(1000L)
                // Counts 60 down to 0 in about one-second steps, and coerceAtLeast keeps the value
                // from dropping below zero.
                _uiState.update { it.copy(countdown = (it.countdown - 1).coerceAtLeast(0)) }
            }
        }
    }

    private companion object {
        private const val COUNTDOWN_SECONDS = 60
    }
}
