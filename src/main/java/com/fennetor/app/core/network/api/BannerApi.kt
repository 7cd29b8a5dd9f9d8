/*
 * Retrofit interface that lists banners for one display position.
 */
package com.fennetor.app.core.network.api

import com.fennetor.app.core.network.model.ApiResponse
import com.fennetor.app.core.network.model.BannerDto
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Banner 接口。
 */
interface BannerApi {

    /**
     * position is required; sdkAds defaults to true, so list(1) sends position=1&sdkAds=true.
     */
    @GET("promotion/banner/list")
    suspend fun list(
        @Query("position") position: Int,
        @Query("sdkAds") sdkAds: Boolean = true,
    ): ApiResponse<List<BannerDto>>
}
