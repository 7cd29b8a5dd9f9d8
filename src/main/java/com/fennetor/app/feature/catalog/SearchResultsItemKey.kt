/*
 * Maps a list index to a key by applying key to the product at that index.
 */
package com.fennetor.app.feature.catalog

import com.fennetor.app.core.model.ProductSpu

internal class SearchResultsItemKey(
    private val key: (ProductSpu) -> Any,
    private val items: List<ProductSpu>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key.invoke(items[index])
    }
}
