/*
 * Draws the search result row at a list index. Tapping the row calls onOpenProduct with that
 * product's id, and the scope argument is not used.
 */
package com.fennetor.app.feature.catalog

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.fennetor.app.core.model.ProductSpu

internal class SearchResultsItemContent(
    private val items: List<ProductSpu>,
    private val onOpenProduct: (Long) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val spu = items[index]
        SearchResultRow(spu) { onOpenProduct(spu.id) }
    }
}
