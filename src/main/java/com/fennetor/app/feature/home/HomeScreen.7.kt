package com.fennetor.app.feature.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fennetor.app.core.designsystem.theme.MallShapes
import com.fennetor.app.core.designsystem.theme.neutralWhite
import com.fennetor.app.core.designsystem.theme.shadowCard
import com.fennetor.app.core.designsystem.theme.textMuted
import com.fennetor.app.core.model.Banner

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
//   3. 实际的广告 Composable（nativeAd）
@Composable
private fun FeedAdSection(
    banner: Banner,
    adWidth: Int,
    nativeAd: @Composable (Banner, Int, Boolean?, (Float) -> Unit) -> Unit,
    screenWidthPx: Int
) {
    // 广告宽高比，初始 -1f 表示尚未回调
    var aspectRatio by remember(banner.id, banner.adCodeId, adWidth) { mutableFloatStateOf(-1f) }

    // 广告卡片视口状态，由 observeAdViewport 回调更新
    var visibility by remember(banner.id, banner.adCodeId, adWidth) { mutableStateOf(AdViewport()) }

    // 宽高比回调为 0 时整块不渲染
    if (aspectRatio == 0f) return

    // Only 0 hides the section. The initial -1 still draws the label and an empty card while the
    // ad loads.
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
            // This 24dp by 1dp rule sits centred in the 24dp-high row, to the left of the label.
            Box(modifier = Modifier.width(24.dp).height(1.dp).background(textMuted))
            Text(
                text = "推广",
                fontSize = 12.sp,
                color = textMuted,
                modifier = Modifier.padding(start = 4.dp)
            )
        }

        // This gap separates the label row from the card, whose shadow is drawn outside its
        // clipped shape.
        Spacer(modifier = Modifier.height(4.dp))

        // 圆角卡片广告容器
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .observeAdViewport(screenWidthPx, onViewportChange = { visibility = it })
                .shadow(CARD_SHADOW_ELEVATION, shape = MallShapes.card, clip = false, ambientColor = shadowCard, spotColor = shadowCard)
                .clip(MallShapes.card)
                .background(neutralWhite),
            contentAlignment = Alignment.TopStart
        ) {
            // The ratio callback is the only writer of aspectRatio. Reporting 0 makes the next
            // recomposition return early and drop the label as well as the card. The near flag may
            // be null until observeAdViewport first reports. Both states are keyed on banner.id,
            // adCodeId and adWidth, so changing any of them resets the ratio to -1 and the
            // viewport to a fresh AdViewport.
            nativeAd(
                banner,
                adWidth,
                visibility.near,
                { ratio: Float -> aspectRatio = ratio }  // 回调宽高比，驱动重组
            )
        }
    }
}
