/*
 * Reads the order id from the back stack entry and shows the comment screen, where both going back
 * and finishing pop this destination off the stack.
 */
package com.fennetor.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.fennetor.app.feature.order.CommentRoute

internal class AppNavHostCommentRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // With no arguments bundle, the id falls back to 0L.
        val orderId = entry.arguments?.getLong("orderId") ?: 0L
        CommentRoute(orderId = orderId, onBack = { navController.popBackStack() }, onDone = { navController.popBackStack() })
    }
}
