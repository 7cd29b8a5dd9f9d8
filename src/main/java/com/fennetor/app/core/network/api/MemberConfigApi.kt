/*
 * Fetches the member protocol configuration as one MemberConfigDto.
 */
package com.fennetor.app.core.network.api

import com.fennetor.app.core.network.model.ApiResponse
import com.fennetor.app.core.network.model.MemberConfigDto
import retrofit2.http.GET

/** 拉取会员协议配置。 */
interface MemberConfigApi {

    @GET("member/app-config/protocols")
    suspend fun getAppConfig(): ApiResponse<MemberConfigDto>
}
