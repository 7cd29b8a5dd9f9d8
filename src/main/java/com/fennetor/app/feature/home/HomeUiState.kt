/*
 * Immutable snapshot of the home screen: page layout, products keyed by Long id, categories,
 * banners, paged recommendations with their own loading flags, an optional feed ad and an error
 * message.
 */
package com.fennetor.app.feature.home

import com.fennetor.app.core.model.Banner
import com.fennetor.app.core.model.DiyPage
import com.fennetor.app.core.model.ProductCategory
import com.fennetor.app.core.model.ProductSpu

/**
 * Defaults describe an idle, empty screen in which more recommendations are still assumed to
 * exist.
 */
data class HomeUiState(
    val loading: Boolean = false,
    val page: DiyPage? = null,
    val products: Map<Long, ProductSpu> = emptyMap(),
    val categories: List<ProductCategory> = emptyList(),
    val banners: List<Banner> = emptyList(),

    val recommend: List<ProductSpu> = emptyList(),
    val recommendHasMore: Boolean = true,
    val loadingMore: Boolean = false,
    /** 信息流广告，可为 null */
    val feedAd: Banner? = null,

    val error: String? = null,
)
