/*
 * Exercises AddressEditViewModel and AddressListViewModel on the repositories that StubAppRule
 * provides. Each test checks ui state and events, then reads the server's address list back to
 * confirm what was really sent. Main is replaced by UnconfinedTestDispatcher so viewModelScope
 * work starts at once, and settle() blocks until every child job has finished. Events are
 * collected by an UNDISPATCHED async started before the triggering call, so an event emitted
 * during that call is not missed.
 */
package com.fennetor.app.feature.address

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fennetor.app.stub.StubAppRule
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The address ViewModels on the real repositories against the stand-in server (seed area 440305 = 广东省 深圳市 南山区). */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AddressViewModelsTest {

    @get:Rule val app = StubAppRule()

    /**
     * viewModelScope runs on Dispatchers.Main; the unconfined test dispatcher starts launched work
     * immediately in the calling thread.
     */
    @Before fun setUp() = Dispatchers.setMain(UnconfinedTestDispatcher())
    @After fun tearDown() = Dispatchers.resetMain()

    /** Waits until every request the ViewModel launched has been answered. */
    private fun ViewModel.settle() = runBlocking {
        // Joined jobs can launch more, such as a reload after a save, so children are re-read
        // until none remain.
        var running = viewModelScope.coroutineContext.job.children.toList()
        while (running.isNotEmpty()) {
            running.joinAll()
            running = viewModelScope.coroutineContext.job.children.toList()
        }
    }

    /**
     * Address list as the server holds it, used to confirm what the ViewModel actually saved.
     */
    private fun serverAddresses() = runBlocking { app.address.getList().getOrThrow() }

    @Test
    fun newAddressSavesOnlyWhenEveryFieldPassesItsCheck(): Unit = runBlocking {
        app.login()
        val vm = AddressEditViewModel(app.address, app.area)
        // init(null) means a new address: not in edit mode, with only the area tree loaded.
        vm.init(null); vm.settle()
        assertFalse(vm.uiState.value.isEdit)
        assertEquals(listOf("广东省", "北京市", "新疆维吾尔自治区"), vm.uiState.value.areaTree.map { it.name })

        vm.onNameChange("张三")
        // Non-digits are stripped from the input, leaving ten digits here.
        vm.onMobileChange("139-0000-123")
        vm.onDetailAddressChange("科技园1号")
        vm.onAreaSelected(440305, "广东省 深圳市 南山区")
        // Ten digits: the mobile check fails, so nothing is sent.
        assertEquals("1390000123", vm.uiState.value.mobile)
        assertFalse(vm.uiState.value.canSave)
        // save() does nothing while canSave is false, so the server list stays empty.
        vm.save(); vm.settle()
        assertTrue(serverAddresses().isEmpty())

        // Digits past eleven are dropped: "139-0000-1234x5" has twelve digits and keeps the first
        // eleven, 13900001234.
        vm.onMobileChange("139-0000-1234x5")
        assertEquals("13900001234", vm.uiState.value.mobile)
        // A blank detail address fails its check just like an empty one.
        vm.onDetailAddressChange(" ")
        assertFalse(vm.uiState.value.canSave)
        vm.onDetailAddressChange("科技园1号")
        assertTrue(vm.uiState.value.canSave)

        // UNDISPATCHED runs the collector up to its first suspension right away, so it is
        // subscribed before save() emits.
        val saved = async(start = CoroutineStart.UNDISPATCHED) { vm.events.first() }
        vm.save()
        assertEquals(AddressEditEvent.Saved, saved.await())
        vm.settle()
        assertFalse(vm.uiState.value.saving)
        assertEquals(listOf("张三 13900001234 广东省 深圳市 南山区 科技园1号"),
            serverAddresses().map { "${it.name} ${it.mobile} ${it.areaName} ${it.detailAddress}" })
    }

    @Test
    fun editingLoadsTheAddressThenUpdatesOrDeletesIt(): Unit = runBlocking {
        app.login()
        // Created directly through the repository with defaultStatus true, so init(id) has a
        // record to load.
        val id = app.address.create("李四", "13900005678", 110105, "建国路2号", true).getOrThrow()
        val vm = AddressEditViewModel(app.address, app.area)
        vm.init(id); vm.settle()
        val s = vm.uiState.value
        assertTrue(s.isEdit)
        assertFalse(s.loading)
        assertEquals(listOf("李四", "13900005678", "建国路2号"), listOf(s.name, s.mobile, s.detailAddress))
        assertEquals(110105L to true, s.areaId to s.defaultStatus)

        // On an edit, save() updates the same id: the server ends with one record, with the new
        // area and the default flag off.
        vm.onAreaSelected(110108, "北京市 北京市 海淀区")
        vm.onDefaultStatusChange(false)
        vm.save(); vm.settle()
        assertEquals(listOf(Triple(id, "北京市 北京市 海淀区", false)),
            serverAddresses().map { Triple(it.id, it.areaName, it.defaultStatus) })

        val deleted = async(start = CoroutineStart.UNDISPATCHED) { vm.events.first() }
        vm.delete()
        assertEquals(AddressEditEvent.Deleted, deleted.await())
        assertTrue(serverAddresses().isEmpty())
    }

    @Test
    fun refusedSaveReportsTheErrorAndAllowsARetry(): Unit = runBlocking {
        app.login()
        val vm = AddressEditViewModel(app.address, app.area)
        vm.init(null); vm.settle()
        vm.onNameChange("王五"); vm.onMobileChange("13900009999"); vm.onDetailAddressChange("无此地区")
        // The server refuses this save. The failure arrives as a Message event, saving resets to
        // false, and canSave stays true so the user can try again.
        vm.onAreaSelected(999999, "无此地区")
        val message = async(start = CoroutineStart.UNDISPATCHED) { vm.events.first() }
        vm.save()
        assertTrue(message.await() is AddressEditEvent.Message)
        vm.settle()
        assertFalse(vm.uiState.value.saving)
        assertTrue(vm.uiState.value.canSave)
    }

    @Test
    fun listShowsLoadErrorsAndReloadsAfterADelete(): Unit = runBlocking {
        val vm = AddressListViewModel(app.address)
        // Not logged in yet, so the load fails: error is set and loading still ends false.
        vm.load(); vm.settle()
        assertNotNull(vm.uiState.value.error)
        assertFalse(vm.uiState.value.loading)

        app.login()
        val home = app.address.create("张三", "13900001234", 440305, "科技园1号", true).getOrThrow()
        val work = app.address.create("李四", "13900005678", 110105, "建国路2号", false).getOrThrow()
        vm.load(); vm.settle()
        assertEquals(listOf(home, work), vm.uiState.value.addresses.map { it.id })
        val message = async(start = CoroutineStart.UNDISPATCHED) { vm.events.first() }
        // A delete posts the success message and then reloads, so after settle() only the second
        // address remains.
        vm.delete(home)
        assertEquals(AddressListEvent.Message("删除成功"), message.await())
        vm.settle()
        assertEquals(listOf(work), vm.uiState.value.addresses.map { it.id })
    }
}
