/*
 * Tests ProductDetailViewModel and ProductDetailRoute against object repositories. Their results
 * are set through the test's fields: detailResult, defaultAddress and session. cartAdds records
 * each add. An UnconfinedTestDispatcher as Main runs the view model's launched work eagerly, so
 * most checks read uiState right after a call. The tests cover the default SKU and quantity
 * bounds, the login check on add and buy, the spec sheet, off-shelf versus missing products
 * through StubAppRule's product repository, the delivery area, and the sheet sending a logged-out
 * buyer to login.
 */
package com.fennetor.app.feature.productdetail

import android.app.Application
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.fennetor.app.core.data.repository.AddressRepository
import com.fennetor.app.core.data.repository.AuthRepository
import com.fennetor.app.core.data.repository.CartRepository
import com.fennetor.app.core.data.repository.ProductRepository
import com.fennetor.app.core.model.Address
import com.fennetor.app.core.model.CartItem
import com.fennetor.app.core.model.ProductCategory
import com.fennetor.app.core.model.ProductProperty
import com.fennetor.app.core.model.ProductSku
import com.fennetor.app.core.model.ProductSpu
import com.fennetor.app.core.model.ProductSpuDetail
import com.fennetor.app.core.model.UserSession
import com.fennetor.app.stub.StubAppRule
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProductDetailViewModelTest {

    private fun prop(pid: Long, pname: String, vid: Long, vname: String) = ProductProperty(pid, pname, vid, vname)

    /** 颜色 红(11)/蓝(12) × 尺码 S(21)/M(22)；红S 无货，红M 库存 5，蓝S 库存 2。 */
    private val multiSpec = ProductSpuDetail(
        id = 7, name = "T恤", specType = true, price = 100, stock = 7,
        skus = listOf(
            ProductSku(101, listOf(prop(1, "颜色", 11, "红"), prop(2, "尺码", 21, "S")), price = 100, stock = 0),
            ProductSku(102, listOf(prop(1, "颜色", 11, "红"), prop(2, "尺码", 22, "M")), price = 120, stock = 5),
            ProductSku(103, listOf(prop(1, "颜色", 12, "蓝"), prop(2, "尺码", 21, "S")), price = 130, stock = 2),
        ),
    )
    /**
     * No specType and a single default SKU, so add and buy act at once without opening a sheet.
     */
    private val singleSpec = ProductSpuDetail(
        id = 8, name = "杯子", price = 50, stock = 9,
        skus = listOf(ProductSku(201, listOf(prop(0, "默认", 0, "默认")), price = 50, stock = 9)),
    )

    private val session = MutableStateFlow(UserSession())
    /**
     * Each add appends (skuId, count), and getCount reports the size of this list.
     */
    private val cartAdds = mutableListOf<Pair<Long, Int>>()
    private var detailResult: Result<ProductSpuDetail> = Result.success(multiSpec)
    /**
     * Starts as a failure, so only tests that set it see an address.
     */
    private var defaultAddress: Result<Address> = Result.failure(IllegalStateException("无默认地址"))

    private val products = object : ProductRepository {
        override suspend fun getSpuPage(pageNo: Int, pageSize: Int, categoryId: Long?, keyword: String?, sortField: String?, sortAsc: Boolean?) =
            Result.success(emptyList<ProductSpu>())
        override suspend fun getSpuListByIds(ids: List<Long>) = Result.success(emptyList<ProductSpu>())
        override suspend fun getRecommendPage(pageNo: Int, pageSize: Int, excludeIds: List<Long>) = Result.success(emptyList<ProductSpu>())
        override suspend fun getSpuDetail(id: Long) = detailResult
        override suspend fun getCategoryList() = Result.success(emptyList<ProductCategory>())
    }
    private val cart = object : CartRepository {
        override suspend fun getCount() = Result.success(cartAdds.size)
        override suspend fun getList() = Result.success(emptyList<CartItem>())
        override suspend fun add(skuId: Long, count: Int): Result<Long> { cartAdds += skuId to count; return Result.success(1L) }
        override suspend fun updateCount(id: Long, count: Int) = Result.success(Unit)
        override suspend fun updateSelected(ids: List<Long>, selected: Boolean) = Result.success(Unit)
        override suspend fun delete(ids: List<Long>) = Result.success(Unit)
    }
    private val auth = object : AuthRepository {
        override suspend fun login(mobile: String, password: String) = Result.success(UserSession())
        override suspend fun smsLogin(mobile: String, code: String) = Result.success(UserSession())
        override suspend fun sendSmsCode(mobile: String) = Result.success(Unit)
        override suspend fun deleteAccount() = Result.success(Unit)
        override suspend fun logout() {}
        // Shares the test's session flow, so setting session.value logs the view model's user in
        // or out.
        override val session = this@ProductDetailViewModelTest.session
    }
    private val addresses = object : AddressRepository {
        override suspend fun getList() = Result.success(emptyList<Address>())
        override suspend fun getDefault() = defaultAddress
        override suspend fun get(id: Long) = defaultAddress
        override suspend fun create(name: String, mobile: String, areaId: Long, detailAddress: String, defaultStatus: Boolean) = Result.success(1L)
        override suspend fun update(id: Long, name: String, mobile: String, areaId: Long, detailAddress: String, defaultStatus: Boolean) = Result.success(Unit)
        override suspend fun delete(id: Long) = Result.success(Unit)
    }

    private val context: Context get() = RuntimeEnvironment.getApplication()
    /**
     * Builds a new view model each time, so each test can set the fields above first.
     */
    private fun viewModel() = ProductDetailViewModel(products, cart, auth, addresses, DeliveryLocator(context))

    /** The app manifest declares no ComponentActivity, so the test builds one itself. */
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * Provides stub.product for the off-shelf test.
     */
    @get:Rule val stub = StubAppRule()

    /**
     * Unconfined as Main runs launched coroutines on the calling thread until they first suspend.
     */
    @Before fun setUp() = Dispatchers.setMain(UnconfinedTestDispatcher())
    @After fun tearDown() = Dispatchers.resetMain()

    @Test
    fun defaultSkuIsFirstInStockAndSpecChoiceResolvesSkuWithQuantityBoundByStock() {
        val vm = viewModel()
        vm.load(7)
        var s = vm.uiState.value
        // SKU 101 has no stock, so the default is 102, the first SKU in stock. Its colour 11 and
        // size 22 become selected, and its price of 120 is shown.
        assertEquals(102L, s.selectedSku?.id)
        assertEquals(mapOf(1L to 11L, 2L to 22L), s.selected)
        assertEquals(120, s.displayPrice)
        assertEquals("红 M", s.specSummary)

        // Nine steps up from 1 would reach 10, but the quantity stops at SKU 102's stock of 5.
        repeat(9) { vm.changeQuantity(1) }
        assertEquals(5, vm.uiState.value.quantity)

        // 蓝 + M matches no SKU: nothing is selected and the summary asks for a choice.
        vm.selectSpec(1, 12)
        // Choosing colour 12 while size 22 stays selected gives a pair that no SKU has.
        assertNull(vm.uiState.value.selectedSku)
        assertEquals("请选择规格", vm.uiState.value.specSummary)

        vm.selectSpec(2, 21)
        s = vm.uiState.value
        assertEquals(103L, s.selectedSku?.id)
        // SKU 103 has a stock of 2, so the quantity drops from 5 to 2.
        assertEquals(2, s.quantity)
        vm.changeQuantity(-5)
        // Going down by 5 from 2 stops at 1.
        assertEquals(1, vm.uiState.value.quantity)
    }

    @Test
    fun addAndBuyAskForLoginThenGoThroughOnceLoggedIn() = runTest {
        detailResult = Result.success(singleSpec)
        val vm = viewModel()
        val events = mutableListOf<ProductDetailEvent>()
        // The collector shares the test scheduler and is unconfined, so it receives each event as
        // it is emitted. backgroundScope cancels it when the test ends.
        backgroundScope.launch(UnconfinedTestDispatcher(testScheduler)) { vm.events.collect { events += it } }
        vm.load(8)

        vm.onAddToCartClick()
        vm.onBuyNowClick()
        assertEquals(listOf(ProductDetailEvent.NeedLogin, ProductDetailEvent.NeedLogin), events)
        assertTrue(cartAdds.isEmpty())

        session.value = UserSession(accessToken = "t")
        vm.changeQuantity(2)
        vm.onAddToCartClick()
        vm.onBuyNowClick()
        // The quantity is 1 + 2 = 3. Add to cart stores (201, 3), while buy now adds nothing to
        // the cart and emits BuyNow with the same SKU and count.
        assertEquals(listOf(201L to 3), cartAdds)
        assertEquals(listOf(ProductDetailEvent.AddedToCart, ProductDetailEvent.BuyNow(201, 3)), events.drop(2))
    }

    @Test
    fun multiSpecBuyOpensSheetAndConfirmBuysTheChosenSku() = runTest {
        session.value = UserSession(accessToken = "t")
        val vm = viewModel()
        val events = mutableListOf<ProductDetailEvent>()
        backgroundScope.launch(UnconfinedTestDispatcher(testScheduler)) { vm.events.collect { events += it } }
        vm.load(7)

        vm.onBuyNowClick()
        assertTrue(vm.uiState.value.sheetOpen)
        // For a multi-spec product, buy opens the sheet and emits nothing until the choice is
        // confirmed.
        assertTrue(events.isEmpty())
        vm.selectSpec(1, 12)
        vm.selectSpec(2, 21)
        vm.onSheetConfirm()
        // Confirming emits BuyNow for the chosen SKU 103 at quantity 1 and closes the sheet.
        // Nothing is added to the cart.
        assertEquals(listOf(ProductDetailEvent.BuyNow(103, 1)), events)
        assertEquals(false, vm.uiState.value.sheetOpen)
        assertTrue(cartAdds.isEmpty())
    }

    @Test
    fun offShelfAndMissingProductsAreToldApart() {
        // The server's codes for the stand-in's off-shelf earphones (6) and an id it lacks, through ProductRepositoryImpl.
        detailResult = runBlocking { stub.product.getSpuDetail(6) }
        val vm = viewModel()
        vm.load(7)
        // getSpuDetail ignores its id and returns detailResult, so the id passed to load makes no
        // difference here.
        assertEquals(DetailErrorKind.OFF_SHELF, vm.uiState.value.errorKind)
        detailResult = runBlocking { stub.product.getSpuDetail(99) }
        vm.load(7)
        assertEquals(DetailErrorKind.NOT_FOUND, vm.uiState.value.errorKind)
    }

    @Test
    fun deliveryAreaComesFromDefaultAddressElseAsksForLocation() = runTest {
        session.value = UserSession(accessToken = "t")
        defaultAddress = Result.success(Address(1, areaName = "浙江省 宁波市 鄞州区"))
        val withAddress = viewModel()
        withAddress.load(7)
        // The area name has three space-separated parts. The resolved text drops the first part
        // and joins the other two with no space.
        assertEquals(DeliveryState.Resolved("宁波市鄞州区"), withAddress.uiState.value.delivery)

        session.value = UserSession()
        val vm = viewModel()
        vm.load(7)
        // defaultAddress still succeeds here, so it is the lack of a session that leads to
        // NeedLocation.
        assertEquals(DeliveryState.NeedLocation, vm.uiState.value.delivery)

        // No last known position: the locator cannot tell, so the row offers a retry.
        vm.locate()
        // locate passes through Loading. first waits for the first state after Loading.
        assertEquals(DeliveryState.Failed, vm.uiState.first { it.delivery != DeliveryState.Loading }.delivery)
    }

    @Test
    fun detailPageShowsTheProductAndSendsALoggedOutBuyerFromTheSheetToLogin() {
        var loginOpened = 0
        val vm = viewModel()
        // createEmptyComposeRule launches no activity, so Robolectric builds one. The rule then
        // finds its content.
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            ProductDetailRoute(
                spuId = 7, onBack = {}, onBuyNow = { _, _ -> }, onOpenCart = {},
                onLogin = { loginOpened++ }, onOpenHome = {}, viewModel = vm,
            )
        }
        compose.onNodeWithText("T恤").assertExists()
        compose.onNodeWithText("红 M").assertExists()
        // For a logged-out buyer, add to cart on a multi-spec product opens the sheet. Its confirm
        // leads to onLogin and adds nothing.
        compose.onNodeWithText("加入购物车").performClick()
        compose.onNodeWithText("蓝").performClick()
        compose.onNodeWithText("S").performClick()
        // The summary follows the new choice of colour and size.
        compose.onNodeWithText("已选 蓝 S").assertExists()
        compose.onNodeWithText("确定").performClick()
        compose.waitForIdle()
        assertEquals(1, loginOpened)
        assertTrue(cartAdds.isEmpty())
    }
}
