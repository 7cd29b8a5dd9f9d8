/*
 * Retrofit interface for daily sign-in. It reads the sign-in configuration list and the user's
 * summary, and creates a sign-in record.
 */
package com.fennetor.app.core.network.api

import com.fennetor.app.core.network.model.ApiResponse
import com.fennetor.app.core.network.model.SignInConfigDto
import com.fennetor.app.core.network.model.SignInRecordDto
import com.fennetor.app.core.network.model.SignInSummaryDto
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * 签到接口。
 */
interface SignInApi {

    @GET("member/sign-in/config/list")
    suspend fun getConfigList(): ApiResponse<List<SignInConfigDto>>

    @GET("member/sign-in/record/get-summary")
    suspend fun getSummary(): ApiResponse<SignInSummaryDto>

    /**
     * createSignIn is a POST with no body and returns the created SignInRecordDto.
     */
    @POST("member/sign-in/record/create")
    suspend fun createSignIn(): ApiResponse<SignInRecordDto>
}
