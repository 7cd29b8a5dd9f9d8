/*
 * Renders the result step of the Yc flow with the view model from ycFlowViewModel. From here the
 * user can leave the whole flow or open an embedded web page.
 */
package com.fennetor.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.fennetor.app.feature.youxiang.YcResultRoute

/** 优享流程 — 结果页 */
internal class YcResultDestination(
    private val navController: NavHostController,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        val vm = ycFlowViewModel(navController, entry)
        // Back pops up to and including the "youxiang" entry, so the whole flow leaves the stack
        // at once; web links go through Routes.ycWeb.
        YcResultRoute(
            vm           = vm,
            onBack       = {
                navController.popBackStack("youxiang", inclusive = true)
            },
            onOpenWeb    = { title, url ->
                navController.navigate(Routes.ycWeb(title, url))
            },
        )
    }
}
