package com.fennetor.app.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

internal class AddressListDestination(
    private val navController: androidx.navigation.NavHostController,
) {
    @Composable
    operator fun invoke(scope: androidx.compose.animation.AnimatedContentScope, entry: NavBackStackEntry) {
        // Management mode. selectForOrder is false and onSelect does nothing, so tapping an
        // address never sends a result back.
        com.fennetor.app.feature.address.AddressListRoute(
            selectForOrder = false,
            onBack = { navController.popBackStack() },
            onEdit = { id ->
                navController.navigate(Routes.addressEdit(id))
            },
            onSelect = {},
        )
    }
}
