package com.fennetor.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.fennetor.app.feature.productdetail.ProductDetailRoute
import kotlin.jvm.functions.Function4

/**
 * Product detail destination content. Cart and home return to "main" and store a tab index there
 * instead of pushing a new route.
 */
internal class AppNavHostProductDetailEntry(
    private val navController: NavHostController,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {

    override fun invoke(
        composable: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer,
        i: Int,
    ) {
        // With no arguments bundle this falls back to 0, and Bundle.getLong also gives 0 when the
        // key is absent.
        val spuId =
            entry.arguments?.getLong("spuId") ?: 0L
        // getBackStackEntry("main") throws if "main" is not on the back stack. The pop keeps
        // "main" (inclusive = false).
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
