/*
 * Renders the profile step of the Yc flow. YcProfileRoute gets the view model from
 * ycFlowViewModel; Back pops one entry, and a submission pushes "yc/submit" on top.
 */
package com.fennetor.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.fennetor.app.feature.youxiang.YcProfileRoute

/**
 * 优享流程 — 资料页
 */
internal class YcProfileDestination(
    private val navController: NavHostController,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        val vm = ycFlowViewModel(navController, entry)
        // There is no popUpTo here, so popping the submit step returns to this profile page.
        YcProfileRoute(
            vm = vm,
            onBack = { navController.popBackStack() },
            onSubmitted = { navController.navigate("yc/submit") },
        )
    }
}
