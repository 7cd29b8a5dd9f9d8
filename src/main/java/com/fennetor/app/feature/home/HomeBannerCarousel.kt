/*
 * Renders the home page's top carousel, sized to the full available width with a height of 9/16 of
 * that width. It first drops SDK ad banners, then chooses one of three views: a pager of content
 * banners, a pager of hot products, or a static brand card. The two pagers work the same way. With
 * more than one item, they simulate an endless loop by declaring Int.MAX_VALUE pages, starting
 * near the middle, and mapping each page index to an item by modulo. A lifecycle-keyed effect
 * advances one page every 2.5 seconds, but only while the screen is RESUMED. Every card shares the
 * bannerCard shadow-and-clip shell, with a dark bottom gradient under white text.
 */
package com.fennetor.app.feature.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import com.fennetor.app.core.designsystem.diy.parseHexColor
import com.fennetor.app.core.designsystem.theme.MallShapes
import com.fennetor.app.core.designsystem.theme.MallSpacing
import com.fennetor.app.core.designsystem.theme.BrandPrimary
import com.fennetor.app.core.designsystem.theme.BrandPrimaryDark
import com.fennetor.app.core.designsystem.theme.BrandPrimaryLight
import com.fennetor.app.core.designsystem.theme.InputBackgroundAlt
import com.fennetor.app.core.designsystem.theme.NeutralWhite
import com.fennetor.app.core.designsystem.theme.ShadowSoft
import com.fennetor.app.core.model.Banner
import kotlinx.coroutines.delay

/** 首页内容轮播的自动滚动间隔（每屏停留时长）。广告 banner 不在此轮播内自动滚。 */
private const val CONTENT_DWELL_MS = 2500L

/** 内容 banner 卡片高宽比（高/宽 = 9:16），横向撑满。 */
private const val CONTENT_HEIGHT_RATIO = 9f / 16f

/** 内容 banner 卡片投影高度。 */
private val BANNER_SHADOW_ELEVATION = 6.dp

/** 过滤掉 SDK 广告 banner，只保留后台内容 banner。 */
fun contentBanners(banners: List<Banner>): List<Banner> = banners.filter { !it.isSdkAd }

/**
 * 首页主内容轮播。只有"今日花城"后台内容 banner 参与无缝循环与 2.5s 自动滚动，
 * 广告 banner 不在此轮播。
 *
 * 优先展示今日花城 banner；为空时展示热卖商品；两者皆空时显示品牌占位卡。
 */
@Composable
fun HomeBannerCarousel(
    banners: List<Banner>,
    products: List<HeroProduct>,
    onOpenRoute: (String) -> Unit,
    onOpenProduct: (Long) -> Unit,
) {
    // Filtering runs again on every recomposition and keeps the original order, so the pager shows
    // content banners in the order the backend sent them.
    val content = contentBanners(banners)
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = MallSpacing.page),
    ) {
        // A zero or negative width draws nothing, rather than building a pager or card with zero
        // height.
        if (maxWidth <= 0.dp) return@BoxWithConstraints
        // 统一按 16:9 占位（横向撑满）。
        val contentHeight = maxWidth * CONTENT_HEIGHT_RATIO
        // Content banners win whenever any exist, even if products are also present. With 360.dp
        // available, the height is 360 × 9/16 = 202.5.dp, passed to whichever branch is chosen.
        when {
            content.isNotEmpty() -> BannerPager(content, contentHeight, onOpenRoute)
            products.isNotEmpty() -> ProductHeroPager(products, contentHeight, onOpenProduct)
            else -> HeroPlaceholderCard(Modifier.fillMaxWidth().height(contentHeight))
        }
    }
}

/**
 * 首页商品轮播 Pager：多张热卖商品图无缝循环，2.5s 自动滚；每页卡片展示商品名与售价，
 * 点击回调商品 id。指示器锁在卡片右下角。仅当无内容 banner 而有热卖商品时使用。
 */
@Composable
private fun ProductHeroPager(
    products: List<HeroProduct>,
    height: androidx.compose.ui.unit.Dp,
    onOpenProduct: (Long) -> Unit,
) {
    // This pager is only reached when products is non-empty, so realCount is at least 1 and the
    // modulo below can never divide by zero.
    val realCount = products.size
    val loop = realCount > 1
    // The start page is the largest multiple of realCount not above Int.MAX_VALUE / 2, so it maps
    // to item 0 and leaves about a billion pages in each direction. For 4 items: 1073741823 % 4 =
    // 3, so the start is 1073741820, and 1073741820 % 4 = 0. A single item gets start page 0 and
    // no looping.
    val startPage = if (loop) Int.MAX_VALUE / 2 - Int.MAX_VALUE / 2 % realCount else 0
    // The page-count lambda declares a huge virtual page count when looping, and exactly one page
    // otherwise, so a lone card cannot be swiped.
    val pagerState = rememberPagerState(initialPage = startPage) {
        if (loop) Int.MAX_VALUE else realCount
    }
    val lifecycleOwner = LocalLifecycleOwner.current
    // Lifecycle state is collected as Compose state, so it can act as an effect key. Leaving
    // RESUMED cancels the running loop, and coming back starts a new loop with a fresh full delay.
    val lifecycleState by lifecycleOwner.lifecycle.currentStateFlow.collectAsStateWithLifecycle()
    // Keying on realCount restarts the timer when the list size changes. Keying on pagerState
    // restarts it if a new state is remembered.
    LaunchedEffect(pagerState, lifecycleState, realCount) {
        // A single item, or a screen that is not resumed, gets no auto-scroll at all.
        if (realCount <= 1 || !lifecycleState.isAtLeast(Lifecycle.State.RESUMED)) return@LaunchedEffect
        while (true) {
            delay(CONTENT_DWELL_MS)
            // The check runs after the delay. If the user is dragging at that moment, that tick is
            // skipped and the next try comes one full dwell period later.
            if (!pagerState.isScrollInProgress) {
                val next = if (loop) pagerState.currentPage + 1
                else (pagerState.currentPage + 1) % realCount
                // animateScrollToPage suspends until the animation ends. Each cycle therefore
                // lasts the dwell time plus the animation time, not exactly 2.5 s.
                pagerState.animateScrollToPage(next)
            }
        }
    }
    Box(modifier = Modifier.fillMaxWidth()) {
        // Each virtual page index is reduced modulo realCount to pick its product, so page
        // 1073741821 with 4 products shows products[1].
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxWidth().height(height),
            pageSpacing = MallSpacing.gap,
        ) { page ->
            ProductHeroPage(products[page % realCount], onOpenProduct)
        }
        // 指示器锁在卡片右下角。
        if (realCount > 1) {
            // The Row is drawn after the pager inside the same Box, so the dots sit on top of the
            // card's bottom-right corner.
            Row(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = 14.dp, bottom = 10.dp),
                horizontalArrangement = Arrangement.spacedBy(5.dp),
            ) {
                // The selected dot is currentPage modulo realCount, so it tracks the visible item
                // across the whole virtual range. The selected dot is widened to 14.dp; the others
                // stay 5.dp round dots at half opacity.
                repeat(realCount) { index ->
                    val selected = index == pagerState.currentPage % realCount
                    Box(
                        modifier = Modifier
                            .height(5.dp)
                            .width(if (selected) 14.dp else 5.dp)
                            .clip(MallShapes.pill)
                            .background(
                                if (selected) NeutralWhite else NeutralWhite.copy(alpha = 0.5f),
                            ),
                    )
                }
            }
        }
    }
}

/** 单张商品热卖卡：铺满的热卖图 + 底渐变 + 左下商品名与售价，点击回调商品 id。 */
@Composable
private fun ProductHeroPage(
    product: HeroProduct,
    onOpenProduct: (Long) -> Unit,
) {
    // The whole card is the click target and reports the product id. bannerCard clips before
    // clickable, so the ripple stays within the rounded corners.
    Box(
        modifier = bannerCard(Modifier.fillMaxSize())
            .clickable { onOpenProduct(product.id) },
    ) {
        // A null or blank picUrl gets a brand gradient instead of an image request.
        // Brush.linearGradient clamps, so on cards larger than 1000×600 px the area past the end
        // offset is filled with the end colour.
        if (product.picUrl.isNullOrBlank()) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Brush.linearGradient(
                            listOf(BrandPrimary, BrandPrimaryLight),
                            start = Offset.Zero,
                            end = Offset(1000f, 600f),
                        ),
                    ),
            )
        } else {
            // The InputBackgroundAlt fill shows behind the image whenever it isn't drawn. Crop
            // fills the card and trims overflow while keeping the aspect ratio.
            AsyncImage(
                model = product.picUrl,
                contentDescription = product.name,
                modifier = Modifier.fillMaxSize().background(InputBackgroundAlt),
                contentScale = ContentScale.Crop,
            )
        }
        // 底部黑色渐变，保证白字可读。
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.5f)
                .align(Alignment.BottomCenter)
                .background(
                    Brush.verticalGradient(
                        listOf(Color.Transparent, Color.Black.copy(alpha = 0.45f)),
                    ),
                ),
        )
        // The text block is anchored bottom-left over the darkened half of the card. Its side
        // padding matches the page padding.
        Column(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(start = MallSpacing.page, end = MallSpacing.page, bottom = 14.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Long names are capped at two lines and end with an ellipsis, so the price line stays
            // visible.
            Text(
                text = product.name,
                color = NeutralWhite,
                fontSize = 17.sp,
                lineHeight = 22.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            // The price is shown exactly as priceText provides it. No formatting happens here.
            Text(
                text = product.priceText,
                color = NeutralWhite,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(top = 4.dp),
            )
        }
    }
}

/**
 * 内容 banner 轮播：纯 HorizontalPager，多张 banner 无缝循环，2.5s 自动滚。
 * 每页卡片展示一张今日花城 banner，点击跳转其 url；指示器锁在卡片右下角。
 */
@Composable
private fun BannerPager(
    content: List<Banner>,
    height: androidx.compose.ui.unit.Dp,
    onOpenRoute: (String) -> Unit,
) {
    // Same loop, start-page and auto-scroll logic as ProductHeroPager. It is only called with a
    // non-empty content list, so the modulo by realCount is defined.
    val realCount = content.size
    val loop = realCount > 1
    val startPage = if (loop) Int.MAX_VALUE / 2 - Int.MAX_VALUE / 2 % realCount else 0
    val pagerState = rememberPagerState(initialPage = startPage) {
        if (loop) Int.MAX_VALUE else realCount
    }
    val lifecycleOwner = LocalLifecycleOwner.current
    val lifecycleState by lifecycleOwner.lifecycle.currentStateFlow.collectAsStateWithLifecycle()
    LaunchedEffect(pagerState, lifecycleState, realCount) {
        // A single banner stays still, and nothing advances while the screen is below RESUMED.
        if (realCount <= 1 || !lifecycleState.isAtLeast(Lifecycle.State.RESUMED)) return@LaunchedEffect
        while (true) {
            delay(CONTENT_DWELL_MS)
            // A manual drag in progress when the delay ends postpones the advance by one full
            // dwell period.
            if (!pagerState.isScrollInProgress) {
                val next = if (loop) pagerState.currentPage + 1
                else (pagerState.currentPage + 1) % realCount
                // The animation must finish before the next delay begins.
                pagerState.animateScrollToPage(next)
            }
        }
    }
    Box(modifier = Modifier.fillMaxWidth()) {
        // Virtual page N shows content[N % realCount].
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxWidth().height(height),
            pageSpacing = MallSpacing.gap,
        ) { page ->
            TodayFlowerCityPage(content[page % realCount], onOpenRoute)
        }
        // 指示器锁在卡片右下角，显示当前位置。
        if (realCount > 1) {
            Row(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = 14.dp, bottom = 10.dp),
                horizontalArrangement = Arrangement.spacedBy(5.dp),
            ) {
                // The dot index is currentPage modulo realCount. For 3 banners starting at page
                // 1073741823, which is 0 mod 3, the first dot is highlighted.
                repeat(realCount) { index ->
                    val selected = index == pagerState.currentPage % realCount
                    Box(
                        modifier = Modifier
                            .height(5.dp)
                            .width(if (selected) 14.dp else 5.dp)
                            .clip(MallShapes.pill)
                            .background(
                                if (selected) NeutralWhite else NeutralWhite.copy(alpha = 0.5f),
                            ),
                    )
                }
            }
        }
    }
}

/** 卡片外壳：更立体的软阴影 + 圆角 + 裁剪。 */
private fun bannerCard(baseModifier: Modifier): Modifier = baseModifier
    .shadow(
        elevation = BANNER_SHADOW_ELEVATION,
        shape = MallShapes.cardLarge,
        clip = false,
        ambientColor = ShadowSoft,
        spotColor = ShadowSoft,
    )
    .clip(MallShapes.cardLarge)

/**
 * 今日花城某页卡片：背景图 + 底渐变 + 左下标题与副标题。
 * picUrl 空时回落 bgColorStart~bgColorEnd 渐变。点击跳转 banner 的 url。
 */
@Composable
private fun TodayFlowerCityPage(
    banner: Banner,
    onOpenRoute: (String) -> Unit,
) {
    // The banner's url string goes to onOpenRoute unchanged. Routing it, including a blank value,
    // is left to the caller.
    Box(
        modifier = bannerCard(Modifier.fillMaxSize())
            .clickable { onOpenRoute(banner.url) },
    ) {
        // 背景：优先图片，其次自带渐变色。
        if (banner.picUrl.isNotBlank()) {
            // A blank title gives a null contentDescription, so accessibility services treat the
            // image as decorative.
            AsyncImage(
                model = banner.picUrl,
                contentDescription = banner.title.takeIf { it.isNotBlank() },
                modifier = Modifier.fillMaxSize().background(InputBackgroundAlt),
                contentScale = ContentScale.Crop,
            )
        } else {
            // bgColorStart is parsed with BrandPrimary as its fallback colour.
            val start = parseHexColor(banner.bgColorStart, BrandPrimary)
            // The end colour's fallback depends on the start. When bgColorStart is blank, the end
            // fallback is BrandPrimaryDark. Otherwise it is the start colour, so a banner with
            // only a start colour renders a flat fill.
            val end = parseHexColor(banner.bgColorEnd, if (banner.bgColorStart.isBlank()) BrandPrimaryDark else start)
            // The diagonal gradient runs from the top-left to (1000, 600) px. Past that point the
            // end colour is clamped.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Brush.linearGradient(
                            listOf(start, end),
                            start = Offset.Zero,
                            end = Offset(1000f, 600f),
                        ),
                    ),
            )
        }
        // 底部黑色渐变，保证白字可读。
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.45f)
                .align(Alignment.BottomCenter)
                .background(
                    Brush.verticalGradient(
                        listOf(Color.Transparent, Color.Black.copy(alpha = 0.4f)),
                    ),
                ),
        )
        // 左下标题区：标题 + 副标题。
        Column(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(start = MallSpacing.page, end = MallSpacing.page, bottom = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // A blank title is left out entirely, rather than rendered as an empty line.
            if (banner.title.isNotBlank()) {
                Text(
                    text = banner.title,
                    color = NeutralWhite,
                    fontSize = 18.sp,
                    lineHeight = 24.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
            // The subtitle is dimmed to 80% white. It gets its 2.dp top gap even when the title is
            // absent. With both blank, only the background and gradient show.
            if (banner.subtitle.isNotBlank()) {
                Text(
                    text = banner.subtitle,
                    color = NeutralWhite.copy(alpha = 0.8f),
                    fontSize = 12.sp,
                    lineHeight = 16.sp,
                    modifier = Modifier.padding(top = 2.dp),
                )
            }
        }
    }
}

/** 内容 banner 为空且商品为空时的品牌渐变占位。 */
@Composable
private fun HeroPlaceholderCard(modifier: Modifier) {
    // bannerCard clips before the background is drawn, so the gradient fills only the rounded card
    // shape.
    Box(
        modifier = bannerCard(modifier)
            .background(
                Brush.linearGradient(
                    listOf(BrandPrimary, BrandPrimaryLight),
                    start = Offset.Zero,
                    end = Offset(1000f, 600f),
                ),
            ),
    ) {
        Column(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(start = MallSpacing.page, end = MallSpacing.page, bottom = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The placeholder text is fixed in code and does not come from banners or products.
            Text("花城精选", color = NeutralWhite, fontSize = 18.sp, lineHeight = 24.sp, fontWeight = FontWeight.Bold)
            Text(
                text = "好物严选 · 每日上新",
                color = NeutralWhite.copy(alpha = 0.8f),
                fontSize = 12.sp,
                lineHeight = 16.sp,
                modifier = Modifier.padding(top = 2.dp),
            )
        }
    }
}
