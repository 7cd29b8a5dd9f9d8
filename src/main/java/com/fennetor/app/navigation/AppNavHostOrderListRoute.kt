/*
 * Shows the order list starting at the status from the route's string argument, and pushes the
 * detail, express or comment destination for the order id each callback gives.
 */
package com.fennetor.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.fennetor.app.feature.order.OrderListRoute

internal class AppNavHostOrderListRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // A missing or non-numeric status becomes null: "2" gives 2, while "abc" gives null.
        val status = entry.arguments?.getString("status")?.toIntOrNull()
        OrderListRoute(initialStatus = status, onBack = { navController.popBackStack() }, onOpenOrderDetail = { navController.navigate(Routes.orderDetail(it)) },
            onOpenExpress = { navController.navigate(Routes.express(it)) }, onOpenComment = { navController.navigate(Routes.comment(it)) })
    }
}
