package com.fennetor.app.feature.cart

import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CartRouteTest {

    // The manifest declares no ComponentActivity for the compose rule to launch: register it first.
    @get:Rule(order = 0) val activity = object : ExternalResource() {
        override fun before() {
            val app = RuntimeEnvironment.getApplication()
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        }
    }

    @get:Rule(order = 1) val compose = createComposeRule()

    @Test
    fun routeLoadsOnResumeConfirmsRemovalAndHandsTheSelectionToCheckout() {
        val repo = FakeCartRepository(listOf(cartItem(1, count = 1, selected = true), cartItem(2), cartItem(3, valid = false)))
        val checkouts = mutableListOf<List<Long>>()
        var cartChanges = 0
        val viewModel = CartViewModel(repo, FakeAuthRepository("token"))
        compose.setContent {
            CartRoute(
                onOpenProduct = {}, onCheckout = { checkouts += it }, onOpenLogin = {}, onOpenHome = {},
                { cartChanges++ },
                viewModel = viewModel,
            )
        }
        compose.onNodeWithText("商品1").assertExists()
        compose.onNodeWithText("失效商品 1 件").assertExists()
        compose.onNodeWithText("去结算(1)").performClick()
        assertEquals(listOf(listOf(1L)), checkouts)

        val changesBefore = cartChanges
        compose.onAllNodesWithText("−")[0].performClick()
        compose.onNodeWithText("确定要将该商品从购物车中删除吗？").assertExists()
        compose.onNodeWithText("删除").performClick()
        compose.onNodeWithText("商品1").assertDoesNotExist()
        assertTrue(cartChanges > changesBefore)
    }
}
