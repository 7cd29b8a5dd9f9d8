/*
 * Retrofit interface for member authentication. It sends an SMS code and signs in by either login
 * request, each returning a LoginDto. It logs out and exchanges a refreshToken query value for a
 * new LoginDto.
 */
package com.fennetor.app.core.network.api

import com.fennetor.app.core.network.model.ApiResponse
import com.fennetor.app.core.network.model.LoginDto
import com.fennetor.app.core.network.model.LoginRequest
import com.fennetor.app.core.network.model.SmsLoginRequest
import com.fennetor.app.core.network.model.SmsSendRequest
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 会员认证对接。
 */
interface MemberAuthApi {

    @POST("member/auth/send-sms-code")
    suspend fun sendSmsCode(@Body body: SmsSendRequest): ApiResponse<Boolean>

    @POST("member/auth/login")
    suspend fun login(@Body body: LoginRequest): ApiResponse<LoginDto>

    /**
     * Returns the same LoginDto type as login, so both sign-in paths can be handled by one result
     * path.
     */
    @POST("member/auth/sms-login")
    suspend fun smsLogin(@Body body: SmsLoginRequest): ApiResponse<LoginDto>

    /**
     * logout takes no arguments, so the session to end is not named in the call itself.
     */
    @POST("member/auth/logout")
    suspend fun logout(): ApiResponse<Boolean>

    /** 用 refreshToken 刷新登录态。 */
    @POST("member/auth/refresh-token")
    suspend fun refreshToken(@Query("refreshToken") refreshToken: String): ApiResponse<LoginDto>
}
