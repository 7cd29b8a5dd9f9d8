/*
 * Tests GoodsListViewModel against a fake ProductRepository that records every getSpuPage call. It
 * checks the sort field and direction sent for each sort, how loadMore pages, and that a page
 * requested under an old sort is dropped. The shared fake never suspends and Main is the
 * unconfined test dispatcher, so each ViewModel call has finished its request by the time it
 * returns and state can be asserted at once.
 */
package com.fennetor.app.feature.catalog

import android.app.Application
import com.fennetor.app.core.data.repository.ProductRepository
import com.fennetor.app.core.model.ProductCategory
import com.fennetor.app.core.model.ProductSpu
import com.fennetor.app.core.model.ProductSpuDetail
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GoodsListViewModelTest {

    /**
     * One recorded getSpuPage request; pageSize is left out because every test uses the
     * ViewModel's own.
     */
    private data class PageCall(val pageNo: Int, val categoryId: Long?, val keyword: String?, val sortField: String?, val sortAsc: Boolean?)

    private val calls = mutableListOf<PageCall>()
    /** Two full pages of 20, then a short page of 5. */
    private val products = object : ProductRepository {
        override suspend fun getSpuPage(pageNo: Int, pageSize: Int, categoryId: Long?, keyword: String?, sortField: String?, sortAsc: Boolean?): Result<List<ProductSpu>> {
            calls += PageCall(pageNo, categoryId, keyword, sortField, sortAsc)
            // Pages 1 and 2 are full, page 3 and later hold 5 items. Ids are pageNo * 100 + index,
            // so page 2 gives 200 to 219.
            val size = if (pageNo < 3) pageSize else 5
            return Result.success(List(size) { ProductSpu(id = pageNo * 100L + it) })
        }
        override suspend fun getSpuListByIds(ids: List<Long>) = Result.success(emptyList<ProductSpu>())
        override suspend fun getRecommendPage(pageNo: Int, pageSize: Int, excludeIds: List<Long>) = Result.success(emptyList<ProductSpu>())
        override suspend fun getSpuDetail(id: Long) = Result.success(ProductSpuDetail(id))
        override suspend fun getCategoryList() = Result.success(emptyList<ProductCategory>())
    }

    @Before fun setUp() = Dispatchers.setMain(UnconfinedTestDispatcher())
    @After fun tearDown() = Dispatchers.resetMain()

    @Test
    fun eachSortSendsItsFieldAndDirectionAndRepeatedPriceFlips() {
        val vm = GoodsListViewModel(products)
        // init sends the first request with the default sort, giving the first null to null pair.
        vm.init(keyword = "茶", categoryId = 3)
        vm.onSortChange(GoodsSort.SALES)
        vm.onSortChange(GoodsSort.PRICE)
        // Choosing PRICE again flips ascending to descending, while SALES is always sent
        // descending.
        vm.onSortChange(GoodsSort.PRICE)
        vm.onSortChange(GoodsSort.COMPREHENSIVE)
        assertEquals(
            listOf(null to null, "salesCount" to false, "price" to true, "price" to false, null to null),
            calls.map { it.sortField to it.sortAsc },
        )
        // Every request is page 1 with the init filters: a sort change restarts paging and keeps
        // the keyword and category.
        assertEquals(setOf(Triple(1, 3L, "茶")), calls.map { Triple(it.pageNo, it.categoryId, it.keyword) }.toSet())
    }

    @Test
    fun loadMoreAppendsNextPagesUntilAShortPage() {
        val vm = GoodsListViewModel(products)
        vm.init(keyword = null, categoryId = 3)
        // After page 1 from init, the calls ask for pages 2 and 3; the short page 3 turns
        // canLoadMore off, so the third call sends nothing.
        vm.loadMore()
        vm.loadMore()
        vm.loadMore()
        assertEquals(listOf(1, 2, 3), calls.map { it.pageNo })
        // 20 + 20 + 5 = 45 items, appended in page order.
        assertEquals(45, vm.uiState.value.list.size)
        assertFalse(vm.uiState.value.canLoadMore)
        assertEquals(null, calls.first().keyword)
    }

    @Test
    fun aSortChangeDropsThePageOfTheOldSortStillOnItsWay() {
        val comprehensive = CompletableDeferred<Unit>()
        // Delegates everything to products except getSpuPage, which holds the default-sort request
        // until comprehensive completes.
        val vm = GoodsListViewModel(object : ProductRepository by products {
            override suspend fun getSpuPage(pageNo: Int, pageSize: Int, categoryId: Long?, keyword: String?, sortField: String?, sortAsc: Boolean?): Result<List<ProductSpu>> {
                if (sortField == null) comprehensive.await()
                return Result.success(listOf(ProductSpu(id = if (sortField == null) 1L else 2L)))
            }
        })
        vm.init(keyword = null, categoryId = 3)
        // The SALES request is answered at once with id 2 while the default-sort request is still
        // waiting.
        vm.onSortChange(GoodsSort.SALES)
        // The old request finishes after the new one; its page with id 1 must not replace the
        // list.
        comprehensive.complete(Unit)
        assertEquals(listOf(2L), vm.uiState.value.list.map { it.id })
    }
}
