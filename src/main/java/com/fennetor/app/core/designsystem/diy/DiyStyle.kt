/*
 * Turns a DiyBlockStyle into a Compose modifier chain and parses the hex colors it carries.
 * diyBlock works out the corner radii and bottom margin, then applies outer margin, an optional
 * shadow, a rounded clip, a background color from parseHexColor and inner padding, and the chain
 * order decides which layer each step affects.
 */
package com.fennetor.app.core.designsystem.diy

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.fennetor.app.core.model.DiyBlockStyle

/** 解析 `#RGB` / `#RRGGBB` / `#RRGGBBAA` 十六进制颜色；失败返回 [fallback]。 */
fun parseHexColor(hex: String?, fallback: Color = Color.Transparent): Color {
    if (hex == null) return fallback
    val s = hex.trim().removePrefix("#")
    // A non-hex digit makes toInt or toLong throw, and runCatching turns that into fallback; any
    // length other than 3, 6 or 8 also gives fallback.
    return runCatching {
        when (s.length) {
            // Each digit is doubled, so "abc" gives aa, bb and cc, which is 170, 187 and 204,
            // fully opaque.
            3 -> Color(s[0].toString().repeat(2).toInt(16), s[1].toString().repeat(2).toInt(16), s[2].toString().repeat(2).toInt(16))
            // Forces full alpha, so "FF8800" becomes 0xFFFF8800.
            6 -> Color(s.toLong(16) or 0xFF000000L)
            8 -> {
                val rgb = s.substring(0, 6).toLong(16)
                val a = s.substring(6, 8).toLong(16)
                // Moves the trailing alpha byte to the top, so "11223380" becomes 0x80112233.
                Color((a shl 24) or rgb)
            }
            else -> fallback
        }
    }.getOrDefault(fallback)
}

/**
 * 将 [DiyBlockStyle] 落到任意 Compose 容器：外边距 → 阴影 → 圆角 → 背景 → 内边距。
 *
 *  1. 外边距
 *  2. [shadow] 颜色背景四角圆角（或仅顶两角圆角的特例）→ 阴影；其余无阴影
 *  3. [clip] 圆角（必须在 [background] 前）
 *  4. [background] 颜色背景；图片类型时透明
 *  5. [padding] 内边距
 */
fun Modifier.diyBlock(style: DiyBlockStyle): Modifier {
    val tlRaw = style.borderTopLeftRadius.toInt()
    val trRaw = style.borderTopRightRadius.toInt()
    val brRaw = style.borderBottomRightRadius.toInt()
    val blRaw = style.borderBottomLeftRadius.toInt()
    // 特例：仅顶两角圆角且 margin-bottom=0 → 底两角同圆角并留 8px 底距。
    val topRoundedOnly =
        style.bgType == "color" &&
            tlRaw > 0 && trRaw > 0 && brRaw == 0 && blRaw == 0 && style.marginBottom == 0
    val tl = tlRaw
    val tr = trRaw
    // For example, top radii 12 and 12, bottom radii 0 and 0 and margin-bottom 0 give all four
    // corners 12 and an 8dp bottom margin.
    val br = if (topRoundedOnly) trRaw else brRaw
    val bl = if (topRoundedOnly) tlRaw else blRaw
    val allFour = tlRaw > 0 && trRaw > 0 && brRaw > 0 && blRaw > 0
    val shape = RoundedCornerShape(
        topStart = tl.dp, topEnd = tr.dp,
        bottomEnd = br.dp, bottomStart = bl.dp,
    )
    // 顶两角圆角特例补 8dp 底距，其余取 style 的 margin-bottom。
    val mb = if (topRoundedOnly) 8 else style.marginBottom
    // 外边距
    var m = this.padding(
        PaddingValues(
            start = style.marginLeft.dp,
            top = style.marginTop.dp,
            end = style.marginRight.dp,
            bottom = mb.dp,
        )
    )
    // 颜色容器四角圆角或顶两角特例才出阴影；其余不出阴影。
    if ((style.bgType == "color" && allFour) || topRoundedOnly) m = m.shadow(4.dp, shape, clip = false)
    // 圆角裁剪 + 背景（图片类型背景此处透明）
    val bgColor = if (style.bgType == "img") Color.Transparent else parseHexColor(style.bgColor, Color.Transparent)
    // Clipping before background keeps the fill inside the rounded shape, while the shadow added
    // earlier with clip = false still draws outside it.
    m = m.clip(shape).background(bgColor)
    // 内边距（内容区）
    return m.padding(
        PaddingValues(
            start = style.paddingLeft.dp,
            top = style.paddingTop.dp,
            end = style.paddingRight.dp,
            bottom = style.paddingBottom.dp,
        )
    )
}
