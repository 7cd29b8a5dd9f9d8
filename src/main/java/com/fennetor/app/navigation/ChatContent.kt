/*
 * Shows the chat screen for its navigation destination and hands ChatRoute a back action that pops
 * one entry off the shared NavHostController's stack.
 */
package com.fennetor.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.fennetor.app.feature.mine.ChatRoute

internal class ChatContent(private val navController: NavHostController) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // The lambda is remembered per navController, so each recomposition passes ChatRoute the
        // same instance.
        ChatRoute(
            onBack = remember(navController) { { navController.popBackStack() } },
        )
    }
}
