/*
 * Defines the two coupon themes; each one pairs a gradient for the coupon face with a text color
 * for that face and a gradient for the take button.
 */
package com.fennetor.app.feature.member

import androidx.compose.ui.graphics.Color

/**
 * 券面主题
 */
internal enum class CouponStyle(
    val face: List<Color>,     // 券面渐变
    val faceInk: Color,        // 券面文字色
    val takeButton: List<Color>,
) {
    Red(
        face = listOf(Color(0xFFFF6A7A), Color(0xFFF43F2E)),
        faceInk = Color.White,
        takeButton = listOf(Color(0xFFFF5A6E), Color(0xFFF43F2E)),
    ),

    /**
     * Gold's face gradient has three color stops, while its button gradient has two.
     */
    Gold(
        face = listOf(Color(0xFFFFE6B0), Color(0xFFFFD591), Color(0xFFFFB447)),
        faceInk = Color(0xFF8A3B00),
        takeButton = listOf(Color(0xFFFFB447), Color(0xFFF07B1C)),
    ),
}
