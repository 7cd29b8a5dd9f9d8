/*
 * Shows the cashier for one pay order, reading both ids as typed Long arguments. Once payment
 * succeeds, the result route is opened, and the pay route is popped together with it.
 */
package com.fennetor.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.fennetor.app.feature.checkout.PayRoute

/**
 * Cashier route. After payment the pay screen is replaced by the pay result.
 */
internal class PayRouteContent(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // A missing key also yields 0 from getLong, so 0L marks an absent id, not only a null
        // bundle.
        val payOrderId = entry.arguments?.getLong("payOrderId") ?: 0L
        val orderId = entry.arguments?.getLong("orderId") ?: 0L
        PayRoute(
            payOrderId = payOrderId,
            orderId = orderId,
            onBack = { navController.popBackStack() },
            onPaid = {
                navController.navigate(Routes.payResult(payOrderId, orderId)) {
                    // inclusive removes the pay entry itself, so back from the result skips the
                    // cashier; the string must match the pay destination's route pattern.
                    popUpTo("pay/{payOrderId}/{orderId}") { inclusive = true }
                }
            },
        )
    }
}
