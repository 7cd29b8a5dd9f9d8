/*
 * Renders OrderListScreen with one order for each status value 0, 10, 20, 30 and 40, plus a
 * status-30 order that already has a comment. Each callback is recorded as a string, so the test
 * can check which buttons appear and which order they act on. The tall qualifier gives room for
 * every order card. Cancel is checked last because it only fires after the confirm step.
 */
package com.fennetor.app.feature.order

import com.fennetor.app.registerComposeActivity
import android.app.Application
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.fennetor.app.core.model.Order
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

    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(registerComposeActivity()).around(compose)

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
        // onNodeWithText requires exactly one match, so each of these labels may appear on only
        // one order.
        compose.onNodeWithText("继续支付").performClick()
        compose.onNodeWithText("确认收货").performClick()
        compose.onNodeWithText("评价").performClick()
        compose.onNodeWithText("删除订单").performClick()
        compose.onNodeWithText("取消订单").performClick()
        // The pay button on order 1 calls onOpenOrderDetail. The cancel click adds nothing yet.
        assertEquals(listOf("detail 1", "receive 3", "comment 4", "delete 5"), calls)
        // Cancel reaches onCancel only through the confirm button.
        compose.onNodeWithText("确认").performClick()
        assertEquals("cancel 1", calls.last())
    }
}
