/*
 * Builds the outline of a ticket card: a 12dp rounded rectangle filling the given size, minus two
 * circles of TicketNotchRadius. Both circles are centred at x = TicketFaceWidth, one on the top
 * edge and one on the bottom edge. Because their centres sit on the edges, only their inner halves
 * cut in, which leaves semicircular notches.
 */
package com.fennetor.app.feature.member

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathOperation
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

/** 票券形状：圆角矩形，在上下边缘 x = TicketFaceWidth 处各挖出一个半圆凹口 */
internal object TicketShape : Shape {
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density,
    ): Outline {
        val notchRadius = with(density) { TicketNotchRadius.toPx() }
        // This is measured from the left edge whatever the layoutDirection, so the notches stay in
        // place in right-to-left layouts.
        val cx = with(density) { TicketFaceWidth.toPx() }     // 凹口圆心水平坐标
        val body = Path().apply {
            addRoundRect(RoundRect(0f, 0f, size.width, size.height, CornerRadius(with(density) { 12.dp.toPx() })))
        }
        val notch = Path().apply {
            addOval(Rect(Offset(cx, 0f), notchRadius))
            addOval(Rect(Offset(cx, size.height), notchRadius))
        }
        return Outline.Generic(Path().apply { op(body, notch, PathOperation.Difference) })
    }
}
