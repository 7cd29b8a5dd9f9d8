/*
 * Shows the coupon list screen, with its back action popping the navigation back stack to the
 * previous screen.
 */
package com.fennetor.app.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.fennetor.app.feature.mine.CouponListRoute

internal class CouponListDestination(
    private val navController: androidx.navigation.NavHostController,
) {
    @Composable
    operator fun invoke(scope: androidx.compose.animation.AnimatedContentScope, entry: NavBackStackEntry) {
        CouponListRoute(
            onBack = { navController.popBackStack() },
        )
    }
}
