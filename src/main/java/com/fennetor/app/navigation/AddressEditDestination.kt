/*
 * Shows the address edit screen for a back stack entry and pops back to the previous screen on
 * back, save or delete.
 */
package com.fennetor.app.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

internal class AddressEditDestination(
    private val navController: androidx.navigation.NavHostController,
) {
    @Composable
    operator fun invoke(scope: androidx.compose.animation.AnimatedContentScope, entry: NavBackStackEntry) {
        // A missing id, or one that is not a whole number such as "abc", gives null, while "42"
        // gives 42L.
        val id = entry.arguments?.getString("id")?.toLongOrNull()
        com.fennetor.app.feature.address.AddressEditRoute(
            addressId = id,
            onBack = { navController.popBackStack() },
            onSaved = { navController.popBackStack() },
            onDeleted = { navController.popBackStack() },
        )
    }
}
