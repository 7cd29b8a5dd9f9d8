package com.fennetor.app.core.network.api

import com.fennetor.app.core.network.model.ApiResponse
import com.fennetor.app.core.network.model.CreateOrderRequest
import com.fennetor.app.core.network.model.ExpressTrackDto
import com.fennetor.app.core.network.model.OrderCreateRespDto
import com.fennetor.app.core.network.model.OrderDetailDto
import com.fennetor.app.core.network.model.OrderItemCommentRequest
import com.fennetor.app.core.network.model.OrderPageItemDto
import com.fennetor.app.core.network.model.PageResultDto
import com.fennetor.app.core.network.model.SettlementRespDto
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * 订单管理接口
 * 
 * 封装订单管理相关的所有后端接口
 */
interface TradeOrderApi {

    /**
     * 获得交易订单分页（我的订单）
     * 
     * GET /trade/order/page
     */
    @GET("trade/order/page")
    suspend fun page(
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int,
        @Query("status") status: Int? = null
    ): ApiResponse<PageResultDto<OrderPageItemDto>>

    /**
     * 获得结算信息
     * 
     * GET /trade/order/settlement
     */
    @GET("trade/order/settlement")
    suspend fun settlement(
        @QueryMap params: Map<String, String>
    ): ApiResponse<SettlementRespDto>

    /**
     * 创建订单
     * 
     * POST /trade/order/create
     * Content-Type: application/json
     */
    @POST("trade/order/create")
    suspend fun create(
        @Body body: CreateOrderRequest
    ): ApiResponse<OrderCreateRespDto>

    /**
     * 取消订单
     * 
     * DELETE /trade/order/cancel
     */
    @DELETE("trade/order/cancel")
    suspend fun cancel(
        @Query("id") id: Long
    ): ApiResponse<Boolean>

    /**
     * 删除订单
     * 
     * DELETE /trade/order/delete
     */
    @DELETE("trade/order/delete")
    suspend fun delete(
        @Query("id") id: Long
    ): ApiResponse<Boolean>

    /**
     * 确认收货
     * 
     * PUT /trade/order/receive
     */
    @PUT("trade/order/receive")
    suspend fun receive(
        @Query("id") id: Long
    ): ApiResponse<Boolean>

    /**
     * 获得订单详情
     * 
     * GET /trade/order/get-detail
     */
    @GET("trade/order/get-detail")
    suspend fun getDetail(
        @Query("id") id: Long
    ): ApiResponse<OrderDetailDto>

    /**
     * 获得物流轨迹
     * 
     * GET /trade/order/get-express-track-list
     */
    @GET("trade/order/get-express-track-list")
    suspend fun getExpressTrackList(
        @Query("id") id: Long
    ): ApiResponse<List<ExpressTrackDto>>

    /**
     * 创建商品评价
     * 
     * POST /trade/order/item/create-comment
     * Content-Type: application/json
     */
    @POST("trade/order/item/create-comment")
    suspend fun createComment(
        @Body body: OrderItemCommentRequest
    ): ApiResponse<Long>

    /**
     * 获取订单 count
     * 
     * GET /trade/order/get-count
     */
    @GET("trade/order/get-count")
    suspend fun getCount(): ApiResponse<Map<String, Long>>
}
