/*
 * Opens the product detail screen for the spuId argument and turns its callbacks into navigation.
 * Buy-now pushes a checkout route, login pushes "login", and the cart and home callbacks return to
 * "main" with a tab index written into its saved state.
 */
package com.fennetor.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.fennetor.app.feature.productdetail.ProductDetailRoute

internal class AppNavHostProductDetailEntry(
    private val navController: NavHostController,
) {

    @Composable
    operator fun invoke(
        composable: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // Falls back to 0L when the entry has no arguments bundle.
        val spuId =
            entry.arguments?.getLong("spuId") ?: 0L
        ProductDetailRoute(
            spuId = spuId,
            onBack = { navController.popBackStack() },
            onBuyNow = { id, qty ->
                navController.navigate(Routes.checkoutBuyNow(id, qty))
            },
            onOpenCart = {
                // Tab index 2 of the main screen
                navController.getBackStackEntry("main").savedStateHandle["tab"] = 2
                navController.popBackStack("main", inclusive = false)
            },
            onLogin = { navController.navigate("login") },
            onOpenHome = {
                // Tab index 0 of the main screen
                navController.getBackStackEntry("main").savedStateHandle["tab"] = 0
                navController.popBackStack("main", inclusive = false)
            },
        )
    }
}
