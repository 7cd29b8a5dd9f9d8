/*
 * Retrofit interface that fetches the current ad policy as an AdPolicyDto.
 */
package com.fennetor.app.core.network.api

import com.fennetor.app.core.network.model.AdPolicyDto
import com.fennetor.app.core.network.model.ApiResponse
import retrofit2.http.GET
import retrofit2.http.Query

/** 获取当前广告策略。 */
interface AdPolicyApi {

    /**
     * allowZeroInterval defaults to true, so a plain get() still sends allowZeroInterval=true as a
     * query parameter.
     */
    @GET("promotion/ad-policy/get")
    suspend fun get(
        @Query("allowZeroInterval") allowZeroInterval: Boolean = true,
    ): ApiResponse<AdPolicyDto>
}
