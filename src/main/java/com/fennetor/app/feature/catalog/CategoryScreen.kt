/*
 * Renders the catalog category page from a single CategoryUiState. CategoryRoute collects that
 * state from the ViewModel, forwards user events back to it, and asks it to refresh on every
 * resume. CategoryScreen picks a full-page loading, error or empty view, or the body, from the
 * state alone. The body stacks a horizontal chip row over a scrolling product pane. The pane lays
 * products out two per row in cards that use an image or a name-seeded gradient placeholder.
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
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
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
import com.fennetor.app.core.designsystem.theme.MallShapes
import com.fennetor.app.core.designsystem.theme.MallSpacing
import com.fennetor.app.core.designsystem.theme.AccentOrange
import com.fennetor.app.core.designsystem.theme.AccentOrangeLight
import com.fennetor.app.core.designsystem.theme.BrandPrimary
import com.fennetor.app.core.designsystem.theme.BrandPrimaryDark
import com.fennetor.app.core.designsystem.theme.BrandPrimaryLight
import com.fennetor.app.core.designsystem.theme.InputBackground
import com.fennetor.app.core.designsystem.theme.NeutralWhite
import com.fennetor.app.core.designsystem.theme.PageBackground
import com.fennetor.app.core.designsystem.theme.PriceRed
import com.fennetor.app.core.designsystem.theme.ShadowCard
import com.fennetor.app.core.designsystem.theme.SuccessGreen
import com.fennetor.app.core.designsystem.theme.SuccessGreenLight
import com.fennetor.app.core.designsystem.theme.TextPlaceholder
import com.fennetor.app.core.designsystem.theme.TextPrimary
import com.fennetor.app.core.designsystem.theme.TextSecondary
import com.fennetor.app.core.model.ProductCategory
import com.fennetor.app.core.model.ProductSpu

/**
 * 分类页：白色搜索栏 → 顶部分类横滚 → 当前分类商品两列网格。
 * 页面恢复到前台时通知 ViewModel 刷新。
 */
@Composable
fun CategoryRoute(
    onOpenProduct: (Long) -> Unit,
    onOpenSearch: () -> Unit,
    model: CategoryViewModel = hiltViewModel(),
) {
    // Collection follows the lifecycle, so the flow is only collected while the screen is at least
    // started; each new state value recomposes everything below with the latest snapshot.
    val state by model.uiState.collectAsStateWithLifecycle()
    // ON_RESUME fires on the first display and again each time the screen returns to the
    // foreground, so onScreenResumed runs on every return, not just once.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        model.onScreenResumed()
    }
    // Retry is wired straight to loadCategories, so the error view reloads the category list
    // rather than only the current category's products.
    CategoryScreen(
        uiState = state,
        onSelectCategory = model::selectCategory,
        onOpenProduct = onOpenProduct,
        onOpenSearch = onOpenSearch,
        onRetry = model::loadCategories,
    )
}

/**
 * Stateless: everything it shows comes from uiState, and every user action leaves through the
 * callbacks, so it can be driven with any hand-built state.
 */
@Composable
fun CategoryScreen(
    uiState: CategoryUiState,
    onSelectCategory: (Long) -> Unit,
    onOpenProduct: (Long) -> Unit,
    onOpenSearch: () -> Unit,
    onRetry: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(PageBackground)
            .statusBarsPadding(),
    ) {
        CategorySearchBar(onClick = onOpenSearch)
        // weight(1f) gives this box all the height left under the search bar; the product pane
        // below relies on that bounded height for its own weight and scrolling.
        Box(modifier = Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            // Branch order matters: the loading and error views replace the page only while no
            // categories are held. For example, a refresh that fails after categories loaded keeps
            // showing the old body instead of the error view.
            when {
                uiState.categoriesLoading && uiState.categories.isEmpty() -> LoadingContent()
                uiState.error != null && uiState.categories.isEmpty() -> ErrorContent(onRetry = onRetry)
                // Reached only when categories are empty and neither loading nor an error is set.
                uiState.categories.isEmpty() -> EmptyContent("暂无分类～")
                else -> CategoryBody(
                    state = uiState,
                    onSelectCategory = onSelectCategory,
                    onOpenProduct = onOpenProduct,
                )
            }
        }
    }
}

/** 白色搜索栏：圆角搜索框 + 右侧图标按钮，点击均跳转搜索页。 */
@Composable
private fun CategorySearchBar(onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(NeutralWhite)
            .padding(start = MallSpacing.page, end = 10.dp, top = 8.dp, bottom = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // weight(1f) lets the pill take all the width not used by the icon button. clip comes
        // before background and clickable so the fill and the ripple stay inside the pill shape.
        // padding comes last so the whole pill, padding included, is tappable.
        Row(
            modifier = Modifier
                .weight(1f)
                .height(36.dp)
                .clip(MallShapes.pill)
                .background(InputBackground)
                .clickable(onClick = onClick)
                .padding(horizontal = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(MallSpacing.gapSmall),
        ) {
            // No content description because the placeholder text beside it already labels the
            // field.
            Icon(
                imageVector = Icons.Outlined.Search,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = TextPlaceholder,
            )
            Text("搜索商品分类", color = TextPlaceholder, fontSize = 13.sp)
        }
        IconButton(onClick = onClick) {
            Text("搜索", fontSize = 13.sp)
        }
    }
}

/** 分类体：顶部分类横滚胶囊 + 当前分类商品两列网格。 */
@Composable
private fun CategoryBody(
    state: CategoryUiState,
    onSelectCategory: (Long) -> Unit,
    onOpenProduct: (Long) -> Unit,
) {
    Column(modifier = Modifier.fillMaxSize()) {
        CategoryChipRow(
            categories = state.categories,
            selectedId = state.selectedCategoryId,
            onSelectCategory = onSelectCategory,
        )
        // If selectedCategoryId is null or matches no category, current is null, the name becomes
        // empty and the pane hides its title row.
        val current = state.categories.firstOrNull { it.id == state.selectedCategoryId }
        // weight(1f) gives the pane the height left under the chip row, which gives its vertical
        // scroll a bounded viewport.
        CategoryProductPane(
            name = current?.name.orEmpty(),
            products = state.products,
            loading = state.productsLoading,
            onOpenProduct = onOpenProduct,
            modifier = Modifier.weight(1f).fillMaxWidth(),
        )
    }
}

/** 分类横滚胶囊，选中项高亮。 */
@Composable
private fun CategoryChipRow(
    categories: List<ProductCategory>,
    selectedId: Long?,
    onSelectCategory: (Long) -> Unit,
) {
    LazyRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 10.dp),
        contentPadding = PaddingValues(horizontal = MallSpacing.page),
        horizontalArrangement = Arrangement.spacedBy(MallSpacing.gapSmall),
    ) {
        // Keying by id keeps each chip's identity when the list changes; Compose's lazy lists
        // throw if two categories share an id.
        items(categories, key = { it.id }) { category ->
            val active = category.id == selectedId
            Box(
                modifier = Modifier
                    .clip(MallShapes.pill)
                    .background(if (active) BrandPrimary else NeutralWhite)
                    .clickable { onSelectCategory(category.id) }
                    .padding(horizontal = 14.dp, vertical = 8.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = category.name,
                    color = if (active) NeutralWhite else TextPrimary,
                    fontSize = 12.sp,
                    fontWeight = if (active) FontWeight.Bold else FontWeight.Medium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}

/** 当前分类下商品两列网格，置于可纵向滚动的白底圆角卡片内；分类名非空时显示标题行。 */
@Composable
private fun CategoryProductPane(
    name: String,
    products: List<ProductSpu>,
    loading: Boolean,
    onOpenProduct: (Long) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Modifier order shapes the card: the outer padding is margin outside the clipped white card,
    // and the padding after verticalScroll sits inside the scrolled content, so it scrolls away
    // with the items. Every row is composed at once, unlike a lazy grid.
    Column(
        modifier = modifier
            .padding(start = MallSpacing.page, end = MallSpacing.page, bottom = MallSpacing.gap)
            .clip(MallShapes.cardLarge)
            .background(NeutralWhite)
            .verticalScroll(rememberScrollState())
            .padding(top = 16.dp, bottom = 20.dp),
    ) {
        // The title row is shown only when a selected category name resolved in CategoryBody; a
        // blank name skips it entirely.
        if (name.isNotBlank()) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 14.dp, end = 14.dp, bottom = 14.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                Box(
                    modifier = Modifier
                        .width(4.dp)
                        .height(16.dp)
                        .clip(RoundedCornerShape(2.dp))
                        .background(BrandPrimary),
                )
                Text(
                    text = name,
                    color = TextPrimary,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(start = 8.dp),
                )
            }
        }
        // The spinner shows only when there is nothing to display; if products are already present
        // while loading, the current list stays visible.
        if (loading && products.isEmpty()) {
            Box(
                modifier = Modifier.fillMaxWidth().padding(top = 60.dp),
                contentAlignment = Alignment.Center,
            ) { CircularProgressIndicator() }
        } else if (products.isEmpty()) {
            Text(
                text = "该分类下暂无商品～",
                color = TextSecondary,
                fontSize = 13.sp,
                modifier = Modifier.fillMaxWidth().padding(top = 60.dp),
                textAlign = TextAlign.Center,
            )
        } else {
            // chunked(2) pairs products into rows. For example, five products give rows of sizes
            // 2, 2 and 1, and a gap box is inserted before the second and third rows, so there are
            // two gaps and none above the first row.
            products.chunked(2).forEachIndexed { rowIdx, row ->
                if (rowIdx > 0) Box(modifier = Modifier.height(MallSpacing.gap))
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp),
                    horizontalArrangement = Arrangement.spacedBy(MallSpacing.gap),
                    verticalAlignment = Alignment.Top,
                ) {
                    row.forEach { spu ->
                        CategoryProductCard(
                            spu = spu,
                            onClick = { onOpenProduct(spu.id) },
                            modifier = Modifier.weight(1f),
                        )
                    }
                    // 奇数尾行用空位占住第二列，保持卡片宽度一致
                    if (row.size == 1) Box(modifier = Modifier.weight(1f))
                }
            }
        }
    }
}

/** 分类页商品卡：白底 + 圆角 + 阴影，正方形图（无图时为渐变底 + 名称首字）+ 标题 + ¥价格。 */
@Composable
private fun CategoryProductCard(
    spu: ProductSpu,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // shadow runs before clip and uses clip = false, so the shadow is drawn outside the rounded
    // outline, while the following clip trims only the background, content and ripple to the card
    // shape.
    Column(
        modifier = modifier
            .shadow(
                elevation = 2.dp,
                shape = MallShapes.card,
                clip = false,
                ambientColor = ShadowCard,
                spotColor = ShadowCard,
            )
            .clip(MallShapes.card)
            .background(NeutralWhite)
            .clickable(onClick = onClick),
    ) {
        // aspectRatio(1f) makes the image area's height equal the card width, so both cards in a
        // row get the same square image.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f)
                .clip(MallShapes.card),
            contentAlignment = Alignment.TopStart,
        ) {
            // A null, empty or whitespace-only URL falls back to the gradient placeholder instead
            // of attempting a load.
            if (!spu.picUrl.isNullOrBlank()) {
                AsyncImage(
                    model = spu.picUrl,
                    contentDescription = spu.name,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.fillMaxSize(),
                )
            } else {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            Brush.linearGradient(colors = gradientFor(spu.name)),
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    // Shows the first character after trimming, so leading spaces in the name do
                    // not produce a blank placeholder.
                    Text(
                        text = spu.name.trim().take(1),
                        color = Color.White.copy(alpha = 0.85f),
                        fontSize = 26.sp,
                        fontWeight = FontWeight.ExtraBold,
                    )
                }
            }
        }
        // The text block keeps its own padding, so the image above stays flush with the card
        // edges.
        Column(modifier = Modifier.padding(start = 10.dp, top = 8.dp, end = 10.dp, bottom = 10.dp)) {
            Text(
                text = spu.name,
                color = TextPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 19.sp,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.fillMaxWidth().heightIn(min = 38.dp),
            )
            // Bottom alignment sets the small currency sign on the same lower edge as the larger
            // amount.
            Row(
                modifier = Modifier.padding(top = 6.dp),
                verticalAlignment = Alignment.Bottom,
                horizontalArrangement = Arrangement.Start,
            ) {
                // The currency sign is a separate Text so it can be smaller than the amount while
                // keeping the same color and weight.
                Text("¥", color = PriceRed, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                // The shown amount is whatever PriceUtils.fenToYuan returns for spu.price; no
                // formatting is added here.
                Text(
                    PriceUtils.fenToYuan(spu.price),
                    color = PriceRed,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }
}

/**
 * The list's order and size decide which gradient each product name maps to; adding, removing or
 * reordering entries changes the placeholder colors of existing products.
 */
private val cardGradients: List<List<Color>> = listOf(
    listOf(BrandPrimaryLight, BrandPrimary),
    listOf(SuccessGreenLight, SuccessGreen),
    listOf(AccentOrangeLight, AccentOrange),
    listOf(BrandPrimary, BrandPrimaryDark),
)

/** 按名称哈希稳定地选取一组占位渐变色。 */
private fun gradientFor(seed: String): List<Color> {
    // String.hashCode is the same for equal strings across runs, so a name always gets the same
    // gradient. Masking with Int.MAX_VALUE clears the sign bit, because Kotlin's % keeps a
    // negative dividend's sign and abs(Int.MIN_VALUE) stays negative. For example, a hash of -7
    // masks to 2147483641, and 2147483641 % 4 = 1.
    val idx = (seed.hashCode() and Int.MAX_VALUE) % cardGradients.size
    return cardGradients[idx]
}
