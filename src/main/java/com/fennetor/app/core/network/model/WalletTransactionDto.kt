package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable

/** 钱包流水。 */
@Serializable
data class WalletTransactionDto(
    val bizType: Int? = null,
    val price: Long? = null,
    val title: String? = null,
    val createTime: Long? = null,
)
