/*
 * Shows the signed-in user's orders as a tabbed, scrolling list of cards with per-status action
 * buttons. OrderListRoute links OrderListViewModel to the stateless OrderListScreen: it collects
 * uiState, turns one-shot events into toasts, and passes ViewModel methods and navigation lambdas
 * down as callbacks. OrderListScreen picks loading, error, empty or list content from the state,
 * and holds the only local state, the id of an order awaiting cancel confirmation. Each OrderCard
 * then sends a tap to its order's id, and OrderActions decides which buttons appear from status,
 * delivery type and comment flag.
 */
package com.fennetor.app.feature.order

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import com.fennetor.app.core.common.util.PriceUtils
import com.fennetor.app.core.designsystem.theme.BorderMed
import com.fennetor.app.core.designsystem.theme.BrandPrimary
import com.fennetor.app.core.designsystem.theme.BrandPrimaryLight
import com.fennetor.app.core.designsystem.theme.BrandTint
import com.fennetor.app.core.designsystem.theme.InputBackground
import com.fennetor.app.core.designsystem.theme.NeutralWhite
import com.fennetor.app.core.designsystem.theme.PageBackground
import com.fennetor.app.core.designsystem.theme.SuccessBg
import com.fennetor.app.core.designsystem.theme.SuccessGreen
import com.fennetor.app.core.designsystem.theme.TextLighter
import com.fennetor.app.core.designsystem.theme.TextMuted
import com.fennetor.app.core.designsystem.theme.TextPrimary
import com.fennetor.app.core.designsystem.theme.TextSecondary
import com.fennetor.app.core.designsystem.theme.MallShapes
import com.fennetor.app.core.model.Order
import com.fennetor.app.core.model.OrderStatus

/**
 * Entry point wired to navigation. It takes the starting tab as initialStatus and the three
 * screens it can open as lambdas; receive, cancel, delete and tab changes go straight to the
 * ViewModel.
 */
@Composable
fun OrderListRoute(
    initialStatus: Int? = null,
    onBack: () -> Unit,
    onOpenOrderDetail: (Long) -> Unit,
    onOpenExpress: (Long) -> Unit,
    onOpenComment: (Long) -> Unit,
    viewModel: OrderListViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the screen is below STARTED, so no state
    // is gathered in the background.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // The Unit key means init runs once for as long as this route stays in composition, not on
    // each recomposition.
    LaunchedEffect(Unit) { viewModel.init(initialStatus) }
    // Coming back from detail, pay or comment reloads the tab, so what they changed shows.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { viewModel.refresh() }

    // Keyed on the ViewModel, so the collector restarts only if a different instance is supplied;
    // events sent while this collector is not running are not toasted here.
    LaunchedEffect(viewModel) {
        viewModel.events.collect { event ->
            if (event.message.isNotEmpty()) {
                Toast.makeText(context, event.message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    OrderListScreen(
        uiState = state,
        onBack = onBack,
        onSelectTab = viewModel::selectTab,
        onOpenOrderDetail = onOpenOrderDetail,
        onReceive = viewModel::receiveOrder,
        onCancel = viewModel::cancelOrder,
        onDelete = viewModel::deleteOrder,
        onExpress = onOpenExpress,
        onComment = onOpenComment,
    )
}

@Composable
fun OrderListScreen(
    uiState: OrderListUiState,
    onBack: () -> Unit,
    onSelectTab: (Int) -> Unit,
    onOpenOrderDetail: (Long) -> Unit,
    onReceive: (Long) -> Unit,
    onCancel: (Long) -> Unit,
    onDelete: (Long) -> Unit,
    onExpress: (Long) -> Unit,
    onComment: (Long) -> Unit,
) {
    var pendingCancelId by remember { mutableStateOf<Long?>(null) }
    // The dialog is shown only while an id is pending. Confirm clears the id before calling
    // onCancel, so the dialog closes even if the cancel call recomposes or fails. Dismiss and the
    // outside tap only clear it.
    pendingCancelId?.let { id ->
        AlertDialog(
            onDismissRequest = { pendingCancelId = null },
            title = { Text("取消订单") },
            text = { Text("确认取消该订单？") },
            confirmButton = {
                TextButton(onClick = { pendingCancelId = null; onCancel(id) }) { Text("确认") }
            },
            dismissButton = {
                TextButton(onClick = { pendingCancelId = null }) { Text("再想想") }
            },
        )
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(PageBackground),
    ) {
        // 顶栏 + Tab 行（白底）
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(NeutralWhite)
                .statusBarsPadding(),
        ) {
            // The top bar and tab row share one white column with statusBarsPadding, so the white
            // fills the area behind the status bar.
            OrderTopBar(onBack = onBack)
            OrderTabRow(
                selectedIndex = uiState.selectedTabIndex,
                onSelect = onSelectTab,
            )
        }

        // weight(1f) gives the content box all the height left under the header, which lets the
        // lazy list scroll inside it.
        Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
            // Branch order matters. A load or an error hides the list only when no orders are
            // held, so a refresh over an existing list keeps the old cards visible. Loading is
            // tested before error, so a spinner wins when both are set on an empty list.
            when {
                uiState.loading && uiState.orders.isEmpty() -> LoadingContent()
                uiState.error != null && uiState.orders.isEmpty() -> ErrorContent(uiState.error)
                // Reached when not loading, with no error and no orders, for example a tab that
                // loaded and came back empty.
                uiState.orders.isEmpty() -> EmptyContent()
                else -> OrderList(
                    list = uiState.orders,
                    onOpenOrderDetail = onOpenOrderDetail,
                    onReceive = onReceive,
                    onCancel = { pendingCancelId = it },
                    onDelete = onDelete,
                    onExpress = onExpress,
                    onComment = onComment,
                )
            }
        }
    }
}

@Composable
private fun OrderTopBar(onBack: () -> Unit) {
    // Fixed 44dp bar holding the back button and the centred title.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp)
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The whole 32dp-wide, full-height box is the tap target, larger than the 20dp chevron it
        // draws.
        Box(
            modifier = Modifier.width(32.dp).fillMaxHeight().clickable(onClick = onBack),
            contentAlignment = Alignment.CenterStart,
        ) { BackChevron() }
        // The 32dp end padding mirrors the 32dp back box, so the title is centred on the full bar
        // width and not on the space to the right of the button.
        Text(
            text = "我的订单",
            modifier = Modifier.weight(1f).padding(end = 32.dp),
            color = TextPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )
    }
}

/** 手绘返回箭头。对齐 `<` 走向。 */
@Composable
private fun BackChevron() {
    // Coordinates are fractions of the canvas, so the shape scales with size; at 20dp the stroke
    // runs from (12.5, 4.17) to the tip at (6.67, 10) and back out to (12.5, 15.83).
    Canvas(modifier = Modifier.size(20.dp)) {
        val w = size.width
        val h = size.height
        val path = Path().apply {
            moveTo(w * 0.625f, h * 0.20833333f)
            lineTo(w * 0.33333334f, h * 0.5f)
            lineTo(w * 0.625f, h * 0.7916667f)
        }
        drawPath(
            path = path,
            color = TextPrimary,
            style = Stroke(width = 2.2.dp.toPx(), cap = StrokeCap.Round, join = StrokeJoin.Round),
        )
    }
}

@Composable
private fun OrderTabRow(selectedIndex: Int, onSelect: (Int) -> Unit) {
    // One equal-width column per entry in ORDER_TABS. A selectedIndex that matches no entry simply
    // highlights no tab.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 6.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The list index, not any field of the tab, is what is passed to onSelect and compared
        // with selectedIndex.
        ORDER_TABS.forEachIndexed { idx, tab ->
            val active = idx == selectedIndex
            Column(
                modifier = Modifier
                    .weight(1f)
                    .clickable { onSelect(idx) }
                    .padding(top = 10.dp, bottom = 9.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = tab.label,
                    color = if (active) BrandPrimary else TextSecondary,
                    fontSize = 14.sp,
                    fontWeight = if (active) FontWeight.Bold else FontWeight.Normal,
                )
                // The underline is always laid out and only made transparent when inactive, so
                // switching tabs does not shift the label heights.
                Box(
                    modifier = Modifier
                        .padding(top = 7.dp)
                        .size(width = 20.dp, height = 2.5.dp)
                        .clip(RoundedCornerShape(2.dp))
                        .background(if (active) BrandPrimary else Color.Transparent),
                )
            }
        }
    }
}

@Composable
private fun OrderList(
    list: List<Order>,
    onOpenOrderDetail: (Long) -> Unit,
    onReceive: (Long) -> Unit,
    onCancel: (Long) -> Unit,
    onDelete: (Long) -> Unit,
    onExpress: (Long) -> Unit,
    onComment: (Long) -> Unit,
) {
    // navigationBarsPadding keeps the last card clear of the system navigation bar; contentPadding
    // adds space inside the scroll area, not around it.
    LazyColumn(
        modifier = Modifier.fillMaxSize().navigationBarsPadding(),
        contentPadding = PaddingValues(start = 14.dp, top = 12.dp, end = 14.dp, bottom = 20.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // Keying by order id lets Compose keep each card's state across reloads and reorders. Two
        // orders with the same id in one list would make LazyColumn throw.
        items(list, key = { it.id }) { order ->
            OrderCard(
                order = order,
                onClick = { onOpenOrderDetail(order.id) },
                onReceive = { onReceive(order.id) },
                onCancel = { onCancel(order.id) },
                onDelete = { onDelete(order.id) },
                onExpress = { onExpress(order.id) },
                onComment = { onComment(order.id) },
            )
        }
    }
}

/**
 * One order card. The whole card opens the order detail through onClick, and the same lambda is
 * reused as the continue-pay action. The buttons inside have their own clickable, which takes a
 * tap on a button, so the card's onClick does not also run.
 */
@Composable
internal fun OrderCard(
    order: Order,
    onClick: () -> Unit,
    onReceive: () -> Unit,
    onCancel: () -> Unit,
    onDelete: () -> Unit,
    onExpress: () -> Unit,
    onComment: () -> Unit,
) {
    // clip comes before background and clickable, so both the fill and the press ripple follow the
    // card shape.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(MallShapes.card)
            .background(NeutralWhite)
            .clickable(onClick = onClick)
            .padding(14.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "订单号 ${order.no}",
                color = TextMuted,
                fontSize = 12.sp,
            )
            // The pill shows statusLabel as given; only its colours are derived from the numeric
            // status.
            OrderStatusPill(status = order.status, label = order.statusLabel)
        }
        OrderSummaryRow(order)
        OrderActions(
            order = order,
            onPay = onClick,
            onReceive = onReceive,
            onCancel = onCancel,
            onDelete = onDelete,
            onExpress = onExpress,
            onComment = onComment,
        )
    }
}

@Composable
private fun OrderStatusPill(status: Int, label: String) {
    // UNPAID and DELIVERED share the brand colours, COMPLETED uses success colours, and every
    // other status, CANCELED included, falls back to a neutral grey pair.
    val (bg, fg) = when (status) {
        OrderStatus.UNPAID, OrderStatus.DELIVERED -> BrandTint to BrandPrimary
        OrderStatus.COMPLETED -> SuccessBg to SuccessGreen
        else -> InputBackground to TextSecondary
    }
    Box(
        modifier = Modifier
            .clip(MallShapes.pill)
            .background(bg)
            .padding(horizontal = 10.dp, vertical = 3.dp),
    ) {
        Text(
            text = label,
            color = fg,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

@Composable
private fun OrderSummaryRow(order: Order) {
    // The caption under the thumbnails names only the first item. With no items it is an empty
    // string, and no thumbnails are drawn.
    val first = order.items.firstOrNull()
    val name = first?.spuName.orEmpty()
    // At most three thumbnails are shown, with a counter tile for the rest. For example, five
    // items give three thumbnails and a "+2" tile, and three or fewer give no tile.
    val visibleItems = order.items.take(3)
    val moreCount = order.items.size - visibleItems.size

    Column(modifier = Modifier.fillMaxWidth().padding(top = 12.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            visibleItems.forEach { item ->
                OrderItemThumb(picUrl = item.picUrl, title = item.spuName)
            }
            // The counter tile uses the same 72dp size and 12dp corners as a thumbnail, so it
            // lines up as a fourth image.
            if (moreCount > 0) {
                Box(
                    modifier = Modifier
                        .size(72.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(InputBackground),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = "+$moreCount",
                        color = TextMuted,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            }
            // The weighted spacer pushes the price column to the right edge, whatever the number
            // of thumbnails.
            Spacer(modifier = Modifier.weight(1f))
            Column(horizontalAlignment = Alignment.End) {
                // The pay price goes through PriceUtils.fenToYuan before the ¥ prefix is added.
                Text(
                    text = "¥${PriceUtils.fenToYuan(order.payPrice)}",
                    color = TextPrimary,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                )
                // The count comes from productCount, not items.size, so it can differ from the
                // number of thumbnails and the "+n" tile.
                Text(
                    text = "共${order.productCount}件",
                    modifier = Modifier.padding(top = 3.dp),
                    color = TextLighter,
                    fontSize = 11.sp,
                )
            }
        }
        Row(
            modifier = Modifier.padding(top = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The weight lets a long name shrink and ellipsize on one line, while the time on the
            // right keeps its full width.
            Text(
                text = name,
                modifier = Modifier.weight(1f),
                color = TextSecondary,
                fontSize = 12.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Text(
                text = formatTime(order.createTime),
                modifier = Modifier.padding(start = 8.dp),
                color = TextLighter,
                fontSize = 11.sp,
            )
        }
    }
}

@Composable
private fun OrderItemThumb(picUrl: String?, title: String) {
    Box(
        modifier = Modifier
            .size(72.dp)
            .clip(RoundedCornerShape(12.dp)),
        contentAlignment = Alignment.Center,
    ) {
        // Null, empty and whitespace-only URLs all take the fallback tile, so AsyncImage is never
        // asked to load a blank model.
        if (!picUrl.isNullOrBlank()) {
            AsyncImage(
                model = picUrl,
                contentDescription = title,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        } else {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Brush.linearGradient(
                            colors = listOf(BrandPrimaryLight, BrandPrimary),
                        ),
                    ),
                contentAlignment = Alignment.Center,
            ) {
                // The fallback shows the first character of the title. An empty title leaves the
                // gradient tile without text.
                Text(
                    text = title.take(1),
                    color = NeutralWhite.copy(alpha = 0.85f),
                    fontSize = 24.sp,
                    fontWeight = FontWeight.ExtraBold,
                )
            }
        }
    }
}

@Composable
private fun OrderActions(
    order: Order,
    onPay: () -> Unit,
    onReceive: () -> Unit,
    onCancel: () -> Unit,
    onDelete: () -> Unit,
    onExpress: () -> Unit,
    onComment: () -> Unit,
) {
    // The express button is shown for DELIVERED and COMPLETED orders unless deliveryType equals
    // DELIVERY_TYPE_PICKUP. A null deliveryType still shows it.
    val showExpressExtra =
        (order.status == OrderStatus.DELIVERED || order.status == OrderStatus.COMPLETED) &&
            (order.deliveryType == null || order.deliveryType != DELIVERY_TYPE_PICKUP)
    // Only completed orders whose commentStatus is false can be commented on.
    val showComment = order.status == OrderStatus.COMPLETED && !order.commentStatus

    // This must cover every case that adds a button below, so no empty padded row is drawn. For
    // example, a COMPLETED pickup order that is already commented gives false, and the card ends
    // at the summary row.
    val hasAnyAction = order.status == OrderStatus.UNPAID || order.status == OrderStatus.DELIVERED ||
        order.status == OrderStatus.CANCELED || showExpressExtra || showComment

    if (!hasAnyAction) return

    // spacedBy with Alignment.End packs the buttons against the right edge in call order: express
    // first, then the status buttons, with the primary button last.
    Row(
        modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
        verticalAlignment = Alignment.Top,
    ) {
        if (showExpressExtra) {
            OrderActionButton(label = "查看物流", primary = false, onClick = onExpress)
        }
        // Statuses not listed add nothing here, so they can show at most the express button.
        when (order.status) {
            OrderStatus.UNPAID -> {
                OrderActionButton(label = "取消订单", primary = false, onClick = onCancel)
                // Continue pay reuses the card's own onClick, opening the same place as tapping
                // the card.
                OrderActionButton(label = "继续支付", primary = true, onClick = onPay)
            }
            OrderStatus.DELIVERED -> {
                // DELIVERED orders can show both the express button and this receive button.
                OrderActionButton(label = "确认收货", primary = true, onClick = onReceive)
            }
            OrderStatus.COMPLETED -> {
                if (showComment) {
                    OrderActionButton(label = "评价", primary = true, onClick = onComment)
                }
            }
            OrderStatus.CANCELED -> {
                // Canceled orders get only the delete action, with no confirmation, unlike cancel.
                OrderActionButton(label = "删除订单", primary = false, onClick = onDelete)
            }
        }
    }
}

/**
 * Pill button in two styles: primary is filled brand colour with white text, and secondary is
 * white with a BorderMed outline and secondary text.
 */
@Composable
private fun OrderActionButton(label: String, primary: Boolean, onClick: () -> Unit) {
    val bg = if (primary) BrandPrimary else NeutralWhite
    val fg = if (primary) NeutralWhite else TextSecondary
    // A null colour marks the primary style, which draws no border.
    val borderColor = if (primary) null else BorderMed
    Box(
        modifier = Modifier
            .clip(MallShapes.pill)
            .background(bg)
            .then(
                if (borderColor != null) {
                    Modifier.border(width = 1.dp, color = borderColor, shape = MallShapes.pill)
                } else {
                    // The empty Modifier makes then a no-op, so the primary button gets no border.
                    Modifier
                },
            )
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 7.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = label,
            color = fg,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

@Composable
private fun LoadingContent() {
    // Shown only while loading with no orders held, centred in the content area under the header.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator(color = BrandPrimary)
    }
}

@Composable
private fun EmptyContent() {
    // Top-aligned with 120dp offset, so the empty message sits in the upper part of the content
    // area and not in its centre.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopCenter,
    ) {
        Text(
            text = "暂无相关订单",
            modifier = Modifier.padding(top = 120.dp),
            color = TextLighter,
            fontSize = 14.sp,
        )
    }
}

@Composable
private fun ErrorContent(message: String) {
    // Shows the state's error text as is, centred, and only when no orders are held.
    Box(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = message,
            color = TextSecondary,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Compared with Order.deliveryType in OrderActions to hide the express button for orders with this
 * delivery type.
 */
private const val DELIVERY_TYPE_PICKUP: Int = 2
