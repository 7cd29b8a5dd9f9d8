/*
 * Declares suspending payment and wallet lookups and order submission; every method wraps its
 * outcome in a Kotlin Result for the caller to unwrap.
 */
package com.fennetor.app.core.data.repository

import com.fennetor.app.core.model.PayOrder
import com.fennetor.app.core.model.PaySubmitResult
import com.fennetor.app.core.model.Wallet
import com.fennetor.app.core.model.WalletTransaction

interface PayRepository {
    suspend fun getEnableChannels(appId: Long): Result<List<String>>
    suspend fun getOrder(id: Long, sync: Boolean = false): Result<PayOrder>
    suspend fun submit(payOrderId: Long, channelCode: String): Result<PaySubmitResult>
    suspend fun getWallet(): Result<Wallet>
    /**
     * The type filter is nullable and defaults to null, so callers may omit it.
     */
    suspend fun getWalletTransactions(
        pageNo: Int,
        pageSize: Int,
        type: Int? = null,
    ): Result<List<WalletTransaction>>
}
