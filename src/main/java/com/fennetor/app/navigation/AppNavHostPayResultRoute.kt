/*
 * Shows the payment result for the ids and fail flag read from the back stack entry, and routes
 * its home, view-order and repay exits.
 */
package com.fennetor.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.fennetor.app.feature.checkout.PayResultRoute

internal class AppNavHostPayResultRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The fail flag arrives as a string, and toBoolean is true only for "true" in any case, so
        // any other value, or a missing one, counts as success.
        val payOrderId = entry.arguments?.getLong("payOrderId") ?: 0L; val orderId = entry.arguments?.getLong("orderId") ?: 0L; val isFail = entry.arguments?.getString("fail")?.toBoolean() ?: false
        PayResultRoute(payOrderId = payOrderId, failFlag = isFail, onHome = { navController.getBackStackEntry("main").savedStateHandle["tab"] = 0; navController.popBackStack("main", inclusive = false) },
            onViewOrder = { navController.navigate(Routes.orderDetail(orderId)) { popUpTo("main") } },
            onRepay = { navController.navigate(Routes.pay(payOrderId, orderId)) { popUpTo("main") } })
    }
}
