package com.fennetor.app.stub

import android.app.Application
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Cart through CartRepository against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CartStubTest {
    @get:Rule val app = StubAppRule()

    @Test
    fun sameSkuMergesAndCountFollowsUpdatesStockAndDeletes(): Unit = runBlocking {
        app.login()
        val stand = app.cart.add(301, 2).getOrThrow()
        assertEquals(stand, app.cart.add(301, 1).getOrThrow())
        val cable = app.cart.add(201, 1).getOrThrow()
        assertEquals(4, app.cart.getCount().getOrThrow())

        app.cart.updateCount(cable, 5).getOrThrow()
        app.cart.updateSelected(listOf(stand), false).getOrThrow()
        val items = app.cart.getList().getOrThrow().associateBy { it.id }
        assertEquals(listOf(3 to false, 5 to true), listOf(stand, cable).map { items.getValue(it).run { count to selected } })
        assertTrue(app.cart.add(301, 78).isFailure) // 3 + 78 is over the stock of 80

        app.cart.delete(listOf(stand)).getOrThrow()
        assertEquals(5, app.cart.getCount().getOrThrow())
    }
}
