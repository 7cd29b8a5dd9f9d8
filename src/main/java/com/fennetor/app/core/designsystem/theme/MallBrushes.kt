/*
 * Holds the shared Compose gradient brushes, built from the theme color constants, so buttons,
 * cards, coupons and headers all take their fills from one place. Fixed brushes are created once
 * as object properties, while header(heightPx) builds a vertical gradient fitted to a measured
 * height and falls back to homeHeader when that height is unusable.
 */
package com.fennetor.app.core.designsystem.theme

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

object MallBrushes {
    /**
     * homeHeader and header() both use this stop, so the paler blue sits halfway down in both and
     * the two gradients look the same.
     */
    private const val HOME_HEADER_MID_STOP = 0.5f

    val primaryButton = Brush.horizontalGradient(listOf(BrandPrimaryLight, BrandPrimary))
    val logo = Brush.linearGradient(listOf(BrandPrimaryLight, BrandPrimaryDark))
    val addToCart = Brush.horizontalGradient(listOf(AccentOrangeLight, AccentOrange))
    // 钱包卡：主色 → 紫色，斜向
    val walletCard = Brush.linearGradient(
        colors = listOf(BrandPrimary, Color(0xFF5A3DE8)),
        start = Offset.Zero,
        end = Offset(1000f, 600f),
    )
    // 签到：暖色浅底渐变，斜向
    val signWarm = Brush.linearGradient(
        colors = listOf(Color(0xFFFFF7EC), Color(0xFFFFE9CC)),
        start = Offset.Zero,
        end = Offset(1000f, 600f),
    )
    // 优惠券：浅蓝渐变，斜向
    val couponBlue = Brush.linearGradient(
        colors = listOf(ChipBlueBg, Color(0xFFD6E5FF)),
        start = Offset.Zero,
        end = Offset(1000f, 600f),
    )
    val couponStub = Brush.linearGradient(listOf(BrandPrimaryLight, BrandPrimary))
    // 首页顶部 header 渐变：浅蓝 → 更浅蓝 → 白
    val homeHeader = Brush.verticalGradient(
        colorStops = arrayOf(
            0.0f to Color(0xFFD8E8FF),
            HOME_HEADER_MID_STOP to Color(0xFFEEF6FF),
            1.0f to NeutralWhite,
        )
    )
    /** 按给定高度生成 header 渐变；高度无效时退回 [homeHeader] */
    fun header(heightPx: Float): Brush {
        // A zero or negative height would put endY at or above startY, so this returns homeHeader
        // instead, which spans the whole drawn area.
        if (heightPx <= 0f) return homeHeader
        // For example, heightPx 300 puts the mid blue at y 150 and reaches white at y 300; below
        // that the white carries on.
        return Brush.verticalGradient(
            colorStops = arrayOf(
                0.0f to Color(0xFFD8E8FF),
                HOME_HEADER_MID_STOP to Color(0xFFEEF6FF),
                1.0f to NeutralWhite,
            ),
            startY = 0f,
            endY = heightPx,
        )
    }
}
