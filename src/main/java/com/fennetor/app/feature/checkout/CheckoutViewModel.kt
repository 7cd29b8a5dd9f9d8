/*
 * Holds checkout page state in a StateFlow and sends one-off navigation and toast events through a
 * SharedFlow. Call init first: it stores the items once and requests a settlement. Address and
 * coupon changes update the state and settle again, and a sequence counter drops stale responses.
 * submit takes a snapshot of the state, creates the order, and picks ToPay or Done from the
 * returned payOrderId.
 */
package com.fennetor.app.feature.checkout

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fennetor.app.core.data.repository.OrderRepository
import com.fennetor.app.core.model.OrderCreateResult
import com.fennetor.app.core.model.OrderSkuInput
import com.fennetor.app.core.model.Settlement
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
 * 确认订单 / 下单页的状态与事件。
 *
 * - 入参（[init]）：结算项列表 [OrderSkuInput]，拿到后统一走 settlement -> create。
 * - 结算（settlement）：进页面拉一次结算，得到 [Settlement]；
 *   地址 / 优惠券变化时重新结算以刷新费用。
 * - 提交（submit）：order/create 下单；返回待付订单时 emit [CheckoutEvent.ToPay]，
 *   否则 emit [CheckoutEvent.Done]。
 *
 * 一次性副作用（ToPay / Done / Toast）走 [MutableSharedFlow]。
 */
@HiltViewModel
class CheckoutViewModel @Inject constructor(
    private val orderRepository: OrderRepository
) : ViewModel() {

    /** [init] 只允许生效一次，防止重复拉结算 */
    private var initialized = false

    private val _uiState = MutableStateFlow(CheckoutUiState())
    val uiState: StateFlow<CheckoutUiState> = _uiState.asStateFlow()

    /**
     * This flow has no replay and no buffer, so an event emitted while nobody is collecting is
     * lost rather than queued.
     */
    private val _events = MutableSharedFlow<CheckoutEvent>()
    val events: SharedFlow<CheckoutEvent> = _events.asSharedFlow()

    /** 本次下单的结算项，进页面由 [init] 注入 */
    private var items: List<OrderSkuInput> = emptyList()

    /** 结算请求序号：只有最新一次请求的结果会写入 UI state */
    private var settlementSeq = 0

    /**
     * 注入结算项并拉结算。幂等：仅首次生效。
     */
    fun init(items: List<OrderSkuInput>) {
        // A later call is ignored even if it passes a different list, so the items stay as the
        // first call set them.
        if (initialized) return
        initialized = true
        this.items = items
        reload()
    }

    /** 手动选择收货地址：更新地址并重新结算 */
    fun setAddress(addressId: Long) {
        _uiState.update { it.copy(addressId = addressId) }
        reload()
    }

    /** 选择 / 取消优惠券（[couponId] 为 null 表示不用券）并重新结算 */
    fun selectCoupon(couponId: Long?) {
        _uiState.update { it.copy(couponId = couponId) }
        reload()
    }

    /** 编辑备注（选填，下单时回传） */
    fun setRemark(text: String) {
        _uiState.update { it.copy(remark = text) }
    }

    // ---------- 内部：结算 ----------

    /**
     * 拉结算 -> 把 [Settlement] 写入 UI state；失败时写入错误信息。
     */
    private fun reload() {
        // This also catches setAddress or selectCoupon being called before init, which leaves
        // items empty and shows an error instead of sending a request.
        if (items.isEmpty()) {
            _uiState.update { it.copy(loading = false, error = "没有结算商品") }
            return
        }
        _uiState.update { it.copy(loading = true, error = null) }
        // Each call takes a new number. If calls 1 and 2 overlap and response 1 arrives after call
        // 2 started, 1 != 2, so that result is dropped and loading stays true until response 2
        // lands.
        val seq = ++settlementSeq
        viewModelScope.launch {
            // The state is read inside the coroutine, after the caller's copy has been applied, so
            // the new address or coupon goes into the request.
            val s = _uiState.value
            val result = orderRepository.settlement(
                items = items,
                deliveryType = DELIVERY_EXPRESS,
                addressId = s.effectiveAddressId,
                couponId = s.couponId,
                pointStatus = false
            )
            if (seq != settlementSeq) return@launch
            result
                .onSuccess { settlement ->
                    _uiState.update { it.copy(loading = false, settlement = settlement) }
                }
                .onFailure { e ->
                    _uiState.update { it.copy(loading = false, error = e.message ?: "结算失败") }
                }
        }
    }

    // ---------- 内部：提交下单 ----------

    /**
     * 提交下单：校验 -> order/create -> 按是否有待付订单 emit 跳转事件。
     *
     * 待付判定：响应 [OrderCreateResult.payOrderId] 非 null 且 > 0 -> 跳支付；
     * 否则 -> 直接完成。
     */
    fun submit() {
        val s = _uiState.value
        // When submission is blocked but an address is present, this returns without any message.
        if (!s.canSubmit) {
            // 未选地址时提示
            if (s.effectiveAddressId == null) emit(CheckoutEvent.Toast("请先选择收货地址"))
            return
        }
        // Cleared again on both the success and failure paths below.
        _uiState.update { it.copy(submitting = true) }
        viewModelScope.launch {
            // Uses the snapshot s taken before launch, so edits made while the request runs are
            // not sent.
            orderRepository.create(
                items = items,
                deliveryType = DELIVERY_EXPRESS,
                addressId = s.effectiveAddressId,
                couponId = s.couponId,
                pointStatus = false,
                remark = s.remark.takeIf { it.isNotBlank() }
            )
                .onSuccess { result ->
                    _uiState.update { it.copy(submitting = false) }
                    val payOrderId = result.payOrderId
                    // A payOrderId of null or 0 leads to Done. A value such as 123 leads to ToPay
                    // with the order id.
                    if (payOrderId != null && payOrderId > 0L) {
                        _events.emit(CheckoutEvent.ToPay(payOrderId, result.orderId))
                    } else {
                        _events.emit(CheckoutEvent.Done(result.orderId))
                    }
                }
                .onFailure { e ->
                    _uiState.update { it.copy(submitting = false) }
                    _events.emit(CheckoutEvent.Toast(e.message ?: "下单失败"))
                }
        }
    }

    /** 在 viewModelScope 中发送一次性事件（供不在协程内的场景调用） */
    private fun emit(event: CheckoutEvent) {
        // SharedFlow.emit suspends, so a coroutine is needed when calling it from plain code such
        // as submit's validation branch.
        viewModelScope.launch { _events.emit(event) }
    }

    private companion object {
        /** 配送方式：快递 */
        const val DELIVERY_EXPRESS = 1
    }
}
