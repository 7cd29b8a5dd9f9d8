package com.fennetor.app.feature.mine

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter

/**
 * One card of the tools grid; MineScreen builds these from banners and its fixed tools.
 */
internal data class ToolItem(val label: String, val subtitle: String, val iconChar: String, val bg: Color, val url: String, val picUrl: String = "", val icon: Painter? = null)
