package com.fennetor.app.feature.home

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fennetor.app.core.common.util.PriceUtils
import com.fennetor.app.core.designsystem.theme.BrandPrimary
import com.fennetor.app.core.designsystem.theme.MallSpacing
import com.fennetor.app.core.designsystem.theme.TextMuted
import com.fennetor.app.core.designsystem.theme.TextSecondary
import com.fennetor.app.core.model.Banner
import com.fennetor.app.core.model.DiyProductList

import kotlinx.coroutines.flow.first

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
    // Only the first DiyProductList component is used. A null page or no such component leaves the
    // first part empty.
    val list = page?.components.orEmpty().filterIsInstance<DiyProductList>().firstOrNull()
    // 首屏商品 = 第一个 DIY 商品列表组件中能查到的商品；查不到的 id 跳过。
    val first = (list?.spuIds?.mapNotNull { state.products[it] }).orEmpty()
    val seenIds = first.mapTo(HashSet()) { it.id }
    // Drops recommended products already shown from the component list, so no product appears
    // twice in the ranking.
    val recommendExtra = state.recommend.filter { it.id !in seenIds }
    // 合并：组件商品在前，去重后的推荐商品在后，最多 20 条。
    val combined = (first + recommendExtra).take(20)
    // The index is the position in the combined list, so component products take the lowest
    // indices.
    val items = combined.mapIndexed { i, s -> s.toFeedItem(i) }

    val scrollState = rememberScrollState()
    // 距底部不足一屏高度时触发加载更多。
    val loadMoreThresholdPx = with(LocalDensity.current) { LocalConfiguration.current.screenHeightDp.dp.toPx() }
    // Keyed on items.size and state.loading so the effect restarts after each load and can trigger
    // again; without these keys onLoadMore would fire only once. It stops once 20 items are shown,
    // which matches the cap from take(20).
    LaunchedEffect(scrollState, items.size, state.loading) {
        if (items.size >= 20) return@LaunchedEffect
        // Fires when the scroll position is within one screen height of the bottom. For example,
        // 800dp at density 2.75 gives 2200px. If the content is shorter than that, the condition
        // is already true at position 0, so loading starts without any scrolling.
        snapshotFlow { scrollState.value >= scrollState.maxValue - loadMoreThresholdPx }
            .first { it }
        onLoadMore()
    }

    Column(
        modifier = Modifier.fillMaxSize().statusBarsPadding().verticalScroll(scrollState),
    ) {
        // 首屏 SDK 广告
        val sdk = state.banners.filter { it.isSdkAd }
        HomeBannerAd(sdk, sdkAdContent)
        // 非 SDK 横幅 + 前 3 个商品轮播
        val nonSdk = state.banners.filterNot { it.isSdkAd }
        // Hero items repeat the first three ranking items; they are not removed from the ranking
        // below.
        val heroItems = items.take(3).map { p ->
            HeroProduct(p.id, p.name, "¥${PriceUtils.fenToYuan(p.priceFen)}", p.picUrl)
        }
        HomeBannerCarousel(nonSdk, heroItems, onSceneClick, onProductClick)
        // 场景分类
        if (state.categories.isNotEmpty()) {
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
            FlowerCityRanking(items, state.feedAd, onProductClick, feedAdContent, layout)
            // 已满 20 条时显示到底提示
            if (items.size >= 20) {
                Text(
                    "已经到底啦",
                    modifier = Modifier.fillMaxWidth().padding(vertical = 20.dp),
                    color = TextMuted,
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center,
                )
            }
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
