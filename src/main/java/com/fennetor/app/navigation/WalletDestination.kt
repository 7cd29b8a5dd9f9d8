/*
 * Shows the wallet screen. Back pops the back stack, and the coupons action pushes the coupon-list
 * route on top of it.
 */
package com.fennetor.app.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.fennetor.app.feature.mine.WalletRoute

internal class WalletDestination(
    private val navController: androidx.navigation.NavHostController,
) {
    @Composable
    operator fun invoke(scope: androidx.compose.animation.AnimatedContentScope, entry: NavBackStackEntry) {
        WalletRoute(
            onBack = { navController.popBackStack() },
            onToCoupons = { navController.navigate("coupon-list") },
        )
    }
}
