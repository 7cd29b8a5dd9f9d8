/*
 * Shared corner shapes; pill and chip use a 999dp radius, which is cut to half the shorter side,
 * so their ends are always fully round.
 */
package com.fennetor.app.core.designsystem.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

object MallShapes {
    val cardLarge = RoundedCornerShape(20.dp)   // 大卡片
    val card = RoundedCornerShape(14.dp)        // 普通卡片
    val media = RoundedCornerShape(16.dp)       // 图片 / logo 圆角
    val pill = RoundedCornerShape(999.dp)       // 按钮 / 搜索框等胶囊形
    val chip = RoundedCornerShape(999.dp)       // 标签胶囊形
    val sheet = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)  // 底部弹层，仅顶部圆角
}
