/*
 * Maps a list index to the key function's result for the category at that index.
 */
package com.fennetor.app.feature.catalog

import com.fennetor.app.core.model.ProductCategory

class CategoryChipRowKey(
    private val key: (ProductCategory) -> Any,
    private val items: List<ProductCategory>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
