/*
 * Exercises HomeViewModel and the home composables under Robolectric, with in-memory repositories
 * for the template, products, banners and member card. View-model checks run its coroutines by
 * idling the main looper after each call. UI checks turn the compose clock's autoAdvance off and
 * step time by hand, because the hero carousel keeps animating. The tests cover paging and
 * de-duplication of recommendations, a failed first load and its retry, the delayed member prompt,
 * and where feed ad slots fall among the ranked products.
 */
package com.fennetor.app.feature.home

import com.fennetor.app.registerComposeActivity
import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.fennetor.app.core.data.repository.BannerRepository
import com.fennetor.app.core.data.repository.DiyRepository
import com.fennetor.app.core.data.repository.MemberCardRepository
import com.fennetor.app.core.data.repository.ProductRepository
import com.fennetor.app.core.model.Banner
import com.fennetor.app.core.model.DiyBlockStyle
import com.fennetor.app.core.model.DiyPage
import com.fennetor.app.core.model.DiyProductList
import com.fennetor.app.core.model.DiyTemplate
import com.fennetor.app.core.model.ProductCategory
import com.fennetor.app.core.model.ProductSpu
import com.fennetor.app.core.model.ProductSpuDetail
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomeTest {

    private val compose = createComposeRule()

    // The app manifest declares no ComponentActivity for the compose rule to launch.
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(registerComposeActivity()).around(compose)

    private fun spu(id: Long) = ProductSpu(id = id, name = "P$id", price = 100)

    /** Pages of ten from [pages]; a page missing from the map fails. */
    private class Products(val pages: Map<Int, List<Long>>) : ProductRepository {
        var fail = false
        // Records every recommend page asked for, including pages that then fail. The limit test
        // uses it to see which pages were fetched.
        val requested = mutableListOf<Int>()
        override suspend fun getSpuPage(
            pageNo: Int, pageSize: Int, categoryId: Long?, keyword: String?, sortField: String?, sortAsc: Boolean?,
        ): Result<List<ProductSpu>> = error("unused")
        override suspend fun getSpuListByIds(ids: List<Long>) =
            if (fail) Result.failure(Exception("down")) else Result.success(ids.map { ProductSpu(it, "C$it") })
        override suspend fun getRecommendPage(pageNo: Int, pageSize: Int, excludeIds: List<Long>): Result<List<ProductSpu>> {
            requested += pageNo
            // The missing-page check comes before fail, so an absent page fails even when fail is
            // false.
            val ids = pages[pageNo] ?: return Result.failure(Exception("no page"))
            return if (fail) Result.failure(Exception("down")) else Result.success(ids.map { ProductSpu(it, "P$it") })
        }
        override suspend fun getSpuDetail(id: Long): Result<ProductSpuDetail> = error("unused")
        override suspend fun getCategoryList() =
            if (fail) Result.failure(Exception("down")) else Result.success(listOf(ProductCategory(1, 0, "电脑")))
    }

    /**
     * The home page holds one product-list component for spu ids 501 and 502. When fail is set,
     * the failure message is what the error test expects to find verbatim in uiState.error.
     */
    private class Diy(var fail: Boolean = false) : DiyRepository {
        override suspend fun getUsedTemplate() =
            if (fail) Result.failure(Exception("模板加载失败"))
            else Result.success(DiyTemplate(home = DiyPage(components = listOf(DiyProductList(DiyBlockStyle(), spuIds = listOf(501, 502))))))
    }

    private class Banners(private val byPosition: Map<Int, List<Banner>> = emptyMap()) : BannerRepository {
        override suspend fun getBanners(position: Int) = Result.success(byPosition[position].orEmpty())
    }

    /**
     * Both flows start from the constructor arguments, and the mark calls set them to true, so a
     * test can read what the view model recorded.
     */
    private class MemberCard(shown: Boolean = false, on: Boolean = false) : MemberCardRepository {
        override val promptShown = MutableStateFlow(shown)
        override val activated = MutableStateFlow(on)
        override suspend fun markActivated() { activated.value = true }
        override suspend fun markPromptShown() { promptShown.value = true }
    }

    /**
     * Runs the queued main-looper work. The view model's coroutines run there in these tests.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun recommendationsMergeWithoutDuplicatesAndStopAtTheLimit() {
        // Page 2 overlaps page 1 on ids 6–10. Merging 1..10 with 6..15 must drop those five
        // repeats and leave 1..15. Page 4 exists only to show that it is never asked for.
        val products = Products(
            mapOf(1 to (1L..10L).toList(), 2 to (6L..15L).toList(), 3 to (16L..25L).toList(), 4 to (26L..35L).toList()),
        )
        val vm = HomeViewModel(Diy(), products, Banners(), MemberCard())
        // The constructor fetches page 1 on its own, so one loadMoreRecommend brings in page 2.
        idle()
        vm.loadMoreRecommend(); idle()
        assertEquals((1L..15L).toList(), vm.uiState.value.recommend.map { it.id })
        assertTrue(vm.uiState.value.recommendHasMore)
        vm.loadMoreRecommend(); idle()
        // Page 3 holds 16..25, but only 16..20 are kept. The list stops at 20 items and
        // recommendHasMore turns false.
        assertEquals((1L..20L).toList(), vm.uiState.value.recommend.map { it.id })
        assertFalse(vm.uiState.value.recommendHasMore)
        vm.loadMoreRecommend(); idle()
        // With hasMore false, the third loadMoreRecommend makes no request, so page 4 is never
        // fetched.
        assertEquals(listOf(1, 2, 3), products.requested)
    }

    @Test
    fun failedFirstLoadShowsTheErrorRetryFillsTheFirstScreenAndAFailedResumeKeepsIt() {
        val diy = Diy(fail = true)
        val products = Products(mapOf(1 to listOf(1L))).apply { fail = true }
        val vm = HomeViewModel(diy, products, Banners(), MemberCard())
        idle()
        assertEquals("模板加载失败", vm.uiState.value.error)
        // After the failed load the page is an empty DiyPage, not null.
        assertEquals(DiyPage(), vm.uiState.value.page)

        diy.fail = false
        products.fail = false
        vm.refresh(); idle()
        assertNull(vm.uiState.value.error)
        // The retry clears the error and loads products for exactly the spu ids in the template.
        assertEquals(setOf(501L, 502L), vm.uiState.value.products.keys)

        // A resume (the first is skipped) that fails keeps the first screen.
        diy.fail = true
        products.fail = true
        vm.onScreenResumed(); vm.onScreenResumed(); idle()
        // Both reloads fail, yet the template component and the product map from the successful
        // refresh remain.
        assertEquals(listOf(501L, 502L), (vm.uiState.value.page?.components?.single() as DiyProductList).spuIds)
        assertEquals(setOf(501L, 502L), vm.uiState.value.products.keys)
    }

    @Test
    fun memberPromptOpensAfterItsDelayOnlyWhileEligible() {
        val member = MemberCard()
        val vm = HomeViewModel(Diy(), Products(mapOf(1 to listOf(1L))), Banners(), member)
        var opened = 0
        idle()
        // With the clock frozen, only advanceTimeBy moves the prompt's delay.
        compose.mainClock.autoAdvance = false
        compose.setContent {
            HomeRoute(
                feedAdLayout = FeedAdLayout(),
                onOpenProduct = {},
                onOpenSearch = {},
                onOpenRoute = {},
                onOpenMemberCard = { opened++ },
                sdkBanner = { _, _, _, _ -> },
                sdkFeedAd = { _, _, _, _ -> },
                viewModel = vm,
            )
        }
        compose.mainClock.advanceTimeBy(9_000)
        // No prompt at 9 s, but one can be clicked at 10.5 s, so the delay ends between those
        // times.
        assertEquals(0, compose.onAllNodesWithText("快来领取会员资格").fetchSemanticsNodes().size)
        compose.mainClock.advanceTimeBy(1_500)
        compose.onNodeWithText("快来领取会员资格").performClick()
        // The extra 100 ms lets the click's effects run before idle flushes the view model's
        // coroutines.
        compose.mainClock.advanceTimeBy(100)
        idle()
        assertEquals(1, opened)
        assertTrue(member.promptShown.value)
        // Once the prompt has been shown, memberPromptEligible turns false, so it does not open
        // again.
        assertEquals(false, vm.memberPromptEligible.value)

        // An activated member is never prompted.
        val activated = HomeViewModel(Diy(), Products(mapOf(1 to listOf(1L))), Banners(), MemberCard(on = true))
        idle()
        assertEquals(false, activated.memberPromptEligible.value)
    }

    private fun showRanking(count: Int, layout: FeedAdLayout, slots: MutableList<Int>) {
        // The ad is passed to the screen as feedAd. The sdkFeedAd lambda below records each slot
        // index it is asked to render.
        val ad = Banner(7, "", "", "", "", "", "", "", "", contentType = 1, adCodeId = "feed")
        // The hero carousel scrolls on its own for ever; the clock only moves when told.
        compose.mainClock.autoAdvance = false
        compose.setContent {
            HomeScreen(
                feedAdLayout = layout,
                uiState = HomeUiState(page = DiyPage(), recommend = (1L..count).map(::spu), feedAd = ad),
                onOpenProduct = {},
                onOpenSearch = {},
                onOpenRoute = {},
                onOpenMemberCard = {},
                onRetry = {},
                onLoadMore = {},
                sdkBanner = { _, _, _, _ -> },
                sdkFeedAd = { _, slot, _, _ -> slots += slot },
            )
        }
        // Lets composition and layout settle before the test queries node positions.
        compose.waitForIdle()
    }

    @Test
    fun feedAdsSitInTheRankingWhereTheLayoutPutsThem() {
        val slots = mutableListOf<Int>()
        // Fifteen products with an ad after every five and at most two slots. distinct() is used
        // because the same slot can be rendered more than once across recompositions.
        showRanking(15, FeedAdLayout(everyProducts = 5, maxSlots = 2), slots)
        assertEquals(listOf(0, 1), slots.distinct())
        // The hero carousel repeats the first names above the ranking, so a row is the lowest match.
        fun top(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().maxOf { it.positionInRoot.y }
        val labels = compose.onAllNodesWithText("推广").fetchSemanticsNodes().map { it.positionInRoot.y }
        // Two ad labels are on screen, one for each slot.
        assertEquals(2, labels.size)
        // Slot 0 after the first product, slot 1 five products later.
        assertTrue(labels[0] > top("P1") && labels[0] < top("P2"))
        // Each label's y lies between the rows of the products around it. Slot 0 sits between P1
        // and P2, and slot 1 between P6 and P7.
        assertTrue(labels[1] > top("P6") && labels[1] < top("P7"))
    }
}
