/*
 * Turns a composable's position into visibility flags: observeAdViewport measures the node on
 * every global layout pass, and adViewport checks its top and bottom against the root height
 * before the result goes to onChange.
 */
package com.fennetor.app.feature.home

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.findRootCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot

data class AdViewport(
    val visible: Boolean = false,
    val near: Boolean = false,
)

fun adViewport(
    top: Float,
    bottom: Float,
    height: Float,
    prefetchScreens: Int = 1,
): AdViewport {
    /**
     * Visible means some part overlaps 0 until height; for example, with height 1000 and top 1500,
     * the node is not visible but is near with one prefetch screen.
     */
    val visible = height > 0f && bottom > 0f && top < height
    // Near means within prefetchScreens screen heights above or below the viewport.
    val near = height > 0f &&
        bottom > -height * prefetchScreens &&
        top < height * (prefetchScreens + 1)
    return AdViewport(visible = visible, near = near)
}

fun Modifier.observeAdViewport(
    prefetchScreens: Int = 1,
    onChange: (AdViewport) -> Unit,
): Modifier = onGloballyPositioned { coordinates ->
    val viewportHeight = coordinates.findRootCoordinates().size.height.toFloat()
    val top = coordinates.positionInRoot().y
    // A zero-height node still gets a bottom one pixel below its top, so it can count as visible.
    val bottom = top + coordinates.size.height.coerceAtLeast(1)
    onChange(adViewport(top, bottom, viewportHeight, prefetchScreens))
}
