package com.fennetor.app.feature.checkout

import android.app.Application
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.fennetor.app.core.common.util.ForegroundReturnGuard
import com.fennetor.app.core.model.OrderSkuInput
import com.fennetor.app.registerComposeActivity
import com.fennetor.app.waitForServer
import com.fennetor.app.stub.StubAppRule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The cashier with the real PayRepository against the stand-in server and the Alipay stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PayRouteTest {

    private val app = StubAppRule()
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(registerComposeActivity()).around(compose)

    // Alipay arms the app's one-shot foreground guard; the return to the app that would consume it
    // never comes here, so it is consumed after the test rather than leaking into later ones.
    @After
    fun consumeForegroundGuard() {
        ForegroundReturnGuard.consume()
    }

    @Test
    fun alipayLeavesTheOrderUnpaidWhileTheWalletPaysItAndLeavesForTheResult() {
        app.login()
        val created = runBlocking {
            app.address.create("张三", "13900001234", 440305, "科技园1号", true).getOrThrow()
            app.order.create(listOf(OrderSkuInput(skuId = 301, count = 1))).getOrThrow()
        }
        val payOrderId = created.payOrderId!!
        val vm = PayViewModel(app.pay)
        var results = 0
        compose.setContent { PayRoute(payOrderId, created.orderId, {}, { results++ }, viewModel = vm) }
        val wallet = "余额支付（可用 ¥500.00）"
        compose.waitForServer { compose.onAllNodesWithText(wallet).fetchSemanticsNodes().isNotEmpty() }

        compose.onNodeWithText("支付宝").performClick()
        compose.onNodeWithText("确认支付").performClick()
        compose.waitForServer { !vm.uiState.value.paying }
        assertEquals(0, results)
        assertFalse(runBlocking { app.pay.getOrder(payOrderId).getOrThrow().paid })

        compose.onNodeWithText(wallet).performClick()
        compose.onNodeWithText("确认支付").performClick()
        compose.waitForServer { results == 1 }
        assertTrue(runBlocking { app.pay.getOrder(payOrderId).getOrThrow().paid })
    }
}
