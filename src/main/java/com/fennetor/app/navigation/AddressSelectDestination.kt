/*
 * Opens the address list in picking mode and hands the chosen id back to the screen beneath it
 * under the key selectedAddressId.
 */
package com.fennetor.app.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

internal class AddressSelectDestination(
    private val navController: androidx.navigation.NavHostController,
) {
    @Composable
    operator fun invoke(scope: androidx.compose.animation.AnimatedContentScope, entry: NavBackStackEntry) {
        // The id is written to the previous entry's saved state before popping. If there is no
        // previous entry, the id is dropped, yet the pop still happens.
        com.fennetor.app.feature.address.AddressListRoute(
            picking = true,
            onBack = { navController.popBackStack() },
            onEditAddress = { id ->
                navController.navigate(Routes.addressEdit(id))
            },
            onPicked = { addressId ->
                navController.previousBackStackEntry?.savedStateHandle?.set(
                    "selectedAddressId",
                    addressId,
                )
                navController.popBackStack()
            },
        )
    }
}
