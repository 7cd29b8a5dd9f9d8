package com.fennetor.app.feature.mine

import androidx.compose.ui.graphics.Color

/**
 * 渐变的起始色 / 结束色。
 */
internal data class GradientPair(val first: Color, val second: Color)
