/*
 * Retrofit interface for the user's shipping addresses. Create and update share one request body,
 * and create returns the new record's Long id. Delete and the single-record get are keyed by that
 * id, and the other two getters return the default address or the whole list.
 */
package com.fennetor.app.core.network.api

import com.fennetor.app.core.network.model.AddressDto
import com.fennetor.app.core.network.model.AddressSaveRequest
import com.fennetor.app.core.network.model.ApiResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * 收货地址接口。
 */
interface AddressApi {

    @POST("member/address/create")
    suspend fun create(@Body body: AddressSaveRequest): ApiResponse<Long>

    @PUT("member/address/update")
    suspend fun update(@Body body: AddressSaveRequest): ApiResponse<Boolean>

    /**
     * The id travels as a query parameter, for example delete(42) requests
     * member/address/delete?id=42, because this DELETE sends no body.
     */
    @DELETE("member/address/delete")
    suspend fun delete(@Query("id") id: Long): ApiResponse<Boolean>

    @GET("member/address/get")
    suspend fun get(@Query("id") id: Long): ApiResponse<AddressDto>

    /**
     * The type argument is nullable, so a response carrying no default address yields null data
     * rather than an AddressDto.
     */
    @GET("member/address/get-default")
    suspend fun getDefault(): ApiResponse<AddressDto?>

    @GET("member/address/list")
    suspend fun list(): ApiResponse<List<AddressDto>>
}
