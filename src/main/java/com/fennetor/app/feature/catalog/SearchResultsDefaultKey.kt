/*
 * Key function that returns null for every product, whatever its fields.
 */
package com.fennetor.app.feature.catalog

import com.fennetor.app.core.model.ProductSpu

internal object SearchResultsDefaultKey : (ProductSpu) -> Any? {
    override fun invoke(item: ProductSpu): Any? {
        return null
    }
}
