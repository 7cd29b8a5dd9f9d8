/*
 * Builds two gradient-filled vector icons, a map pin and a gear, at 30dp on a 40 by 40 viewport.
 * Each public getter reads a lazy private field, so each icon is built on first access and then
 * reused. Paths paint in the order they are added, so each white circle sits on top of the shape
 * before it.
 */
package com.fennetor.app.feature.mine

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import kotlin.math.cos
import kotlin.math.sin

/**
 * 我的页面专用图标（渐变填充）。
 */
object MineIcons {
    val Address: ImageVector get() = addressIcon
    val Setting: ImageVector get() = settingIcon

    private val addressIcon: ImageVector by lazy {
        ImageVector.Builder("MineAddress", 30.dp, 30.dp, 40f, 40f).apply {
            // 地面椭圆
            path(
                fill = SolidColor(Color(0xFF3D8BFF)),
                fillAlpha = 0.18f
            ) {
                moveTo(10f, 35.5f)
                // Two half-arcs, 20 units out and then back, form a full ellipse centered at (20,
                // 35.5) under the pin tip.
                arcToRelative(10f, 2.5f, 0f, true, false, 20f, 0f)
                arcToRelative(10f, 2.5f, 0f, true, false, -20f, 0f)
                close()
            }
            // 地址针主体（渐变浅蓝 → 蓝）
            path(
                fill = Brush.linearGradient(
                    colors = listOf(Color(0xFF8CC8FF), Color(0xFF3D8BFF)),
                    start = Offset(20f, 3f),
                    end = Offset(20f, 35f)
                )
            ) {
                moveTo(20f, 3f)
                // Cubics run from the top (20, 3) down the left flank to the tip (20, 35), then
                // mirror back up the right side.
                curveTo(12.8f, 3f, 7f, 8.6f, 7f, 15.6f)
                curveTo(7f, 24.6f, 20f, 35f, 20f, 35f)
                curveTo(20f, 35f, 33f, 24.6f, 33f, 15.6f)
                curveTo(33f, 8.6f, 27.2f, 3f, 20f, 3f)
                close()
            }
            // 中心白点
            path(fill = SolidColor(Color.White), fillAlpha = 0.92f) {
                moveTo(14.5f, 15.6f)
                // Circle of radius 5.5 centered at (20, 15.6), the center of the pin head.
                arcToRelative(5.5f, 5.5f, 0f, true, false, 11f, 0f)
                arcToRelative(5.5f, 5.5f, 0f, true, false, -11f, 0f)
                close()
            }
        }.build()
    }

    private val settingIcon: ImageVector by lazy {
        ImageVector.Builder("MineSetting", 30.dp, 30.dp, 40f, 40f).apply {
            val cx = 20f
            val cy = 20f
            val baseR = 12.5f
            val toothR = 16f
            val sides = 8
            val step = Math.PI * 2 / sides

            // 齿轮外轮廓（梯形齿，单一渐变填充）
            path(
                fill = Brush.linearGradient(
                    colors = listOf(Color(0xFFFFC27A), Color(0xFFFF7A45)),
                    start = Offset(6f, 6f),
                    end = Offset(34f, 34f)
                )
            ) {
                fun px(r: Float, a: Double) = cx + r * cos(a).toFloat()
                fun py(r: Float, a: Double) = cy + r * sin(a).toFloat()
                for (i in 0 until sides) {
                    // The -π/2 offset points tooth 0 straight up. With a step of π/4, root corners
                    // at ±0.30 step and tip corners at ±0.18 step taper each tooth; tooth 0's root
                    // corner at -103.5 degrees lands near (17.08, 7.85).
                    val mid = -Math.PI / 2 + i * step
                    val t0 = mid - step * 0.30
                    val t1 = mid - step * 0.18
                    val t2 = mid + step * 0.18
                    val t3 = mid + step * 0.30
                    // Only the first vertex moves, so all eight teeth form one contour, and
                    // close() joins tooth 7's last corner back to it.
                    if (i == 0) {
                        moveTo(px(baseR, t0), py(baseR, t0))
                    } else {
                        lineTo(px(baseR, t0), py(baseR, t0))
                    }
                    lineTo(px(toothR, t1), py(toothR, t1))
                    lineTo(px(toothR, t2), py(toothR, t2))
                    lineTo(px(baseR, t3), py(baseR, t3))
                }
                close()
            }
            // 中心孔（白色半透明）
            path(fill = SolidColor(Color.White), fillAlpha = 0.92f) {
                // Hole centered on the gear center (20, 20).
                moveTo(14.5f, 20f)
                arcToRelative(5.5f, 5.5f, 0f, true, false, 11f, 0f)
                arcToRelative(5.5f, 5.5f, 0f, true, false, -11f, 0f)
                close()
            }
        }.build()
    }
}
