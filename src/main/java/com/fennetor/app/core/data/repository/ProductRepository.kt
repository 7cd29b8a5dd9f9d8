/*
 * Declares suspending product catalogue queries: paged SPU listing with optional filters, lookups
 * by ids, recommendations, detail and categories, each wrapped in a Kotlin Result.
 */
package com.fennetor.app.core.data.repository

import com.fennetor.app.core.model.ProductCategory
import com.fennetor.app.core.model.ProductSpu
import com.fennetor.app.core.model.ProductSpuDetail

interface ProductRepository {
    /**
     * Every filter and sort argument defaults to null, so callers pass only the ones they need.
     */
    suspend fun getSpuPage(
        pageNo: Int,
        pageSize: Int,
        categoryId: Long? = null,
        keyword: String? = null,
        sortField: String? = null,
        sortAsc: Boolean? = null,
    ): Result<List<ProductSpu>>

    suspend fun getSpuListByIds(ids: List<Long>): Result<List<ProductSpu>>

    suspend fun getRecommendPage(pageNo: Int, pageSize: Int, excludeIds: List<Long>): Result<List<ProductSpu>>
    suspend fun getSpuDetail(id: Long): Result<ProductSpuDetail>
    suspend fun getCategoryList(): Result<List<ProductCategory>>
}
