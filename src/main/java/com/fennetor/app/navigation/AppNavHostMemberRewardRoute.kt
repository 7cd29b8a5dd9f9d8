/*
 * Shows the member reward screen with a Pangle home ad session handed to the ad slot content, and
 * wires its exits: completing swaps the reward destination for the member card, and quitting
 * returns to main on tab 0.
 */
package com.fennetor.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.fennetor.app.feature.member.MemberRewardRoute
import com.fennetor.app.pangle.rememberPangleHomeAdSession

internal class AppNavHostMemberRewardRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val session = rememberPangleHomeAdSession()
        MemberRewardRoute(
            onCompleted = { navController.navigate("member/card") { popUpTo("member/reward") { inclusive = true } } },
            onQuit = { navController.getBackStackEntry("main").savedStateHandle["tab"] = 0; navController.popBackStack("main", inclusive = false) },
            sdkAd = { banner, playing, onResult -> AppNavHostMemberRewardContent(session, banner, playing, onResult) },
        )
    }
}
