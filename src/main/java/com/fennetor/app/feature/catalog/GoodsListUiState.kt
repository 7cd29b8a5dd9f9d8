package com.fennetor.app.feature.catalog

import com.fennetor.app.core.model.ProductSpu

/** 商品列表 UI 状态；空态由 [isEmpty] 按 loading/error/list 推导。 */
data class GoodsListUiState(
    val keyword: String = "",
    val categoryId: Long? = null,
    val sort: GoodsSort = GoodsSort.COMPREHENSIVE,
    val priceAsc: Boolean = true,
    val list: List<ProductSpu> = emptyList(),
    val loading: Boolean = false,
    /** 加载更多进行中 */
    val loadingMore: Boolean = false,
    /** 当页不满 [GoodsListViewModel.PAGE_SIZE] 视为已到末页 */
    val canLoadMore: Boolean = true,
    val error: String? = null,
) {
    /** 空态：非加载、无错误、列表为空 */
    val isEmpty: Boolean get() = !loading && error == null && list.isEmpty()
}
