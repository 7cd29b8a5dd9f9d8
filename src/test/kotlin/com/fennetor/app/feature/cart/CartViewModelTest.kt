package com.fennetor.app.feature.cart

import android.app.Application
import com.fennetor.app.core.data.repository.AuthRepository
import com.fennetor.app.core.data.repository.CartRepository
import com.fennetor.app.core.model.CartItem
import com.fennetor.app.core.model.UserSession
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** In-memory cart that records what the ViewModel asks of the server. */
internal class FakeCartRepository(var items: List<CartItem>) : CartRepository {
    val calls = mutableListOf<String>()
    override suspend fun getCount() = Result.success(items.sumOf { it.count })
    override suspend fun getList() = Result.success(items).also { calls += "list" }
    override suspend fun add(skuId: Long, count: Int): Result<Long> = error("not used")
    override suspend fun updateCount(id: Long, count: Int) = Result.success(Unit).also { calls += "count $id=$count" }
    override suspend fun updateSelected(ids: List<Long>, selected: Boolean) =
        Result.success(Unit).also { calls += "selected $ids=$selected" }
    override suspend fun delete(ids: List<Long>) =
        Result.success(Unit).also { items = items.filter { it.id !in ids }; calls += "delete $ids" }
}

internal class FakeAuthRepository(token: String?) : AuthRepository {
    override val session = flowOf(UserSession(accessToken = token))
    override suspend fun login(mobile: String, password: String): Result<UserSession> = error("not used")
    override suspend fun smsLogin(mobile: String, code: String): Result<UserSession> = error("not used")
    override suspend fun sendSmsCode(mobile: String): Result<Unit> = error("not used")
    override suspend fun deleteAccount(): Result<Unit> = error("not used")
    override suspend fun logout() = error("not used")
}

internal fun cartItem(id: Long, count: Int = 1, selected: Boolean = false, valid: Boolean = true, stock: Int = 10) =
    CartItem(id = id, count = count, selected = selected, valid = valid, spuId = id * 10, spuName = "商品$id",
        skuId = id * 100, price = 1999, skuStock = stock)

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CartViewModelTest {

    @Before fun setUp() = Dispatchers.setMain(UnconfinedTestDispatcher())
    @After fun tearDown() = Dispatchers.resetMain()

    private fun loaded(vararg items: CartItem): Pair<CartViewModel, FakeCartRepository> {
        val repo = FakeCartRepository(items.toList())
        val vm = CartViewModel(repo, FakeAuthRepository("token"))
        vm.refresh()
        repo.calls.clear()
        return vm to repo
    }

    @Test
    fun loggedOutShowsTheLoginStateWithoutAskingTheServer() {
        val repo = FakeCartRepository(listOf(cartItem(1)))
        val vm = CartViewModel(repo, FakeAuthRepository(null))
        vm.refresh()
        assertFalse(vm.uiState.value.loggedIn)
        assertFalse(vm.uiState.value.loading)
        assertTrue(vm.uiState.value.items.isEmpty())
        assertTrue(repo.calls.isEmpty())

        val (loggedIn, _) = loaded(cartItem(1))
        assertTrue(loggedIn.uiState.value.loggedIn)
        assertEquals(listOf(1L), loggedIn.uiState.value.items.map { it.id })
    }

    @Test
    fun quantityIsClampedToStock() {
        val (vm, repo) = loaded(cartItem(1, count = 2, stock = 3))
        vm.changeQuantity(vm.uiState.value.items[0], +1)
        assertEquals(3, vm.uiState.value.items[0].count)
        // At the stock limit a further step changes nothing and sends nothing.
        vm.changeQuantity(vm.uiState.value.items[0], +1)
        assertEquals(3, vm.uiState.value.items[0].count)
        assertEquals(listOf("count 1=3"), repo.calls)
    }

    @Test
    fun stepBelowOneAsksToRemoveAndOnlyConfirmDeletes() {
        val (vm, repo) = loaded(cartItem(1, count = 1), cartItem(2))
        vm.changeQuantity(vm.uiState.value.items[0], -1)
        assertEquals(listOf(1L), vm.uiState.value.pendingDelete?.ids)
        vm.dismissPendingDelete()
        assertNull(vm.uiState.value.pendingDelete)
        assertEquals(2, vm.uiState.value.items.size)

        vm.changeQuantity(vm.uiState.value.items[0], -1)
        vm.confirmPendingDelete()
        assertNull(vm.uiState.value.pendingDelete)
        assertEquals(listOf(2L), vm.uiState.value.items.map { it.id })
        assertEquals(listOf("delete [1]"), repo.calls)
    }

    @Test
    fun selectAllCoversValidItemsOnlyAndCheckoutHandsOnTheirIds() = runTest {
        val (vm, repo) = loaded(cartItem(1), cartItem(2, selected = true), cartItem(3, valid = false))
        vm.toggleSelectAll()
        val state = vm.uiState.value
        assertTrue(state.allSelected)
        assertEquals(listOf(1L, 2L), state.selectedItems.map { it.id })
        assertFalse(state.items.first { it.id == 3L }.selected)
        assertEquals(listOf("selected [1, 2]=true"), repo.calls)

        val event = async(start = CoroutineStart.UNDISPATCHED) { vm.events.first() }
        vm.checkout()
        assertEquals(CartEvent.Checkout(listOf(1L, 2L)), event.await())

        vm.toggleSelectAll()
        assertEquals(0, vm.uiState.value.selectedCount)
        assertEquals("selected [1, 2]=false", repo.calls.last())
    }

    @Test
    fun deletingSelectedNeedsASelectionAndAConfirm() = runTest {
        val (vm, repo) = loaded(cartItem(1), cartItem(2))
        val toast = async(start = CoroutineStart.UNDISPATCHED) { vm.events.first() }
        vm.deleteSelected()
        assertEquals(CartEvent.Toast("请先选择商品"), toast.await())
        assertNull(vm.uiState.value.pendingDelete)

        vm.toggleManaging()
        vm.toggleSelect(vm.uiState.value.items[1])
        vm.deleteSelected()
        assertEquals(listOf(2L), vm.uiState.value.pendingDelete?.ids)
        vm.confirmPendingDelete()
        assertEquals(listOf(1L), vm.uiState.value.items.map { it.id })
        assertEquals(listOf("selected [2]=true", "delete [2]"), repo.calls)
    }
}
