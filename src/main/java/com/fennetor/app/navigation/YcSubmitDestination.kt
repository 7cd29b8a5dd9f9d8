/*
 * Renders the submission step of the Yc flow and acts on its outcome. YcSubmitRoute, using the
 * view model from ycFlowViewModel, reports whether to go to authentication, go to review, or go
 * back after a failure.
 */
package com.fennetor.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.fennetor.app.feature.youxiang.YcSubmitRoute

/**
 * 优享流程 — 提交页
 */
internal class YcSubmitDestination(
    private val navController: NavHostController,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        val vm = ycFlowViewModel(navController, entry)
        YcSubmitRoute(
            vm = vm,
            onToAuth = {
                navController.navigate("yc/auth") {
                    // Removing "yc/submit" inclusively replaces this page with auth, so Back from
                    // auth does not return here.
                    popUpTo("yc/submit") { inclusive = true }
                }
            },
            onToReview = {
                navController.navigate("yc/review") {
                    // Review replaces this page in the same way; a failure simply pops back.
                    popUpTo("yc/submit") { inclusive = true }
                }
            },
            onFailed = { navController.popBackStack() },
        )
    }
}
