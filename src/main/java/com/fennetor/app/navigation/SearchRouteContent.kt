/*
 * Shows product search: back pops this entry, and a chosen product id is turned into a detail
 * route by Routes.productDetail and pushed above search.
 */
package com.fennetor.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.fennetor.app.feature.catalog.SearchRoute

/**
 * Search route: product search.
 */
internal class SearchRouteContent(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        SearchRoute(
            onBack = { navController.popBackStack() },
            onOpenProduct = { id -> navController.navigate(Routes.productDetail(id)) },
        )
    }
}
