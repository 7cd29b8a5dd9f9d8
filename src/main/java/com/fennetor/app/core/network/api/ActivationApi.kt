/*
 * Retrofit interface with one suspend call that posts an activation report and receives a Boolean
 * wrapped in ApiResponse.
 */
package com.fennetor.app.core.network.api

import com.fennetor.app.core.network.model.ActivationReportRequest
import com.fennetor.app.core.network.model.ApiResponse
import retrofit2.http.Body
import retrofit2.http.POST

/** 上报激活。 */
interface ActivationApi {

    @POST("member/app-activation/report")
    suspend fun report(@Body body: ActivationReportRequest): ApiResponse<Boolean>
}
