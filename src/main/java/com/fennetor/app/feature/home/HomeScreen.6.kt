package com.fennetor.app.feature.home

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.fennetor.app.core.designsystem.theme.MallSpacing
import com.fennetor.app.core.model.Banner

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
    if (list.isEmpty()) return
    // 排行列表里的广告位：列表到不了的位自动省略
    val effective = layout.copy(prefetchScreens = 1)
    val slots = if (banner == null) emptyList() else feedAdSlots(list.size, effective)
    // Positions past the end are clamped to list.size, so those ads share the trailing group.
    val adsBefore = slots.groupBy { it.position.coerceAtMost(list.size) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = MallSpacing.page, end = MallSpacing.page, bottom = 20.dp),
    ) {
        // Stops a spacer from being drawn above the first element, whether ad or row.
        var first = true
        // Runs one step past the last row, so ads clamped to list.size are drawn after the final
        // row.
        for (i in 0..list.size) {
            // 广告位排在同一位置的排行行之前，彼此之间留 8dp 间距
            adsBefore[i]?.forEach { slot ->
                if (!first) Spacer(Modifier.height(8.dp))
                // slots is empty when banner is null, so banner is non-null here.
                key(slot.slot) { FeedAdSection(banner = banner!!, slot = slot.slot, feedAd = feedAd, prefetchScreens = layout.prefetchScreens) }
                first = false
            }
            // At i == list.size there is no row; only trailing ads are drawn there.
            val item = list.getOrNull(i) ?: continue
            // 普通行之间留出间距
            if (!first) Spacer(Modifier.height(MallSpacing.gap))
            RankRow(item, rank = i + 1, onClick = onClick)
            first = false
        }
    }
}
