package com.fennetor.app.stub

import android.app.Application
import com.fennetor.app.core.data.repository.ProductUnavailableException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Catalog through ProductRepository and BrowseHistoryRepository against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CatalogStubTest {
    @get:Rule val app = StubAppRule()

    @Test
    fun categoryPageCoversItsSubtreeSortedByPrice(): Unit = runBlocking {
        // 数码 (1) = 手机配件 (11) + 耳机 (12); the off-shelf earphones (6) stay out.
        val page = app.product.getSpuPage(1, 10, categoryId = 1, sortField = "price", sortAsc = true).getOrThrow()
        assertEquals(listOf(2L to 1990, 3L to 2990, 1L to 12900), page.map { it.id to it.price })
    }

    @Test
    fun detailErrorsAreOffShelfOrNotFoundAndReadingADetailWritesHistory(): Unit = runBlocking {
        assertTrue(app.product.getSpuDetail(6).exceptionOrNull() is ProductUnavailableException.OffShelf)
        assertTrue(app.product.getSpuDetail(99).exceptionOrNull() is ProductUnavailableException.NotFound)
        app.login()
        listOf(4L, 2L, 4L).forEach { app.product.getSpuDetail(it).getOrThrow() }
        assertEquals(listOf(4L, 2L), app.history.getPage(1, 10).getOrThrow().map { it.spuId })
    }
}
