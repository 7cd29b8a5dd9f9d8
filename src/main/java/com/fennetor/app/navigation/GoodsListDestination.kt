/*
 * Reads the keyword and categoryId arguments from the back-stack entry, turns them into nullable
 * values, and passes them to GoodsListRoute together with the navigation callbacks.
 */
package com.fennetor.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.fennetor.app.feature.catalog.GoodsListRoute

import java.net.URLDecoder

/** 商品列表页，读取 navArg：keyword / categoryId */
internal class GoodsListDestination(private val navController: NavHostController) {

    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        // A missing or blank keyword becomes null rather than an empty search; any other value is
        // URL-decoded, so "a%20b" or "a+b" becomes "a b".
        val keyword = entry.arguments?.getString("keyword")
            ?.takeIf { it.isNotBlank() }
            ?.let { URLDecoder.decode(it, "UTF-8") }
        // A missing or non-numeric categoryId, such as "abc", becomes null instead of throwing.
        val categoryId = entry.arguments?.getString("categoryId")?.toLongOrNull()
        // Back pops one entry, a product opens the route built by Routes.productDetail, and search
        // pushes "search".
        GoodsListRoute(
            keyword = keyword,
            categoryId = categoryId,
            onBack = { navController.popBackStack() },
            onOpenProduct = { id -> navController.navigate(Routes.productDetail(id)) },
            onOpenSearch = { navController.navigate("search") },
        )
    }
}
