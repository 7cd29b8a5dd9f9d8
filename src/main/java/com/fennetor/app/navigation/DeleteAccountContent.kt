/*
 * Renders the delete-account destination through DeleteAccountRoute and converts its two outcomes
 * into back-stack changes on the injected NavHostController, one popping a single entry and one
 * unwinding further.
 */
package com.fennetor.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.fennetor.app.feature.mine.DeleteAccountRoute

internal class DeleteAccountContent(private val navController: NavHostController) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // onDeleted pops back to the "main" destination and keeps it (inclusive = false), clearing
        // this screen and everything stacked above main.
        DeleteAccountRoute(
            onBack = remember(navController) { { navController.popBackStack() } },
            onDeleted = remember(navController) {
                { navController.popBackStack("main", inclusive = false) }
            },
        )
    }
}
