package com.fennetor.app.feature.mine

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter

/**
 * File-private, so only code in this file can create these entries.
 */
private data class ToolItem(val label: String, val subtitle: String, val char: String, val bg: Color, val url: String, val picUrl: String = "", val icon: Painter? = null)
