/*
 * Hosts the browsing-history destination, supplying HistoryRoute with a back pop and a callback
 * that opens a product's detail page by id.
 */
package com.fennetor.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.fennetor.app.feature.mine.HistoryRoute

internal class HistoryContent(private val navController: NavHostController) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // onOpenProduct pushes the route from Routes.productDetail for the given goodsId on top of
        // this entry, so backing out of the detail page returns to history.
        HistoryRoute(
            onBack = remember(navController) { { navController.popBackStack() } },
            onOpenProduct = remember(navController) {
                { goodsId: Long -> navController.navigate(Routes.productDetail(goodsId)) }
            },
        )
    }
}
