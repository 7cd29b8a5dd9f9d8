/*
 * Sets up the app's whole navigation graph. AppNavHost creates one NavController and one home ad
 * session, then maps each route string to a destination object. Each destination object is built
 * with the controller and then called with the back stack entry. The route of the top entry
 * decides the status bar icon colour on every screen except "main". The yc screens sit in a nested
 * "youxiang" graph, and ycFlowViewModel ties a view model to that graph's entry so those screens
 * share one instance.
 */
package com.fennetor.app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import androidx.navigation.navigation
import com.fennetor.app.feature.youxiang.YcFlowViewModel
import com.fennetor.app.pangle.rememberPangleHomeAdSession

@Composable
fun AppNavHost() {
    val navController = rememberNavController()
    // Remembered at this level rather than inside the "main" destination, so the same session is
    // reused when the user navigates away and returns to "main".
    val homeAdSession = rememberPangleHomeAdSession()

    // Delegating to this state recomposes AppNavHost on every navigation change, so the status bar
    // check below sees the new route.
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    // This is the route pattern, not the filled-in path. A product screen reports
    // "product/{spuId}", not "product/42".
    val currentRoute = navBackStackEntry?.destination?.route
    // Nothing is set before the graph has an entry (null) or while "main" is on top. In those
    // cases the icons keep whatever colour they had.
    if (currentRoute != null && currentRoute != "main") {
        // Only the reward and yc profile screens get light icons. For example, "yc/profile" gives
        // darkIcons = false, while "search" gives true.
        StatusBarIcons(
            darkIcons = currentRoute !in listOf(
                "member/reward",
                "yc/profile",
            ),
        )
    }

    // Starting at "main" means a fresh back stack always has the tab screen at its root.
    NavHost(
        navController = navController,
        startDestination = "main",
    ) {
        composable("main") {
            MainTabContent(navController, homeAdSession)(this, it)
        }

        composable("member/reward") {
            AppNavHostMemberRewardRoute(navController)(this, it)
        }

        composable("member/card") {
            MemberCardDestination(navController)(this, it)
        }

        // Both query arguments are nullable with null defaults, so plain "goods-list" matches.
        // "goods-list?keyword=tea" gives keyword "tea" and categoryId null.
        composable(
            "goods-list?keyword={keyword}&categoryId={categoryId}",
            arguments = listOf(
                navArgument("keyword") { type = NavType.StringType; nullable = true; defaultValue = null },
                navArgument("categoryId") { type = NavType.StringType; nullable = true; defaultValue = null },
            ),
        ) {
            with(GoodsListDestination(navController)) { invoke(it) }
        }

        composable("login") {
            AppNavHostLoginEntry(navController)(this, it)
        }

        // spuId is a required path segment typed as Long. A non-numeric value will not match this
        // route.
        composable(
            "product/{spuId}",
            arguments = listOf(navArgument("spuId") { type = NavType.LongType }),
        ) {
            AppNavHostProductDetailEntry(navController)(this, it)
        }

        composable("search") {
            SearchRouteContent(navController)(this, it)
        }

        // All three checkout inputs arrive as nullable strings, even count. Converting them is
        // left to the destination.
        composable(
            "checkout?skuId={skuId}&count={count}&cartIds={cartIds}",
            arguments = listOf(
                navArgument("skuId") { type = NavType.StringType; nullable = true; defaultValue = null },
                navArgument("count") { type = NavType.StringType; nullable = true; defaultValue = null },
                navArgument("cartIds") { type = NavType.StringType; nullable = true; defaultValue = null },
            ),
        ) {
            CheckoutRouteContent(navController)(this, it)
        }

        composable(
            "pay/{payOrderId}/{orderId}",
            arguments = listOf(
                navArgument("payOrderId") { type = NavType.LongType },
                navArgument("orderId") { type = NavType.LongType },
            ),
        ) {
            PayRouteContent(navController)(this, it)
        }

        // Both ids are required Longs. fail is an optional query string that is null when omitted.
        composable(
            "pay-result/{payOrderId}/{orderId}?fail={fail}",
            arguments = listOf(
                navArgument("payOrderId") { type = NavType.LongType },
                navArgument("orderId") { type = NavType.LongType },
                navArgument("fail") { type = NavType.StringType; nullable = true; defaultValue = null },
            ),
        ) {
            AppNavHostPayResultRoute(navController)(this, it)
        }

        composable(
            "order-list?status={status}",
            arguments = listOf(navArgument("status") { type = NavType.StringType; nullable = true; defaultValue = null }),
        ) {
            AppNavHostOrderListRoute(navController)(this, it)
        }

        composable(
            "order-detail/{orderId}",
            arguments = listOf(navArgument("orderId") { type = NavType.LongType }),
        ) {
            AppNavHostOrderDetailRoute(navController)(this, it)
        }

        composable(
            "express/{orderId}",
            arguments = listOf(navArgument("orderId") { type = NavType.LongType }),
        ) {
            AppNavHostExpressRoute(navController)(this, it)
        }

        composable(
            "comment/{orderId}",
            arguments = listOf(
                navArgument("orderId") { type = NavType.LongType },
            ),
        ) {
            AppNavHostCommentRoute(navController)(this, it)
        }

        composable("address-list") {
            AddressListDestination(navController)(this, it)
        }

        composable("address-select") {
            AddressSelectDestination(navController)(this, it)
        }

        // With no id query the argument is null, so one route serves both the create and the edit
        // entry.
        composable(
            "address-edit?id={id}",
            arguments = listOf(navArgument("id") { type = NavType.StringType; nullable = true; defaultValue = null }),
        ) {
            AddressEditDestination(navController)(this, it)
        }

        composable("coupon-list") {
            CouponListDestination(navController)(this, it)
        }

        composable("wallet") {
            WalletDestination(navController)(this, it)
        }

        composable("settings") {
            SettingContent(navController)(this, it)
        }

        composable("delete-account") {
            DeleteAccountContent(navController)(this, it)
        }

        composable(
            "protocol/{type}",
            arguments = listOf(navArgument("type") { type = NavType.StringType }),
        ) {
            ProtocolContent(navController)(this, it)
        }

        composable("history") {
            HistoryContent(navController)(this, it)
        }

        composable("chat") {
            ChatContent(navController)(this, it)
        }

        // Navigating to "youxiang" opens "yc/verify" first. The graph's own back stack entry lives
        // as long as any yc screen is on the stack.
        navigation(startDestination = "yc/verify", route = "youxiang") {
            composable("yc/verify") {
                YcVerifyContent(navController)(this, it)
            }

            composable("yc/review") {
                YcReviewContent(navController)(this, it)
            }

            composable("yc/profile") {
                with(YcProfileDestination(navController)) { invoke(it) }
            }

            composable("yc/submit") {
                with(YcSubmitDestination(navController)) { invoke(it) }
            }

            composable("yc/auth") {
                with(YcAuthDestination(navController)) { invoke(it) }
            }

            composable("yc/result") {
                with(YcResultDestination(navController)) { invoke(it) }
            }

            // title and url are read as URI query parameters, so callers must encode values such
            // as a url containing "&" or "?".
            composable(
                "yc/web?title={title}&url={url}",
                arguments = listOf(
                    navArgument("title") { type = NavType.StringType; nullable = true; defaultValue = null },
                    navArgument("url") { type = NavType.StringType; nullable = true; defaultValue = null },
                ),
            ) {
                with(YcWebDestination(navController)) { invoke(it) }
            }
        }
    }
}

/**
 * Gives every destination in the "youxiang" graph the same YcFlowViewModel by using the graph's
 * entry, not the screen's own entry, as the store owner.
 */
@Composable
internal fun ycFlowViewModel(
    navController: NavHostController,
    backStackEntry: NavBackStackEntry,
): YcFlowViewModel {
    // The view model is scoped to the "youxiang" nested graph so all yc screens share it.
    val ycFlowEntry = remember(backStackEntry) {
        // getBackStackEntry throws IllegalArgumentException when "youxiang" is not on the back
        // stack. Calling this from a screen outside that graph fails.
        navController.getBackStackEntry("youxiang")
    }
    // The instance is cleared only when the "youxiang" entry is popped, so moving between yc
    // screens keeps its state.
    return hiltViewModel(ycFlowEntry)
}
