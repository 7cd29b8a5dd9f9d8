/*
 * Runs a checkout payment screen: load stores the pay order id and, in two parallel coroutines,
 * fetches the wallet balance and the pay order, querying channels only when the order is unpaid.
 * Renderable state goes out through uiState and one-shot actions through events. pay submits the
 * stored order with the selected channel and relies on load having run first, since payOrderId
 * starts at 0. An Alipay submit keeps paying set until the caller reports the Alipay outcome
 * through finishAlipay, which clears it and emits the follow-up event.
 */
package com.fennetor.app.feature.checkout

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fennetor.app.core.data.repository.PayRepository
import com.fennetor.app.core.model.PayChannel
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
 * _events is a MutableSharedFlow with no replay and no buffer, so an event emitted while nothing
 * collects events is dropped, and emit suspends until active collectors have received it.
 */
@HiltViewModel
class PayViewModel @Inject constructor(
    private val payRepository: PayRepository,
) : ViewModel() {
    // 使用 private var 保存当前支付单 id，供提交支付时使用
    private var payOrderId: Long = 0L
    // MutableStateFlow 持有页面状态；_uiState 为私有可变状态，UI 只读 uiState
    private val _uiState = MutableStateFlow(PayUiState())
    // StateFlow 适合表达当前可渲染的状态
    val uiState: StateFlow<PayUiState> = _uiState.asStateFlow()
    // MutableSharedFlow 用于一次性事件，如 Toast、支付宝唤起、跳转结果页
    private val _events = MutableSharedFlow<PayEvent>()
    // 一次性事件只能由 ViewModel 内部确定何时发送
    val events: SharedFlow<PayEvent> = _events.asSharedFlow()

    /**
     * load：
     * 加载钱包余额与支付单信息。
     *
     * 这里有两块独立数据：
     * 1. 钱包余额。
     * 2. 支付单详情；支付单未支付时再查询可用支付渠道（排除 mock 渠道）。
     */
    fun load(payOrderId: Long) {
        // 记录支付单 id，后续选择渠道并提交时使用。
        this.payOrderId = payOrderId
        // loading = true，进入加载态。
        _uiState.update { it.copy(loading = true, error = null) }
        // 余额钱包和支付单各自并发加载，成功字段分别写入 UI 状态。
        viewModelScope.launch {
            // 查询余额钱包。
            payRepository.getWallet()
                // 余额查询成功则继续处理。
                .onSuccess { wallet ->
                    // 将余额写入 UI 状态。
                    _uiState.update { it.copy(walletBalance = wallet.balance) }
                }
                // 余额查询失败时提示用户。
                .onFailure { throwable ->
                    _events.emit(PayEvent.Toast(throwable.message ?: "加载余额失败"))
                }
        }
        // The wallet call only shows a message on failure and never clears loading. Only this order
        // request ends the loading state, on success or failure.
        viewModelScope.launch {
            // 查询支付单
            payRepository.getOrder(payOrderId)
                // order 查询成功则继续处理。
                .onSuccess { order ->
                    // 已支付的支付单无需再查询渠道，直接标记为已支付。
                    if (order.paid) {
                        // channels and selectedChannel keep their previous values on this path;
                        // alreadyPaid is what marks the order as settled.
                        _uiState.update {
                            it.copy(
                                loading = false,
                                payOrder = order,
                                alreadyPaid = true,
                            )
                        }
                        // Exits only the onSuccess lambda, skipping the channel lookup; the
                        // chained onFailure does nothing for a successful Result.
                        return@onSuccess
                    }
                    // 查询可用渠道，失败时按空列表处理，并排除 mock 渠道
                    val channels = payRepository.getEnableChannels(order.appId ?: DEFAULT_APP_ID)
                        .getOrDefault(emptyList())
                        .filter { it != MOCK_CHANNEL }
                        .map { PayChannel(it, channelName(it)) }
                    // 更新 UI
                    _uiState.update {
                        // loading = false 表示加载结束，order 写入后页面可以显示金额
                        it.copy(
                            loading = false,
                            payOrder = order,
                            channels = channels,
                            selectedChannel = channels.firstOrNull()?.code,
                        )
                    }
                }
                .onFailure {
                    // payOrder is left as it was, so the error text is the only new data on this
                    // path.
                    _uiState.update { state ->
                        state.copy(
                            loading = false,
                            error = it.message ?: "加载支付单失败",
                        )
                    }
                }
        }
    }

    /**
     * selectChannel：
     * 切换支付渠道。
     *
     * 页面点击 Chip 后会立即更新 selectedChannel，
     * UI 会通过 FilterChip.selected 自动显示成选中样式。
     */
    // selectChannel 由 PayChannelSection 的 FilterChip.onClick 调用，code 是被点击的渠道编码。
    fun selectChannel(code: String) {
        // 更新 selectedChannel，仅更新当前选中渠道，不触发额外网络操作。
        _uiState.update { it.copy(selectedChannel = code) }
    }

    /**
     * pay：
     * 使用当前选中渠道提交支付。
     *
     * 支付宝渠道通过 events 唤起支付宝，其他渠道提交成功后通过 events 跳转结果页。
     */
    // pay 由 PayScreen 底部按钮点击调用。
    fun pay() {
        // 使用当前选中渠道提交；如果没有选中渠道，就不发网络请求。
        val channel = _uiState.value.selectedChannel
        // selectedChannel is null before load finishes, after an order failure, or when every
        // channel was filtered out or the lookup failed, because firstOrNull returns null for an
        // empty list.
        if (channel == null) {
            // pay is not a suspend function, so the toast goes through the launching helper.
            emit(PayEvent.Toast("请选择支付方式"))
            return
        }

        // Each result path below sets paying back to false, except a non-empty Alipay string,
        // which leaves that to finishAlipay.
        _uiState.update { it.copy(paying = true) }
        viewModelScope.launch {
            // channel was read before the launch, so a selectChannel call during the request does
            // not change which branch runs.
            payRepository.submit(payOrderId = payOrderId, channelCode = channel)
                .onSuccess { payInfo ->
                    when (channel) {
                        "alipay_app" -> {
                            // A null or whitespace-only displayContent becomes "", e.g. "  " trims
                            // to "", which takes the empty-parameter toast.
                            val aliPayStr = payInfo.displayContent?.trim().orEmpty()
                            if (aliPayStr.isEmpty()) {
                                _uiState.update { it.copy(paying = false) }
                                _events.emit(PayEvent.Toast("支付宝支付参数为空"))
                            } else {
                                // 提交中状态保持到 finishAlipay 再关闭
                                _events.emit(PayEvent.StartAlipay(aliPayStr))
                            }
                        }

                        else -> {
                            _uiState.update { it.copy(paying = false) }
                            // Any code other than exactly "alipay_app", such as "wallet", "wx_app"
                            // or "alipay_wap", goes straight to the result page after a successful
                            // submit.
                            _events.emit(PayEvent.GoResult)
                        }
                    }
                }
                .onFailure { throwable ->
                    _uiState.update { it.copy(paying = false) }
                    // The fallback text is used only when the exception carries no message.
                    _events.emit(PayEvent.Toast(throwable.message ?: "支付失败"))
                }
        }
    }

    /**
     * 支付宝支付结束，处理支付宝返回的结果
     */
    fun finishAlipay(result: Result<AlipayPaymentResult>) {
        // 无论支付成功失败，都先关闭提交中状态
        _uiState.update { it.copy(paying = false) }
        // paying is cleared synchronously before this launch, so the state changes before any
        // event is emitted.
        viewModelScope.launch {
            // A Result is either success or failure, so exactly one of these two blocks emits an
            // event.
            result.onSuccess { paymentResult ->
                if (paymentResult.success) {
                    _events.emit(PayEvent.GoResult)
                } else {
                    _events.emit(PayEvent.Toast(paymentResult.message ?: "支付宝支付未完成"))
                }
            }
            // onFailure 把调用层传入的异常转成 Toast 文案。
            result.onFailure { throwable ->
                _events.emit(PayEvent.Toast(throwable.message ?: "支付宝支付失败"))
            }
        }
    }

    /**
     * 异步发送 UI 事件
     */
    private fun emit(event: PayEvent) {
        // The caller returns before the event is delivered.
        viewModelScope.launch { _events.emit(event) }
    }

    private companion object {
        // 支付单未指定 appId 时使用的默认 appId
        const val DEFAULT_APP_ID = 1L
        /**
         * Compared by exact equality, so only the code "mock" is removed; "mock_x" would stay.
         */
        const val MOCK_CHANNEL = "mock"

        /**
         * 渠道 code 转中文名称
         */
        fun channelName(code: String): String = when {
            // Branches are tried in order: an exact match first, then prefixes. For example,
            // "wx_app" maps to the WeChat label, "alipay_app" to the Alipay label, and "bank" is
            // returned unchanged.
            code == "wallet" -> "余额支付"
            // Any code starting with "wx" gets this label, so different WeChat codes share one
            // display name.
            code.startsWith("wx") -> "微信支付"
            // Any code starting with "alipay" gets this label, but pay only launches Alipay for
            // exactly "alipay_app".
            code.startsWith("alipay") -> "支付宝"
            else -> code
        }
    }
}
