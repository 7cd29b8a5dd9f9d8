package com.fennetor.app.feature.catalog

import com.fennetor.app.core.model.ProductSpu

/** 商品搜索页 UI 状态。 */
data class SearchUiState(
    val query: String = "",
    val history: List<String> = emptyList(),
    val searched: Boolean = false,
    val loading: Boolean = false,
    val results: List<ProductSpu> = emptyList(),
    val error: String? = null,
)
