/*
 * Loads the wallet balance, recent transactions and unused coupon count, and publishes them as one
 * WalletUiState through a read-only StateFlow. Creating the view model triggers the first load.
 * Each refresh sets loading, runs all three fetches concurrently, then writes every result in one
 * update.
 */
package com.fennetor.app.feature.mine

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fennetor.app.core.data.repository.CouponRepository
import com.fennetor.app.core.data.repository.PayRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class WalletViewModel @Inject constructor(
    private val payRepository: PayRepository,
    private val couponRepository: CouponRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(WalletUiState())
    val uiState: StateFlow<WalletUiState> = _uiState.asStateFlow()

    init { refresh() }

    fun refresh() {
        _uiState.update { it.copy(loading = true) }
        viewModelScope.launch {
            // Failures become defaults here (a null wallet, an empty list or a zero count), so one
            // failed fetch never stops the others.
            val walletDeferred = async { payRepository.getWallet().getOrNull() }
            val txDeferred = async { payRepository.getWalletTransactions(1, 20).getOrNull() ?: emptyList() }
            val couponDeferred = async { couponRepository.getUnusedCount().getOrNull() ?: 0 }

            val wallet = walletDeferred.await()
            val transactions = txDeferred.await()
            val couponCount = couponDeferred.await()

            // Runs only after all three awaits return, so loading clears once, and a null wallet
            // shows a zero balance.
            _uiState.update {
                it.copy(
                    loading = false,
                    balanceFen = wallet?.balance ?: 0L,
                    transactions = transactions,
                    couponCount = couponCount,
                )
            }
        }
    }
}
