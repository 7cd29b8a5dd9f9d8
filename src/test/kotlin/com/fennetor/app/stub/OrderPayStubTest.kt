package com.fennetor.app.stub

import android.app.Application
import com.fennetor.app.core.model.Coupon
import com.fennetor.app.core.model.OrderItemCommentInput
import com.fennetor.app.core.model.OrderSkuInput
import com.fennetor.app.core.model.OrderStatus
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Settlement, orders and payment through OrderRepository and PayRepository against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OrderPayStubTest {
    @get:Rule val app = StubAppRule()
    private val items = listOf(OrderSkuInput(skuId = 301, count = 2))
    private var couponId = 0L

    @Before
    fun loginWithAddressAndCoupon(): Unit = runBlocking {
        app.login()
        app.address.create("张三", "13900001234", 440305, "科技园1号", true).getOrThrow()
        app.coupon.takeCoupon(2).getOrThrow() // 5 yuan, no threshold
        couponId = app.coupon.getMyCoupons(1, 10, Coupon.STATUS_UNUSED).getOrThrow().single().id
    }

    @Test
    fun walletPaysTheSettledTotalThenTheOrderShipsAndCompletes(): Unit = runBlocking {
        val price = app.order.settlement(items, couponId = couponId).getOrThrow().price
        // 2 × 29.90 + Guangdong freight 6.00 − coupon 5.00
        assertEquals(listOf(5980, 600, 500, 6080), listOf(price.totalPrice, price.deliveryPrice, price.couponPrice, price.payPrice))

        val created = app.order.create(items, couponId = couponId).getOrThrow()
        val payOrderId = created.payOrderId!!
        app.pay.submit(payOrderId, "wallet").getOrThrow()
        assertEquals(50000L - 6080, app.pay.getWallet().getOrThrow().balance)
        assertTrue(app.pay.getOrder(payOrderId).getOrThrow().paid)
        assertEquals(OrderStatus.UNDELIVERED, app.order.getDetail(created.orderId).getOrThrow().status)
        assertTrue(app.pay.submit(payOrderId, "wallet").isFailure)

        app.server.shipAfterMs = 0
        assertEquals(OrderStatus.DELIVERED, app.order.getDetail(created.orderId).getOrThrow().status)
        assertTrue(app.order.getExpressTrackList(created.orderId).getOrThrow().isNotEmpty())
        app.order.receive(created.orderId).getOrThrow()
        val done = app.order.getDetail(created.orderId).getOrThrow()
        assertEquals(OrderStatus.COMPLETED, done.status)
        assertEquals(1L, app.order.getCount().getOrThrow().uncommented)
        app.order.createComment(OrderItemCommentInput(done.items.single().id, 5, 5, "好用")).getOrThrow()
        assertEquals(0L, app.order.getCount().getOrThrow().uncommented)
    }

    @Test
    fun alipayLeavesItUnpaidAndCancelGivesBackStockAndCoupon(): Unit = runBlocking {
        val created = app.order.create(items, couponId = couponId).getOrThrow()
        val payOrderId = created.payOrderId!!
        assertEquals(78, app.product.getSpuDetail(3).getOrThrow().skus.single().stock)
        assertTrue(app.pay.submit(payOrderId, "alipay_app").getOrThrow().displayContent!!.contains("60.80"))
        assertFalse(app.pay.getOrder(payOrderId).getOrThrow().paid)

        app.order.cancel(created.orderId).getOrThrow()
        assertEquals(OrderStatus.CANCELED, app.order.getDetail(created.orderId).getOrThrow().status)
        assertTrue(app.pay.getOrder(payOrderId).getOrThrow().closed)
        assertEquals(80, app.product.getSpuDetail(3).getOrThrow().skus.single().stock)
        assertEquals(1, app.coupon.getUnusedCount().getOrThrow())
    }
}
