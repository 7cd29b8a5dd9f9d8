/*
 * Adapts a per-category content-type function into an index lookup over items.
 */
package com.fennetor.app.feature.catalog

import com.fennetor.app.core.model.ProductCategory

class CategoryChipRowContentType(
    private val contentType: (ProductCategory) -> Any?,
    private val items: List<ProductCategory>,
) : (Int) -> Any? {
    /**
     * An index outside items throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
