/*
 * Hosts the tabbed main screen and maps each of its callbacks to a navigation call, passing the
 * home ad session straight through. The saved-state key "tab" acts as a one-slot request: it is
 * written by the login request and by route dispatch and cleared by onTabConsumed. Because the
 * value lives in this entry's saved state, it is still there when the entry is shown again after
 * another screen is popped.
 */
package com.fennetor.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.fennetor.app.pangle.PangleHomeAdSession

/**
 * Main tab host. A tab requested via the saved-state key "tab" is passed to
 * [MainScreen] and cleared once consumed.
 */
internal class MainTabContent(
    private val navController: NavHostController,
    private val homeAds: PangleHomeAdSession,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val handle = entry.savedStateHandle
        // Stays null until something writes the key; collection runs only while the lifecycle is
        // at least STARTED.
        val requestedTab by handle.getStateFlow<Int?>("tab", null).collectAsStateWithLifecycle()
        // The tab is stored before navigating to login, so the request is already held when this
        // entry comes back to the top.
        MainScreen(
            requestedTab = requestedTab,
            onTabConsumed = { handle["tab"] = null },
            onOpenProduct = { id -> navController.navigate(Routes.productDetail(id)) },
            onOpenSearch = { navController.navigate("search") },
            onOpenLogin = { navController.navigate("login") },
            onRequestLogin = { tab ->
                handle["tab"] = tab
                navController.navigate("login")
            },
            onCheckoutFromCart = { cartIds ->
                navController.navigate(
                    Routes.checkoutFromCart(cartIds),
                )
            },
            onOpenOrders = { status ->
                navController.navigate(Routes.orderList(status))
            },
            onOpenRoute = { route ->
                navController.dispatchUniRoute(route) { tab -> handle["tab"] = tab }
            },
            onOpenMemberCard = { navController.navigate("member/reward") },
            ads = homeAds,
        )
    }
}
