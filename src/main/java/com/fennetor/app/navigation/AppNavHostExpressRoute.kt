/*
 * Reads the order id from the back stack entry and shows the express screen, whose back action
 * pops this destination.
 */
package com.fennetor.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.fennetor.app.feature.order.ExpressRoute

internal class AppNavHostExpressRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Without an arguments bundle, the id becomes 0L.
        val orderId = entry.arguments?.getLong("orderId") ?: 0L
        ExpressRoute(orderId = orderId, onBack = { navController.popBackStack() })
    }
}
