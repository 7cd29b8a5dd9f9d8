/*
 * Reads the title and url arguments from the back-stack entry, URL-decodes each one, and shows
 * them in YcWebRoute with a Back action that pops one entry.
 */
package com.fennetor.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.fennetor.app.feature.youxiang.YcWebRoute

import java.net.URLDecoder

/**
 * 优享流程 — 内嵌网页，读取 navArg：title / url
 */
internal class YcWebDestination(
    private val navController: NavHostController,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        // A missing argument becomes an empty string, so YcWebRoute always receives non-null text;
        // a present one is decoded, so "a%2Fb" becomes "a/b".
        val rawTitle = entry.arguments?.getString("title")
            ?.let { URLDecoder.decode(it, "UTF-8") } ?: ""
        val rawUrl = entry.arguments?.getString("url")
            ?.let { URLDecoder.decode(it, "UTF-8") } ?: ""
        YcWebRoute(
            title    = rawTitle,
            url      = rawUrl,
            onBack   = { navController.popBackStack() },
        )
    }
}
