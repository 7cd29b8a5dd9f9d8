/*
 * Retrofit interface for payments and the wallet. It lists enabled channel codes for an appId and
 * submits a pay order. It reads an order by id, the wallet, and pages wallet transactions with an
 * optional type filter.
 */
package com.fennetor.app.core.network.api

import com.fennetor.app.core.network.model.ApiResponse
import com.fennetor.app.core.network.model.PageResultDto
import com.fennetor.app.core.network.model.PayOrderDto
import com.fennetor.app.core.network.model.PaySubmitRequest
import com.fennetor.app.core.network.model.PaySubmitRespDto
import com.fennetor.app.core.network.model.PayWalletDto
import com.fennetor.app.core.network.model.WalletTransactionDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 支付/钱包接口。
 */
interface PayApi {

    /**
     * appId is required, and the result is a plain list of channel code strings rather than DTOs.
     */
    @GET("pay/channel/get-enable-code-list")
    suspend fun getEnableChannels(@Query("appId") appId: Long): ApiResponse<List<String>>

    @POST("pay/order/submit")
    suspend fun submit(@Body body: PaySubmitRequest): ApiResponse<PaySubmitRespDto>

    /**
     * sync is a nullable Boolean that defaults to null; Retrofit omits it unless the caller passes
     * true or false, e.g. getOrder(9) sends only id=9.
     */
    @GET("pay/order/get")
    suspend fun getOrder(
        @Query("id") id: Long,
        @Query("sync") sync: Boolean? = null,
    ): ApiResponse<PayOrderDto>

    @GET("pay/wallet/get")
    suspend fun getWallet(): ApiResponse<PayWalletDto>

    /**
     * type defaults to null, so walletTransactionPage(1, 20) sends pageNo=1&pageSize=20 only and
     * applies no type filter.
     */
    @GET("pay/wallet-transaction/page")
    suspend fun walletTransactionPage(
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int,
        @Query("type") type: Int? = null,
    ): ApiResponse<PageResultDto<WalletTransactionDto>>
}
