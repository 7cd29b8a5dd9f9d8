package com.fennetor.app.feature.order

import android.app.Application
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.fennetor.app.core.model.Order
import com.fennetor.app.core.model.OrderDetail
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w400dp-h2000dp")
class OrderActionsTest {

    @get:Rule
    val compose = createComposeRule()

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
        // Delivered and completed orders can be tracked; the rest cannot.
        assertEquals(2, compose.onAllNodesWithText("查看物流").fetchSemanticsNodes().size)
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
        var detail by mutableStateOf(OrderDetail(id = 8, status = 0, payOrderId = 80))
        val calls = mutableListOf<String>()
        compose.setContent {
            OrderDetailScreen(
                uiState = OrderDetailUiState(detail = detail),
                onBack = {},
                onPay = { payOrderId, orderId -> calls += "pay $payOrderId $orderId" },
                onReceive = { calls += "receive" },
            )
        }
        compose.onNodeWithText("确认收货").assertDoesNotExist()
        compose.onNodeWithText("去支付").performClick()

        detail = OrderDetail(id = 8, status = 20)
        compose.onNodeWithText("去支付").assertDoesNotExist()
        compose.onNodeWithText("确认收货").performClick()

        detail = OrderDetail(id = 8, status = 10)
        compose.onNodeWithText("去支付").assertDoesNotExist()
        compose.onNodeWithText("确认收货").assertDoesNotExist()
        assertEquals(listOf("pay 80 8", "receive"), calls)
    }
}
