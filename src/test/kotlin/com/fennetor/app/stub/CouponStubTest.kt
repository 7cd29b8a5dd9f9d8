package com.fennetor.app.stub

import android.app.Application
import com.fennetor.app.core.model.OrderSkuInput
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Coupons through CouponRepository, and their use in OrderRepository's settlement, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CouponStubTest {
    @get:Rule val app = StubAppRule()

    @Test
    fun takingUsesUpTheLimitAndSettlementMatchesCouponsByThreshold(): Unit = runBlocking {
        app.login()
        suspend fun canTake(id: Long) = app.coupon.getTakeableTemplates().getOrThrow().first { it.id == id }.canTake
        assertTrue(canTake(1))
        assertTrue(app.coupon.takeCoupon(1).getOrThrow())
        assertFalse(canTake(1))
        assertTrue(app.coupon.takeCoupon(1).isFailure)
        app.coupon.takeCoupon(3).getOrThrow() // 10% off from 50 yuan, at most 20 yuan
        assertEquals(2, app.coupon.getUnusedCount().getOrThrow())

        val items = listOf(OrderSkuInput(skuId = 201, count = 3)) // 59.70
        val coupons = app.order.settlement(items).getOrThrow().coupons
        assertEquals(mapOf("满99减10" to false, "满50享9折" to true), coupons.associate { it.name to it.match })
        val price = app.order.settlement(items, couponId = coupons.first { it.match }.id).getOrThrow().price
        assertEquals(597 to 5373, price.couponPrice to price.payPrice)
    }
}
