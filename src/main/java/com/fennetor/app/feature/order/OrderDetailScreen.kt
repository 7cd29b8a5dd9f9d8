/*
 * Shows the detail of one order. OrderDetailRoute loads the order by id, passes its one-shot
 * events to a ToastCollector, and hands state and callbacks to the stateless OrderDetailScreen.
 * The screen stacks status, receiver, goods, price and info cards in a scrolling column, and shows
 * a bottom action bar only while an order is held. OrderDetailActions picks at most one button
 * from the order's status: paying goes through the caller's onPay, and confirming receipt goes
 * through the view model. DetailCard and InfoRow give the cards and the label–value rows a shared
 * look.
 */
package com.fennetor.app.feature.order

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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.fennetor.app.core.common.util.PriceUtils
import com.fennetor.app.core.designsystem.component.GoodsLineRow
import com.fennetor.app.core.designsystem.component.MallTopBar
import com.fennetor.app.core.designsystem.theme.BrandPrimary
import com.fennetor.app.core.designsystem.theme.MallShapes
import com.fennetor.app.core.designsystem.theme.NeutralWhite
import com.fennetor.app.core.designsystem.theme.PageBackground
import com.fennetor.app.core.designsystem.theme.PriceRed
import com.fennetor.app.core.designsystem.theme.TextMuted
import com.fennetor.app.core.designsystem.theme.TextPrimary
import com.fennetor.app.core.designsystem.theme.TextSecondary
import com.fennetor.app.core.model.OrderDetail
import com.fennetor.app.core.model.OrderStatus

/**
 * Binds OrderDetailViewModel to the screen; payment is left to the caller through onPay, and only
 * confirming receipt stays inside the view model.
 */
@Composable
fun OrderDetailRoute(
    orderId: Long,
    onBack: () -> Unit,
    onPay: (payOrderId: Long, orderId: Long) -> Unit,
    viewModel: OrderDetailViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // Runs when the route enters composition and again whenever orderId changes; recompositions
    // with the same id don't reload.
    LaunchedEffect(orderId) { viewModel.load(orderId) }
    // Keyed on the view model, so a single collector lives for as long as this route stays
    // composed; it is built with the context of the current composition.
    LaunchedEffect(viewModel) { viewModel.events.collect(ToastCollector(context)) }

    OrderDetailScreen(
        uiState = state,
        onBack = onBack,
        onPay = onPay,
        onReceive = viewModel::receive,
    )
}

/**
 * Stateless: everything drawn comes from uiState, and the three callbacks are the only way out.
 */
@Composable
fun OrderDetailScreen(
    uiState: OrderDetailUiState,
    onBack: () -> Unit,
    onPay: (payOrderId: Long, orderId: Long) -> Unit,
    onReceive: () -> Unit,
) {
    // Read once into a local so the null checks below smart-cast it for the bottom bar and for the
    // card content.
    val detail = uiState.detail
    Scaffold(
        topBar = { MallTopBar(title = "订单详情", onBack = onBack) },
        bottomBar = { if (detail != null) OrderDetailActions(detail, onPay, onReceive) },
        containerColor = PageBackground,
    ) { inner ->
        Box(modifier = Modifier.fillMaxSize().padding(inner)) {
            // A reload keeps the detail on screen; loading and error replace it only when none is held.
            when {
                // The spinner shows only when no order is held and a load is running.
                detail == null && uiState.loading -> CircularProgressIndicator(Modifier.align(Alignment.Center))
                // With no order and no load running, the state's error text is shown, or a fixed
                // order-not-found message when error is null.
                detail == null -> Text(
                    text = uiState.error ?: "订单不存在",
                    modifier = Modifier.align(Alignment.Center),
                    color = TextSecondary,
                )
                else -> Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 12.dp, vertical = 10.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    DetailCard {
                        Text(detail.statusLabel, color = TextPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                        // The payment deadline appears only for unpaid orders that carry
                        // payExpireTime; other statuses or a null time skip it.
                        if (detail.status == OrderStatus.UNPAID) {
                            detail.payExpireTime?.let {
                                Text("请在 ${formatTime(it)} 前完成支付", modifier = Modifier.padding(top = 4.dp), color = TextMuted, fontSize = 12.sp)
                            }
                        }
                    }
                    DetailCard {
                        // Name and phone share one line, separated by two spaces.
                        Text("${detail.receiverName}  ${detail.receiverMobile}", color = TextPrimary, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
                        Text(detail.receiverFullAddress, modifier = Modifier.padding(top = 4.dp), color = TextSecondary, fontSize = 13.sp)
                    }
                    DetailCard {
                        // One goods row per order item, in list order; an empty list leaves only
                        // the card's padding.
                        detail.items.forEach { GoodsLineRow(it.picUrl, it.spuName, it.specText, it.price, it.count) }
                    }
                    DetailCard {
                        // Each amount goes through PriceUtils.fenToYuan as the model holds it;
                        // shipping carries a + prefix and each discount a - prefix.
                        InfoRow("商品金额", "¥${PriceUtils.fenToYuan(detail.totalPrice)}")
                        InfoRow("运费", "+¥${PriceUtils.fenToYuan(detail.deliveryPrice)}")
                        // A discount row appears only for a positive amount, so zero hides it; for
                        // example, couponPrice 0 leaves out the coupon row.
                        if (detail.discountPrice > 0) InfoRow("活动优惠", "-¥${PriceUtils.fenToYuan(detail.discountPrice)}")
                        if (detail.couponPrice > 0) InfoRow("优惠券", "-¥${PriceUtils.fenToYuan(detail.couponPrice)}")
                        if (detail.pointPrice > 0) InfoRow("积分抵扣", "-¥${PriceUtils.fenToYuan(detail.pointPrice)}")
                        // The last row is labelled paid or still due depending on payStatus, and
                        // shows payPrice as given rather than a total worked out from the rows
                        // above.
                        InfoRow(if (detail.payStatus) "实付款" else "需付款", "¥${PriceUtils.fenToYuan(detail.payPrice)}", PriceRed)
                    }
                    DetailCard {
                        // Order number and creation time always show; each later time and
                        // logistics field is added only when non-null, and the remark only when it
                        // isn't blank.
                        InfoRow("订单编号", detail.no)
                        InfoRow("下单时间", formatTime(detail.createTime))
                        detail.payTime?.let { InfoRow("支付时间", formatTime(it)) }
                        detail.logisticsName?.let { InfoRow("物流公司", it) }
                        detail.logisticsNo?.let { InfoRow("物流单号", it) }
                        detail.deliveryTime?.let { InfoRow("发货时间", formatTime(it)) }
                        detail.receiveTime?.let { InfoRow("收货时间", formatTime(it)) }
                        detail.userRemark?.takeIf { it.isNotBlank() }?.let { InfoRow("订单备注", it) }
                    }
                }
            }
        }
    }
}

/**
 * A white rounded card with 14dp inner padding; children are laid out in a Column, so callers just
 * list their rows.
 */
@Composable
private fun DetailCard(content: @Composable () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(MallShapes.card)
            .background(NeutralWhite)
            .padding(14.dp),
    ) { content() }
}

/**
 * The label takes all remaining width through weight(1f), which pushes the value to the right edge
 * at its natural width.
 */
@Composable
private fun InfoRow(label: String, value: String, valueColor: Color = TextPrimary) {
    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        Text(label, modifier = Modifier.weight(1f), color = TextSecondary, fontSize = 13.sp)
        Text(value, color = valueColor, fontSize = 13.sp)
    }
}

/**
 * An unpaid order with a pay order can be paid; a delivered one can be received. No other status
 * offers an action here.
 */
@Composable
private fun OrderDetailActions(detail: OrderDetail, onPay: (Long, Long) -> Unit, onReceive: () -> Unit) {
    // Copied into a local so the null check in the when below smart-casts it for the lambda that
    // captures it.
    val payOrderId = detail.payOrderId
    // The first matching case wins. The else branch returns from the composable before the Box is
    // emitted, so a status with no action, or an unpaid order without payOrderId, draws no bar at
    // all. onPay receives the pay-order id first and the order id second.
    val action: Pair<String, () -> Unit> = when {
        detail.status == OrderStatus.UNPAID && payOrderId != null -> "去支付" to { onPay(payOrderId, detail.id) }
        detail.status == OrderStatus.DELIVERED -> "确认收货" to onReceive
        else -> return
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(NeutralWhite)
            .padding(horizontal = 12.dp, vertical = 8.dp)
            .navigationBarsPadding(),
        contentAlignment = Alignment.CenterEnd,
    ) {
        // A single 40dp pill button, aligned to the right end of the bar by CenterEnd.
        Button(
            onClick = action.second,
            modifier = Modifier.height(40.dp),
            shape = MallShapes.pill,
            colors = ButtonDefaults.buttonColors(containerColor = BrandPrimary),
        ) { Text(action.first, fontSize = 14.sp) }
    }
}
