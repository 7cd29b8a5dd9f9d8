package com.fennetor.app.feature.order

import com.fennetor.app.waitForServer
import com.fennetor.app.registerComposeActivity
import android.app.Application
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.fennetor.app.core.model.Order
import com.fennetor.app.core.model.OrderSkuInput
import com.fennetor.app.core.model.OrderStatus
import com.fennetor.app.stub.StubAppRule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.rules.RuleChain
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w400dp-h2000dp")
class OrderActionsTest {

    private val app = StubAppRule()
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(registerComposeActivity()).around(compose)

    @Test
    fun listOffersEachStatusItsActionsAndCancelAsksFirst() {
        val calls = mutableListOf<String>()
        compose.setContent {
            OrderListScreen(
                uiState = OrderListUiState(
                    orders = listOf(
                        Order(id = 1, status = 0, payOrderId = 101),
                        Order(id = 2, status = 10),
                        Order(id = 3, status = 20),
                        Order(id = 4, status = 30),
                        Order(id = 5, status = 40),
                        Order(id = 6, status = 30, commentStatus = true),
                    ),
                ),
                onBack = {},
                onSelectTab = {},
                onOpenOrderDetail = { calls += "detail $it" },
                onReceive = { calls += "receive $it" },
                onCancel = { calls += "cancel $it" },
                onDelete = { calls += "delete $it" },
                onExpress = { calls += "express $it" },
                onComment = { calls += "comment $it" },
            )
        }
        // Delivered and completed orders can be tracked; the rest cannot. Only the uncommented one asks for a review.
        assertEquals(3, compose.onAllNodesWithText("查看物流").fetchSemanticsNodes().size)
        compose.onNodeWithText("继续支付").performClick()
        compose.onNodeWithText("确认收货").performClick()
        compose.onNodeWithText("评价").performClick()
        compose.onNodeWithText("删除订单").performClick()
        compose.onNodeWithText("取消订单").performClick()
        assertEquals(listOf("detail 1", "receive 3", "comment 4", "delete 5"), calls)
        compose.onNodeWithText("确认").performClick()
        assertEquals("cancel 1", calls.last())
    }

    @Test
    fun detailPaysAnUnpaidOrderAndReceivesADeliveredOne() {
        app.login()
        val orderId = runBlocking {
            app.address.create("张三", "13900001234", 440305, "科技园1号", true).getOrThrow()
            app.order.create(listOf(OrderSkuInput(skuId = 301, count = 1))).getOrThrow().orderId
        }
        val vm = OrderDetailViewModel(app.order)
        val paying = mutableListOf<Pair<Long, Long>>()
        compose.setContent { OrderDetailRoute(orderId, {}, { p, o -> paying += p to o }, viewModel = vm) }
        compose.waitForServer { vm.uiState.value.detail != null }
        compose.onNodeWithText("确认收货").assertDoesNotExist()
        compose.onNodeWithText("去支付").performClick()
        val payOrderId = vm.uiState.value.detail!!.payOrderId!!
        assertEquals(listOf(payOrderId to orderId), paying)

        // Paid and shipped: receiving is the only action, and it completes the order on the server.
        runBlocking { app.pay.submit(payOrderId, "wallet").getOrThrow() }
        app.server.shipAfterMs = 0
        vm.load(orderId)
        compose.waitForServer { vm.uiState.value.detail?.status == OrderStatus.DELIVERED }
        compose.onNodeWithText("去支付").assertDoesNotExist()
        compose.onNodeWithText("确认收货").performClick()
        compose.waitForServer { vm.uiState.value.detail?.status == OrderStatus.COMPLETED }
        assertEquals(OrderStatus.COMPLETED, runBlocking { app.order.getDetail(orderId).getOrThrow().status })
        compose.onNodeWithText("确认收货").assertDoesNotExist()
    }
}
