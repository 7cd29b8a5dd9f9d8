/*
 * Renders the authentication step of the Yc flow. It gives YcAuthRoute the view model from
 * ycFlowViewModel, plus callbacks that either pop this page or move forward to the result.
 */
package com.fennetor.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.fennetor.app.feature.youxiang.YcAuthRoute

/** 优享流程 — 认证页 */
internal class YcAuthDestination(
    private val navController: NavHostController,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        val vm = ycFlowViewModel(navController, entry)
        // On success, "yc/result" is pushed after "yc/verify" and every entry above it are
        // removed, if present, so Back from the result does not revisit them.
        YcAuthRoute(
            vm          = vm,
            onBack      = { navController.popBackStack() },
            onApplied   = { navController.navigate("yc/result") { popUpTo("yc/verify") { inclusive = true } } },
        )
    }
}
