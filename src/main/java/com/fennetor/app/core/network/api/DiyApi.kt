/*
 * Fetches the DIY template currently in use as a DiyTemplateDto.
 */
package com.fennetor.app.core.network.api

import com.fennetor.app.core.network.model.ApiResponse
import com.fennetor.app.core.network.model.DiyTemplateDto
import retrofit2.http.GET

/** 查询当前生效 DIY 模板。 */
interface DiyApi {

    @GET("promotion/diy-template/used")
    suspend fun usedTemplate(): ApiResponse<DiyTemplateDto>
}
