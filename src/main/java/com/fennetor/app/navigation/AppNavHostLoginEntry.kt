/*
 * Connects the login screen's callbacks to navigation. Going back and logging in both pop this
 * entry, and a protocol link pushes the route that Routes builds for the chosen ProtocolType.
 */
package com.fennetor.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.fennetor.app.core.model.ProtocolType
import com.fennetor.app.feature.login.LoginRoute

internal class AppNavHostLoginEntry(
    private val navController: NavHostController,
) {

    @Composable
    operator fun invoke(
        composable: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        LoginRoute(
            onBack = {
                navController.previousBackStackEntry?.savedStateHandle?.set("tab", null)
                navController.popBackStack()
            },
            onLoginSuccess = { navController.popBackStack() },
            onOpenProtocol = { type: ProtocolType ->
                navController.navigate(Routes.protocol(type))
            },
        )
    }
}
