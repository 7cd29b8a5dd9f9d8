/*
 * Runs CartViewModel on the cart and auth repositories from StubAppRule. It checks both its ui
 * state and the server's cart as serverCart() reads it back. loaded() logs in, adds the given SKUs
 * and refreshes, so each test starts from a known cart. Quantity changes, selection toggles and
 * deletes are launched in viewModelScope, and settle() waits for them and for any reload they
 * start before the server is checked.
 */
package com.fennetor.app.feature.cart

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.fennetor.app.core.model.OrderSkuInput
import com.fennetor.app.stub.StubAppRule
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** CartViewModel on the real repositories against the stand-in server (seed: SKU 201 stock 200, 301 stock 80, 402 stock 15). */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CartViewModelTest {

    @get:Rule val app = StubAppRule()

    @Before fun setUp() = Dispatchers.setMain(UnconfinedTestDispatcher())
    @After fun tearDown() = Dispatchers.resetMain()

    /** Waits until every request the ViewModel launched has been answered. */
    private fun CartViewModel.settle() = runBlocking {
        var running = viewModelScope.coroutineContext.job.children.toList()
        while (running.isNotEmpty()) {
            running.joinAll()
            running = viewModelScope.coroutineContext.job.children.toList()
        }
    }

    /**
     * Each pair is skuId to count, added through the repository before the ViewModel first loads.
     */
    private fun loaded(vararg skuCounts: Pair<Long, Int>): CartViewModel {
        app.login()
        runBlocking { skuCounts.forEach { (sku, n) -> app.cart.add(sku, n).getOrThrow() } }
        return CartViewModel(app.cart, app.auth).apply { refresh(); settle() }
    }

    private fun CartViewModel.row(skuId: Long) = uiState.value.items.first { it.skuId == skuId }
    /**
     * Map of skuId to (count, selected) as stored on the server.
     */
    private fun serverCart() = runBlocking { app.cart.getList().getOrThrow() }.associate { it.skuId to (it.count to it.selected) }

    @Test
    fun loggedOutShowsTheLoginStateAndLoggedInLoadsTheCart() {
        val vm = CartViewModel(app.cart, app.auth)
        // Without a login, refresh leaves loggedIn false and the item list empty.
        vm.refresh(); vm.settle()
        assertFalse(vm.uiState.value.loggedIn)
        assertTrue(vm.uiState.value.items.isEmpty())

        app.login()
        runBlocking { app.cart.add(201, 2).getOrThrow() }
        vm.refresh(); vm.settle()
        assertTrue(vm.uiState.value.loggedIn)
        assertEquals(listOf(201L to 2), vm.uiState.value.items.map { it.skuId to it.count })
    }

    @Test
    fun quantityIsClampedToStock() {
        // 79 of the 80 in stock, so one step reaches the stock limit.
        val vm = loaded(301L to 79)
        vm.changeQuantity(vm.row(301), +1)
        vm.settle()
        // At the stock of 80 a further step changes nothing, not even for a moment.
        vm.changeQuantity(vm.row(301), +1)
        assertEquals(80, vm.row(301).count)
        vm.settle()
        assertEquals(80 to true, serverCart()[301])
    }

    @Test
    fun stepBelowOneAsksToRemoveAndOnlyConfirmDeletes() {
        val vm = loaded(201L to 1, 301L to 2)
        // From count 1, a -1 step does not change the row; it sets pendingDelete to that row's
        // cart id instead.
        vm.changeQuantity(vm.row(201), -1)
        assertEquals(listOf(vm.row(201).id), vm.uiState.value.pendingDelete?.ids)
        // Dismissing clears the request without deleting, so both SKUs remain on the server.
        vm.dismissPendingDelete()
        assertNull(vm.uiState.value.pendingDelete)
        vm.settle()
        assertEquals(setOf(201L, 301L), serverCart().keys)

        vm.changeQuantity(vm.row(201), -1)
        // Confirming deletes the pending row locally and on the server.
        vm.confirmPendingDelete()
        vm.settle()
        assertNull(vm.uiState.value.pendingDelete)
        assertEquals(listOf(301L), vm.uiState.value.items.map { it.skuId })
        assertEquals(setOf(301L), serverCart().keys)
    }

    @Test
    fun selectAllCoversValidItemsOnlyAndCheckoutHandsOnTheirIds(): Unit = runBlocking {
        val vm = loaded(201L to 1, 402L to 1)
        // Buying all 15 of SKU 402 directly leaves its (selected) cart row out of stock, so invalid.
        app.address.create("张三", "13900001234", 440305, "科技园1号", true).getOrThrow()
        app.order.create(listOf(OrderSkuInput(skuId = 402, count = 15))).getOrThrow()
        vm.refresh(); vm.settle()
        assertEquals(listOf(402L), vm.uiState.value.invalidItems.map { it.skuId })
        // allSelected looks at valid rows only: 201 is selected and the invalid 402 does not
        // count, though it is still selected too.
        assertTrue(vm.uiState.value.allSelected)
        // Totals cover valid selected rows only, so 1 item and 1990 fen both come from the single
        // unit of SKU 201.
        assertEquals(1 to 1990L, vm.uiState.value.run { selectedCount to selectedTotalFen })

        // Select-all toggling changes only valid rows on the server; 402 keeps its selected flag
        // throughout.
        vm.toggleSelectAll(); vm.settle()
        assertEquals(mapOf(201L to (1 to false), 402L to (1 to true)), serverCart())
        vm.toggleSelectAll(); vm.settle()
        assertEquals(1 to true, serverCart()[201])

        // Checkout hands on only the ids of valid selected rows, so 402's row is left out.
        val event = async(start = CoroutineStart.UNDISPATCHED) { vm.events.first() }
        vm.checkout()
        assertEquals(CartEvent.Checkout(listOf(vm.row(201).id)), event.await())
    }

    @Test
    fun deletingSelectedNeedsASelectionAndAConfirm(): Unit = runBlocking {
        val vm = loaded(201L to 1, 301L to 1)
        // Everything is unselected first, so delete has nothing to act on and emits only the
        // toast.
        vm.toggleSelectAll(); vm.settle()
        val toast = async(start = CoroutineStart.UNDISPATCHED) { vm.events.first() }
        vm.deleteSelected()
        assertEquals(CartEvent.Toast("请先选择商品"), toast.await())
        assertNull(vm.uiState.value.pendingDelete)

        // With only 301 selected, deleteSelected asks to confirm just that row, and confirming
        // removes it on both sides.
        vm.toggleSelect(vm.row(301)); vm.settle()
        vm.deleteSelected()
        assertEquals(listOf(vm.row(301).id), vm.uiState.value.pendingDelete?.ids)
        vm.confirmPendingDelete(); vm.settle()
        assertEquals(listOf(201L), vm.uiState.value.items.map { it.skuId })
        assertEquals(setOf(201L), serverCart().keys)
    }
}
