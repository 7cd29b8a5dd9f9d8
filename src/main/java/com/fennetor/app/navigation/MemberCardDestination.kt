/*
 * Shows the member card screen and supplies its navigation and ad slot. Login opens the login
 * route, and using a coupon opens the goods list with both arguments null. Ads render through one
 * Pangle session.
 */
package com.fennetor.app.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.fennetor.app.feature.member.MemberCardRoute

internal class MemberCardDestination(
    private val navController: androidx.navigation.NavHostController,
) {
    @Composable
    operator fun invoke(
        scope: androidx.compose.animation.AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // The session is obtained here, outside the ad lambda, so every ad slot the card renders
        // in this composition captures the same one.
        val pangleSession = com.fennetor.app.pangle.rememberPangleHomeAdSession()
        MemberCardRoute(
            onBack = { navController.popBackStack() },
            onOpenLogin = { navController.navigate("login") },
            onUseCoupon = {
                navController.navigate(Routes.goodsList(null, null))
            },
            sdkAd = { cardBanner, visible, onHeightDp ->
                MemberCardAdContent(pangleSession, cardBanner, visible, onHeightDp)
            },
        )
    }
}
