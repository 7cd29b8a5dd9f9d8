/*
 * Retrofit interface for coupons. It lists coupon templates with optional scope filtering, takes a
 * coupon through a request body, and counts unused coupons. It also pages the user's coupons,
 * optionally filtered by status.
 */
package com.fennetor.app.core.network.api

import com.fennetor.app.core.network.model.ApiResponse
import com.fennetor.app.core.network.model.CouponDto
import com.fennetor.app.core.network.model.CouponTakeRequest
import com.fennetor.app.core.network.model.CouponTemplateDto
import com.fennetor.app.core.network.model.PageResultDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 优惠券接口。
 */
interface CouponApi {

    /**
     * productScope is nullable and Retrofit drops a null query value, so templateList(null, 5)
     * sends only count=5.
     */
    @GET("promotion/coupon-template/list")
    suspend fun templateList(
        @Query("productScope") productScope: Int?,
        @Query("count") count: Int,
    ): ApiResponse<List<CouponTemplateDto>>

    @POST("promotion/coupon/take")
    suspend fun take(@Body request: CouponTakeRequest): ApiResponse<Boolean>

    @GET("promotion/coupon/get-unused-count")
    suspend fun getUnusedCount(): ApiResponse<Long>

    /**
     * status defaults to null, so page(1, 10) sends only pageNo=1&pageSize=10 and applies no
     * status filter.
     */
    @GET("promotion/coupon/page")
    suspend fun page(
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int,
        @Query("status") status: Int? = null,
    ): ApiResponse<PageResultDto<CouponDto>>
}
