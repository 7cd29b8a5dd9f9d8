/*
 * Drives browsing jobs from the home tab through AppRule: the seeded products, the category tab
 * and goods list, search, the detail page's spec picker with a login, and ad impressions. Nodes
 * are found by visible text. Where a text can appear more than once, tap() scrolls to the last
 * match and taps it. order() sorts the seeded names by their on-screen position to check the price
 * sort. The ad test stops the activity and then checks only the stub server's recorded ad events.
 */
package com.fennetor.app.jobs

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.Lifecycle
import com.fennetor.app.AppRule
import com.fennetor.app.ServerAccount
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** Browsing and buying jobs from the home tab: products, categories, the goods list, search, the detail page, ads. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp")
class BrowseJobsTest {
    @get:Rule val app = AppRule()

    @Test
    fun homeShowsTheProductsAndOpensOneOnItsDetailPage() {
        app.acceptPrivacy()
        // Waits for each of the four seeded products to show on home.
        listOf("无线蓝牙耳机", "快充数据线", "桌面手机支架", "不粘炒锅").forEach { app.waitForText(it) }

        tap("不粘炒锅")
        app.waitForText("少油烟 明火电磁通用")
        // Waits until a home-only text is gone, so the checks below can't be met by home's own
        // copies of the product.
        app.until(what = "home left") { app.compose.onAllNodesWithText("花城榜单").fetchSemanticsNodes().isEmpty() }
        assertShown("不粘炒锅")
        assertShown("159.00")
    }

    @Test
    fun categoryTabShowsTheSelectedCategorysProductsAndAnotherOnesOnSelectingAndOpensTheSearch() {
        app.acceptPrivacy()
        // onLast because 分类 appears more than once on home.
        app.compose.onAllNodesWithText("分类").onLast().performClick()
        app.waitForText("快充数据线")
        assertShown("无线蓝牙耳机", "桌面手机支架")
        assertGone("不粘炒锅")

        // The first 家居 node is the category to select. Its products replace the digital ones.
        app.compose.onAllNodesWithText("家居")[0].performClick()
        app.waitForText("不粘炒锅")
        assertShown("收纳箱三件套")
        assertGone("无线蓝牙耳机")

        // The word beside the search bar opens the search, like the bar.
        app.compose.onNodeWithText("搜索").performClick()
        app.waitForText("输入关键词搜索心仪商品")
    }

    @Test
    fun goodsListSortsByPriceUpThenDown() {
        app.acceptPrivacy()
        tap("数码")
        app.waitForText("综合")
        app.waitForText("快充数据线")

        app.compose.onNodeWithText("价格").performClick()
        // Polled, because the list reorders after its answer comes back. The second tap reverses
        // the order.
        app.until(what = "cheapest first") { order() == listOf("快充数据线", "桌面手机支架", "无线蓝牙耳机") }
        app.compose.onNodeWithText("价格").performClick()
        app.until(what = "dearest first") { order() == listOf("无线蓝牙耳机", "桌面手机支架", "快充数据线") }
    }

    @Test
    fun searchShowsTheMatchingProductAndKeepsTheKeywordAsAHistoryChip() {
        app.acceptPrivacy()
        // Tapping the search hint on home opens the search page.
        app.compose.onNodeWithText("蓝牙耳机 立减50元").performClick()
        app.waitForText("输入关键词搜索心仪商品")

        // The only editable field on the page is the keyword box.
        app.compose.onNode(hasSetTextAction()).performTextInput("数据线")
        app.compose.onNodeWithContentDescription("搜索").performClick()
        app.waitForText("快充数据线")
        assertGone("无线蓝牙耳机")

        // Clearing the keyword brings back the start view, where the earlier keyword appears as a
        // chip.
        app.compose.onNode(hasSetTextAction()).performTextClearance()
        app.waitForText("热门搜索")
        app.compose.onNodeWithText("数据线").performClick()
        app.waitForText("快充数据线").performClick()
        app.waitForText("Type-C 快充")
    }

    @Test
    fun productDetailPicksASpecLogsInAndPutsThatSkuInTheCart() {
        app.acceptPrivacy()
        tap("无线蓝牙耳机")
        app.waitForText("降噪长续航")

        app.compose.onNodeWithText("加入购物车").performClick()
        app.waitForText("黑色").performClick()
        app.waitForText("已选 黑色", substring = true)
        app.compose.onNodeWithText("确定").performClick()
        // 确定 while logged out opens the login. After login the spec sheet is back and 确定 is tapped
        // again.
        app.logInHere(SEED_MOBILE)

        app.waitForText("确定").performClick()
        app.until(what = "added toast") { ShadowToast.getTextOfLatestToast() == "已加入购物车" }
        app.compose.onNodeWithText("购物车").performClick()
        app.waitForText("黑色", substring = true)
        assertShown("无线蓝牙耳机")

        val lines = ServerAccount(app.server, SEED_MOBILE).call("GET", "trade/cart/list").jsonObject["validList"]!!.jsonArray.map { it.jsonObject }
        // The server's cart holds exactly one line: sku 102, count 1, compared as strings.
        assertEquals(listOf("102" to "1"), lines.map { it["sku"]!!.jsonObject["id"]!!.jsonPrimitive.content to it["count"]!!.jsonPrimitive.content })
    }

    @Test
    fun theFirstHomeVisitShowsTheBannerAndFeedAdsWhoseImpressionsReachTheServerInTheBackground() {
        app.acceptPrivacy()
        // A fresh install's home shows its ads at once, not only on a visit after the slots' cooldown.
        app.settle(3_000)
        // CREATED stops the activity, so reporting from here on happens without the UI.
        app.compose.activityRule.scenario.moveToState(Lifecycle.State.CREATED)
        // Stopped, the activity shows no Compose tree: wait on the server alone.
        val end = System.currentTimeMillis() + 15_000
        // Polls the server for up to 15 s of wall-clock time and stops at the first recorded
        // event.
        while (app.server.adEvents.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(50)
        val shown = app.server.adEvents.map { it["adType"]!!.jsonPrimitive.content to it["event"]!!.jsonPrimitive.content }
        // SPLASH, BANNER and FEED each need an IMPRESSION pair. The message lists every pair seen.
        assertTrue("$shown", listOf("SPLASH", "BANNER", "FEED").all { it to "IMPRESSION" in shown })
    }

    /** Scrolls to the last node showing [text] (below any carousel copy) and taps it. */
    private fun tap(text: String) {
        app.waitForText(text)
        // The last match, so a copy in a carousel above it isn't the one tapped.
        app.compose.onAllNodesWithText(text).onLast().performScrollTo().performClick()
    }

    private fun assertShown(vararg texts: String) = texts.forEach {
        // fetchSemanticsNodes doesn't throw on no match, so the failure message names the missing
        // text.
        assertTrue("'$it' not on screen", app.compose.onAllNodesWithText(it).fetchSemanticsNodes().isNotEmpty())
    }

    private fun assertGone(text: String) =
        assertTrue("'$text' still on screen", app.compose.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty())

    /** The seed's products in the order the screen lays them out (rows, then columns). */
    private fun order(): List<String> = SEED_NAMES
        .mapNotNull { name -> app.compose.onAllNodesWithText(name).fetchSemanticsNodes().firstOrNull()?.let { name to it.positionInRoot } }
        .sortedWith(compareBy({ it.second.y }, { it.second.x }))
        .map { it.first }

    private companion object {
        /**
         * The mobile of the server's seeded account, used for the login and the cart check.
         */
        const val SEED_MOBILE = "13800138000"
        val SEED_NAMES = listOf("无线蓝牙耳机", "快充数据线", "桌面手机支架", "不粘炒锅", "收纳箱三件套")
    }
}
