/*
 * Drives the order detail screen. load fetches a detail through the repository and publishes
 * loading, detail or error into a single state flow. receive confirms delivery, reports the
 * outcome as one-off events, and reloads on success. The remembered id lets receive run even when
 * no detail has loaded yet.
 */
package com.fennetor.app.feature.order

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fennetor.app.core.data.repository.OrderRepository
import com.fennetor.app.core.model.OrderDetail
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
 * 订单详情页 ViewModel。
 *
 * 调用 [load] 拉取订单详情，成功写入 [OrderDetailUiState.detail] 驱动 UI 渲染。
 *
 * 确认收货（[receive]）成功后重新加载以反映最新 status。
 */
@HiltViewModel
class OrderDetailViewModel @Inject constructor(
    private val orderRepository: OrderRepository,
) : ViewModel() {

    /** UI 状态：完整详情 + 加载/错误标记，页面直接订阅渲染。 */
    private val _uiState = MutableStateFlow(OrderDetailUiState())
    val uiState: StateFlow<OrderDetailUiState> = _uiState.asStateFlow()

    /**
     * 最近一次 [load] 的订单 id —— 详情尚未加载成功时供 [receive] 使用。
     */
    private var currentOrderId: Long? = null

    /** 被动事件通道：收货成功等一次性提示。 */
    private val _events = MutableSharedFlow<OrderDetailEvent>()
    val events: SharedFlow<OrderDetailEvent> = _events.asSharedFlow()

    /** 加载指定订单的详情。 */
    fun load(orderId: Long) {
        currentOrderId = orderId
        // Earlier errors are cleared at once so loading shows before the fetch returns; the
        // previous detail stays until success or failure replaces it.
        _uiState.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            orderRepository.getDetail(orderId)
                .onSuccess { detail: OrderDetail ->
                    _uiState.update { it.copy(loading = false, detail = detail, error = null) }
                }
                .onFailure { e ->
                    Log.w(TAG, "订单详情加载失败", e)
                    _uiState.update {
                        // A failure drops the old detail, so an error is never shown beside stale
                        // data; a null message falls back to a fixed text.
                        it.copy(loading = false, detail = null, error = e.message ?: "订单不存在")
                    }
                }
        }
    }

    /** 确认收货：成功后重新 load 让 UI 反映最新 status。 */
    fun receive() {
        // The loaded detail's id is preferred, then the last requested id; with neither, the call
        // returns without doing anything.
        val id = _uiState.value.detail?.id ?: currentOrderId ?: return
        viewModelScope.launch {
            orderRepository.receive(id).onSuccess {
                // The shared flow has no replay or buffer: with no collector the toast is dropped,
                // otherwise emit waits until each collector takes it before the reload below
                // starts.
                _events.emit(OrderDetailEvent.Toast("确认收货成功"))
                // The reload runs in its own coroutine and sets loading again, so the screen
                // refreshes the status.
                load(id)
            }.onFailure { e ->
                Log.w(TAG, "确认收货失败", e)
                _events.emit(OrderDetailEvent.Toast(e.message ?: "操作失败，请重试"))
            }
        }
    }

    private companion object {
        const val TAG = "OrderDetail"
    }
}
