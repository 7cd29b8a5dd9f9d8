/*
 * Reads the order id and shows the order detail screen: back pops it, and paying pushes the pay
 * destination that Routes.pay builds from the two ids the screen passes.
 */
package com.fennetor.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.fennetor.app.feature.order.OrderDetailRoute

internal class AppNavHostOrderDetailRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val orderId = entry.arguments?.getLong("orderId") ?: 0L
        OrderDetailRoute(orderId = orderId, onBack = { navController.popBackStack() }, onPay = { pid, oid -> navController.navigate(Routes.pay(pid, oid)) })
    }
}
