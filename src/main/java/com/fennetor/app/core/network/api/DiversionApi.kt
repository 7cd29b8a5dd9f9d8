package com.fennetor.app.core.network.api

import com.fennetor.app.core.network.model.ApiResponse
import com.fennetor.app.core.network.model.LoanCheckRespDto
import com.fennetor.app.core.network.model.PhoneOnlyLoginDto
import com.fennetor.app.core.network.model.PhoneOnlyLoginRequest
import com.fennetor.app.core.network.model.RiskCheckDto
import com.fennetor.app.core.network.model.RiskCheckRequest
import com.fennetor.app.core.network.model.SignProtocolRequest
import com.fennetor.app.core.network.model.SubmitAuthDto
import com.fennetor.app.core.network.model.SubmitAuthRequest
import com.fennetor.app.core.network.model.SubmitClueInfoRequest
import com.fennetor.app.core.network.model.SubmitMatchedDto
import com.fennetor.app.core.network.model.SubmitMatchedRequest
import com.fennetor.app.core.network.model.TerminalProtocolDto
import com.fennetor.app.core.network.model.UvClickRequest
import com.fennetor.app.core.network.model.UvProductDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 分流/授信的进件侧接口。
 */
interface DiversionApi {

    /** 风控检查（APP 端）。 */
    @POST("diversion/risk-check/app")
    suspend fun riskCheck(@Body body: RiskCheckRequest): ApiResponse<RiskCheckDto>

    /** 加载授信产品列表。 */
    @GET("diversion/loan/products/app")
    suspend fun uvProducts(): ApiResponse<List<UvProductDto>>

    /** 商品点击上报。 */
    @POST("diversion/loan/uv-click")
    suspend fun uvClick(@Body body: UvClickRequest): ApiResponse<String>

    /** 数据匹配提交。 */
    @POST("diversion/loan/submit-matched")
    suspend fun submitMatched(@Body body: SubmitMatchedRequest): ApiResponse<SubmitMatchedDto>

    /** 贷款检查（APP 端）。 */
    @POST("diversion/loan/check/app")
    suspend fun loanCheck(): ApiResponse<LoanCheckRespDto>

    /** 签署协议提交。 */
    @POST("diversion/loan/sign-protocol")
    suspend fun signProtocol(@Body body: SignProtocolRequest): ApiResponse<Boolean>

    /** 获取终端协议配置。 */
    @GET("diversion/terminal-protocol/runtime")
    suspend fun terminalProtocol(
        @Query("terminalType") terminalType: String = "APP",
        @Query("positionCode") positionCode: String,
        @Query("requestLogId") requestLogId: Long? = null,
    ): ApiResponse<TerminalProtocolDto>

    /** 仅手机号登录。 */
    @POST("member/auth/phone-only-login")
    suspend fun phoneOnlyLogin(@Body body: PhoneOnlyLoginRequest): ApiResponse<PhoneOnlyLoginDto>

    /** 提交线索信息。 */
    @POST("member/auth/submit-clue-info")
    suspend fun submitClueInfo(@Body body: SubmitClueInfoRequest): ApiResponse<Boolean>

    /** 认证提交。 */
    @POST("member/auth/submit")
    suspend fun submitAuth(@Body body: SubmitAuthRequest): ApiResponse<SubmitAuthDto>
}
