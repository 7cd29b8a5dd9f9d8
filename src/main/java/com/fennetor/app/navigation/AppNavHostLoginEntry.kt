package com.fennetor.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.fennetor.app.core.model.ProtocolType
import com.fennetor.app.feature.login.LoginRoute
import kotlin.jvm.functions.Function4

/**
 * Login destination content. Before popping, the tab-reset back path clears "tab" on the entry
 * below, so that entry is left with no tab index stored.
 */
internal class AppNavHostLoginEntry(
    private val navController: NavHostController,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {

    override fun invoke(
        composable: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer,
        i: Int,
    ) {
        LoginRoute(
            onBackWithTabReset = {
                navController.previousBackStackEntry?.savedStateHandle?.set("tab", null)
                navController.popBackStack()
            },
            onBack = { navController.popBackStack() },
            onProtocolSelected = { type: ProtocolType ->
                navController.navigate(Routes.protocol(type))
            },
        )
    }
}
