package com.fennetor.app.feature.home

/**
 * Both flags default to false, so an unmeasured ad counts as off-screen.
 */
data class AdViewport(
    val visible: Boolean = false,
    val near: Boolean = false,
)
