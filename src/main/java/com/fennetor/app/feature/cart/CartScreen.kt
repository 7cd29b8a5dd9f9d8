/*
 * Cart tab UI. CartRoute binds CartViewModel to the stateless CartScreen. It re-reads the cart on
 * each resume, turns one-off events into toasts or checkout navigation, and tells the host
 * whenever the row list changes. CartScreen picks one body from uiState: login prompt, spinner,
 * error, empty state or the list. It shows the bottom bar and the delete dialog only when the
 * state calls for them. CartList puts valid rows before invalid ones, and each valid row sends
 * checkbox, quantity and delete taps back as CartItem callbacks for the ViewModel to apply.
 */
package com.fennetor.app.feature.cart

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CloudOff
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.ShoppingCart
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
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
import com.fennetor.app.core.designsystem.component.MallStateAction
import com.fennetor.app.core.designsystem.component.MallStateView
import com.fennetor.app.core.designsystem.component.MallTopBar
import com.fennetor.app.core.designsystem.theme.BorderMed
import com.fennetor.app.core.designsystem.theme.BrandPrimary
import com.fennetor.app.core.designsystem.theme.BrandPrimaryLight
import com.fennetor.app.core.designsystem.theme.InputBackground
import com.fennetor.app.core.designsystem.theme.MallBrushes
import com.fennetor.app.core.designsystem.theme.MallShapes
import com.fennetor.app.core.designsystem.theme.NeutralWhite
import com.fennetor.app.core.designsystem.theme.PageBackground
import com.fennetor.app.core.designsystem.theme.PriceRed
import com.fennetor.app.core.designsystem.theme.RadioOff
import com.fennetor.app.core.designsystem.theme.TextLighter
import com.fennetor.app.core.designsystem.theme.TextMuted
import com.fennetor.app.core.designsystem.theme.TextPrimary
import com.fennetor.app.core.designsystem.theme.TextSecondary
import com.fennetor.app.core.model.CartItem

/**
 * 购物车 tab：顶栏（管理 / 完成）→ 有效商品 → 失效商品 → 底部全选 + 合计 + 结算（管理态为删除）。
 * 每次回到前台都刷新；列表变化后通知外层刷新 tab 角标。
 */
@Composable
fun CartRoute(
    onOpenProduct: (Long) -> Unit,
    onCheckout: (List<Long>) -> Unit,
    onOpenLogin: () -> Unit,
    onOpenHome: () -> Unit,
    onCartChanged: () -> Unit,
    viewModel: CartViewModel = hiltViewModel(),
) {
    // uiState is collected only while the lifecycle is at least STARTED. The first frame uses the
    // state flow's current value.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Read during composition so the event collector below can show toasts without a composable
    // context.
    val context = LocalContext.current
    // CartViewModel has no init load: ON_RESUME fires on the first display and on every return to
    // the tab, so the cart (and the login state) is re-read each time.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { viewModel.refresh() }
    // Every change of the rows (a load, a delete, a quantity step) asks the host to re-read the
    // cart count, so the tab badge follows the cart.
    LaunchedEffect(uiState.items) { onCartChanged() }
    // Keyed on the view model, so one collector runs while the tab stays composed.
    LaunchedEffect(viewModel) {
        // Toast shows the event's message briefly. Checkout carries the cart ids chosen by the
        // ViewModel, and the host navigates with them.
        viewModel.events.collect { event ->
            when (event) {
                is CartEvent.Toast -> Toast.makeText(context, event.message, Toast.LENGTH_SHORT).show()
                is CartEvent.Checkout -> onCheckout(event.cartIds)
            }
        }
    }
    // The ViewModel functions pass straight through as references. Retry uses refresh, the same
    // call the resume effect makes.
    CartScreen(
        uiState = uiState,
        onOpenProduct = onOpenProduct,
        onOpenLogin = onOpenLogin,
        onOpenHome = onOpenHome,
        onRetry = viewModel::refresh,
        onToggleSelect = viewModel::toggleSelect,
        onToggleSelectAll = viewModel::toggleSelectAll,
        onChangeQuantity = viewModel::changeQuantity,
        onDelete = viewModel::delete,
        onToggleManaging = viewModel::toggleManaging,
        onDeleteSelected = viewModel::deleteSelected,
        onClearInvalid = viewModel::clearInvalid,
        onCheckout = viewModel::checkout,
        onConfirmDelete = viewModel::confirmPendingDelete,
        onDismissDelete = viewModel::dismissPendingDelete,
    )
}

/**
 * Stateless: everything it shows comes from uiState, and every user action leaves through the
 * callbacks.
 */
@Composable
fun CartScreen(
    uiState: CartUiState,
    onOpenProduct: (Long) -> Unit,
    onOpenLogin: () -> Unit,
    onOpenHome: () -> Unit,
    onRetry: () -> Unit,
    onToggleSelect: (CartItem) -> Unit,
    onToggleSelectAll: () -> Unit,
    onChangeQuantity: (CartItem, Int) -> Unit,
    onDelete: (CartItem) -> Unit,
    onToggleManaging: () -> Unit,
    onDeleteSelected: () -> Unit,
    onClearInvalid: () -> Unit,
    onCheckout: () -> Unit,
    onConfirmDelete: () -> Unit,
    onDismissDelete: () -> Unit,
) {
    // Also requires loggedIn, so no rows held while logged out can bring up the manage toggle or
    // the bottom bar.
    val hasItems = uiState.loggedIn && uiState.items.isNotEmpty()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(PageBackground),
    ) {
        // The Box overlays the manage text on the top bar, pinned to its bottom end.
        Box {
            MallTopBar(title = "购物车")
            // Manage / done only makes sense when there are rows to delete.
            if (hasItems) {
                // The label reads "完成" while managing and "管理" otherwise. A tap flips the mode in
                // the ViewModel.
                Text(
                    text = if (uiState.managing) "完成" else "管理",
                    color = TextSecondary,
                    fontSize = 14.sp,
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .clickable(onClick = onToggleManaging)
                        .padding(horizontal = 16.dp, vertical = 12.dp),
                )
            }
        }
        // weight(1f) gives the body all height left after the top bar, which keeps the bottom bar
        // at the bottom edge.
        Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
            // Branch order matters: logged out comes first (the ViewModel clears the rows then), and
            // the loading and error views replace the page only while no rows are held.
            when {
                !uiState.loggedIn -> MallStateView(
                    icon = Icons.Outlined.ShoppingCart,
                    title = "登录后查看购物车",
                    message = "登录后可同步购物车中的商品",
                    iconTint = TextLighter,
                    action = MallStateAction("去登录", onOpenLogin),
                )
                // Example: a resume refresh with rows already held sets loading, but items is not
                // empty, so the list stays on screen and no spinner flashes.
                uiState.loading && uiState.items.isEmpty() -> LoadingContent()
                // Same rule for errors. A failed refresh while rows exist falls through to the
                // list, and the error text replaces the page only when the cart is empty.
                uiState.error != null && uiState.items.isEmpty() -> MallStateView(
                    icon = Icons.Outlined.CloudOff,
                    title = "加载失败",
                    message = uiState.error,
                    iconTint = TextMuted,
                    action = MallStateAction("重试", onRetry),
                )
                // Reached only when logged in, not loading, without an error, and holding no rows.
                uiState.items.isEmpty() -> MallStateView(
                    icon = Icons.Outlined.ShoppingCart,
                    title = "购物车还是空的",
                    message = "去挑几件喜欢的商品吧",
                    iconTint = TextLighter,
                    action = MallStateAction("去逛逛", onOpenHome),
                )
                else -> CartList(
                    uiState = uiState,
                    onOpenProduct = onOpenProduct,
                    onToggleSelect = onToggleSelect,
                    onChangeQuantity = onChangeQuantity,
                    onDelete = onDelete,
                    onClearInvalid = onClearInvalid,
                )
            }
        }
        // The bar acts on valid rows only; a cart holding only invalid rows has nothing to select.
        if (hasItems && uiState.validItems.isNotEmpty()) {
            // Shown only outside the states above. Its content switches with managing.
            CartBottomBar(
                uiState = uiState,
                onToggleSelectAll = onToggleSelectAll,
                onDeleteSelected = onDeleteSelected,
                onCheckout = onCheckout,
            )
        }
    }

    // The message comes with the pending ids; confirm, cancel and outside dismissal all go back
    // to the ViewModel, which clears pendingDelete and so closes the dialog.
    uiState.pendingDelete?.let { pending ->
        AlertDialog(
            onDismissRequest = onDismissDelete,
            confirmButton = { TextButton(onClick = onConfirmDelete, content = CartDeleteDialogContent.confirmLabel) },
            dismissButton = { TextButton(onClick = onDismissDelete, content = CartDeleteDialogContent.dismissLabel) },
            title = CartDeleteDialogContent.title,
            text = { Text(pending.message, color = TextSecondary, fontSize = 14.sp) },
            containerColor = NeutralWhite,
        )
    }
}

/**
 * Fills the body box and centres the spinner.
 */
@Composable
private fun LoadingContent() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = BrandPrimary)
    }
}

/**
 * Valid rows come first, then a header and the invalid rows, all in one LazyColumn. Both row lists
 * use item.id as key, so ids must be unique across the two lists, since LazyColumn rejects
 * duplicate keys.
 */
@Composable
private fun CartList(
    uiState: CartUiState,
    onOpenProduct: (Long) -> Unit,
    onToggleSelect: (CartItem) -> Unit,
    onChangeQuantity: (CartItem, Int) -> Unit,
    onDelete: (CartItem) -> Unit,
    onClearInvalid: () -> Unit,
) {
    // Read once, for both the emptiness check and the header count.
    val invalidItems = uiState.invalidItems
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(12.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // Keyed by id, so a row keeps its place and state when others are deleted or change. The
        // stepper passes deltas of -1 and 1, not new counts. The product tap passes spuId, not the
        // cart id.
        items(uiState.validItems, key = { it.id }) { item ->
            CartItemRow(
                item = item,
                onToggleSelect = { onToggleSelect(item) },
                onOpenProduct = { onOpenProduct(item.spuId) },
                onMinus = { onChangeQuantity(item, -1) },
                onPlus = { onChangeQuantity(item, 1) },
                onDelete = { onDelete(item) },
            )
        }
        // The header and invalid rows appear only when at least one invalid item exists.
        if (invalidItems.isNotEmpty()) {
            // String keys cannot clash with the Long keys of the rows.
            item(key = "invalid-header") {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(top = 6.dp, start = 4.dp, end = 4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Shows how many invalid rows the cart holds.
                    Text(
                        text = "失效商品 ${invalidItems.size} 件",
                        modifier = Modifier.weight(1f),
                        color = TextSecondary,
                        fontSize = 13.sp,
                    )
                    // One tap hands all invalid rows to onClearInvalid. There is no per-row delete
                    // for them.
                    Text(
                        text = "清空失效商品",
                        color = BrandPrimary,
                        fontSize = 13.sp,
                        modifier = Modifier.clickable(onClick = onClearInvalid),
                    )
                }
            }
            // Invalid rows are read-only: no checkbox, stepper, delete or product link.
            items(invalidItems, key = { it.id }) { item ->
                InvalidItemRow(item)
            }
        }
    }
}

@Composable
private fun CartItemRow(
    item: CartItem,
    onToggleSelect: () -> Unit,
    onOpenProduct: () -> Unit,
    onMinus: () -> Unit,
    onPlus: () -> Unit,
    onDelete: () -> Unit,
) {
    // No start padding, because the Checkbox's minimum touch target already spaces it from the
    // card's edge.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(MallShapes.card)
            .background(NeutralWhite)
            .padding(end = 12.dp, top = 12.dp, bottom = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The new checked value is ignored and a toggle is requested. The box keeps showing
        // item.selected until the ViewModel sends new state.
        Checkbox(
            checked = item.selected,
            onCheckedChange = { onToggleSelect() },
            colors = CheckboxDefaults.colors(checkedColor = BrandPrimary, uncheckedColor = RadioOff),
        )
        // Both the thumbnail and the title open the product. The checkbox, delete icon and stepper
        // do not.
        CartThumb(picUrl = item.picUrl, title = item.spuName, modifier = Modifier.clickable(onClick = onOpenProduct))
        Spacer(modifier = Modifier.width(10.dp))
        Column(modifier = Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.Top) {
                Text(
                    text = item.spuName,
                    modifier = Modifier.weight(1f).clickable(onClick = onOpenProduct),
                    color = TextPrimary,
                    fontSize = 14.sp,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
                // The 18dp icon is the delete button for this one row.
                Icon(
                    imageVector = Icons.Outlined.Delete,
                    contentDescription = "删除",
                    tint = TextLighter,
                    modifier = Modifier.padding(start = 6.dp).size(18.dp).clickable(onClick = onDelete),
                )
            }
            // A blank spec drops the chip entirely instead of showing an empty grey pill.
            if (item.specText.isNotBlank()) {
                Text(
                    text = item.specText,
                    modifier = Modifier
                        .padding(top = 4.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(InputBackground)
                        .padding(horizontal = 6.dp, vertical = 2.dp),
                    color = TextMuted,
                    fontSize = 11.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            Spacer(modifier = Modifier.height(8.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Unit price, not multiplied by count. The selected total is shown in the bottom
                // bar.
                Text(
                    text = "¥${PriceUtils.fenToYuan(item.price)}",
                    modifier = Modifier.weight(1f),
                    color = PriceRed,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                )
                // The shown count is item.count, so it changes only after the ViewModel updates
                // the row.
                QuantityStepper(count = item.count, onMinus = onMinus, onPlus = onPlus)
            }
        }
    }
}

/** 数量步进器：加减都交给 ViewModel，由它按库存夹紧、减到 0 时询问是否移出。 */
@Composable
private fun QuantityStepper(count: Int, onMinus: () -> Unit, onPlus: () -> Unit) {
    // clip and border use the same 6dp shape, so the border follows the rounded corners.
    Row(
        modifier = Modifier
            .height(26.dp)
            .clip(RoundedCornerShape(6.dp))
            .border(1.dp, BorderMed, RoundedCornerShape(6.dp)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        StepperButton(label = "−", onClick = onMinus)
        // The fixed 34dp width keeps the stepper from resizing when the count gains a digit, for
        // example going from 9 to 10.
        Text(
            text = "$count",
            modifier = Modifier.width(34.dp),
            color = TextPrimary,
            fontSize = 13.sp,
            textAlign = TextAlign.Center,
        )
        StepperButton(label = "+", onClick = onPlus)
    }
}

@Composable
private fun StepperButton(label: String, onClick: () -> Unit) {
    // A 26dp square matches the stepper's height, so each button fills one end of it.
    Box(
        modifier = Modifier
            .size(26.dp)
            .background(InputBackground)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(text = label, color = TextSecondary, fontSize = 15.sp)
    }
}

@Composable
private fun InvalidItemRow(item: CartItem) {
    // Padded on all sides, because there is no checkbox at the start to space the content.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(MallShapes.card)
            .background(NeutralWhite)
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Half alpha dims the thumbnail to mark the row as unavailable.
        CartThumb(picUrl = item.picUrl, title = item.spuName, modifier = Modifier.alpha(0.5f))
        Spacer(modifier = Modifier.width(10.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = item.spuName,
                color = TextLighter,
                fontSize = 14.sp,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            Text(text = "商品已失效", modifier = Modifier.padding(top = 6.dp), color = TextMuted, fontSize = 12.sp)
        }
    }
}

@Composable
private fun CartThumb(picUrl: String?, title: String, modifier: Modifier = Modifier) {
    // The caller's modifier is applied first: a click in valid rows, half alpha in invalid rows.
    // Then comes the 80dp size and the rounded clip.
    Box(
        modifier = modifier
            .size(80.dp)
            .clip(RoundedCornerShape(10.dp)),
        contentAlignment = Alignment.Center,
    ) {
        // A null or blank URL falls back to a gradient tile with the title's first character.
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
                    .background(Brush.linearGradient(colors = listOf(BrandPrimaryLight, BrandPrimary))),
                contentAlignment = Alignment.Center,
            ) {
                // take(1) yields the first character, or an empty string for an empty title,
                // without throwing as first() would.
                Text(text = title.take(1), color = NeutralWhite, fontSize = 24.sp, fontWeight = FontWeight.ExtraBold)
            }
        }
    }
}

/**
 * Drawn only when valid rows exist. In normal mode it offers select-all, the selected total and
 * checkout; in manage mode it offers delete.
 */
@Composable
private fun CartBottomBar(
    uiState: CartUiState,
    onToggleSelectAll: () -> Unit,
    onDeleteSelected: () -> Unit,
    onCheckout: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(NeutralWhite)
            .padding(end = 12.dp, top = 8.dp, bottom = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The whole checkbox-and-label row is clickable, so tapping "全选" toggles as well as
        // tapping the box.
        Row(
            modifier = Modifier.clickable(onClick = onToggleSelectAll),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Shows uiState.allSelected. The ViewModel decides what "all" covers.
            Checkbox(
                checked = uiState.allSelected,
                onCheckedChange = { onToggleSelectAll() },
                colors = CheckboxDefaults.colors(checkedColor = BrandPrimary, uncheckedColor = RadioOff),
            )
            Text("全选", color = TextSecondary, fontSize = 13.sp)
        }
        // Takes up the free width, pushing the total and the buttons to the right.
        Spacer(modifier = Modifier.weight(1f))
        if (uiState.managing) {
            // Manage mode swaps the total and checkout for a delete of the selected rows.
            Box(
                modifier = Modifier
                    .height(38.dp)
                    .clip(MallShapes.pill)
                    .border(1.dp, PriceRed, MallShapes.pill)
                    .clickable(onClick = onDeleteSelected)
                    .padding(horizontal = 22.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text("删除", color = PriceRed, fontSize = 14.sp, fontWeight = FontWeight.Bold)
            }
        } else {
            Text("合计：", color = TextPrimary, fontSize = 13.sp)
            // selectedTotalFen goes through PriceUtils.fenToYuan before the ¥ sign is prefixed.
            Text(
                text = "¥${PriceUtils.fenToYuan(uiState.selectedTotalFen)}",
                color = PriceRed,
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold,
            )
            Spacer(modifier = Modifier.width(10.dp))
            // The tap reaches only viewModel.checkout. Navigation happens if a CartEvent.Checkout
            // comes back, which CartRoute forwards.
            Box(
                modifier = Modifier
                    .height(38.dp)
                    .clip(MallShapes.pill)
                    .background(MallBrushes.primaryButton)
                    .clickable(onClick = onCheckout)
                    .padding(horizontal = 18.dp),
                contentAlignment = Alignment.Center,
            ) {
                // The label carries the number of selected rows, for example "去结算(3)".
                Text(
                    text = "去结算(${uiState.selectedCount})",
                    color = NeutralWhite,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }
}
