/*
 * Reads the protocol type from the back-stack entry's arguments, turns it into a ProtocolType, and
 * shows ProtocolRoute for that type with a back action that pops one entry.
 */
package com.fennetor.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.fennetor.app.core.model.ProtocolType
import com.fennetor.app.feature.mine.ProtocolRoute

internal class ProtocolContent(private val navController: NavHostController) {
    /**
     * valueOf needs the exact constant name, so "PRIVACY_POLICY" resolves while "privacy_policy"
     * throws IllegalArgumentException, which runCatching maps to null before the fallback applies.
     */
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // Missing or unknown "type" argument falls back to the privacy policy
        val type = entry.arguments?.getString("type")
            ?.let { runCatching { ProtocolType.valueOf(it) }.getOrNull() }
            ?: ProtocolType.PRIVACY_POLICY
        ProtocolRoute(
            type = type,
            onBack = remember(navController) { { navController.popBackStack() } },
        )
    }
}
