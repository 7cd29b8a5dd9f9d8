/*
 * Builds the app's Material 3 theme. It picks the light or dark color scheme, both mapped from the
 * shared color constants, based on darkTheme and adds mallTypography. The whole theme sits inside
 * a density override that keeps font scaling fixed.
 */
package com.fennetor.app.core.designsystem.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density

private val LightColors = lightColorScheme(
    primary = BrandPrimary,
    onPrimary = NeutralWhite,
    primaryContainer = BrandDeep,
    onPrimaryContainer = NeutralWhite,
    secondary = PriceRed,
    onSecondary = NeutralWhite,
    background = PageBackground,
    onBackground = NeutralInk,
    surface = NeutralWhite,
    onSurface = NeutralInk,
    surfaceVariant = InputBackground,
    onSurfaceVariant = TextSecondary,
    outline = TextPlaceholder,
)

/**
 * Roles left out here, such as onPrimaryContainer and surfaceVariant, keep the darkColorScheme
 * defaults and do not match the light scheme.
 */
private val DarkColors = darkColorScheme(
    primary = BrandPrimary,
    onPrimary = NeutralWhite,
    primaryContainer = BrandDeep,
    secondary = PriceRed,
    background = SurfaceDark,
    onBackground = NeutralWhite,
    surface = SurfaceDark,
    onSurface = NeutralWhite,
)

@Composable
fun MallTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    // 保留系统屏幕密度，字体缩放固定为 1，忽略系统字号设置。
    val mallDensity = Density(
        density = LocalDensity.current.density,
        fontScale = 1f,
    )
    // The density is provided outside MaterialTheme, so every sp size in content, including the
    // typography, resolves with fontScale 1. For example, 14.sp stays the same size whatever text
    // size the system uses.
    CompositionLocalProvider(LocalDensity provides mallDensity) {
        MaterialTheme(
            colorScheme = if (darkTheme) DarkColors else LightColors,
            typography = mallTypography,
            content = content,
        )
    }
}
