/*
 * Renders the home page with Jetpack Compose. HomeRoute collects the ViewModel's UI state and
 * member-prompt eligibility, forwards callbacks to HomeScreen, and opens a member prompt dialog
 * after a delay. HomeScreen chooses between a loading view, an error view and HomeContent.
 * HomeContent builds up to 20 ranking items from the first DIY product list component plus
 * recommendations that are not already in it, and asks for more items as the user scrolls near the
 * bottom. FlowerCityRanking places feed ad slots between the ranking rows, and each FeedAdSection
 * hides itself once its ad reports a height of zero.
 */
package com.fennetor.app.feature.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.fennetor.app.core.model.Banner
import kotlinx.coroutines.delay
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.fennetor.app.core.designsystem.theme.PageBackground
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.fennetor.app.core.common.util.PriceUtils
import com.fennetor.app.core.designsystem.theme.BrandPrimary
import com.fennetor.app.core.designsystem.theme.MallSpacing
import com.fennetor.app.core.designsystem.theme.TextMuted
import com.fennetor.app.core.designsystem.theme.TextSecondary
import com.fennetor.app.core.model.DiyProductList
import kotlinx.coroutines.flow.first
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.ui.draw.clip
import com.fennetor.app.core.designsystem.theme.MallShapes
import com.fennetor.app.core.designsystem.theme.InputBackground
import com.fennetor.app.core.designsystem.theme.NeutralWhite
import com.fennetor.app.core.designsystem.theme.TextPlaceholder
import com.fennetor.app.core.model.ProductCategory
import androidx.compose.material.icons.outlined.Computer
import androidx.compose.material.icons.outlined.Home
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import coil3.compose.AsyncImage
import com.fennetor.app.core.designsystem.theme.BrandTint
import com.fennetor.app.core.designsystem.theme.InputBackgroundAlt
import com.fennetor.app.core.designsystem.theme.TextPrimary
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.ui.draw.shadow
import com.fennetor.app.core.designsystem.theme.ShadowCard
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.style.TextDecoration
import com.fennetor.app.core.designsystem.theme.PriceRed
import com.fennetor.app.core.designsystem.theme.TextLighter
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.outlined.CloudOff
import com.fennetor.app.core.designsystem.component.MallStateAction
import com.fennetor.app.core.designsystem.component.MallStateView
import com.fennetor.app.core.designsystem.theme.AccentOrange
import com.fennetor.app.core.designsystem.theme.GoldText
import com.fennetor.app.core.model.ProductSpu
import java.util.Locale

/**
 * 首页路由：连接 ViewModel、生命周期与会员开通提示弹窗。
 * [sdkBanner] 渲染轮播 Banner；[sdkFeedAd] 渲染信息流广告位。
 */
@Composable
fun HomeRoute(
    feedAdLayout: FeedAdLayout,
    onOpenProduct: (Long) -> Unit,
    onOpenSearch: () -> Unit,
    onOpenRoute: (String) -> Unit,
    onOpenMemberCard: () -> Unit,
    sdkBanner: @Composable (Banner, Boolean, Boolean, (Float) -> Unit) -> Unit,
    sdkFeedAd: @Composable (Banner, Int, Boolean, (Float) -> Unit) -> Unit,
    viewModel: HomeViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, so ViewModel emissions in the
    // background do not recompose the screen.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Eligibility is compared with true in the effect below, so only an explicit true value starts
    // the prompt timer.
    val promptEligible by viewModel.memberPromptEligible.collectAsStateWithLifecycle()
    // This runs on every ON_RESUME, so it fires on the first display and again each time the user
    // comes back from another screen.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { viewModel.onScreenResumed() }

    // 同时要求“页面至少 RESUMED”+“满足弹窗条件”才开始计时。
    // 用 currentStateFlow：StateFlow 创建时就带着当前态，无需担心收集晚于生命周期事件。
    val lifecycleOwner = LocalLifecycleOwner.current
    // ON_PAUSE moves the state to STARTED, which is still collected, so resumed turns false and
    // the prompt effect below is cancelled when the page is paused.
    val lifecycleState by lifecycleOwner.lifecycle.currentStateFlow.collectAsStateWithLifecycle()
    val resumed = lifecycleState.isAtLeast(Lifecycle.State.RESUMED)

    // rememberSaveable keeps an open dialog across configuration changes. The effect below only
    // ever sets this to true, so a later change in eligibility does not close a dialog that is
    // already open.
    var showPrompt by rememberSaveable { mutableStateOf(false) }

    // No onOpenMessage is passed here, so HomeScreen uses its empty default for it.
    HomeScreen(
        feedAdLayout = feedAdLayout,
        uiState = uiState,
        onOpenProduct = onOpenProduct,
        onOpenSearch = onOpenSearch,
        onOpenRoute = onOpenRoute,
        onOpenMemberCard = onOpenMemberCard,
        onRetry = viewModel::refresh,
        onLoadMore = viewModel::loadMoreRecommend,
        sdkBanner = sdkBanner,
        sdkFeedAd = sdkFeedAd,
    )

    // Both values are effect keys, so a change in either cancels a pending delay and restarts it.
    // For example, pausing the page 6 s into the wait and resuming it later starts a new full 10 s
    // wait.
    LaunchedEffect(promptEligible, resumed) {
        if (promptEligible == true && resumed) {
            delay(MEMBER_PROMPT_DELAY_MS)
            // showPrompt is set before the shown flag is recorded. If recording makes the prompt
            // ineligible, the effect restarts, but the dialog stays open.
            showPrompt = true
            // 记录提示已弹出，避免重复触发。
            viewModel.markMemberPromptShown()
        }
    }

    // Both dialog callbacks clear showPrompt. onOpen also navigates to the member card.
    if (showPrompt) {
        MemberPromptDialog(
            onOpen = {
                showPrompt = false
                onOpenMemberCard()
            },
            onDismiss = { showPrompt = false },
        )
    }
}

/**
 * This cap limits the merged ranking list, stops the load-more effect and decides when the
 * end-of-list text appears.
 */
private const val FEED_TOTAL_LIMIT = 20

/** 满足条件后到弹出“是否开启会员”提示的延时（ms）。 */
private const val MEMBER_PROMPT_DELAY_MS = 10_000L

/** 信息流卡片渐变色（起始色 to 结束色）。 */
private val FEED_GRADIENTS = listOf(
    Color(0xFF5C90EE) to Color(0xFF2C4F9E),
    Color(0xFF41C3A8) to Color(0xFF1E8F78),
    Color(0xFFF5A662) to Color(0xFFE07A2E),
    Color(0xFF9D8EF0) to Color(0xFF6A55D4),
    Color(0xFFF08EB4) to Color(0xFFD45A8A),
    Color(0xFFB08A5C) to Color(0xFF7D5A32),
    Color(0xFF7A8BA3) to Color(0xFF4A5A72),
    Color(0xFF63B6F0) to Color(0xFF2D7FC4),
    Color(0xFFF0D05C) to Color(0xFFD4A92E),
    Color(0xFF8A9BB8) to Color(0xFF54637D),
)

// Lays out the page background and picks the loading, error or home content from the UI state.
@Composable
fun HomeScreen(
    feedAdLayout: FeedAdLayout,
    uiState: HomeUiState,
    onOpenProduct: (Long) -> Unit,
    onOpenSearch: () -> Unit,
    onOpenRoute: (String) -> Unit,
    onOpenMemberCard: () -> Unit,
    onRetry: () -> Unit,
    onLoadMore: () -> Unit,
    onOpenMessage: () -> Unit = {},
    sdkBanner: @Composable (Banner, Boolean, Boolean, (Float) -> Unit) -> Unit,
    sdkFeedAd: @Composable (Banner, Int, Boolean, (Float) -> Unit) -> Unit,
) {
    Box(
        modifier = Modifier.fillMaxSize().background(PageBackground),
        contentAlignment = Alignment.TopStart,
    ) {
        // The full-screen loading and error views appear only while no page is loaded. Once a page
        // exists, a refresh in progress or a later error keeps the existing content on screen.
        // Loading is checked first, so a null page with both loading and error set shows the
        // spinner.
        if (uiState.loading && uiState.page == null) LoadingContent()
        else if (uiState.error != null && uiState.page == null) ErrorContent(onRetry)
        else HomeContent(
            state = uiState,
            onProductClick = onOpenProduct,
            onRetry = onRetry,
            onSceneClick = onOpenRoute,
            onSearch = onOpenSearch,
            onLoadMore = onLoadMore,
            sdkAdContent = sdkBanner,
            feedAdContent = sdkFeedAd,
            layout = feedAdLayout,
        )
    }
}

/**
 * Builds the ranking items from the page's first DIY product list and from the recommendations. It
 * then lays out the search bar, banners, category chips and ranking in one vertically scrolling
 * column, which also drives load-more.
 */
@Composable
private fun HomeContent(
    state: HomeUiState,
    onProductClick: (Long) -> Unit,
    onRetry: () -> Unit,
    onSceneClick: (String) -> Unit,
    onSearch: () -> Unit,
    onLoadMore: () -> Unit,
    sdkAdContent: @Composable (Banner, Boolean, Boolean, (Float) -> Unit) -> Unit,
    feedAdContent: @Composable (Banner, Int, Boolean, (Float) -> Unit) -> Unit,
    layout: FeedAdLayout,
) {
    val page = state.page
    // Only the first DiyProductList component is used and any later ones are ignored. A null page
    // gives an empty component list, so list becomes null and no component products are shown.
    val list = page?.components.orEmpty().filterIsInstance<DiyProductList>().firstOrNull()
    // 首屏商品 = 第一个 DIY 商品列表组件中能查到的商品；查不到的 id 跳过。
    val first = (list?.spuIds?.mapNotNull { state.products[it] }).orEmpty()
    // Only ids that already appear in the component list are removed from the recommendations.
    val seenIds = first.mapTo(HashSet()) { it.id }
    val recommendExtra = state.recommend.filter { it.id !in seenIds }
    // 合并：组件商品在前，去重后的推荐商品在后，最多 20 条。
    val combined = (first + recommendExtra).take(FEED_TOTAL_LIMIT)
    // The index picks the placeholder gradient, so an item's colours depend on its position in the
    // merged list and not on the product.
    val items = combined.mapIndexed { i, s -> s.toFeedItem(i) }

    // The same scroll state drives the Column's scrolling and is read by the load-more effect.
    val scrollState = rememberScrollState()
    // 距底部不足一屏高度时触发加载更多。
    val loadMoreThresholdPx = with(LocalDensity.current) { LocalConfiguration.current.screenHeightDp.dp.toPx() }
    // Keyed on items.size and state.loading so the effect restarts after each load and can trigger
    // again; without these keys onLoadMore would fire only once. It stops once 20 items are shown,
    // which matches the cap from take(FEED_TOTAL_LIMIT).
    LaunchedEffect(scrollState, items.size, state.loading) {
        // Once the cap is reached, the effect returns right away and no further load is requested.
        if (items.size >= FEED_TOTAL_LIMIT) return@LaunchedEffect
        // maxValue is the scrollable range in pixels. For example, with a maxValue of 3000 px and
        // a 2000 px screen, the condition becomes true at a scroll value of 1000. If the content
        // is shorter than the viewport, maxValue is 0 and the condition is true at once.
        snapshotFlow { scrollState.value >= scrollState.maxValue - loadMoreThresholdPx }
            .first { it }
        // This is called at most once per run of the effect, after first() has waited until the
        // condition held.
        onLoadMore()
    }

    Column(
        modifier = Modifier.fillMaxSize().statusBarsPadding().verticalScroll(scrollState),
    ) {
        // Tapping the search pill in the bar opens search. The bar does not read any state itself.
        BrandBar(onSearch)
        // 首屏 SDK 广告
        val sdk = state.banners.filter { it.isSdkAd }
        // SDK banners are handed to HomeBannerAd and kept separate from the carousel below.
        HomeBannerAd(sdk, sdkAdContent)
        // 非 SDK 横幅 + 前 3 个商品轮播
        val nonSdk = state.banners.filterNot { it.isSdkAd }
        // The first three merged items become carousel slides, with the price converted from fen
        // and prefixed with ¥.
        val heroItems = items.take(3).map { p ->
            HeroProduct(p.id, p.name, "¥${PriceUtils.fenToYuan(p.priceFen)}", p.picUrl)
        }
        // Non-SDK banners and hero slides share one carousel. Banner taps go through onSceneClick,
        // and product slides go through onProductClick with the product id.
        HomeBannerCarousel(nonSdk, heroItems, onSceneClick, onProductClick)
        // 场景分类
        if (state.categories.isNotEmpty()) {
            // The spacer sits inside the check, so an empty category list leaves no extra gap.
            Spacer(Modifier.height(MallSpacing.gap))
            SceneChips(state.categories, onSceneClick)
        }
        Spacer(Modifier.height(MallSpacing.gap))
        SectionTitle("花城榜单")

        if (items.isEmpty()) {
            Text(
                "暂无推荐商品",
                modifier = Modifier.padding(start = MallSpacing.page, end = MallSpacing.page, bottom = 24.dp),
                color = TextSecondary,
                fontSize = 13.sp,
            )
        } else {
            Spacer(Modifier.height(MallSpacing.gapSmall))
            // state.feedAd may be null, in which case FlowerCityRanking shows rows without any ad
            // slots.
            FlowerCityRanking(items, state.feedAd, onProductClick, feedAdContent, layout)
            // 已满 20 条时显示到底提示
            if (items.size >= FEED_TOTAL_LIMIT) {
                Text(
                    "已经到底啦",
                    modifier = Modifier.fillMaxWidth().padding(vertical = 20.dp),
                    color = TextMuted,
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center,
                )
            }
            // The spinner is independent of the end text and appears whenever a load-more is in
            // progress.
            if (state.loadingMore) {
                Box(
                    modifier = Modifier.fillMaxWidth().padding(bottom = 24.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(22.dp),
                        color = BrandPrimary,
                        strokeWidth = 2.dp,
                    )
                }
            }
        }
    }
}

/**
 * Shows a white bar whose only control is a pill-shaped search placeholder. The whole pill is
 * clickable, and its hint text is fixed rather than taken from state.
 */
@Composable
private fun BrandBar(onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = NeutralWhite)
            .statusBarsPadding()
            .padding(start = MallSpacing.page, top = 8.dp, end = MallSpacing.page, bottom = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(MallSpacing.gap)
    ) {
        // Search field placeholder; tapping it triggers onClick
        Row(
            modifier = Modifier
                .weight(1f)
                .height(40.dp)
                .clip(MallShapes.pill)
                .background(InputBackground)
                .clickable(onClick = onClick)
                .padding(start = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The icon is decorative, so it has no content description. The placeholder text
            // carries the meaning.
            Icon(
                imageVector = Icons.Filled.Search,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = TextMuted
            )
            // A single line keeps the pill at its fixed 40dp height.
            Text(
                modifier = Modifier.padding(start = 6.dp),
                text = "蓝牙耳机 立减50元",
                color = TextPlaceholder,
                fontSize = 13.sp,
                maxLines = 1
            )
        }
    }
}

/**
 * Shows the categories in a horizontally scrolling row. The start padding comes after
 * horizontalScroll in the modifier chain, so it scrolls together with the chips.
 */
@Composable
private fun SceneChips(
    categories: List<ProductCategory>,
    onSelect: (String) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState())
            .padding(start = MallSpacing.page),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(MallSpacing.gap)
    ) {
        // Each chip navigates on its own through onSelect.
        categories.forEach { category ->
            SceneChip(category, onSelect)
        }
        // Trailing space so the last chip ends with page padding after the gap
        Spacer(modifier = Modifier.width(MallSpacing.page - MallSpacing.gap))
    }
}

/**
 * Shows a 76dp-wide category tile. A tap passes a goods-list route with the category id, so id 7
 * gives "/pages/goods/list?categoryId=7".
 */
@Composable
private fun SceneChip(category: ProductCategory, onNavigate: (String) -> Unit) {
    val picUrl = category.picUrl
    // The flag is keyed on picUrl, so a new URL gets a fresh load attempt. onError sets it to
    // true, which switches the tile to the fallback on the next recomposition.
    var imageFailed by remember(picUrl) { mutableStateOf(false) }
    Column(
        modifier = Modifier
            .width(76.dp)
            .clickable { onNavigate("/pages/goods/list?categoryId=${category.id}") },
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Null, blank or failed pictures all go to the fallback branch.
        if (!picUrl.isNullOrBlank() && !imageFailed) {
            AsyncImage(
                model = picUrl,
                contentDescription = category.name,
                modifier = Modifier
                    .size(48.dp)
                    .clip(MallShapes.media)
                    .background(InputBackgroundAlt),
                contentScale = ContentScale.Crop,
                onError = { imageFailed = true },
            )
        } else {
            // Without a usable picture, show a semantic icon or the name's first letter.
            val semanticIcon = categorySemanticIcon(category.name)
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .clip(MallShapes.media)
                    .background(BrandTint),
                contentAlignment = Alignment.Center,
            ) {
                // An icon is used when the name matches a keyword; otherwise the first character
                // of the name is shown, or nothing for an empty name.
                if (semanticIcon != null) {
                    Icon(
                        imageVector = semanticIcon,
                        contentDescription = category.name,
                        modifier = Modifier.size(24.dp),
                        tint = BrandPrimary,
                    )
                } else {
                    Text(
                        text = category.name.take(1),
                        color = BrandPrimary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
        }
        // The label is limited to two lines, ending in an ellipsis, so long names keep the tiles
        // aligned.
        Text(
            category.name,
            modifier = Modifier.padding(top = 6.dp),
            color = TextSecondary,
            fontSize = 12.sp,
            lineHeight = 16.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )
    }
}

/**
 * Matches by substring, checking the branches in order. A name that contains keywords from both
 * groups gets the computer icon because the first branch wins.
 */
private fun categorySemanticIcon(name: String): ImageVector? = when {
    name.contains("电脑") || name.contains("办公") -> Icons.Outlined.Computer
    name.contains("家具") || name.contains("日用") -> Icons.Outlined.Home
    else -> null
}

/**
 * Draws a short brand-coloured bar followed by a bold title, using the page's horizontal padding.
 */
@Composable
private fun SectionTitle(s: String) {
    Row(
        Modifier.fillMaxWidth().padding(start = MallSpacing.page, top = 12.dp, end = MallSpacing.page),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Box(
            Modifier.width(4.dp).height(16.dp)
                .clip(MallShapes.pill).background(BrandPrimary),
        )
        Text(
            s, modifier = Modifier.padding(start = MallSpacing.gapSmall),
            color = TextPrimary, fontSize = 17.sp, fontWeight = FontWeight.Bold,
        )
    }
}

/**
 * Flower city ranking list: lays out the ranking rows and places feed ad slots between them,
 * keyed by their position.
 */
@Composable
private fun FlowerCityRanking(
    list: List<HomeFeedItem>,
    banner: Banner?,
    onClick: (Long) -> Unit,
    feedAd: @Composable (Banner, Int, Boolean, (Float) -> Unit) -> Unit,
    layout: FeedAdLayout,
) {
    // With no rows there is nothing to anchor ads to, so no slots are shown either.
    if (list.isEmpty()) return
    // 排行列表里的广告位：列表到不了的位自动省略
    val effective = layout.copy(prefetchScreens = 1)
    // Slots are computed with prefetchScreens forced to 1, while each FeedAdSection below still
    // receives the caller's layout.prefetchScreens.
    val slots = if (banner == null) emptyList() else feedAdSlots(list.size, effective)
    // coerceAtMost collects any position past the end under list.size, so those ads render after
    // the last row. For example, with 5 rows a slot at position 8 is grouped under 5 and appears
    // after row 5.
    val adsBefore = slots.groupBy { it.position.coerceAtMost(list.size) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = MallSpacing.page, end = MallSpacing.page, bottom = 20.dp),
    ) {
        // The flag stops a spacer from being drawn before the first element, whether that element
        // is an ad or a row.
        var first = true
        // The range includes list.size, one past the last index, so ads grouped at the end still
        // render. At that index getOrNull returns null and the loop skips the row.
        for (i in 0..list.size) {
            // 广告位排在同一位置的排行行之前，彼此之间留 8dp 间距
            adsBefore[i]?.forEach { slot ->
                if (!first) Spacer(Modifier.height(8.dp))
                // key ties each ad's remembered height and viewport to its slot number rather than
                // its position among siblings. banner is non-null here because slots is empty
                // whenever banner is null.
                key(slot.slot) { FeedAdSection(banner = banner!!, slot = slot.slot, feedAd = feedAd, prefetchScreens = layout.prefetchScreens) }
                first = false
            }
            val item = list.getOrNull(i) ?: continue
            // 普通行之间留出间距
            if (!first) Spacer(Modifier.height(MallSpacing.gap))
            // Ranks are one-based, so index 0 shows rank 1 with the gold badge.
            RankRow(item, rank = i + 1, onClick = onClick)
            first = false
        }
    }
}

// ═══════════════════════════════════════════════════════════════════════════════
// 卡片式 Feed 广告展示组件
// ═══════════════════════════════════════════════════════════════════════════════
//
// 整体效果：「推广」标签 + 圆角卡片广告
// ──────────────────────────────────────────────────────────────────────────────

// 卡片阴影高度
private val CARD_SHADOW_ELEVATION = 5.dp

// ── Feed 广告 Section ─────────────────────────────────────────────────────────
//
// 包装一个卡片式广告单元，包含：
//   1. 「推广」标注标签（12sp 灰色文字，左侧小横线）
//   2. 圆角 Box 容器（阴影 + MallShapes.card 圆角 + 白色背景）
//   3. 实际的广告 Composable（feedAd）
@Composable
private fun FeedAdSection(
    banner: Banner,
    slot: Int,
    feedAd: @Composable (Banner, Int, Boolean, (Float) -> Unit) -> Unit,
    prefetchScreens: Int
) {
    // 广告高度（dp），初始 -1f 表示尚未回调
    var adHeightDp by remember(banner.id, banner.adCodeId, slot) { mutableFloatStateOf(-1f) }

    // 广告卡片视口状态，由 observeAdViewport 回调更新
    var visibility by remember(banner.id, banner.adCodeId, slot) { mutableStateOf(AdViewport()) }

    // 高度回调为 0 时整块不渲染
    if (adHeightDp == 0f) return

    // The label row and the card are grouped in one Column, so an early return for a zero height
    // removes both together.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 「推广」标注行：左侧小横线将广告标识性地与商品卡片区分开
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(24.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The short 24×1dp rule sits before the label text.
            Box(modifier = Modifier.width(24.dp).height(1.dp).background(TextMuted))
            Text(
                text = "推广",
                fontSize = 12.sp,
                color = TextMuted,
                modifier = Modifier.padding(start = 4.dp)
            )
        }

        // This small gap separates the label from the shadowed card, so the shadow does not
        // overlap the text.
        Spacer(modifier = Modifier.height(4.dp))

        // 圆角卡片广告容器
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .observeAdViewport(prefetchScreens, onChange = { visibility = it })
                .shadow(CARD_SHADOW_ELEVATION, shape = MallShapes.card, clip = false, ambientColor = ShadowCard, spotColor = ShadowCard)
                .clip(MallShapes.card)
                .background(NeutralWhite),
            contentAlignment = Alignment.TopStart
        ) {
            // The height callback is the only writer of adHeightDp. Reporting 0 makes the next
            // recomposition return early and drop the label as well as the card. The near flag is
            // false until observeAdViewport first reports. Both states are keyed on banner.id,
            // adCodeId and slot, so changing any of them resets the height to -1 and the
            // viewport to a fresh AdViewport.
            feedAd(
                banner,
                slot,
                visibility.near,
                { heightDp: Float -> adHeightDp = heightDp }  // 回调高度，驱动重组
            )
        }
    }
}

/**
 * Rows have a fixed height. The 88dp image is vertically centred, which leaves 4dp above and below
 * it.
 */
private val RANK_ROW_HEIGHT = 96.dp
private val RANK_IMG_SIZE = 88.dp

/**
 * Shows one ranking row with a badge, an image or gradient placeholder, the name and prices. The
 * whole row is clickable and reports item.id.
 */
@Composable
private fun RankRow(
    item: HomeFeedItem,
    rank: Int,
    onClick: (Long) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(RANK_ROW_HEIGHT)
            .clickable { onClick(item.id) },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Rank badge
        RankBadge(rank = rank)

        // Product image
        if (item.picUrl != null && item.picUrl.isNotBlank()) {
            // The image is shown only when picUrl is non-null and non-blank. Otherwise the
            // gradient placeholder with the name's initial is drawn.
            AsyncImage(
                model = item.picUrl,
                contentDescription = item.name,
                modifier = Modifier
                    .padding(start = MallSpacing.gap)
                    .size(RANK_IMG_SIZE)
                    .clip(MallShapes.card)
                    .background(InputBackgroundAlt),
                contentScale = ContentScale.Crop,
            )
        } else {
            // Fallback: gradient placeholder
            Box(
                modifier = Modifier
                    .padding(start = MallSpacing.gap)
                    .size(RANK_IMG_SIZE)
                    .clip(MallShapes.card)
                    .background(
                        Brush.linearGradient(
                            colors = item.gradient,
                            start = Offset(0f, 0f),
                            end = Offset(400f, 400f),
                        ),
                    ),
                contentAlignment = Alignment.Center,
            ) {
                // The initial is the first character of the name, as set in toFeedItem.
                Text(
                    text = item.initial,
                    color = NeutralWhite.copy(alpha = 0.85f),
                    fontSize = 24.sp,
                    fontWeight = FontWeight.ExtraBold,
                )
            }
        }

        // Name + price
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = MallSpacing.gap)
                .fillMaxHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The name may take two lines, ending in an ellipsis, within the fixed row height.
            Text(
                text = item.name,
                color = TextPrimary,
                fontSize = 14.sp,
                lineHeight = 20.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
            // The weighted spacer pushes the price row to the bottom of the fixed-height column.
            Spacer(Modifier.weight(1f))
            Row(verticalAlignment = Alignment.Bottom) {
                Text(
                    text = "¥",
                    color = PriceRed,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                )
                // The price comes in fen and is converted to yuan for display. The ¥ sign is drawn
                // separately in a smaller size.
                Text(
                    text = PriceUtils.fenToYuan(item.priceFen),
                    color = PriceRed,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                )
                // The struck-through market price appears only when it is strictly higher than the
                // sale price. Equal or lower values are hidden.
                if (item.marketPriceFen != null && item.marketPriceFen > item.priceFen) {
                    Text(
                        text = "¥" + PriceUtils.fenToYuan(item.marketPriceFen),
                        modifier = Modifier.padding(start = 6.dp),
                        color = TextMuted,
                        fontSize = 12.sp,
                        textDecoration = TextDecoration.LineThrough,
                    )
                }
                // formatSold returns an empty string for counts of zero or less, which hides this
                // label.
                if (item.soldText.isNotBlank()) {
                    Text(
                        text = "已售" + item.soldText,
                        modifier = Modifier.padding(start = 6.dp),
                        color = TextLighter,
                        fontSize = 11.sp,
                    )
                }
            }
        }
    }
}

/**
 * Ranks 1, 2 and 3 get coloured circle badges, and other ranks show a plain muted number. The
 * outer box has a fixed 24dp width, so the images start at the same offset in every row.
 */
@Composable
private fun RankBadge(rank: Int) {
    val badgeColor: Color? = when (rank) {
        1 -> GoldText
        2 -> TextLighter
        3 -> AccentOrange
        else -> null
    }
    Box(modifier = Modifier.width(24.dp), contentAlignment = Alignment.Center) {
        if (badgeColor != null) {
            Box(
                modifier = Modifier
                    .size(24.dp)
                    .clip(CircleShape)
                    .background(badgeColor),
                contentAlignment = Alignment.Center,
            ) {
                Text("$rank", color = NeutralWhite, fontSize = 12.sp, fontWeight = FontWeight.Bold)
            }
        } else {
            Text("$rank", color = TextMuted, fontSize = 14.sp, fontWeight = FontWeight.Bold)
        }
    }
}

/**
 * Shows a centred spinner over the whole area. It is used only while the first page is loading.
 */
@Composable
private fun LoadingContent() {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}

/**
 * The retry action calls onRetry, which HomeRoute wires to the ViewModel's refresh.
 */
@Composable
private fun ErrorContent(onRetry: () -> Unit) {
    MallStateView(
        icon = Icons.Outlined.CloudOff,
        title = "加载失败",
        message = "网络似乎不太顺畅，请稍后重试",
        iconTint = TextMuted,
        action = MallStateAction("重试", onRetry),
    )
}

/**
 * Maps a product to a ranking item. The gradient is chosen by list position and the initial is the
 * first character of the name.
 */
private fun ProductSpu.toFeedItem(index: Int): HomeFeedItem {
    // The modulo wraps the index around the gradient list, so index 13 uses entry 3, the same as
    // index 3.
    val gradient = FEED_GRADIENTS[index % FEED_GRADIENTS.size]
    return HomeFeedItem(
        id = id,
        name = name,
        priceFen = price,
        marketPriceFen = marketPrice,
        soldText = formatSold(salesCount),
        picUrl = picUrl,
        gradient = listOf(gradient.first, gradient.second),
        initial = name.take(1),
    )
}

// Counts of 10,000 and more are shown in units of 万 with one decimal.
private fun formatSold(count: Int): String {
    // Zero and negative counts produce an empty string, so RankRow shows no sold label.
    if (count <= 0) return ""
    // Locale.US keeps the decimal separator a dot on every device. For example, 12,345 becomes
    // "1.2万", 99,960 rounds to "10.0万", and 9,999 stays "9999".
    return if (count >= 10_000) "%.1f万".format(Locale.US, count / 10000.0) else "$count"
}
