/*
 * Retrofit interface for browse history. It pages records by pageNo and pageSize, deletes the
 * records described by a request body, and calls the clean endpoint with no arguments. Each call
 * returns its result wrapped in ApiResponse.
 */
package com.fennetor.app.core.network.api

import com.fennetor.app.core.network.model.ApiResponse
import com.fennetor.app.core.network.model.BrowseHistoryDeleteRequest
import com.fennetor.app.core.network.model.BrowseHistoryDto
import com.fennetor.app.core.network.model.PageResultDto
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Query

/**
 * 浏览历史接口。
 */
interface BrowseHistoryApi {

    @GET("product/browse-history/page")
    suspend fun page(
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int,
    ): ApiResponse<PageResultDto<BrowseHistoryDto>>

    @HTTP(method = "DELETE", path = "product/browse-history/delete", hasBody = true)
    suspend fun delete(@Body body: BrowseHistoryDeleteRequest): ApiResponse<Boolean>

    /**
     * clean takes no parameters and sends a plain DELETE with no body.
     */
    @DELETE("product/browse-history/clean")
    suspend fun clean(): ApiResponse<Boolean>
}
