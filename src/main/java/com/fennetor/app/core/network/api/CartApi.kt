/*
 * Retrofit interface for the shopping cart. It reads the cart contents and the item count, adds an
 * item and gets back a Long, and updates selection and quantity through separate request bodies.
 * It deletes items by an id string.
 */
package com.fennetor.app.core.network.api

import com.fennetor.app.core.network.model.ApiResponse
import com.fennetor.app.core.network.model.CartAddRequest
import com.fennetor.app.core.network.model.CartListDto
import com.fennetor.app.core.network.model.CartUpdateCountRequest
import com.fennetor.app.core.network.model.CartUpdateSelectedRequest
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * 购物车接口。
 */
interface CartApi {

    @GET("trade/cart/list")
    suspend fun list(): ApiResponse<CartListDto>

    @GET("trade/cart/get-count")
    suspend fun getCount(): ApiResponse<Int>

    /**
     * The returned Long is whatever id the server assigns for the added entry; callers receive it
     * inside ApiResponse.
     */
    @POST("trade/cart/add")
    suspend fun add(@Body body: CartAddRequest): ApiResponse<Long>

    @PUT("trade/cart/update-selected")
    suspend fun updateSelected(@Body body: CartUpdateSelectedRequest): ApiResponse<Boolean>

    @PUT("trade/cart/update-count")
    suspend fun updateCount(@Body body: CartUpdateCountRequest): ApiResponse<Boolean>

    /**
     * ids is one String rather than a list, so several ids must be combined into that single value
     * by the caller; Retrofit URL-encodes it and sends it as one ids query parameter.
     */
    @DELETE("trade/cart/delete")
    suspend fun delete(@Query("ids") ids: String): ApiResponse<Boolean>
}
