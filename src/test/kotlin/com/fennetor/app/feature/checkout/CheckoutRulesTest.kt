package com.fennetor.app.feature.checkout

import android.app.Application
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.fennetor.app.core.data.repository.OrderRepository
import com.fennetor.app.core.model.Address
import com.fennetor.app.core.model.ExpressTrack
import com.fennetor.app.core.model.Order
import com.fennetor.app.core.model.OrderCount
import com.fennetor.app.core.model.OrderCreateResult
import com.fennetor.app.core.model.OrderDetail
import com.fennetor.app.core.model.OrderItemCommentInput
import com.fennetor.app.core.model.OrderSkuInput
import com.fennetor.app.core.model.Settlement
import com.fennetor.app.core.model.SettlementCoupon
import com.fennetor.app.core.model.SettlementItem
import com.fennetor.app.core.model.SettlementPrice
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CheckoutRulesTest {

    @get:Rule
    val compose = createComposeRule()

    /** Settles like the server: the address comes back only when one is given; coupon 7 takes 3 yuan off. */
    private class FakeOrders : OrderRepository {
        data class Settle(val items: List<OrderSkuInput>, val addressId: Long?, val couponId: Long?)

        val settles = mutableListOf<Settle>()

        override suspend fun settlement(
            items: List<OrderSkuInput>, deliveryType: Int, addressId: Long?, couponId: Long?, pointStatus: Boolean,
        ): Result<Settlement> {
            settles += Settle(items, addressId, couponId)
            val off = if (couponId == 7L) 300 else 0
            return Result.success(
                Settlement(
                    items = listOf(SettlementItem(skuId = 1, spuName = "红茶", price = 1000, count = 1)),
                    coupons = listOf(SettlementCoupon(id = 7, name = "满10减3", usePrice = 1000, match = true)),
                    price = SettlementPrice(totalPrice = 1000, couponPrice = off, payPrice = 1000 - off),
                    address = addressId?.let { Address(id = it, name = "张三", detailAddress = "中山路 1 号") },
                ),
            )
        }

        override suspend fun create(
            items: List<OrderSkuInput>, deliveryType: Int, addressId: Long?, couponId: Long?, pointStatus: Boolean, remark: String?,
        ) = Result.success(OrderCreateResult(orderId = 11, payOrderId = 22))

        override suspend fun getPage(pageNo: Int, pageSize: Int, status: Int?): Result<List<Order>> = error("unused")
        override suspend fun getCount(): Result<OrderCount> = error("unused")
        override suspend fun getDetail(id: Long): Result<OrderDetail> = error("unused")
        override suspend fun getExpressTrackList(id: Long): Result<List<ExpressTrack>> = error("unused")
        override suspend fun createComment(input: OrderItemCommentInput): Result<Unit> = error("unused")
        override suspend fun cancel(id: Long): Result<Unit> = error("unused")
        override suspend fun receive(id: Long): Result<Unit> = error("unused")
        override suspend fun delete(id: Long): Result<Unit> = error("unused")
    }

    @Test
    fun cartIdsGiveOneCartInputEachAndBuyNowGivesSkuWithCountOne() {
        val cart = FakeOrders()
        val buyNow = FakeOrders()
        compose.setContent {
            Column {
                CheckoutRoute(null, null, "1,2,3", null, {}, {}, { _, _ -> }, {}, viewModel = CheckoutViewModel(cart))
                CheckoutRoute(5L, null, null, null, {}, {}, { _, _ -> }, {}, viewModel = CheckoutViewModel(buyNow))
            }
        }
        compose.waitForIdle()
        assertEquals(
            listOf(OrderSkuInput(cartId = 1), OrderSkuInput(cartId = 2), OrderSkuInput(cartId = 3)),
            cart.settles.single().items,
        )
        assertEquals(listOf(OrderSkuInput(skuId = 5, count = 1)), buyNow.settles.single().items)
    }

    @Test
    fun pickingACouponResettlesWithItAndTappingAgainDropsIt() {
        val orders = FakeOrders()
        compose.setContent {
            CheckoutRoute(null, null, "1", 9L, {}, {}, { _, _ -> }, {}, viewModel = CheckoutViewModel(orders))
        }
        compose.onNodeWithText("满10减3").performClick()
        compose.waitForIdle()
        assertEquals(7L, orders.settles.last().couponId)
        assertEquals(9L, orders.settles.last().addressId)
        compose.onNodeWithText("-¥3.00").assertExists()

        compose.onNodeWithText("满10减3").performClick()
        compose.waitForIdle()
        assertEquals(null, orders.settles.last().couponId)
        compose.onNodeWithText("-¥3.00").assertDoesNotExist()
    }

    @Test
    fun submitIsEnabledOnlyOnceTheSettlementHasAnAddressAndThenOpensPay() {
        val orders = FakeOrders()
        var picked by mutableStateOf<Long?>(null)
        var paid: Pair<Long, Long>? = null
        compose.setContent {
            CheckoutRoute(null, null, "1", picked, {}, {}, { p, o -> paid = p to o }, {}, viewModel = CheckoutViewModel(orders))
        }
        compose.onNodeWithText("提交订单").assertIsNotEnabled()

        picked = 4L
        compose.waitForIdle()
        assertEquals(4L, orders.settles.last().addressId)
        compose.onNodeWithText("提交订单").assertIsEnabled().performClick()
        compose.waitForIdle()
        assertEquals(22L to 11L, paid)
    }
}
