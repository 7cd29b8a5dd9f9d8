/*
 * Retrofit interface that reads the current member's profile and posts an account deletion.
 */
package com.fennetor.app.core.network.api

import com.fennetor.app.core.network.model.ApiResponse
import com.fennetor.app.core.network.model.MemberUserDto
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * 会员用户对接。
 */
interface MemberUserApi {

    @GET("member/user/get")
    suspend fun getUserInfo(): ApiResponse<MemberUserDto>

    /**
     * deleteAccount is a POST with no body or parameters, returning a Boolean result.
     */
    @POST("member/user/delete-account")
    suspend fun deleteAccount(): ApiResponse<Boolean>
}
