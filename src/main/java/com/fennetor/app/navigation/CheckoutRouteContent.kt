/*
 * Builds the checkout screen for one back stack entry from its string arguments and from an
 * address id held in the entry's saved state, and turns the screen's callbacks into navigation.
 * Opening the address picker leaves this entry on the stack, so the id written back here re-emits
 * through the state flow and recomposes checkout with the chosen address.
 */
package com.fennetor.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.fennetor.app.feature.checkout.CheckoutRoute

/**
 * Checkout route: for cart items or a single SKU with a count; picks up an
 * address chosen on the address-select screen.
 */
internal class CheckoutRouteContent(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Set in this entry's saved state by the address-select screen.
        val selectedAddressId by entry.savedStateHandle
            .getStateFlow<Long?>("selectedAddressId", null)
            .collectAsStateWithLifecycle()
        // Arguments arrive as strings, so a missing or non-numeric value becomes null rather than
        // failing; for example "42" gives 42 and "abc" gives null.
        val skuId = entry.arguments?.getString("skuId")?.toLongOrNull()
        val count = entry.arguments?.getString("count")?.toIntOrNull()
        // Cart ids are passed on as the raw string, unparsed.
        val cartIds = entry.arguments?.getString("cartIds")
        CheckoutRoute(
            prefillSkuId = skuId,
            prefillCount = count,
            prefillCartIds = cartIds,
            selectedAddressId = selectedAddressId,
            onBack = { navController.popBackStack() },
            onSelectAddress = { navController.navigate("address-select") },
            onPay = { payOrderId, orderId ->
                navController.navigate(Routes.pay(payOrderId, orderId)) {
                    // Without inclusive this keeps "main" but removes checkout and every entry
                    // above main, so going back from pay lands on main.
                    popUpTo("main")
                }
            },
            onOrderDetail = { orderId ->
                navController.navigate(Routes.orderDetail(orderId)) {
                    // Same popping as for pay, so the order detail sits directly above main.
                    popUpTo("main")
                }
            },
        )
    }
}
