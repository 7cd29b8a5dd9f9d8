package com.fennetor.app.feature.address

import android.app.Application
import com.fennetor.app.core.data.repository.AddressRepository
import com.fennetor.app.core.data.repository.AreaRepository
import com.fennetor.app.core.model.Address
import com.fennetor.app.core.model.AreaNode
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** In-memory address book that records what the ViewModels ask of the server. */
internal class FakeAddressRepository(var addresses: List<Address> = emptyList()) : AddressRepository {
    val calls = mutableListOf<String>()
    var failure: String? = null
    private fun <T> answer(call: String, value: () -> T): Result<T> {
        calls += call
        return failure?.let { Result.failure(IllegalStateException(it)) } ?: Result.success(value())
    }
    override suspend fun getList() = answer("list") { addresses }
    override suspend fun getDefault() = answer("default") { addresses.first { it.defaultStatus } }
    override suspend fun get(id: Long) = answer("get $id") { addresses.first { it.id == id } }
    override suspend fun create(name: String, mobile: String, areaId: Long, detailAddress: String, defaultStatus: Boolean) =
        answer("create $name $mobile $areaId $detailAddress $defaultStatus") { 99L }
    override suspend fun update(id: Long, name: String, mobile: String, areaId: Long, detailAddress: String, defaultStatus: Boolean) =
        answer("update $id $name $mobile $areaId $detailAddress $defaultStatus") { }
    override suspend fun delete(id: Long) = answer("delete $id") { addresses = addresses.filter { it.id != id } }
}

private val tree = listOf(AreaNode(33, "浙江省", listOf(AreaNode(3302, "宁波市", listOf(AreaNode(330212, "鄞州区"))))))

private class FakeAreaRepository : AreaRepository {
    override suspend fun getAreaTree() = Result.success(tree)
}

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AddressViewModelsTest {

    @Before fun setUp() = Dispatchers.setMain(UnconfinedTestDispatcher())
    @After fun tearDown() = Dispatchers.resetMain()

    @Test
    fun newAddressSavesOnlyWhenEveryFieldPassesItsCheck() = runTest {
        val repo = FakeAddressRepository()
        val vm = AddressEditViewModel(repo, FakeAreaRepository())
        vm.init(null)
        assertFalse(vm.uiState.value.isEdit)
        assertEquals(tree, vm.uiState.value.areaTree)

        vm.onNameChange("张三")
        vm.onMobileChange("138-0013-800")
        vm.onDetailAddressChange("1号楼")
        vm.onAreaSelected(330212, "浙江省 宁波市 鄞州区")
        // Ten digits: the mobile check fails, so nothing is sent.
        assertEquals("1380013800", vm.uiState.value.mobile)
        assertFalse(vm.uiState.value.canSave)
        vm.save()
        assertTrue(repo.calls.isEmpty())

        vm.onMobileChange("138-0013-8000x9")
        assertEquals("13800138000", vm.uiState.value.mobile)
        vm.onDetailAddressChange(" ")
        assertFalse(vm.uiState.value.canSave)
        vm.onDetailAddressChange("1号楼")
        assertTrue(vm.uiState.value.canSave)

        val saved = async(start = CoroutineStart.UNDISPATCHED) { vm.events.first() }
        vm.save()
        assertEquals(AddressEditEvent.Saved, saved.await())
        assertEquals(listOf("create 张三 13800138000 330212 1号楼 false"), repo.calls)
        assertFalse(vm.uiState.value.saving)
    }

    @Test
    fun editingLoadsTheAddressThenUpdatesOrDeletesIt() = runTest {
        val repo = FakeAddressRepository(listOf(Address(5, "李四", "13900139000", 330212, "浙江省 宁波市 鄞州区", "2号", true)))
        val vm = AddressEditViewModel(repo, FakeAreaRepository())
        vm.init(5)
        val s = vm.uiState.value
        assertTrue(s.isEdit)
        assertFalse(s.loading)
        assertEquals("李四" to 330212L, s.name to s.areaId)

        vm.onDefaultStatusChange(false)
        vm.save()
        val deleted = async(start = CoroutineStart.UNDISPATCHED) { vm.events.first() }
        vm.delete()
        assertEquals(AddressEditEvent.Deleted, deleted.await())
        assertEquals(listOf("get 5", "update 5 李四 13900139000 330212 2号 false", "delete 5"), repo.calls)
    }

    @Test
    fun failedSaveReportsTheErrorAndAllowsARetry() = runTest {
        val repo = FakeAddressRepository(listOf(Address(5, "李四", "13900139000", 330212, "", "2号")))
        val vm = AddressEditViewModel(repo, FakeAreaRepository())
        vm.init(5)
        repo.failure = "服务器繁忙"
        val message = async(start = CoroutineStart.UNDISPATCHED) { vm.events.first() }
        vm.save()
        assertEquals(AddressEditEvent.Message("服务器繁忙"), message.await())
        assertFalse(vm.uiState.value.saving)
        assertTrue(vm.uiState.value.canSave)
    }

    @Test
    fun listShowsLoadErrorsAndReloadsAfterADelete() = runTest {
        val repo = FakeAddressRepository(listOf(Address(1, "A"), Address(2, "B")))
        val vm = AddressListViewModel(repo)
        repo.failure = "未登录"
        vm.load()
        assertEquals("未登录", vm.uiState.value.error)
        assertFalse(vm.uiState.value.loading)

        repo.failure = null
        vm.load()
        assertEquals(listOf(1L, 2L), vm.uiState.value.addresses.map { it.id })
        val message = async(start = CoroutineStart.UNDISPATCHED) { vm.events.first() }
        vm.delete(1)
        assertEquals(AddressListEvent.Message("删除成功"), message.await())
        assertEquals(listOf(2L), vm.uiState.value.addresses.map { it.id })
    }
}
