/*
 * Retrofit interface for products. It pages SPUs with optional category, keyword and sort filters,
 * and fetches SPUs by an id string. It also pages recommendations under a seed, lists categories,
 * and loads one SPU detail by id.
 */
package com.fennetor.app.core.network.api

import com.fennetor.app.core.network.model.ApiResponse
import com.fennetor.app.core.network.model.PageResultDto
import com.fennetor.app.core.network.model.ProductCategoryDto
import com.fennetor.app.core.network.model.ProductSpuDetailDto
import com.fennetor.app.core.network.model.ProductSpuDto
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 商品接口。
 * 列表查询走 GET + query 参数。
 */
interface ProductApi {

    /**
     * Every filter defaults to null and Retrofit drops null query values. categoryIds is sent once
     * per element, e.g. listOf(3, 5) becomes categoryIds=3&categoryIds=5, while categoryId is a
     * single value.
     */
    @GET("product/spu/page")
    suspend fun spuPage(
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int,
        @Query("categoryId") categoryId: Long? = null,
        @Query("categoryIds") categoryIds: List<Long>? = null,
        @Query("keyword") keyword: String? = null,
        @Query("sortField") sortField: String? = null,
        @Query("sortAsc") sortAsc: Boolean? = null,
    ): ApiResponse<PageResultDto<ProductSpuDto>>

    /**
     * Unlike categoryIds, ids here is one String, so the caller combines several ids into it
     * before the call.
     */
    @GET("product/spu/list-by-ids")
    suspend fun spuListByIds(@Query("ids") ids: String): ApiResponse<List<ProductSpuDto>>

    /**
     * seed is required on every call; excludeIds is an optional single string that is omitted when
     * null.
     */
    @GET("product/spu/recommend-page")
    suspend fun spuRecommendPage(
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int,
        @Query("seed") seed: String,
        @Query("excludeIds") excludeIds: String? = null,
    ): ApiResponse<PageResultDto<ProductSpuDto>>

    @GET("product/category/list")
    suspend fun categoryList(): ApiResponse<List<ProductCategoryDto>>

    /**
     * Loads one SPU by its Long id and returns the richer ProductSpuDetailDto instead of
     * ProductSpuDto.
     */
    @GET("product/spu/get-detail")
    suspend fun spuDetail(@Query("id") id: Long): ApiResponse<ProductSpuDetailDto>
}
