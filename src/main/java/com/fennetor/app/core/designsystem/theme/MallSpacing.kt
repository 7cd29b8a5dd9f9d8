/*
 * Fixed dp values for page padding, section gaps and item gaps.
 */
package com.fennetor.app.core.designsystem.theme

import androidx.compose.ui.unit.dp

object MallSpacing {
    val page = 16.dp
    val section = 24.dp
    val gap = 12.dp
    val gapSmall = 8.dp
}
