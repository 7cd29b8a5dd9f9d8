/*
 * Draws left and right chevron icons as stroked three-point paths on a Canvas. Both scale
 * coordinates from a 24-unit viewport by the canvas's smaller side. BackChevron centers a fixed
 * 20dp icon in a 32dp-wide, full-height clickable box that calls onBack. ForwardChevron has no
 * click handling and takes its size and color as parameters.
 */
package com.fennetor.app.feature.mine

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.fennetor.app.core.designsystem.theme.ChevronGray
import com.fennetor.app.core.designsystem.theme.TextPrimary

@Composable
fun BackChevron(
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The clickable box is wider than the 20dp icon, so the touch area extends past the drawn
    // chevron, and fillMaxHeight stretches it to the parent's height.
    Box(
        modifier = modifier
            .width(32.dp)
            .fillMaxHeight()
            .clickable(onClick = onBack),
        contentAlignment = Alignment.Center,
    ) {
        Canvas(modifier = Modifier.size(20.dp)) {
            // Path coordinates are given in a 24x24 viewport.
            val s = size.minDimension / 24f
            // The points (15,5), (8,12) and (15,19) form a left-pointing tip at x=8. On the 20dp
            // canvas s is 20/24, so the tip sits about 6.7dp from the left.
            val path = Path().apply {
                moveTo(15f * s, 5f * s)
                lineTo(8f * s, 12f * s)
                lineTo(15f * s, 19f * s)
            }
            // Stroke width is also multiplied by s, so the line stays 2.2 viewport units thick at
            // any canvas size.
            drawPath(
                path = path,
                color = TextPrimary,
                style = Stroke(width = 2.2f * s, cap = StrokeCap.Round, join = StrokeJoin.Round),
            )
        }
    }
}

@Composable
fun ForwardChevron(
    modifier: Modifier = Modifier,
    iconSize: Dp = 14.dp,
    color: Color = ChevronGray,
) {
    Canvas(modifier = modifier.size(iconSize)) {
        // Path coordinates are given in a 24x24 viewport.
        val s = size.minDimension / 24f
        // This path mirrors the back path: (9,5), (16,12) and (9,19) put the tip at x=16. With the
        // default 14dp, s is about 0.583 and the tip lands near 9.3dp. Using minDimension keeps
        // the shape evenly scaled even when the caller's modifier makes the canvas non-square.
        val path = Path().apply {
            moveTo(9f * s, 5f * s)
            lineTo(16f * s, 12f * s)
            lineTo(9f * s, 19f * s)
        }
        // The stroke is 2.4 viewport units wide, slightly thicker than the back chevron's 2.2.
        drawPath(
            path = path,
            color = color,
            style = Stroke(width = 2.4f * s, cap = StrokeCap.Round, join = StrokeJoin.Round),
        )
    }
}
