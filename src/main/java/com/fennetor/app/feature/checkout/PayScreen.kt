/*
 * PayRoute loads a pay order by id into PayViewModel. It sends the view model's events to
 * PayEventCollector and draws the stateless PayScreen. PayScreen shows a spinner while loading, an
 * error with retry when no pay order is held, and otherwise a cashier view with the amount, the
 * subject, and either an expiry hint or a paid notice. While the order is unpaid it also shows the
 * channel chips. The chosen channel is kept in the view model as a code string. The bottom bar
 * either starts payment or, for an order already paid, leads to the result through the same onPaid
 * used by the events.
 */
package com.fennetor.app.feature.checkout

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.fennetor.app.core.common.util.PriceUtils
import com.fennetor.app.core.designsystem.component.MallTopBar
import com.fennetor.app.core.designsystem.theme.BrandPrimary
import com.fennetor.app.core.designsystem.theme.MallShapes
import com.fennetor.app.core.designsystem.theme.NeutralWhite
import com.fennetor.app.core.designsystem.theme.PageBackground
import com.fennetor.app.core.designsystem.theme.PriceRed
import com.fennetor.app.core.designsystem.theme.SuccessGreen
import com.fennetor.app.core.designsystem.theme.TextMuted
import com.fennetor.app.core.designsystem.theme.TextPrimary
import com.fennetor.app.core.designsystem.theme.TextSecondary
import com.fennetor.app.core.model.PayChannel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * orderId is only needed by navigation (the result page's "view order"); the cashier works on
 * the pay order alone.
 */
@Composable
fun PayRoute(
    payOrderId: Long,
    @Suppress("UNUSED_PARAMETER") orderId: Long,
    onBack: () -> Unit,
    onPaid: () -> Unit,
    viewModel: PayViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, so state changes from a running
    // payment are picked up when the screen comes back.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // The context is taken in composition for PayEventCollector, which runs outside it in the
    // effect's coroutine.
    val context = LocalContext.current

    // Keying on payOrderId means a new id reloads, while recomposing with the same id does not.
    // Retry calls the same load.
    LaunchedEffect(payOrderId) { viewModel.load(payOrderId) }
    // GoResult leaves for the result page; StartAlipay runs the Alipay app and hands its result back.
    LaunchedEffect(viewModel) {
        viewModel.events.collect(PayEventCollector(onPaid, viewModel, context))
    }

    // onShowResult is the same onPaid the event collector uses, so the button and the events reach
    // the result page the same way.
    PayScreen(
        uiState = state,
        onBack = onBack,
        onRetry = { viewModel.load(payOrderId) },
        onSelectChannel = viewModel::selectChannel,
        onPay = viewModel::pay,
        onShowResult = onPaid,
    )
}

@Composable
fun PayScreen(
    uiState: PayUiState,
    onBack: () -> Unit,
    onRetry: () -> Unit,
    onSelectChannel: (String) -> Unit,
    onPay: () -> Unit,
    onShowResult: () -> Unit,
) {
    val payOrder = uiState.payOrder
    Scaffold(
        topBar = { MallTopBar(title = "收银台", onBack = onBack) },
        bottomBar = {
            if (payOrder != null) {
                // Paying needs a selected channel and no payment in flight. For example, a null
                // selectedChannel keeps the button disabled unless the order is already paid.
                PayBottomBar(
                    alreadyPaid = uiState.alreadyPaid,
                    paying = uiState.paying,
                    enabled = uiState.selectedChannel != null && !uiState.paying,
                    onPay = onPay,
                    onShowResult = onShowResult,
                )
            }
        },
        containerColor = PageBackground,
    ) { inner ->
        Box(modifier = Modifier.fillMaxSize().padding(inner)) {
            when {
                // loading is checked first, so a reload shows only the spinner in the content area
                // even while a pay order is held. The bottom bar stays meanwhile.
                uiState.loading -> CircularProgressIndicator(Modifier.align(Alignment.Center))
                payOrder == null -> Column(
                    modifier = Modifier.align(Alignment.Center),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The view model's error is shown when present, otherwise a fallback message,
                    // with a retry that reloads the same payOrderId.
                    Text(uiState.error ?: "加载支付单失败", color = TextSecondary, fontSize = 14.sp)
                    TextButton(onClick = onRetry) { Text("重试", color = BrandPrimary) }
                }
                else -> Column(
                    modifier = Modifier.fillMaxSize().padding(horizontal = 12.dp, vertical = 10.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // Amount header: the price is in fen.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(MallShapes.card)
                            .background(NeutralWhite)
                            .padding(vertical = 24.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Row(verticalAlignment = Alignment.Bottom) {
                            Text("¥", color = TextPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                            // payOrder.price is formatted through fenToYuan, with the currency
                            // sign drawn separately at a smaller size.
                            Text(PriceUtils.fenToYuan(payOrder.price), color = TextPrimary, fontSize = 32.sp, fontWeight = FontWeight.ExtraBold)
                        }
                        // A blank subject is left out rather than shown as an empty line.
                        if (payOrder.subject.isNotBlank()) {
                            Text(payOrder.subject, modifier = Modifier.padding(top = 6.dp), color = TextSecondary, fontSize = 13.sp)
                        }
                        if (uiState.alreadyPaid) {
                            Text("该订单已支付", modifier = Modifier.padding(top = 6.dp), color = SuccessGreen, fontSize = 13.sp)
                        } else {
                            // expireTime is treated as epoch milliseconds and shown as MM-dd HH:mm
                            // in the device's default time zone. Nothing shows when it is null or
                            // the order is already paid.
                            payOrder.expireTime?.let {
                                Text(
                                    text = "请在 ${SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(Date(it))} 前完成支付",
                                    modifier = Modifier.padding(top = 6.dp),
                                    color = TextMuted,
                                    fontSize = 12.sp,
                                )
                            }
                        }
                    }
                    // Once the order is paid, the channel list is hidden, leaving only the header
                    // and the result button.
                    if (!uiState.alreadyPaid) {
                        PayChannelSection(
                            channels = uiState.channels,
                            selected = uiState.selectedChannel,
                            walletBalance = uiState.walletBalance,
                            onSelect = onSelectChannel,
                        )
                    }
                }
            }
        }
    }
}

/** 支付方式：每个渠道一个 FilterChip，余额支付带可用余额。 */
@Composable
private fun PayChannelSection(
    channels: List<PayChannel>,
    selected: String?,
    walletBalance: Long,
    onSelect: (String) -> Unit,
) {
    // This is the same white rounded card style as the amount header above.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(MallShapes.card)
            .background(NeutralWhite)
            .padding(14.dp),
    ) {
        Text("选择支付方式", color = TextPrimary, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
        // An empty channel list shows a hint, and the loop below then adds nothing.
        if (channels.isEmpty()) {
            Text("暂无可用支付方式", modifier = Modifier.padding(top = 8.dp), color = TextMuted, fontSize = 13.sp)
        }
        channels.forEach { channel ->
            FilterChip(
                selected = channel.code == selected,
                onClick = { onSelect(channel.code) },
                label = {
                    Text(
                        if (channel.code == "wallet") "${channel.name}（可用 ¥${PriceUtils.fenToYuan(walletBalance)}）" else channel.name,
                    )
                },
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                leadingIcon = if (channel.code.startsWith("alipay")) {
                    { Image(painterResource(R.drawable.ic_pay_alipay), contentDescription = null, modifier = Modifier.size(20.dp)) }
                } else {
                    null
                },
            )
        }
    }
}

@Composable
private fun PayBottomBar(
    alreadyPaid: Boolean,
    paying: Boolean,
    enabled: Boolean,
    onPay: () -> Unit,
    onShowResult: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(NeutralWhite)
            .padding(horizontal = 12.dp, vertical = 8.dp)
            .navigationBarsPadding(),
    ) {
        // A paid order has nothing left to pay, so the bar leads to its result instead.
        Button(
            onClick = if (alreadyPaid) onShowResult else onPay,
            modifier = Modifier.fillMaxWidth().height(46.dp),
            enabled = alreadyPaid || enabled,
            shape = MallShapes.pill,
            colors = ButtonDefaults.buttonColors(containerColor = PriceRed),
        ) {
            when {
                // paying is checked first, so the spinner wins even if alreadyPaid is also true.
                paying -> CircularProgressIndicator(modifier = Modifier.size(20.dp), color = NeutralWhite, strokeWidth = 2.dp)
                alreadyPaid -> Text("查看支付结果", fontSize = 16.sp)
                else -> Text("确认支付", fontSize = 16.sp)
            }
        }
    }
}
