package com.fennetor.app.stub

import android.app.Application
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Addresses through AddressRepository and AreaRepository against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AddressStubTest {
    @get:Rule val app = StubAppRule()

    @Test
    fun oneDefaultAtATimeWithAreaNamesFromTheTree(): Unit = runBlocking {
        app.login()
        val nanshan = app.area.getAreaTree().getOrThrow().first().children.first().children.first()
        val home = app.address.create("张三", "13900001234", nanshan.id, "科技园1号", true).getOrThrow()
        val work = app.address.create("李四", "13900005678", 110105, "建国路2号", true).getOrThrow()
        assertEquals(work, app.address.getDefault().getOrThrow()?.id)
        assertEquals("广东省 深圳市 南山区", app.address.get(home).getOrThrow().areaName)

        app.address.update(home, "张三", "13900001234", 440304, "福田1号", true).getOrThrow()
        assertEquals(
            listOf(Triple(home, "广东省 深圳市 福田区", true), Triple(work, "北京市 北京市 朝阳区", false)),
            app.address.getList().getOrThrow().map { Triple(it.id, it.areaName, it.defaultStatus) },
        )
        assertTrue(app.address.create("王五", "13900009999", 999999, "无此地区", false).isFailure)

        app.address.delete(home).getOrThrow()
        assertNull(app.address.getDefault().getOrThrow())
    }
}
