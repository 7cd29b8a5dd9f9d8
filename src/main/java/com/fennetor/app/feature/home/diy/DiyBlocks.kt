/*
 * Renders home-page decoration blocks with Jetpack Compose. Each public composable takes one
 * already-typed block model plus navigation callbacks, and some render nothing when their list
 * data is empty. Most blocks style their outer layout through diyBlock, but the carousel and the
 * product list turn only the style's four margins into padding. Each color string goes through
 * parseHexColor together with a theme color. Taps send a non-blank url string to onOpenRoute, and
 * product cards pass their spu id to onOpenProduct after the product list resolves ids against a
 * map supplied by the caller.
 */
package com.fennetor.app.feature.home.diy

import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.fennetor.app.core.common.util.PriceUtils
import com.fennetor.app.core.designsystem.diy.diyBlock
import com.fennetor.app.core.designsystem.diy.parseHexColor
import com.fennetor.app.core.designsystem.theme.DividerColor
import com.fennetor.app.core.designsystem.theme.InputBackground
import com.fennetor.app.core.designsystem.theme.InputBackgroundAlt
import com.fennetor.app.core.designsystem.theme.NeutralWhite
import com.fennetor.app.core.designsystem.theme.PriceRed
import com.fennetor.app.core.designsystem.theme.ShadowCard
import com.fennetor.app.core.designsystem.theme.TextLighter
import com.fennetor.app.core.designsystem.theme.TextMuted
import com.fennetor.app.core.designsystem.theme.TextPrimary
import com.fennetor.app.core.designsystem.theme.TextSecondary
import com.fennetor.app.core.model.DiyCarousel
import com.fennetor.app.core.model.DiyMenuGroup
import com.fennetor.app.core.model.DiyMenuItem
import com.fennetor.app.core.model.DiyNoticeBar
import com.fennetor.app.core.model.DiyProductList
import com.fennetor.app.core.model.DiySearchBar
import com.fennetor.app.core.model.DiyTitleBar
import com.fennetor.app.core.model.ProductSpu
import kotlinx.coroutines.delay

/**
 * 装修组件渲染。每个 composable 接收已强类型化的组件 + 跳转回调。
 */

private val DIY_CARD_SHADOW_ELEVATION = 5.dp

/**
 * Draws a search pill that cannot be edited, showing an icon and placeholder text instead of a
 * text field. Tapping anywhere on the pill calls onOpenSearch. Height and corner radius are taken
 * directly from the block as dp values.
 */
@Composable
fun DiySearchBarBlock(component: DiySearchBar, onOpenSearch: () -> Unit) {
    // diyBlock is applied to the outer Box so the block style wraps the pill. The inner Row's clip
    // and background give the pill its own rounded shape and color.
    Box(modifier = Modifier.fillMaxWidth().diyBlock(component.style)) {
        // clip comes before background and clickable so both the fill and the ripple follow the
        // rounded corners. Padding comes last, so it insets the content without shrinking the tap
        // area.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(component.height.dp)
                .clip(RoundedCornerShape(component.borderRadius.dp))
                .background(parseHexColor(component.backgroundColor, InputBackground))
                .clickable(onClick = onOpenSearch)
                .padding(horizontal = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = if (component.placeholderPosition == "center") {
                // Only the exact string "center" centers the icon and placeholder. Any other
                // value, including an empty one, aligns them to the start.
                Arrangement.Center
            } else {
                Arrangement.Start
            },
        ) {
            // The icon tint and the placeholder color come from the same textColor, so the two
            // always match.
            Icon(
                Icons.Filled.Search,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = parseHexColor(component.textColor, TextMuted),
            )
            // maxLines is 1 and no overflow is given, so a long placeholder is clipped at the edge
            // of the pill.
            Text(
                component.placeholder,
                color = parseHexColor(component.textColor, TextMuted),
                fontSize = 14.sp,
                maxLines = 1,
                modifier = Modifier.padding(start = 6.dp),
            )
        }
    }
}

/**
 * Shows the banners in a horizontal pager with optional autoplay and dot indicators. In "card"
 * mode the neighboring banners peek in at the sides. A tap on a banner with a non-blank url sends
 * that url to onOpenRoute.
 */
@Composable
fun DiyCarouselBlock(
    component: DiyCarousel,
    onOpenRoute: (String) -> Unit,
) {
    val banners = component.items
    // An empty items list returns before any pager state or autoplay effect is created, so nothing
    // is drawn.
    if (banners.isEmpty()) return
    // pageCount is a lambda, so the pager reads banners.size on each use rather than fixing it
    // once.
    val pagerState = rememberPagerState(pageCount = { banners.size })
    // 自动轮播
    val isCard = component.type == "card"
    // Autoplay runs only when it is enabled and there are at least two banners, because a single
    // page has nowhere to scroll.
    if (component.autoplay && banners.size > 1) {
        // The effect is keyed on pagerState and is cancelled when this branch leaves composition,
        // for example when autoplay turns off or the banner count drops to one.
        LaunchedEffect(pagerState) {
            while (true) {
                // interval is multiplied into milliseconds, and coerceAtLeast(1) turns 0 or a
                // negative value into 1 second. For example, an interval of 3 waits 3000 ms
                // between pages.
                delay((component.interval.coerceAtLeast(1) * 1000L))
                // The modulo wraps past the last page. With 4 banners, page 3 advances to (3 + 1)
                // % 4 = 0 and animates back to the first banner.
                pagerState.animateScrollToPage((pagerState.currentPage + 1) % banners.size)
            }
        }
    }

    // Only the style margins become padding here; diyBlock is not applied to the carousel.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = component.style.marginLeft.dp,
                top = component.style.marginTop.dp,
                end = component.style.marginRight.dp,
                bottom = component.style.marginBottom.dp,
            ),
    ) {
        // Pages are spaced 8dp apart. In card mode the 16dp content padding narrows each page so
        // the neighbors on both sides stay partly visible.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxWidth().height(component.height.dp),
            contentPadding = if (isCard) {
                PaddingValues(horizontal = 16.dp, vertical = 0.dp)
            } else {
                PaddingValues(0.dp)
            },
            pageSpacing = 8.dp,
        ) { page ->
            val banner = banners[page]
            // Each image is cropped to the pager height and clipped to 12dp corners. DividerColor
            // sits behind the image and shows until it draws.
            AsyncImage(
                model = banner.imgUrl,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(component.height.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(DividerColor)
                    .clickable {
                        // A blank url makes the tap do nothing. Otherwise the url string is passed
                        // on unchanged as the route.
                        banner.url.takeIf { it.isNotBlank() }?.let(onOpenRoute)
                    },
            )
        }
        // 指示器（多图时才显示）
        if (banners.size > 1) {
            // The indicator row is placed inside the same Box, so it overlays the bottom center of
            // the pager.
            Row(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.Top,
            ) {
                for (i in banners.indices) {
                    // The dot for the current page widens into a 14dp opaque pill. The other dots
                    // stay 6dp wide at half alpha.
                    val active = pagerState.currentPage == i
                    Box(
                        modifier = Modifier
                            .height(6.dp)
                            .width(if (active) 14.dp else 6.dp)
                            .clip(CircleShape)
                            .background(if (active) Color.White else Color.White.copy(alpha = 0.5f)),
                    )
                }
            }
        }
    }
}

/**
 * Only the first entry of contents is shown and made tappable. An empty contents list renders
 * nothing.
 */
@Composable
fun DiyNoticeBarBlock(component: DiyNoticeBar, onOpenRoute: (String) -> Unit) {
    val first = component.contents.firstOrNull() ?: return
    // clickable comes before padding, so the whole 36dp row, including its horizontal padding,
    // opens the first entry's url.
    Row(
        modifier = Modifier.fillMaxWidth().diyBlock(component.style)
            .height(36.dp)
            .clickable {
                first.url.takeIf { it.isNotBlank() }?.let(onOpenRoute)
            }
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is drawn only for a non-blank iconUrl. It is fixed at 20dp tall and its width
        // is left to the image.
        if (component.iconUrl.isNotBlank()) {
            AsyncImage(
                model = component.iconUrl,
                contentDescription = null,
                contentScale = ContentScale.Fit,
                modifier = Modifier.height(20.dp),
            )
        }
        // fillMaxWidth gives basicMarquee a bounded width, so text longer than the row scrolls
        // sideways instead of being cut off.
        Text(
            text = first.text,
            color = parseHexColor(component.textColor, TextSecondary),
            fontSize = 13.sp,
            maxLines = 1,
            modifier = Modifier
                .padding(start = 10.dp)
                .fillMaxWidth()
                .basicMarquee(),
        )
    }
}

/**
 * Lays out menu items in a grid with a fixed number of equal-width columns, leaving 16dp between
 * rows.
 */
@Composable
fun DiyMenuGroupBlock(component: DiyMenuGroup, onOpenRoute: (String) -> Unit) {
    // The column count is forced to at least 1, because chunked throws on a size of 0.
    val cols = component.column.coerceAtLeast(1)
    Column(
        modifier = Modifier.fillMaxWidth().diyBlock(component.style).padding(vertical = 12.dp),
    ) {
        // For example, 7 items with 4 columns are split into one row of 4 and one row of 3.
        val rows = component.list.chunked(cols)
        rows.forEachIndexed { rowIdx, row ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top,
            ) {
                row.forEach { item ->
                    MenuCell(item = item, modifier = Modifier.weight(1f), onOpenRoute = onOpenRoute)
                }
                // In that 3-item row, one weighted Spacer fills the missing cell, so each item
                // keeps the same width as in a full row.
                repeat(cols - row.size) { Spacer(Modifier.weight(1f)) }
            }
            // The spacer is added only between rows, never after the last one.
            if (rowIdx != rows.lastIndex) Spacer(Modifier.height(16.dp))
        }
    }
}

/**
 * Draws one icon-over-title cell. The cell is centered horizontally and stretched by the weight
 * passed in from the grid row.
 */
@Composable
private fun MenuCell(item: DiyMenuItem, modifier: Modifier, onOpenRoute: (String) -> Unit) {
    // clickable is applied before the vertical padding, so the padding is inside the tap area. A
    // blank url makes the tap do nothing.
    Column(
        modifier = modifier
            .clickable { item.url.takeIf { it.isNotBlank() }?.let(onOpenRoute) }
            .padding(vertical = 4.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        AsyncImage(
            model = item.iconUrl,
            contentDescription = item.title,
            contentScale = ContentScale.Fit,
            modifier = Modifier.size(40.dp),
        )
        Text(
            text = item.title,
            color = parseHexColor(item.titleColor, TextPrimary),
            fontSize = 12.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.padding(top = 6.dp),
        )
        // The subtitle is added only when it is non-blank, so cells in one row can differ in
        // height. The row aligns them to the top.
        if (item.subtitle.isNotBlank()) {
            Text(
                text = item.subtitle,
                color = parseHexColor(item.subtitleColor, TextLighter),
                fontSize = 10.sp,
                maxLines = 1,
            )
        }
    }
}

/**
 * Draws a title and description on the left and an optional "more" link on the right, all at the
 * block's configured height.
 */
@Composable
fun DiyTitleBarBlock(component: DiyTitleBar, onOpenRoute: (String) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().diyBlock(component.style)
            .height(component.height.dp)
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // weight(1f) lets the text column take all the leftover width, which pushes the more link
        // to the end of the row.
        Column(modifier = Modifier.weight(1f)) {
            if (component.title.isNotBlank()) {
                // A titleWeight of 600 or more renders SemiBold, and any smaller value renders
                // Normal. For example, 500 renders Normal.
                Text(
                    text = component.title,
                    color = parseHexColor(component.titleColor, TextPrimary),
                    fontSize = component.titleSize.sp,
                    fontWeight = if (component.titleWeight >= 600) FontWeight.SemiBold else FontWeight.Normal,
                )
            }
            if (component.description.isNotBlank()) {
                Text(
                    text = component.description,
                    color = parseHexColor(component.descriptionColor, TextMuted),
                    fontSize = component.descriptionSize.sp,
                    modifier = Modifier.padding(top = 2.dp),
                )
            }
        }
        // The link appears only when more is non-null and its show flag is true. Its tap follows
        // the same rule as the other blocks: a blank url does nothing.
        component.more?.takeIf { it.show }?.let { more ->
            Row(
                modifier = Modifier
                    .clickable { more.url.takeIf { it.isNotBlank() }?.let(onOpenRoute) },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // The type "icon" hides the text and the type "text" hides the arrow. Any other
                // type shows both.
                if (more.type != "icon") {
                    Text(
                        text = more.text,
                        color = parseHexColor(component.descriptionColor, TextMuted),
                        fontSize = 12.sp,
                    )
                }
                if (more.type != "text") {
                    Icon(
                        Icons.AutoMirrored.Filled.KeyboardArrowRight,
                        contentDescription = null,
                        tint = parseHexColor(component.descriptionColor, TextMuted),
                        modifier = Modifier.size(16.dp),
                    )
                }
            }
        }
    }
}

/**
 * Shows the products named by the block's spuIds as a grid of cards. Each card tap sends that
 * product's id to onOpenProduct.
 */
@Composable
fun DiyProductListBlock(
    component: DiyProductList,
    products: Map<Long, ProductSpu>,
    onOpenProduct: (Long) -> Unit,
) {
    // Ids missing from the map are dropped and spuIds order is kept, so a repeated id produces a
    // repeated card.
    val resolved = component.spuIds.mapNotNull { products[it] }
    // When none of the ids resolve, the block renders nothing at all.
    if (resolved.isEmpty()) return
    // The same space value is used for both the vertical gap between rows and the horizontal gap
    // between cards.
    val gap = component.space.dp
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = component.style.marginLeft.dp,
                top = component.style.marginTop.dp,
                end = component.style.marginRight.dp,
                bottom = component.style.marginBottom.dp,
            ),
    ) {
        // The layout types "threeCol" and "horizSwiper" both produce a three-column grid of
        // vertical cards. Any other value falls through to two columns of horizontal cards.
        when (component.layoutType) {
            "threeCol", "horizSwiper" -> {
                // For example, 7 products are split into rows of 3, 3 and 1.
                val rows = resolved.chunked(3)
                rows.forEachIndexed { rowIdx, row ->
                    if (rowIdx > 0) Spacer(Modifier.height(gap))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.Top,
                    ) {
                        row.forEachIndexed { i, spu ->
                            if (i > 0) Spacer(Modifier.width(gap))
                            ProductCardVertical(
                                spu = spu,
                                block = component,
                                modifier = Modifier.weight(1f),
                                onClick = { onOpenProduct(spu.id) },
                            )
                        }
                        // 末行不足 3 个占位（保持对齐）
                        repeat(3 - row.size) {
                            // Each missing slot adds a gap and a weighted Spacer, which is exactly
                            // what a real card would add. So in a row of 1, the card still takes a
                            // third of the width.
                            Spacer(Modifier.width(gap))
                            Spacer(Modifier.weight(1f))
                        }
                    }
                }
            }
            else -> {
                // 默认两列
                val rows = resolved.chunked(2)
                // With 5 products this gives rows of 2, 2 and 1.
                rows.forEachIndexed { rowIdx, row ->
                    if (rowIdx > 0) Spacer(Modifier.height(gap))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.Top,
                    ) {
                        row.forEachIndexed { i, spu ->
                            if (i > 0) Spacer(Modifier.width(gap))
                            ProductCardHorizontal(
                                spu = spu,
                                block = component,
                                modifier = Modifier.weight(1f),
                                onClick = { onOpenProduct(spu.id) },
                            )
                        }
                        // When a row has one card, a gap and a weighted Spacer hold the empty
                        // second slot, so the card keeps half the row width.
                        if (row.size == 1) {
                            Spacer(Modifier.width(gap))
                            Spacer(Modifier.weight(1f))
                        }
                    }
                }
            }
        }
    }
}

/** 两列商品卡（图在左、文在右） */
@Composable
private fun ProductCardHorizontal(
    spu: ProductSpu,
    block: DiyProductList,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    // A radius of 0 or less falls back to 12dp. For example, top 0 and bottom 6 give 12dp top
    // corners and 6dp bottom corners.
    val radiusTop = if (block.borderRadiusTop > 0) block.borderRadiusTop.dp else 12.dp
    val radiusBottom = if (block.borderRadiusBottom > 0) block.borderRadiusBottom.dp else 12.dp
    val shape = RoundedCornerShape(topStart = radiusTop, topEnd = radiusTop, bottomStart = radiusBottom, bottomEnd = radiusBottom)
    // shadow is applied before clip so the shadow is drawn outside the clipped shape. The 8dp
    // padding comes after clickable, so the whole card stays tappable.
    Row(
        modifier = modifier
            .shadow(elevation = DIY_CARD_SHADOW_ELEVATION, shape = shape, spotColor = ShadowCard, ambientColor = ShadowCard)
            .clip(shape)
            .background(NeutralWhite)
            .clickable(onClick = onClick)
            .padding(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The 64dp thumbnail uses Fit, so images that are not square leave the InputBackgroundAlt
        // fill visible.
        AsyncImage(
            model = spu.picUrl,
            contentDescription = spu.name,
            contentScale = ContentScale.Fit,
            modifier = Modifier
                .size(64.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(InputBackgroundAlt),
        )
        // weight(1f) gives the text the width left over after the thumbnail, so a long name is cut
        // with an ellipsis.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = 10.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // showName and showPrice are checked separately. With both false the text column is
            // empty and only the thumbnail shows.
            if (block.showName) {
                Text(
                    text = spu.name,
                    color = parseHexColor(block.nameColor, TextPrimary),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            if (block.showPrice) {
                PriceText(spu.price, parseHexColor(block.priceColor, PriceRed))
            }
        }
    }
}

/** 三列商品卡（图在上、文在下） */
@Composable
private fun ProductCardVertical(
    spu: ProductSpu,
    block: DiyProductList,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    // The corner radii follow the same rule as the horizontal card: a value of 0 or less becomes
    // 12dp.
    val radiusTop = if (block.borderRadiusTop > 0) block.borderRadiusTop.dp else 12.dp
    val radiusBottom = if (block.borderRadiusBottom > 0) block.borderRadiusBottom.dp else 12.dp
    val shape = RoundedCornerShape(topStart = radiusTop, topEnd = radiusTop, bottomStart = radiusBottom, bottomEnd = radiusBottom)
    // The outer Column has no padding, so the image spans the card edge to edge and is rounded by
    // the card's clip.
    Column(
        modifier = modifier
            .shadow(elevation = DIY_CARD_SHADOW_ELEVATION, shape = shape, spotColor = ShadowCard, ambientColor = ShadowCard)
            .clip(shape)
            .background(NeutralWhite)
            .clickable(onClick = onClick),
    ) {
        // Crop fills the full card width at a fixed 120dp height, cutting off whatever does not
        // fit.
        AsyncImage(
            model = spu.picUrl,
            contentDescription = spu.name,
            contentScale = ContentScale.Crop,
            modifier = Modifier
                .fillMaxWidth()
                .height(120.dp)
                .background(InputBackgroundAlt),
        )
        Column(
            modifier = Modifier.padding(8.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // The name in this card is not given a font weight, unlike the horizontal card.
            if (block.showName) {
                Text(
                    text = spu.name,
                    color = parseHexColor(block.nameColor, TextPrimary),
                    fontSize = 13.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            if (block.showPrice) {
                PriceText(spu.price, parseHexColor(block.priceColor, PriceRed))
            }
        }
    }
}

/**
 * Draws a price from an integer fen amount, with the formatted text coming from
 * PriceUtils.fenToYuan. The 12sp symbol and the 16sp amount are aligned at the bottom so they sit
 * on a shared baseline area.
 */
@Composable
private fun PriceText(fen: Int, color: androidx.compose.ui.graphics.Color) {
    Row(verticalAlignment = Alignment.Bottom) {
        Text(text = "¥", fontSize = 12.sp, color = color, fontWeight = FontWeight.SemiBold)
        Text(text = PriceUtils.fenToYuan(fen), fontSize = 16.sp, color = color, fontWeight = FontWeight.SemiBold)
    }
}
