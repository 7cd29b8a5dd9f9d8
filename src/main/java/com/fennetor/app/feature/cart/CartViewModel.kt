/*
 * Holds the cart screen's state and turns user actions into cart repository calls. Selection and
 * quantity edits change the local list first, then call the repository, and call refresh() if that
 * call fails so the list is reloaded from the repository. Deletes triggered by quantity, selection
 * or invalid items are first stored as pendingDelete for confirmation. Items leave the list only
 * after the repository delete succeeds. Toasts and checkout requests go out on events, not in
 * uiState.
 */
package com.fennetor.app.feature.cart

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fennetor.app.core.data.repository.AuthRepository
import com.fennetor.app.core.data.repository.CartRepository
import com.fennetor.app.core.model.CartItem
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class CartViewModel @Inject constructor(
    private val cartRepository: CartRepository,
    private val authRepository: AuthRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(CartUiState())
    val uiState: StateFlow<CartUiState> = _uiState.asStateFlow()

    /**
     * With no replay and no buffer, an event emitted while nothing collects is dropped, so the
     * screen only gets events it is collecting at that moment.
     */
    private val _events = MutableSharedFlow<CartEvent>()
    val events: SharedFlow<CartEvent> = _events.asSharedFlow()

    fun refresh() {
        viewModelScope.launch {
            // first() reads the session once, so a later login or logout does not rerun this
            // refresh.
            val session = authRepository.session.first()
            if (!session.isLoggedIn) {
                // When logged out, the items are cleared and the repository is never called.
                _uiState.update { it.copy(loggedIn = false, loading = false, items = emptyList()) }
                return@launch
            }
            _uiState.update { it.copy(loggedIn = true, loading = true, error = null) }
            cartRepository.getList()
                .onSuccess { items -> _uiState.update { it.copy(items = items, loading = false) } }
                .onFailure { e -> _uiState.update { it.copy(loading = false, error = e.message) } }
        }
    }

    fun toggleSelect(item: CartItem) {
        // The new flag comes from the passed item, and the same value goes to both the local list
        // and the repository call.
        val newSelected = !item.selected
        _uiState.update {
            it.copy(items = it.items.map { c -> if (c.id == item.id) c.copy(selected = newSelected) else c })
        }
        viewModelScope.launch {
            // If the repository call fails, refresh() replaces the local toggle with the reloaded
            // list.
            if (cartRepository.updateSelected(listOf(item.id), newSelected).isFailure) refresh()
        }
    }

    fun toggleSelectAll() {
        val newSelected = !_uiState.value.allSelected
        val validIds = _uiState.value.validItems.map { it.id }
        // With no valid items there is nothing to send, so the call does nothing.
        if (validIds.isEmpty()) return
        _uiState.update {
            // Only valid items change, matching the validIds sent below; invalid items keep their
            // flag.
            it.copy(items = it.items.map { c -> if (c.valid) c.copy(selected = newSelected) else c })
        }
        viewModelScope.launch {
            if (cartRepository.updateSelected(validIds, newSelected).isFailure) refresh()
        }
    }

    fun changeQuantity(item: CartItem, delta: Int) {
        val newCount = item.count + delta
        // For example, count 1 with delta -1 gives 0, so a confirmation is requested instead of a
        // count change.
        if (newCount < 1) {
            // 数量减到 1 以下 → 弹窗确认要不要移出
            _uiState.update {
                it.copy(pendingDelete = PendingDelete(listOf(item.id), "确定要将该商品从购物车中删除吗？"))
            }
            return
        }
        // Raising the limit to at least 1 keeps coerceIn's range valid when skuStock is 0 or
        // negative. Example: count 3, delta +5, skuStock 5 gives 8, clamped to 5.
        val upper = item.skuStock.coerceAtLeast(1)
        val clamped = newCount.coerceIn(1, upper)
        // If the count is already at the limit, no update or request is made.
        if (clamped == item.count) return
        _uiState.update {
            it.copy(items = it.items.map { c -> if (c.id == item.id) c.copy(count = clamped) else c })
        }
        viewModelScope.launch {
            if (cartRepository.updateCount(item.id, clamped).isFailure) refresh()
        }
    }

    fun delete(item: CartItem) {
        deleteByIds(listOf(item.id))
    }

    /** 确认待删除项并执行删除 */
    fun confirmPendingDelete() {
        val pending = _uiState.value.pendingDelete ?: return
        // The dialog is cleared before the delete starts, whatever its result.
        _uiState.update { it.copy(pendingDelete = null) }
        deleteByIds(pending.ids)
    }

    /** 取消待删除项 */
    fun dismissPendingDelete() {
        _uiState.update { it.copy(pendingDelete = null) }
    }

    /** 进入/退出管理模式 */
    fun toggleManaging() {
        _uiState.update { it.copy(managing = !it.managing) }
    }

    /** 删除所有「已选中」的商品前先请求确认 */
    fun deleteSelected() {
        val ids = _uiState.value.selectedItems.map { it.id }
        if (ids.isEmpty()) {
            viewModelScope.launch { _events.emit(CartEvent.Toast("请先选择商品")) }
            return
        }
        _uiState.update {
            it.copy(pendingDelete = PendingDelete(ids, "确定要删除选中的 ${ids.size} 件商品吗？"))
        }
    }

    fun clearInvalid() {
        val invalidIds = _uiState.value.invalidItems.map { it.id }
        if (invalidIds.isEmpty()) return
        _uiState.update {
            it.copy(pendingDelete = PendingDelete(invalidIds, "确定要清空全部失效商品吗？"))
        }
    }

    private fun deleteByIds(ids: List<Long>) {
        viewModelScope.launch {
            cartRepository.delete(ids)
                .onSuccess {
                    // Filtering the state as it is at success time keeps edits made while the
                    // request was running.
                    _uiState.update { state ->
                        val newItems = state.items.filter { it.id !in ids }
                        // 删除后列表空了就退出管理模式
                        state.copy(
                            items = newItems,
                            managing = if (newItems.isEmpty()) false else state.managing,
                        )
                    }
                    _events.emit(CartEvent.Toast("已删除"))
                }
                .onFailure { e -> _events.emit(CartEvent.Toast(e.message ?: "删除失败")) }
        }
    }

    fun checkout() {
        // The selection is read now, before the coroutine runs, so the ids sent match what the
        // user saw.
        val selected = _uiState.value.selectedItems
        if (selected.isEmpty()) {
            viewModelScope.launch { _events.emit(CartEvent.Toast("请先选择商品")) }
            return
        }
        viewModelScope.launch {
            _events.emit(CartEvent.Checkout(selected.map { it.id }))
        }
    }
}
