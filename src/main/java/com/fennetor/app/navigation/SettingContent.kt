/*
 * Maps each settings action onto the NavHostController: address list and delete-account are pushed
 * by literal route strings, protocol pages by Routes.protocol(type), while back and logout both
 * pop one entry.
 */
package com.fennetor.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.fennetor.app.feature.mine.SettingRoute

internal class SettingContent(private val navController: NavHostController) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // versionName is a fixed literal here; onLoggedOut pops only this settings entry, leaving
        // whatever sat beneath it on the stack.
        SettingRoute(
            versionName = "1.0.0",
            onBack = remember(navController) { { navController.popBackStack() } },
            onToAddress = remember(navController) {
                { navController.navigate("address-list") }
            },
            onOpenProtocol = remember(navController) {
                { type -> navController.navigate(Routes.protocol(type)) }
            },
            onDeleteAccount = remember(navController) {
                { navController.navigate("delete-account") }
            },
            onLoggedOut = remember(navController) {
                { navController.popBackStack() }
            },
        )
    }
}
