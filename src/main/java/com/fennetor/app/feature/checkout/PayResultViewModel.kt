/*
 * Decides the final outcome shown on the payment result screen. A fail flag marks the result
 * failed at once. Otherwise poll queries the order repeatedly, copying its price into the state
 * and stopping at the first closed or paid order. If no attempt confirms either, the state ends as
 * failed.
 */
package com.fennetor.app.feature.checkout

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fennetor.app.core.data.repository.PayRepository

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class PayResultViewModel @Inject constructor(
    private val payRepository: PayRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(PayResultUiState())
    val uiState: StateFlow<PayResultUiState> = _uiState.asStateFlow()

    /**
     * Makes start act only on its first call, so later calls launch no second polling loop.
     */
    private var started = false

    fun start(payOrderId: Long, failFlag: Boolean) {
        if (started) return
        started = true
        if (failFlag) {
            _uiState.update { it.copy(status = PayResultStatus.FAILED) }
            return
        }
        poll(payOrderId)
    }

    /**
     * 轮询订单直至已关闭或已支付，超过次数仍未确认则判定失败。
     */
    private fun poll(payOrderId: Long) {
        viewModelScope.launch {
            repeat(MAX_POLL) {
                // A failed query becomes null through getOrNull. That attempt is skipped but still
                // counts toward MAX_POLL.
                val order = payRepository.getOrder(payOrderId, true).getOrNull()
                if (order != null) {
                    _uiState.update { it.copy(price = order.price) }
                    when {
                        // closed is checked before paid, so an order with both flags shows CLOSED.
                        order.closed -> {
                            _uiState.update { it.copy(status = PayResultStatus.CLOSED) }
                            return@launch
                        }
                        order.paid -> {
                            _uiState.update { it.copy(status = PayResultStatus.SUCCESS) }
                            return@launch
                        }
                    }
                }
                // 最后一次查询后不再等待
                if (it < MAX_POLL - 1) delay(POLL_INTERVAL_MS)
            }
            // 轮询超时仍未确认：保守顯示支付失败
            _uiState.update { it.copy(status = PayResultStatus.FAILED) }
        }
    }

    /**
     * Five attempts with four 2000 ms waits between them give about 8 seconds plus request time
     * before the result falls back to failed.
     */
    private companion object {
        const val MAX_POLL = 5
        const val POLL_INTERVAL_MS = 2000L
    }
}
