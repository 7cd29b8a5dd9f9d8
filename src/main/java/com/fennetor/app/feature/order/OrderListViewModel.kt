/*
 * Drives a tabbed order list: the selected index in uiState picks an ORDER_TABS status filter, and
 * loadCurrent fetches page 1 of 20 for it. init picks the starting tab once, and selectTab and
 * refresh reload the list. Order actions run through runAction, which emits a toast on events and
 * reloads after success.
 */
package com.fennetor.app.feature.order

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fennetor.app.core.data.repository.OrderRepository
import com.fennetor.app.core.model.OrderStatus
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
 * Tab order is the index stored in selectedTabIndex, and the null status at position 0 means no
 * filter.
 */
val ORDER_TABS = listOf(
    OrderTab("全部", null),
    OrderTab("待付款", OrderStatus.UNPAID),
    OrderTab("待发货", OrderStatus.UNDELIVERED),
    OrderTab("待收货", OrderStatus.DELIVERED),
    OrderTab("已完成", OrderStatus.COMPLETED),
)

/** 订单列表 ViewModel：5 个 Tab、status 选择、加载首页（pageSize=20） */
@HiltViewModel
class OrderListViewModel @Inject constructor(
    private val orderRepository: OrderRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(OrderListUiState())
    val uiState: StateFlow<OrderListUiState> = _uiState.asStateFlow()

    // Toasts are one-off: with no replay, an event emitted while nothing collects is lost.
    private val _events = MutableSharedFlow<OrderListEvent>()
    val events: SharedFlow<OrderListEvent> = _events.asSharedFlow()

    // Makes init run once, so later calls neither reset the tab nor reload.
    private var initialized = false

    /** 以初始状态码初始化：先定位对应 Tab 再加载首页 */
    fun init(initialStatus: Int?) {
        if (initialized) return
        initialized = true
        // A status not found in ORDER_TABS gives -1, which is coerced to 0 so the list falls back
        // to the unfiltered tab; a null status matches tab 0 directly.
        val index = ORDER_TABS.indexOfFirst { it.status == initialStatus }.coerceAtLeast(0)
        _uiState.update { it.copy(selectedTabIndex = index) }
        loadCurrent()
    }

    /** 切换 Tab 并加载首页 */
    fun selectTab(index: Int) {
        // index must be a valid ORDER_TABS position, because loadCurrent indexes the list without
        // a check.
        if (index == _uiState.value.selectedTabIndex) return
        _uiState.update { it.copy(selectedTabIndex = index) }
        loadCurrent()
    }

    /** 刷新当前 Tab */
    fun refresh() = loadCurrent()

    private fun loadCurrent() {
        // Captured before launching so callbacks can drop replies for a tab the user has left; for
        // example, tab 1's reply arriving after a switch to tab 3 is ignored.
        val tabIndex = _uiState.value.selectedTabIndex
        val status = ORDER_TABS[tabIndex].status
        _uiState.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            orderRepository.getPage(pageNo = 1, pageSize = 20, status = status)
                .onSuccess { response ->
                    if (_uiState.value.selectedTabIndex == tabIndex) {
                        _uiState.update {
                            it.copy(loading = false, orders = response, error = null)
                        }
                    }
                }
                .onFailure { e ->
                    if (_uiState.value.selectedTabIndex == tabIndex) {
                        Log.w(TAG, "订单列表加载失败", e)
                        _uiState.update {
                            it.copy(loading = false, error = e.message ?: "加载失败，请重试")
                        }
                    }
                }
        }
    }

    /** 确认收货 */
    fun receiveOrder(id: Long) {
        runAction("确认收货成功") { orderRepository.receive(id) }
    }

    /** 取消订单 */
    fun cancelOrder(id: Long) {
        runAction("订单已取消") { orderRepository.cancel(id) }
    }

    /** 删除订单 */
    fun deleteOrder(id: Long) {
        runAction("订单已删除") { orderRepository.delete(id) }
    }

    private fun runAction(successMsg: String, block: suspend () -> Result<Unit>) {
        viewModelScope.launch {
            block()
                .onSuccess {
                    _events.emit(OrderListEvent.Toast(successMsg))
                    // Reloads page 1 of the current tab so the list reflects the changed order.
                    loadCurrent()
                }
                .onFailure { e ->
                    Log.w(TAG, "订单操作失败", e)
                    _events.emit(OrderListEvent.Toast(e.message ?: "操作失败，请重试"))
                }
        }
    }

    private companion object {
        const val TAG = "OrderList"
    }
}
