/*
 * Wraps PayApi calls for payment orders, payment submission, enabled channels and wallet data in
 * core models. Each method switches to the injected IO dispatcher and runs inside runCatching, so
 * network and mapping errors come back as a failed Result instead of being thrown. Each response
 * passes through dataOrThrow before being mapped, and missing fields are replaced with defaults
 * such as 0 or an empty string.
 */
package com.fennetor.app.core.data.repository

import com.fennetor.app.core.common.di.Dispatcher
import com.fennetor.app.core.common.di.MallDispatcher
import com.fennetor.app.core.model.PayOrder
import com.fennetor.app.core.model.PaySubmitResult
import com.fennetor.app.core.model.Wallet
import com.fennetor.app.core.model.WalletTransaction
import com.fennetor.app.core.network.api.PayApi
import com.fennetor.app.core.network.model.ApiException
import com.fennetor.app.core.network.model.PaySubmitRequest
import com.fennetor.app.core.network.model.dataOrThrow
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class PayRepositoryImpl @Inject constructor(
    private val payApi: PayApi,
    @Dispatcher(MallDispatcher.IO) private val ioDispatcher: CoroutineDispatcher,
) : PayRepository {
    override suspend fun getOrder(id: Long, sync: Boolean): Result<PayOrder> = withContext(ioDispatcher) {
        runCatching {
            // A null payload becomes an ApiException with a null code, so callers get a failure
            // rather than an order made of defaults. A missing id falls back to the requested id.
            val data = payApi.getOrder(id, sync).dataOrThrow()
                ?: throw ApiException(null, "支付单不存在")
            PayOrder(
                id = data.id ?: id,
                appId = data.appId,
                status = data.status ?: 0,
                price = data.price ?: 0L,
                subject = data.subject.orEmpty(),
                body = data.body,
                expireTime = data.expireTime,
            )
        }
    }

    override suspend fun submit(payOrderId: Long, channelCode: String): Result<PaySubmitResult> = withContext(ioDispatcher) {
        runCatching {
            // As in getOrder, a null payload is turned into a failure rather than a result with
            // status 0.
            val data = payApi.submit(PaySubmitRequest(id = payOrderId, channelCode = channelCode)).dataOrThrow()
                ?: throw ApiException(null, "发起支付失败")
            PaySubmitResult(
                status = data.status ?: 0,
                displayMode = data.displayMode,
                displayContent = data.displayContent,
            )
        }
    }

    override suspend fun getEnableChannels(appId: Long): Result<List<String>> = withContext(ioDispatcher) {
        runCatching {
            // A null channel list becomes an empty list, so the call still succeeds but offers no
            // channels.
            payApi.getEnableChannels(appId).dataOrThrow().orEmpty()
        }
    }

    override suspend fun getWallet(): Result<Wallet> = withContext(ioDispatcher) {
        runCatching {
            // Unlike getOrder, a null wallet payload is not an error: every amount becomes 0,
            // converted to Long.
            val data = payApi.getWallet().dataOrThrow()
            Wallet(
                balance = (data?.balance ?: 0).toLong(),
                totalExpense = (data?.totalExpense ?: 0).toLong(),
                totalRecharge = (data?.totalRecharge ?: 0).toLong(),
            )
        }
    }

    override suspend fun getWalletTransactions(pageNo: Int, pageSize: Int, type: Int?): Result<List<WalletTransaction>> = withContext(ioDispatcher) {
        runCatching {
            // A null page or a null list both give an empty list. A missing price becomes an
            // amount of 0.
            payApi.walletTransactionPage(pageNo, pageSize, type).dataOrThrow()
                ?.list
                ?.map { item ->
                    WalletTransaction(
                        title = item.title.orEmpty(),
                        amount = item.price ?: 0L,
                        createTime = item.createTime,
                    )
                }
                .orEmpty()
        }
    }
}
