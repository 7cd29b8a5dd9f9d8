package com.fennetor.app.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

internal class AddressListDestination(
    private val navController: androidx.navigation.NavHostController,
) {
    @Composable
    operator fun invoke(scope: androidx.compose.animation.AnimatedContentScope, entry: NavBackStackEntry) {
        // Management mode. picking is false, so tapping an address opens it for editing and
        // never sends a result back.
        com.fennetor.app.feature.address.AddressListRoute(
            picking = false,
            onBack = { navController.popBackStack() },
            onEditAddress = { id ->
                navController.navigate(Routes.addressEdit(id))
            },
            onPicked = {},
        )
    }
}
