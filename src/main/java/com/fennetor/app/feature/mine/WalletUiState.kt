/*
 * Holds what the wallet screen shows, starting out loading with empty defaults.
 */
package com.fennetor.app.feature.mine

import com.fennetor.app.core.model.WalletTransaction

data class WalletUiState(
    val loading: Boolean = true,
    val balanceFen: Long = 0L,
    val transactions: List<WalletTransaction> = emptyList(),
    val couponCount: Int = 0,
)
