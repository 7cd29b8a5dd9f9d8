/*
 * Sets the status-bar icon appearance from Compose, applying darkIcons only while the host
 * lifecycle is at least RESUMED. A composable that is not resumed leaves the window untouched. The
 * effect reruns whenever darkIcons or the resumed flag changes, so returning to RESUMED applies
 * the value again.
 */
package com.fennetor.app.navigation

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * 页面处于 RESUMED 时按 darkIcons 切换状态栏图标颜色。
 * 使用 WindowInsetsControllerCompat.setAppearanceLightStatusBars；Window 取自 view 所在的 Activity。
 */
@Composable
fun StatusBarIcons(darkIcons: Boolean) {
    val view = LocalView.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val isResumed = lifecycleOwner.lifecycle.currentStateFlow.collectAsStateWithLifecycle().value.isAtLeast(
        Lifecycle.State.RESUMED
    )
    LaunchedEffect(darkIcons, isResumed) {
        if (!isResumed) return@LaunchedEffect
        val activity = findActivity(view.context) ?: return@LaunchedEffect
        val window = activity.window ?: return@LaunchedEffect
        // The window comes from the Activity found by walking the context chain; if there is no
        // Activity or no window, nothing is changed.
        WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = darkIcons
    }
}

/**
 * Follows baseContext through ContextWrapper layers until it reaches an Activity, and returns null
 * if the chain ends without one.
 */
private fun findActivity(context: Context): Activity? {
    var ctx: Context = context
    while (ctx is ContextWrapper) {
        if (ctx is Activity) return ctx
        ctx = ctx.baseContext
    }
    return null
}
