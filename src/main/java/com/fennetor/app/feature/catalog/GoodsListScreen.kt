/*
 * Shows a product list as a two-column grid under a search bar and three sort tabs. GoodsListRoute
 * starts the view model once and collects its state. It passes that state and the view-model
 * methods to the stateless GoodsListScreen. The screen shows a spinner, an error, an empty hint or
 * the grid, depending on the state. Sort taps and near-the-end scrolling go back out as callbacks,
 * and the view model publishes new state in reply. Loading and error take over the whole body only
 * while the list is empty.
 */
package com.fennetor.app.feature.catalog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import com.fennetor.app.core.common.util.PriceUtils
import com.fennetor.app.core.designsystem.theme.InputBackground
import com.fennetor.app.core.designsystem.theme.InputBackgroundAlt
import com.fennetor.app.core.designsystem.theme.PriceRed
import com.fennetor.app.core.designsystem.theme.TextMuted
import com.fennetor.app.core.designsystem.theme.TextPrimary
import com.fennetor.app.core.designsystem.theme.TextSecondary
import com.fennetor.app.core.model.ProductSpu

/** 商品列表路由（搜索命中 / 分类进入）。支持综合/销量/价格排序、2 列网格、分页加载。 */
@Composable
fun GoodsListRoute(
    keyword: String?,
    categoryId: Long?,
    onBack: () -> Unit,
    onOpenProduct: (Long) -> Unit,
    onOpenSearch: () -> Unit,
    viewModel: GoodsListViewModel = hiltViewModel(),
) {
    // 路由进入时一次性初始化。
    LaunchedEffect(Unit) { viewModel.init(keyword, categoryId) }
    // Collection follows the lifecycle, so state updates arrive only while the screen's lifecycle
    // is active.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Every user action goes back through a view-model method or a navigation callback, so the
    // screen holds no list data of its own.
    GoodsListScreen(
        uiState = state,
        onBack = onBack,
        onOpenSearch = onOpenSearch,
        onSortChange = viewModel::onSortChange,
        onLoadMore = viewModel::loadMore,
        onRetry = viewModel::reload,
        onOpenProduct = onOpenProduct,
    )
}

/**
 * Stateless: the whole layout comes from uiState, and every interaction leaves through one of the
 * lambdas.
 */
@Composable
fun GoodsListScreen(
    uiState: GoodsListUiState,
    onBack: () -> Unit,
    onOpenSearch: () -> Unit,
    onSortChange: (GoodsSort) -> Unit,
    onLoadMore: () -> Unit,
    onRetry: () -> Unit,
    onOpenProduct: (Long) -> Unit,
) {
    Column(modifier = Modifier.fillMaxSize().background(InputBackgroundAlt)) {
        // 顶部：返回 + 搜索框（点搜索跳搜索页）
        GoodsListTopBar(keyword = uiState.keyword, onBack = onBack, onOpenSearch = onOpenSearch)
        // 排序栏
        SortTabs(sort = uiState.sort, priceAsc = uiState.priceAsc, onSortChange = onSortChange)

        Box(modifier = Modifier.fillMaxSize()) {
            // Branch order matters. With items already shown, a page load or a failed page falls
            // through to the grid, so visible items are not replaced by a spinner or an error.
            when {
                uiState.loading && uiState.list.isEmpty() ->
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
                // The error text is reused as the hint, and its retry button calls onRetry.
                uiState.error != null && uiState.list.isEmpty() ->
                    CenterHint(uiState.error, onRetry = onRetry)
                // Reached only when neither of the first two branches matched. No retry button is
                // shown here.
                uiState.isEmpty -> CenterHint("暂无相关商品", onRetry = null)
                else -> GoodsGrid(uiState = uiState, onOpenProduct = onOpenProduct, onLoadMore = onLoadMore)
            }
        }
    }
}

/**
 * The top bar only shows the current keyword. Editing happens on the search screen opened by
 * tapping the pill.
 */
@Composable
private fun GoodsListTopBar(keyword: String, onBack: () -> Unit, onOpenSearch: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .statusBarsPadding()
            .height(48.dp)
            .padding(horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null) }
        // weight(1f) lets the search pill fill the space between the back button and the trailing
        // spacer.
        Row(
            modifier = Modifier
                .weight(1f)
                .height(34.dp)
                .clip(RoundedCornerShape(17.dp))
                .background(InputBackground)
                .clickable(onClick = onOpenSearch)
                .padding(horizontal = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(Icons.Filled.Search, null, modifier = Modifier.size(16.dp), tint = TextMuted)
            // A blank keyword (empty or only whitespace) shows the muted placeholder instead of
            // the keyword.
            Text(
                text = if (keyword.isBlank()) "搜索商品" else keyword,
                modifier = Modifier.padding(start = 6.dp),
                color = if (keyword.isBlank()) TextMuted else TextPrimary,
                fontSize = 14.sp,
            )
        }
        // This empty 48dp box matches the back button's width, so the pill sits centered in the
        // bar.
        Box(Modifier.size(48.dp))
    }
}

/**
 * Each tab only reports which sort was tapped. Which sort is active, and the price direction, come
 * back in through sort and priceAsc.
 */
@Composable
private fun SortTabs(sort: GoodsSort, priceAsc: Boolean, onSortChange: (GoodsSort) -> Unit) {
    Row(
        modifier = Modifier.background(Color.White).fillMaxWidth().height(44.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // All three tabs use weight(1f), so each takes a third of the row.
        SortTab("综合", sort == GoodsSort.COMPREHENSIVE, Modifier.weight(1f)) {
            onSortChange(GoodsSort.COMPREHENSIVE)
        }
        SortTab("销量", sort == GoodsSort.SALES, Modifier.weight(1f)) { onSortChange(GoodsSort.SALES) }
        // The arrow appears only while price sort is active: ↑ when priceAsc is true, ↓ when it is
        // false.
        SortTab(
            label = "价格",
            selected = sort == GoodsSort.PRICE,
            modifier = Modifier.weight(1f),
            suffix = if (sort == GoodsSort.PRICE) (if (priceAsc) "↑" else "↓") else null,
        ) { onSortChange(GoodsSort.PRICE) }
    }
}

@Composable
private fun SortTab(
    label: String, selected: Boolean, modifier: Modifier, suffix: String? = null, onClick: () -> Unit,
) {
    // fillMaxSize inside the fixed 44dp row makes the whole cell tappable, not just the label.
    Row(
        modifier = modifier.fillMaxSize().clickable(onClick = onClick),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, color = if (selected) PriceRed else TextPrimary, fontSize = 14.sp, fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal)
        if (suffix != null) Text(suffix, modifier = Modifier.padding(start = 2.dp), color = PriceRed, fontSize = 12.sp)
    }
}

@Composable
private fun GoodsGrid(
    uiState: GoodsListUiState,
    onOpenProduct: (Long) -> Unit,
    onLoadMore: () -> Unit,
) {
    val gridState = rememberLazyGridState()
    // 滚到接近末尾触发加载更多
    val shouldLoadMore by remember(uiState.list.size) {
        derivedStateOf {
            val last = gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
            last >= uiState.list.size - 3
        }
    }
    // The effect reruns only when shouldLoadMore or canLoadMore changes. The loadingMore check
    // inside stops a second request while one is still running.
    LaunchedEffect(shouldLoadMore, uiState.canLoadMore) {
        if (shouldLoadMore && uiState.canLoadMore && !uiState.loadingMore) onLoadMore()
    }
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = Modifier.fillMaxSize(),
        state = gridState,
        contentPadding = PaddingValues(10.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // Keys come from spu.id, so every id in the list must be unique, because lazy grids reject
        // duplicate keys. Stable keys also keep item state attached to the right product when the
        // list reorders.
        items(items = uiState.list, key = { it.id }) { spu ->
            GoodsGridCard(spu = spu, onClick = { onOpenProduct(spu.id) })
        }
    }
}

/**
 * A card is a square cropped image followed by a name of up to two lines and a price line. Tapping
 * anywhere on the card calls onClick.
 */
@Composable
internal fun GoodsGridCard(spu: ProductSpu, onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(Color.White)
            .clickable(onClick = onClick),
    ) {
        // The background colour fills the square until the image loads, or if it fails to load.
        AsyncImage(
            model = spu.picUrl,
            contentDescription = spu.name,
            modifier = Modifier.fillMaxWidth().aspectRatio(1f).background(InputBackgroundAlt),
            contentScale = ContentScale.Crop,
        )
        Column(modifier = Modifier.padding(8.dp)) {
            Text(spu.name, color = TextPrimary, fontSize = 13.sp, overflow = TextOverflow.Ellipsis, maxLines = 2)
            // Bottom alignment lines the smaller ¥ sign up with the foot of the larger price
            // digits.
            Row(modifier = Modifier.padding(top = 6.dp), verticalAlignment = Alignment.Bottom) {
                Text("¥", color = PriceRed, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                // The raw spu.price goes through PriceUtils.fenToYuan before display.
                Text(PriceUtils.fenToYuan(spu.price), color = PriceRed, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
            }
        }
    }
}

/**
 * Fills the area and centers a hint message. Passing null for onRetry leaves out the button, as
 * the empty state does.
 */
@Composable
private fun CenterHint(text: String, onRetry: (() -> Unit)?) {
    Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
        Text(text, color = TextSecondary, fontSize = 14.sp)
        if (onRetry != null) Button(onClick = onRetry, modifier = Modifier.padding(top = 16.dp)) { Text("重试") }
    }
}
