/*
 * Fetches the whole region tree in one GET call, as a list of AreaNodeDto roots wrapped in
 * ApiResponse.
 */
package com.fennetor.app.core.network.api

import com.fennetor.app.core.network.model.ApiResponse
import com.fennetor.app.core.network.model.AreaNodeDto
import retrofit2.http.GET

/** 查询地区树。 */
interface AreaApi {

    @GET("system/area/tree")
    suspend fun tree(): ApiResponse<List<AreaNodeDto>>
}
