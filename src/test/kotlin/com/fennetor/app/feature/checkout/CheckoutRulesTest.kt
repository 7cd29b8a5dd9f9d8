/*
 * Hosts CheckoutRoute in a compose rule with CheckoutViewModel on the order repository from
 * StubAppRule. It checks which items a settlement is built from, how picking a coupon re-settles,
 * and when the submit button turns on. settled() waits through waitForServer until the ViewModel
 * stops loading, so each assertion sees the latest settlement. The cases pass either a
 * comma-joined list of cart ids or a SKU id with an optional count, plus a picked address id.
 */
package com.fennetor.app.feature.checkout

import android.app.Application
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.fennetor.app.core.model.OrderStatus
import com.fennetor.app.registerComposeActivity
import com.fennetor.app.waitForServer
import com.fennetor.app.stub.StubAppRule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The checkout route and its ViewModel with the real OrderRepository against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CheckoutRulesTest {

    private val app = StubAppRule()
    private val compose = createComposeRule()

    /**
     * The chain sets the order: StubAppRule is outermost, and the activity is registered before
     * the compose rule launches it.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(registerComposeActivity()).around(compose)

    private fun settled(vm: CheckoutViewModel) = compose.waitForServer { !vm.uiState.value.loading }

    @Test
    fun cartIdsGiveOneCartInputEachAndBuyNowGivesSkuWithCountOne() {
        app.login()
        val cartIds = runBlocking { listOf(app.cart.add(301, 2).getOrThrow(), app.cart.add(201, 1).getOrThrow()) }
        val cartVm = CheckoutViewModel(app.order)
        val buyNowVm = CheckoutViewModel(app.order)
        compose.setContent {
            Column {
                // Two routes share one composition so both ViewModels settle in the same test.
                CheckoutRoute(null, null, cartIds.joinToString(","), null, {}, {}, { _, _ -> }, {}, viewModel = cartVm)
                // A SKU id with a null count is bought as a single unit.
                CheckoutRoute(101L, null, null, null, {}, {}, { _, _ -> }, {}, viewModel = buyNowVm)
            }
        }
        settled(cartVm)
        settled(buyNowVm)
        // Cart lines are settled by their ids, counts and all, as the cart holds them.
        assertEquals(listOf(cartIds[0] to 2, cartIds[1] to 1), cartVm.uiState.value.settlement!!.items.map { it.cartId to it.count })
        assertEquals(listOf(101L to 1), buyNowVm.uiState.value.settlement!!.items.map { it.skuId to it.count })
    }

    @Test
    fun pickingACouponResettlesWithItAndTappingAgainDropsIt() {
        app.login()
        runBlocking {
            app.address.create("张三", "13900001234", 440305, "科技园1号", true).getOrThrow()
            app.coupon.takeCoupon(2).getOrThrow() // 无门槛5元券
        }
        val vm = CheckoutViewModel(app.order)
        compose.setContent { CheckoutRoute(301L, 2, null, null, {}, {}, { _, _ -> }, {}, viewModel = vm) }
        settled(vm)

        // Tapping the coupon re-settles with it; couponPrice 500 is in fen and shows as -¥5.00.
        compose.onNodeWithText("无门槛5元券").performClick()
        settled(vm)
        assertEquals(500, vm.uiState.value.settlement!!.price.couponPrice)
        compose.onNodeWithText("-¥5.00").assertExists()

        // Tapping the chosen coupon again clears couponId and removes the discount line.
        compose.onNodeWithText("无门槛5元券").performClick()
        settled(vm)
        assertEquals(null, vm.uiState.value.couponId)
        compose.onNodeWithText("-¥5.00").assertDoesNotExist()
    }

    @Test
    fun submitIsEnabledOnlyOnceAnAddressIsSettledAndCreatesTheOrderToPay() {
        app.login()
        val cartId = runBlocking { app.cart.add(301, 1).getOrThrow() }
        // Compose state, so an address id created later can be fed into the running route the way
        // a picker would.
        var picked by mutableStateOf<Long?>(null)
        var toPay: Pair<Long, Long>? = null
        val vm = CheckoutViewModel(app.order)
        compose.setContent {
            CheckoutRoute(null, null, "$cartId", picked, {}, {}, { p, o -> toPay = p to o }, {}, viewModel = vm)
        }
        settled(vm)
        // The user has no address yet, so the settlement has none.
        compose.onNodeWithText("提交订单").assertIsNotEnabled()

        // The new address is not the default, so the wait below shows that the picked id itself
        // reaches the settlement.
        picked = runBlocking { app.address.create("李四", "13900005678", 440305, "科技园2号", false).getOrThrow() }
        compose.waitForServer { vm.uiState.value.settlement?.address?.id == picked }
        // The remark field is the only text input on the screen, and its text reaches the order as
        // userRemark.
        compose.onNode(hasSetTextAction()).performTextInput("放门口")
        compose.onNodeWithText("提交订单").assertIsEnabled().performClick()
        // Submitting creates the order and passes its pay order id and order id to the callback.
        compose.waitForServer { toPay != null }

        val (payOrderId, orderId) = toPay!!
        val detail = runBlocking { app.order.getDetail(orderId).getOrThrow() }
        // A newly created order is unpaid and carries the picked receiver and the remark.
        assertEquals(OrderStatus.UNPAID, detail.status)
        assertEquals(payOrderId, detail.payOrderId)
        assertEquals("李四", detail.receiverName)
        assertEquals("放门口", detail.userRemark)
    }
}
