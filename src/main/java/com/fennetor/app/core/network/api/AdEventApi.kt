/*
 * Retrofit interface with one suspend call that posts an ad material event report and receives a
 * Boolean wrapped in ApiResponse.
 */
package com.fennetor.app.core.network.api

import com.fennetor.app.core.network.model.AdEventReportRequest
import com.fennetor.app.core.network.model.ApiResponse
import retrofit2.http.Body
import retrofit2.http.POST

/** 上报广告素材事件。 */
interface AdEventApi {

    @POST("promotion/ad-event/report")
    suspend fun report(@Body body: AdEventReportRequest): ApiResponse<Boolean>
}
