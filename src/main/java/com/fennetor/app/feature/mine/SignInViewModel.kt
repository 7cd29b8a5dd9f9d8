/*
 * Loads sign-in rules and the summary on creation, runs a guarded sign-in, and publishes both
 * through one state flow. load and signIn launch in viewModelScope and merge their results with
 * update, so fields they don't touch are kept. justSigned and message stay set until
 * consumeFeedback clears them.
 */
package com.fennetor.app.feature.mine

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fennetor.app.core.data.repository.SignInRepository
import com.fennetor.app.core.model.SignInSummary
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 签到页 ViewModel：拉取签到摘要 / 规则，发起签到，维护反馈态。
 */
@HiltViewModel
class SignInViewModel @Inject constructor(
    private val signInRepository: SignInRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(SignInUiState())
    val uiState: StateFlow<SignInUiState> = _uiState.asStateFlow()

    init {
        load()
    }

    /** 拉取签到规则 + 摘要，任一失败降级为空态（规则/摘要非阻塞）。 */
    fun load() {
        _uiState.update { it.copy(loading = true) }
        viewModelScope.launch {
            // Rules and summary are fetched one after the other; if either fails, it falls back to
            // an empty list or a default summary instead of failing the load.
            val configs = signInRepository.getConfigList().getOrNull().orEmpty()
            val summary = signInRepository.getSummary().getOrNull() ?: SignInSummary()
            _uiState.update { it.copy(loading = false, summary = summary, configs = configs) }
        }
    }

    /** 发起签到。已签/签到中不重复触发；成功后刷新摘要并写入 [SignInUiState.justSigned]。 */
    fun signIn() {
        // Returns early while a sign-in is in flight, or once the summary says today is already
        // signed.
        if (_uiState.value.signing || _uiState.value.summary.todaySignIn) return
        _uiState.update { it.copy(signing = true) }
        viewModelScope.launch {
            signInRepository.signIn()
                .onSuccess { result ->
                    val summary = signInRepository.getSummary().getOrNull() ?: _uiState.value.summary
                    _uiState.update { it.copy(signing = false, justSigned = result, summary = summary) }
                }
                .onFailure { e ->
                    _uiState.update { it.copy(signing = false, message = e.message ?: "签到失败，请稍后重试") }
                }
        }
    }

    /** 消费一次性反馈（签到结果与消息）。 */
    fun consumeFeedback() {
        _uiState.update { it.copy(justSigned = null, message = null) }
    }
}
