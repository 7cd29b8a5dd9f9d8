package com.fennetor.app.feature.cart

import com.fennetor.app.registerComposeActivity
import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.fennetor.app.core.data.repository.AuthRepository
import com.fennetor.app.core.data.repository.CartRepository
import com.fennetor.app.core.model.CartItem
import com.fennetor.app.core.model.UserSession
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** In-memory cart: the route's wiring needs no server. */
private class FakeCartRepository(var items: List<CartItem>) : CartRepository {
    override suspend fun getCount() = Result.success(items.sumOf { it.count })
    override suspend fun getList() = Result.success(items)
    override suspend fun add(skuId: Long, count: Int): Result<Long> = error("not used")
    override suspend fun updateCount(id: Long, count: Int) = Result.success(Unit)
    override suspend fun updateSelected(ids: List<Long>, selected: Boolean) = Result.success(Unit)
    override suspend fun delete(ids: List<Long>) = Result.success(Unit).also { items = items.filter { it.id !in ids } }
}

private class FakeAuthRepository(token: String?) : AuthRepository {
    override val session = flowOf(UserSession(accessToken = token))
    override suspend fun login(mobile: String, password: String): Result<UserSession> = error("not used")
    override suspend fun smsLogin(mobile: String, code: String): Result<UserSession> = error("not used")
    override suspend fun sendSmsCode(mobile: String): Result<Unit> = error("not used")
    override suspend fun deleteAccount(): Result<Unit> = error("not used")
    override suspend fun logout() = error("not used")
}

private fun cartItem(id: Long, count: Int = 1, selected: Boolean = false, valid: Boolean = true, stock: Int = 10) =
    CartItem(id = id, count = count, selected = selected, valid = valid, spuId = id * 10, spuName = "商品$id",
        skuId = id * 100, price = 1999, skuStock = stock)

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CartRouteTest {

    // The manifest declares no ComponentActivity for the compose rule to launch: register it first.
    @get:Rule(order = 0) val activity = registerComposeActivity()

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
