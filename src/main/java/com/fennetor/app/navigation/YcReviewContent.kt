/*
 * Shows the review-status screen of the youxiang flow, letting the user push a chat screen or
 * leave the whole flow by unwinding the back stack.
 */
package com.fennetor.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.fennetor.app.feature.youxiang.YcReviewRoute

internal class YcReviewContent(private val navController: NavHostController) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // onHome pops "youxiang" inclusively, removing it and every entry above, so the
        // destination under youxiang becomes visible; onContact keeps review beneath chat.
        YcReviewRoute(
            onContact = remember(navController) {
                { navController.navigate("chat") }
            },
            onHome = remember(navController) {
                { navController.popBackStack("youxiang", inclusive = true) }
            },
        )
    }
}
