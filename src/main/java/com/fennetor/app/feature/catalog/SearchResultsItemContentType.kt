/*
 * Maps a list index to a content type by applying contentType to the product there.
 */
package com.fennetor.app.feature.catalog

import com.fennetor.app.core.model.ProductSpu

internal class SearchResultsItemContentType(
    private val contentType: (ProductSpu) -> Any,
    private val items: List<ProductSpu>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return contentType.invoke(items[index])
    }
}
