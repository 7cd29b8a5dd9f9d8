/*
 * Immutable state with separate loading flags for categories and products, the current selection
 * and an optional error. The defaults give an idle, empty state with nothing selected.
 */
package com.fennetor.app.feature.catalog

import com.fennetor.app.core.model.ProductCategory
import com.fennetor.app.core.model.ProductSpu

data class CategoryUiState(
    val categoriesLoading: Boolean = false,
    val categories: List<ProductCategory> = emptyList(),
    val selectedCategoryId: Long? = null,
    val productsLoading: Boolean = false,
    val products: List<ProductSpu> = emptyList(),
    val error: String? = null,
)
