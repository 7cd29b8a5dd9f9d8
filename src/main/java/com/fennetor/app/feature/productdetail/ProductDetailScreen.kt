/*
 * Product detail page, split into a route and a stateless screen. ProductDetailRoute loads the
 * product by spuId, reacts to the view model's one-shot events, and runs the location-permission
 * flow, then passes state and view-model methods to ProductDetailScreen. The screen chooses
 * between a full-page spinner, an error view and the content, shows the purchase bar only while a
 * product is shown without an error, and overlays SpecSheet while sheetOpen is set. Spec choice,
 * quantity and confirm in the sheet all go back to the view model through callbacks.
 */
package com.fennetor.app.feature.productdetail

import android.Manifest
import android.content.pm.PackageManager
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.outlined.CloudOff
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.RemoveShoppingCart
import androidx.compose.material.icons.outlined.SearchOff
import androidx.compose.material.icons.outlined.ShoppingCart
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import com.fennetor.app.core.common.util.PriceUtils
import com.fennetor.app.core.designsystem.component.MallStateAction
import com.fennetor.app.core.designsystem.component.MallStateView
import com.fennetor.app.core.designsystem.component.MallTopBar
import com.fennetor.app.core.designsystem.theme.AccentOrange
import com.fennetor.app.core.designsystem.theme.BrandPrimary
import com.fennetor.app.core.designsystem.theme.BrandTint
import com.fennetor.app.core.designsystem.theme.ChevronGray
import com.fennetor.app.core.designsystem.theme.InputBackground
import com.fennetor.app.core.designsystem.theme.InputBackgroundAlt
import com.fennetor.app.core.designsystem.theme.MallShapes
import com.fennetor.app.core.designsystem.theme.MallSpacing
import com.fennetor.app.core.designsystem.theme.NeutralWhite
import com.fennetor.app.core.designsystem.theme.PageBackground
import com.fennetor.app.core.designsystem.theme.PriceRed
import com.fennetor.app.core.designsystem.theme.TextMuted
import com.fennetor.app.core.designsystem.theme.TextPrimary
import com.fennetor.app.core.designsystem.theme.TextSecondary
import com.fennetor.app.core.model.ProductSpuDetail

/**
 * 商品详情页：轮播图 → 价格/销量/库存 → 名称 → 规格、配送 → 图文详情；底部条首页/购物车/加车/立即购买。
 * 多规格或点「已选」时弹出规格+数量弹层；加车、购买未登录时跳登录。
 */
@Composable
fun ProductDetailRoute(
    spuId: Long,
    onBack: () -> Unit,
    onBuyNow: (skuId: Long, count: Int) -> Unit,
    onOpenCart: () -> Unit,
    onLogin: () -> Unit,
    onOpenHome: () -> Unit,
    viewModel: ProductDetailViewModel = hiltViewModel(),
) {
    // Lifecycle-aware state; every branch in the screen below reads from it.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // Loads only while nothing is shown: coming back from login or the cart keeps the chosen spec.
    LaunchedEffect(spuId) { if (state.detail == null) viewModel.load(spuId) }

    // Keyed on the view model, so one collector runs while the route stays composed; the
    // ViewModel's flow has no buffer, so events emitted before this starts are dropped.
    LaunchedEffect(viewModel) {
        // Each event maps to one side effect: both toast kinds use the current context, and
        // NeedLogin and BuyNow leave through the navigation callbacks.
        viewModel.events.collect { event ->
            when (event) {
                is ProductDetailEvent.Toast ->
                    Toast.makeText(context, event.message, Toast.LENGTH_SHORT).show()
                ProductDetailEvent.NeedLogin -> onLogin()
                ProductDetailEvent.AddedToCart ->
                    Toast.makeText(context, "已加入购物车", Toast.LENGTH_SHORT).show()
                is ProductDetailEvent.BuyNow -> onBuyNow(event.skuId, event.count)
            }
        }
    }

    // Either location permission is enough for the last known position.
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
    ) { result -> viewModel.onLocationPermissionResult(result.values.any { it }) }
    // Checks first and asks only when needed. If either permission is already granted, locate runs
    // at once; otherwise the view model is told that a request is under way, the system dialog
    // opens, and the answer arrives through permissionLauncher's callback.
    val requestLocation = {
        val granted = LOCATION_PERMISSIONS.any {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
        if (granted) {
            viewModel.locate()
        } else {
            viewModel.onLocationPermissionRequesting()
            permissionLauncher.launch(LOCATION_PERMISSIONS)
        }
    }

    // Most callbacks are view-model method references. onRetry reloads the same spuId,
    // onRequestLocation goes through the permission check above, and onRetryLocate calls locate
    // without that check.
    ProductDetailScreen(
        uiState = state,
        onBack = onBack,
        onRetry = { viewModel.load(spuId) },
        onOpenSheet = viewModel::openSheet,
        onCloseSheet = viewModel::closeSheet,
        onSelectSpec = viewModel::selectSpec,
        onChangeQuantity = viewModel::changeQuantity,
        onSheetConfirm = viewModel::onSheetConfirm,
        onAddToCart = viewModel::onAddToCartClick,
        onBuyNow = viewModel::onBuyNowClick,
        onOpenCart = onOpenCart,
        onOpenHome = onOpenHome,
        onRequestLocation = requestLocation,
        onRetryLocate = viewModel::locate,
    )
}

/**
 * Both permissions are requested together, and the result counts as granted when any entry is
 * true, so coarse location alone is enough.
 */
private val LOCATION_PERMISSIONS = arrayOf(
    Manifest.permission.ACCESS_COARSE_LOCATION,
    Manifest.permission.ACCESS_FINE_LOCATION,
)

/**
 * Stateless: everything shown comes from uiState and every action leaves through a callback.
 */
@Composable
fun ProductDetailScreen(
    uiState: ProductDetailUiState,
    onBack: () -> Unit,
    onRetry: () -> Unit,
    onOpenSheet: () -> Unit,
    onCloseSheet: () -> Unit,
    onSelectSpec: (propertyId: Long, valueId: Long) -> Unit,
    onChangeQuantity: (Int) -> Unit,
    onSheetConfirm: () -> Unit,
    onAddToCart: () -> Unit,
    onBuyNow: () -> Unit,
    onOpenCart: () -> Unit,
    onOpenHome: () -> Unit,
    onRequestLocation: () -> Unit,
    onRetryLocate: () -> Unit,
) {
    // Local copy so the null checks smart-cast it for the bar, the content and the sheet.
    val detail = uiState.detail
    Scaffold(
        topBar = { MallTopBar(title = "商品详情", onBack = onBack) },
        bottomBar = {
            if (detail != null && uiState.errorKind == null) {
                // Both purchase buttons are enabled only while the product is purchasable and no
                // submit is running.
                DetailBottomBar(
                    enabled = detail.purchasable && !uiState.submitting,
                    onOpenHome = onOpenHome,
                    onOpenCart = onOpenCart,
                    onAddToCart = onAddToCart,
                    onBuyNow = onBuyNow,
                )
            }
        },
        containerColor = PageBackground,
    ) { padding ->
        Box(Modifier.fillMaxSize().padding(padding)) {
            // Loading and errors take the whole page; a product already shown stays during a reload.
            when {
                // Order matters. A load with no product shows the spinner; after that, an error
                // wins even over a product already held; content shows only with a product and no
                // error. With no product, no load and no error, nothing is drawn.
                uiState.loading && detail == null ->
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(color = BrandPrimary)
                    }
                // errorKind is smart-cast to non-null here; only the generic case reads the
                // message.
                uiState.errorKind != null -> DetailError(
                    kind = uiState.errorKind,
                    message = uiState.error,
                    onRetry = onRetry,
                    onOpenHome = onOpenHome,
                )
                // Content reads uiState as well as detail, because price, stock, spec summary and
                // delivery come from the state, not from the product.
                detail != null -> DetailContent(
                    uiState = uiState,
                    detail = detail,
                    onOpenSheet = onOpenSheet,
                    onRequestLocation = onRequestLocation,
                    onRetryLocate = onRetryLocate,
                )
            }
        }
    }
    // The sheet is drawn outside the Scaffold and only while a product is held, so an open flag
    // with no product shows nothing.
    if (uiState.sheetOpen && detail != null) {
        SpecSheet(
            uiState = uiState,
            detail = detail,
            onDismiss = onCloseSheet,
            onSelectSpec = onSelectSpec,
            onChangeQuantity = onChangeQuantity,
            onConfirm = onSheetConfirm,
        )
    }
}

/** 错误页：已下架 / 不存在引导回首页，其它错误可重试。 */
@Composable
private fun DetailError(
    kind: DetailErrorKind,
    message: String?,
    onRetry: () -> Unit,
    onOpenHome: () -> Unit,
) {
    // An exhaustive when over DetailErrorKind, so a new kind won't compile until it is handled
    // here.
    when (kind) {
        // An off-shelf or missing product can't be retried, so both cases offer only the way back
        // home.
        DetailErrorKind.OFF_SHELF -> MallStateView(
            icon = Icons.Outlined.RemoveShoppingCart,
            title = "商品已下架",
            message = "去看看其他商品吧",
            iconTint = TextMuted,
            action = MallStateAction("返回首页", onOpenHome),
        )
        DetailErrorKind.NOT_FOUND -> MallStateView(
            icon = Icons.Outlined.SearchOff,
            title = "商品不存在",
            message = "去看看其他商品吧",
            iconTint = TextMuted,
            action = MallStateAction("返回首页", onOpenHome),
        )
        // Only this case shows the server's message, falling back to a fixed text when it is null,
        // and it offers retry instead of going home.
        DetailErrorKind.GENERIC -> MallStateView(
            icon = Icons.Outlined.CloudOff,
            title = "加载失败",
            message = message ?: "加载失败，请重试",
            iconTint = TextMuted,
            action = MallStateAction("重试", onRetry),
        )
    }
}

@Composable
private fun DetailContent(
    uiState: ProductDetailUiState,
    detail: ProductSpuDetail,
    onOpenSheet: () -> Unit,
    onRequestLocation: () -> Unit,
    onRetryLocate: () -> Unit,
) {
    // One vertical scroll covers the whole page, slider included.
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        // Falls back to the single main picture when the slider list is empty, and to an empty
        // list when picUrl is null too, which leaves only the placeholder background.
        PictureSlider(pictures = detail.sliderPicUrls.ifEmpty { listOfNotNull(detail.picUrl) }, name = detail.name)
        Column(
            Modifier.fillMaxWidth().background(NeutralWhite).padding(MallSpacing.page),
        ) {
            Row(verticalAlignment = Alignment.Bottom) {
                Text("¥", color = PriceRed, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                // The big price comes from uiState.displayPrice, not from detail, and the same
                // value is compared against the market price below.
                Text(
                    PriceUtils.fenToYuan(uiState.displayPrice),
                    color = PriceRed,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Bold,
                )
                // The crossed-out market price shows only when it is above the price paid.
                val marketPrice = uiState.selectedSku?.marketPrice ?: detail.marketPrice
                // The selected SKU's market price is used first, then the product's. Example: with
                // a display price of 1990 and a market price of 2990 the struck-through price
                // shows; an equal, lower or null market price hides it.
                if (marketPrice != null && marketPrice > uiState.displayPrice) {
                    Text(
                        "¥" + PriceUtils.fenToYuan(marketPrice),
                        modifier = Modifier.padding(start = 8.dp, bottom = 3.dp),
                        color = TextMuted,
                        fontSize = 12.sp,
                        textDecoration = TextDecoration.LineThrough,
                    )
                }
            }
            Row(Modifier.fillMaxWidth().padding(top = 6.dp), horizontalArrangement = Arrangement.SpaceBetween) {
                Text("已售 ${detail.salesCount}", color = TextMuted, fontSize = 12.sp)
                // When the product isn't purchasable, a sold-out label replaces the stock figure,
                // whatever availableStock holds.
                Text(
                    if (detail.purchasable) "库存 ${uiState.availableStock}" else "已售罄",
                    color = TextMuted,
                    fontSize = 12.sp,
                )
            }
            Text(
                detail.name,
                modifier = Modifier.padding(top = 10.dp),
                color = TextPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
            )
            // isNullOrBlank carries a contract, so introduction is smart-cast to non-null inside
            // the block.
            if (!detail.introduction.isNullOrBlank()) {
                Text(
                    detail.introduction,
                    modifier = Modifier.padding(top = 6.dp),
                    color = TextSecondary,
                    fontSize = 13.sp,
                )
            }
        }
        Column(Modifier.padding(top = 10.dp).fillMaxWidth().background(NeutralWhite)) {
            // The selected-spec row always has a click, so the sheet can be opened even for a
            // single-spec product.
            InfoRow(label = "已选", value = uiState.specSummary, onClick = onOpenSheet)
            // Each delivery state picks a label and an optional click. Loading and Resolved aren't
            // clickable, NeedLocation and Denied go through the permission check, and Failed calls
            // locate directly.
            val (deliveryText, deliveryClick) = when (val delivery = uiState.delivery) {
                DeliveryState.Loading -> "定位中…" to null
                DeliveryState.NeedLocation -> "点击获取当前位置" to onRequestLocation
                DeliveryState.Denied -> "未开启定位权限，点击开启" to onRequestLocation
                is DeliveryState.Resolved -> delivery.area to null
                DeliveryState.Failed -> "定位失败，点击重试" to onRetryLocate
            }
            InfoRow(label = "配送", value = deliveryText, onClick = deliveryClick)
            // The merchant row appears only with a non-blank supplier name, and it has no arrow
            // because its click is null.
            if (!detail.supplierName.isNullOrBlank()) {
                InfoRow(label = "商家", value = detail.supplierName, onClick = null)
            }
        }
        // The whole description section is left out when the description is null or blank.
        if (!detail.description.isNullOrBlank()) {
            Column(Modifier.padding(top = 10.dp).fillMaxWidth().background(NeutralWhite).padding(MallSpacing.page)) {
                Text("商品详情", color = TextPrimary, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                // The description is rich text from the back office; tags are rendered, images dropped.
                Text(
                    AnnotatedString.fromHtml(detail.description),
                    modifier = Modifier.padding(top = 10.dp),
                    color = TextSecondary,
                    fontSize = 14.sp,
                    lineHeight = 22.sp,
                )
            }
        }
    }
}

/** 主图轮播 + 页码；没有图片时为浅色占位。 */
@Composable
private fun PictureSlider(pictures: List<String>, name: String) {
    // An empty list gives a pager with zero pages, so only the placeholder background shows.
    val pagerState = rememberPagerState { pictures.size }
    // Square area: its height equals the screen width, whatever the image's own shape.
    Box(Modifier.fillMaxWidth().aspectRatio(1f).background(InputBackgroundAlt)) {
        HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
            AsyncImage(
                model = pictures[page],
                contentDescription = name,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        }
        // The page badge appears only with two or more pictures; currentPage is zero-based, so the
        // first of three reads 1/3.
        if (pictures.size > 1) {
            Text(
                "${pagerState.currentPage + 1}/${pictures.size}",
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(12.dp)
                    .clip(MallShapes.pill)
                    .background(Color.Black.copy(alpha = 0.35f))
                    .padding(horizontal = 10.dp, vertical = 2.dp),
                color = NeutralWhite,
                fontSize = 12.sp,
            )
        }
    }
}

/** 信息行：标签 + 值；可点击时右侧带箭头。 */
@Composable
private fun InfoRow(label: String, value: String, onClick: (() -> Unit)?) {
    // clickable sits before the padding, so the whole padded row is the touch target; a row
    // without onClick gets no ripple and no arrow.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(horizontal = MallSpacing.page, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The fixed 48dp label width keeps values lined up across rows; the value takes the rest
        // and is cut to one line with an ellipsis.
        Text(label, color = TextMuted, fontSize = 13.sp, modifier = Modifier.width(48.dp))
        Text(
            value,
            modifier = Modifier.weight(1f),
            color = TextPrimary,
            fontSize = 13.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        if (onClick != null) {
            Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, null, tint = ChevronGray)
        }
    }
}

/** 底部条：首页、购物车、加入购物车、立即购买；不可购买或提交中时两个按钮置灰。 */
@Composable
private fun DetailBottomBar(
    enabled: Boolean,
    onOpenHome: () -> Unit,
    onOpenCart: () -> Unit,
    onAddToCart: () -> Unit,
    onBuyNow: () -> Unit,
) {
    // navigationBarsPadding comes before height, so the 56dp bar sits above the system inset while
    // the white background reaches under it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(NeutralWhite)
            .navigationBarsPadding()
            .height(56.dp)
            .padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Home and cart stay tappable even while the purchase buttons are disabled.
        BarIcon(icon = { Icon(Icons.Outlined.Home, null, tint = TextSecondary) }, label = "首页", onClick = onOpenHome)
        BarIcon(icon = { Icon(Icons.Outlined.ShoppingCart, null, tint = TextSecondary) }, label = "购物车", onClick = onOpenCart)
        // Both purchase buttons share the enabled flag and split the remaining width equally; zero
        // content padding keeps their labels from being squeezed.
        Button(
            onClick = onAddToCart,
            enabled = enabled,
            modifier = Modifier.weight(1f).padding(start = 8.dp),
            colors = ButtonDefaults.buttonColors(containerColor = AccentOrange, contentColor = NeutralWhite),
            contentPadding = PaddingValues(0.dp),
        ) { Text("加入购物车", fontSize = 14.sp) }
        Button(
            onClick = onBuyNow,
            enabled = enabled,
            modifier = Modifier.weight(1f).padding(start = 8.dp),
            colors = ButtonDefaults.buttonColors(containerColor = PriceRed, contentColor = NeutralWhite),
            contentPadding = PaddingValues(0.dp),
        ) { Text("立即购买", fontSize = 14.sp) }
    }
}

/**
 * An icon above a small label in a fixed 52dp column that is tappable as a whole.
 */
@Composable
private fun BarIcon(icon: @Composable () -> Unit, label: String, onClick: () -> Unit) {
    Column(
        modifier = Modifier.width(52.dp).clickable(onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        icon()
        Text(label, color = TextSecondary, fontSize = 10.sp)
    }
}

/** 规格 + 数量弹层：选中值高亮，数量在 [1, 库存] 内加减，确定后继续加车或购买。 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun SpecSheet(
    uiState: ProductDetailUiState,
    detail: ProductSpuDetail,
    onDismiss: () -> Unit,
    onSelectSpec: (propertyId: Long, valueId: Long) -> Unit,
    onChangeQuantity: (Int) -> Unit,
    onConfirm: () -> Unit,
) {
    // skipPartiallyExpanded opens the sheet fully at once instead of stopping at half height.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = sheetState, containerColor = NeutralWhite) {
        Column(Modifier.fillMaxWidth().navigationBarsPadding().padding(horizontal = MallSpacing.page)) {
            Row(verticalAlignment = Alignment.Bottom) {
                // Shows the selected SKU's picture, falling back to the product's main picture
                // when no SKU is selected or it has none.
                AsyncImage(
                    model = uiState.selectedSku?.picUrl ?: detail.picUrl,
                    contentDescription = detail.name,
                    modifier = Modifier.size(88.dp).clip(MallShapes.card).background(InputBackgroundAlt),
                    contentScale = ContentScale.Crop,
                )
                Column(Modifier.padding(start = 12.dp)) {
                    Text(
                        "¥" + PriceUtils.fenToYuan(uiState.displayPrice),
                        color = PriceRed,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    Text("库存 ${uiState.availableStock}", color = TextMuted, fontSize = 12.sp)
                    Text("已选 ${uiState.specSummary}", color = TextSecondary, fontSize = 12.sp)
                }
            }
            // One titled row of chips per spec group; a row scrolls sideways when its values
            // overflow the width.
            uiState.specGroups.forEach { group ->
                Text(
                    group.propertyName,
                    modifier = Modifier.padding(top = 16.dp, bottom = 8.dp),
                    color = TextPrimary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                )
                Row(
                    Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
                    horizontalArrangement = Arrangement.spacedBy(MallSpacing.gapSmall),
                ) {
                    // A chip is active when the selected map holds this value id under the group's
                    // property id. Tapping any chip, the active one included, sends the pair to
                    // onSelectSpec.
                    group.values.forEach { value ->
                        val active = uiState.selected[group.propertyId] == value.valueId
                        Box(
                            modifier = Modifier
                                .clip(MallShapes.chip)
                                .background(if (active) BrandTint else InputBackground)
                                .clickable { onSelectSpec(group.propertyId, value.valueId) }
                                .padding(horizontal = 14.dp, vertical = 7.dp),
                        ) {
                            Text(
                                value.valueName,
                                color = if (active) BrandPrimary else TextPrimary,
                                fontSize = 13.sp,
                                fontWeight = if (active) FontWeight.Bold else FontWeight.Normal,
                            )
                        }
                    }
                }
            }
            Row(
                Modifier.fillMaxWidth().padding(top = 20.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text("购买数量", modifier = Modifier.weight(1f), color = TextPrimary, fontSize = 14.sp)
                // Each tap sends a delta of -1 or +1, not the new value. Minus is off at 1 and
                // plus is off at availableStock; for example, quantity 3 with stock 3 disables
                // plus. With stock 0 and quantity 1, both are off.
                StepperButton("−", enabled = uiState.quantity > 1) { onChangeQuantity(-1) }
                Text(
                    "${uiState.quantity}",
                    modifier = Modifier.width(44.dp),
                    color = TextPrimary,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                )
                StepperButton("+", enabled = uiState.quantity < uiState.availableStock) { onChangeQuantity(1) }
            }
            // Disabled while submitting, and a small spinner replaces the label, so a second tap
            // can't fire during a submit.
            Button(
                onClick = onConfirm,
                enabled = !uiState.submitting,
                modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp).height(44.dp),
                shape = MallShapes.pill,
                colors = ButtonDefaults.buttonColors(containerColor = BrandPrimary, contentColor = NeutralWhite),
            ) {
                if (uiState.submitting) {
                    CircularProgressIndicator(Modifier.size(18.dp), color = NeutralWhite, strokeWidth = 2.dp)
                } else {
                    Text("确定", fontSize = 15.sp)
                }
            }
        }
    }
}

/**
 * clickable(enabled = ...) blocks taps and the ripple when disabled, and the text is muted to
 * match.
 */
@Composable
private fun StepperButton(text: String, enabled: Boolean, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .size(28.dp)
            .clip(MallShapes.card)
            .background(InputBackground)
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(text, color = if (enabled) TextPrimary else TextMuted, fontSize = 16.sp)
    }
}
