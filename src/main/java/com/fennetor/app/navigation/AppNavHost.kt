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
    // Remembered above the NavHost so the session outlives leaving "main" while the host stays
    // composed.
    val homeAdSession = rememberPangleHomeAdSession()

    val navBackStackEntry by navController.currentBackStackEntryAsState()
    val currentRoute = navBackStackEntry?.destination?.route
    // The route here is the full pattern, such as
    // "checkout?skuId={skuId}&count={count}&cartIds={cartIds}", so names in the list below must
    // match that pattern. Nothing is set while the route is null or on "main".
    if (currentRoute != null && currentRoute != "main") {
        // Every listed route gets light icons. All other routes get dark ones.
        StatusBarIcons(
            darkIcons = currentRoute !in listOf(
                "member/reward",
                "yc/profile",
            ),
        )
    }

    NavHost(
        navController = navController,
        startDestination = "main",
    ) {
        composable("main") {
            MainScreen(navController, homeAdSession)
        }

        composable("member/reward") {
            MemberRewardScreen(navController)
        }

        composable("member/card") {
            MemberCardScreen(navController)
        }

        // Both query arguments are nullable with null defaults, so a plain "goods-list" still
        // matches.
        composable(
            "goods-list?keyword={keyword}&categoryId={categoryId}",
            arguments = listOf(
                navArgument("keyword") { type = NavType.StringType; nullable = true; defaultValue = null },
                navArgument("categoryId") { type = NavType.StringType; nullable = true; defaultValue = null },
            ),
        ) {
            GoodsListScreen(navController)
        }

        composable("login") {
            LoginScreen(navController)
        }

        // spuId is parsed as a Long, so a non-numeric value will not produce a valid route.
        composable(
            "product/{spuId}",
            arguments = listOf(navArgument("spuId") { type = NavType.LongType }),
        ) {
            ProductScreen(navController)
        }

        composable("search") {
            SearchScreen(navController)
        }

        // count and cartIds arrive as strings, not numbers, and each may be absent.
        composable(
            "checkout?skuId={skuId}&count={count}&cartIds={cartIds}",
            arguments = listOf(
                navArgument("skuId") { type = NavType.StringType; nullable = true; defaultValue = null },
                navArgument("count") { type = NavType.StringType; nullable = true; defaultValue = null },
                navArgument("cartIds") { type = NavType.StringType; nullable = true; defaultValue = null },
            ),
        ) {
            CheckoutScreen(navController)
        }

        composable(
            "pay/{payOrderId}/{orderId}",
            arguments = listOf(
                navArgument("payOrderId") { type = NavType.LongType },
                navArgument("orderId") { type = NavType.LongType },
            ),
        ) {
            PayScreen(navController)
        }

        // fail is optional, so the same screen serves both outcomes under one path.
        composable(
            "pay-result/{payOrderId}/{orderId}?fail={fail}",
            arguments = listOf(
                navArgument("payOrderId") { type = NavType.LongType },
                navArgument("orderId") { type = NavType.LongType },
                navArgument("fail") { type = NavType.StringType; nullable = true; defaultValue = null },
            ),
        ) {
            PayResultScreen(navController)
        }

        composable(
            "order-list?status={status}",
            arguments = listOf(navArgument("status") { type = NavType.StringType; nullable = true; defaultValue = null }),
        ) {
            OrderListScreen(navController)
        }

        composable(
            "order-detail/{orderId}",
            arguments = listOf(navArgument("orderId") { type = NavType.LongType }),
        ) {
            OrderDetailScreen(navController)
        }

        composable(
            "express/{orderId}",
            arguments = listOf(navArgument("orderId") { type = NavType.LongType }),
        ) {
            ExpressScreen(navController)
        }

        composable(
            "comment/{orderId}",
            arguments = listOf(
                navArgument("orderId") { type = NavType.LongType },
            ),
        ) {
            CommentScreen(navController)
        }

        composable("address-list") {
            AddressListScreen(navController)
        }

        composable("address-select") {
            AddressSelectScreen(navController)
        }

        composable(
            "address-edit?id={id}",
            arguments = listOf(navArgument("id") { type = NavType.StringType; nullable = true; defaultValue = null }),
        ) {
            AddressEditScreen(navController)
        }

        composable("coupon-list") {
            CouponListScreen(navController)
        }

        composable("wallet") {
            WalletScreen(navController)
        }

        composable("settings") {
            SettingsScreen(navController)
        }

        composable("delete-account") {
            DeleteAccountScreen(navController)
        }

        composable(
            "protocol/{type}",
            arguments = listOf(navArgument("type") { type = NavType.StringType }),
        ) {
            ProtocolScreen(navController)
        }

        composable("history") {
            HistoryScreen(navController)
        }

        composable("chat") {
            ChatScreen(navController)
        }

        // Navigating to "youxiang" opens at "yc/verify". The graph route is also the key that
        // ycFlowViewModel looks up.
        navigation(startDestination = "yc/verify", route = "youxiang") {
            composable("yc/verify") {
                YcVerifyScreen(navController)
            }

            composable("yc/review") {
                YcReviewScreen(navController)
            }

            composable("yc/profile") {
                YcProfileScreen(navController)
            }

            composable("yc/submit") {
                YcSubmitScreen(navController)
            }

            composable("yc/auth") {
                YcAuthScreen(navController)
            }

            composable("yc/result") {
                YcResultScreen(navController)
            }

            composable(
                "yc/web?title={title}&url={url}",
                arguments = listOf(
                    navArgument("title") { type = NavType.StringType; nullable = true; defaultValue = null },
                    navArgument("url") { type = NavType.StringType; nullable = true; defaultValue = null },
                ),
            ) {
                YcWebScreen(navController)
            }
        }
    }
}

@Composable
internal fun ycFlowViewModel(
    navController: NavHostController,
    backStackEntry: NavBackStackEntry,
): YcFlowViewModel {
    // The view model is scoped to the "youxiang" nested graph so all yc screens share it.
    val ycFlowEntry = remember(backStackEntry) {
        // getBackStackEntry throws if the "youxiang" graph is not on the back stack, so call this
        // only from screens inside that graph. The lookup is keyed on backStackEntry so it reruns
        // for each new entry.
        navController.getBackStackEntry("youxiang")
    }
    // Passing the graph entry ties the view model's lifetime to the whole flow. It is cleared only
    // when "youxiang" itself is popped, not when a single yc screen is.
    return hiltViewModel(ycFlowEntry)
}
