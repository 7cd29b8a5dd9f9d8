/*
 * Drives the verification step, obtaining its view model from ycFlowViewModel with the controller
 * and current entry, then routing to back, the profile screen, or the review screen.
 */
package com.fennetor.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.fennetor.app.feature.youxiang.YcVerifyRoute

internal class YcVerifyContent(private val navController: NavHostController) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // onToProfile pushes "yc/profile" rather than popping, so verify stays beneath it.
        YcVerifyRoute(
            vm = ycFlowViewModel(navController, entry),
            onBack = remember(navController) { { navController.popBackStack() } },
            onToProfile = remember(navController) { { navController.navigate("yc/profile") } },
            onToReview = remember(navController) {
                {
                    // popUpTo("yc/verify") inclusive removes verify and any entries above it
                    // before review is pushed, so pressing back on review skips over verification.
                    navController.navigate("yc/review") {
                        popUpTo("yc/verify") { inclusive = true }
                    }
                }
            },
        )
    }
}
