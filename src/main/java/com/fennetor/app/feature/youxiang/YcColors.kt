/*
 * Gives fixed colors for the result page and profile dialog as constants on one shared object.
 */
package com.fennetor.app.feature.youxiang

import androidx.compose.ui.graphics.Color
import com.fennetor.app.core.designsystem.theme.BrandPrimaryDark

// 结果页/资料弹窗使用的固定色。
object YcColors {
    val BlueCardStart: Color = BrandPrimaryDark // 蓝卡渐变起（品牌深色）
    /**
     * Same value as ProfileHeaderEnd, but changing one does not change the other.
     */
    val BlueCardEnd = Color(0xFF4A8BF5)   // 蓝卡渐变止
    val Gold = Color(0xFFFFD591)          // 金色强调
    val ReviewIconBg = Color(0xFFEAF1FF)  // 审核中图标背底

    // 资料头部渐变止
    val ProfileHeaderEnd = Color(0xFF4A8BF5)

    // 匹配强调绿色
    val MatchGreen = Color(0xFF22B07D)
    // 匹配背底
    val MatchBg = Color(0xFFE9F7F1)

    // 结果页顶部渐变
    val ResultTopStart = Color(0xFFCFE2FF)
    val ResultTopEnd = Color(0xFFE7F0FE)
}
