/*
 * Keeps a single MineUiState flow for the "mine" page, fed by coroutines started when the
 * ViewModel is created. Two one-shot fetches load the page template and the tool banners. Two
 * long-lived collectors mirror the diversion match flag and the auth session. The session
 * collector controls member loading: each logged-in emission restarts a parent job of four
 * parallel fetches, and each fetch fills its own field.
 */
package com.fennetor.app.feature.mine

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fennetor.app.core.data.repository.AuthRepository
import com.fennetor.app.core.data.repository.BannerRepository
import com.fennetor.app.core.data.repository.CouponRepository
import com.fennetor.app.core.data.repository.DiversionRepository
import com.fennetor.app.core.data.repository.DiyRepository
import com.fennetor.app.core.data.repository.MemberRepository
import com.fennetor.app.core.data.repository.OrderRepository
import com.fennetor.app.core.data.repository.PayRepository
import com.fennetor.app.core.model.BannerPosition
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 「我的」页。登录后加载会员信息 + 订单/券/余额 概览。
 */
@HiltViewModel
class MineViewModel @Inject constructor(
    private val memberRepository: MemberRepository,
    private val authRepository: AuthRepository,
    private val orderRepository: OrderRepository,
    private val couponRepository: CouponRepository,
    private val diyRepository: DiyRepository,
    private val payRepository: PayRepository,
    private val bannerRepository: BannerRepository,
    private val diversionRepository: DiversionRepository,
) : ViewModel() {

    /**
     * Every write goes through update, which applies copy atomically, so the concurrent coroutines
     * below can each change their own field without overwriting fields written by the others.
     */
    private val _uiState = MutableStateFlow(MineUiState())
    val uiState: StateFlow<MineUiState> = _uiState.asStateFlow()

    /**
     * Parent of the four member fetches; kept so that a newer load or a logout can cancel the
     * in-flight one before its late results land in the state.
     */
    private var memberJob: Job? = null

    /**
     * The four launches run independently and finish in no fixed order; a failed fetch is only
     * logged and leaves that field at its default.
     */
    init {
        viewModelScope.launch {
            diyRepository.getUsedTemplate()
                .onSuccess { tpl ->
                    _uiState.update { it.copy(userPage = tpl.user) }
                }.onFailure { e ->
                    Log.w(TAG, "拉取个人中心装修失败", e)
                }
        }
        viewModelScope.launch {
            bannerRepository.getBanners(BannerPosition.MINE_TOOL)
                .onSuccess { list -> _uiState.update { it.copy(toolBanners = list) } }
                .onFailure { e -> Log.w(TAG, "拉取我的页工具位失败", e) }
        }
        viewModelScope.launch {
            diversionRepository.youxiangMatched.collect { matched ->
                _uiState.update { it.copy(showYouxiang = matched) }
            }
        }
        viewModelScope.launch {
            // Every emission, including a repeated logged-in one, reaches loadMemberData and so
            // restarts the member fetches.
            authRepository.session.collect { session ->
                _uiState.update { it.copy(session = session) }
                if (session.isLoggedIn) {
                    loadMemberData()
                } else {
                    // Logging out resets the member fields, so the previous account's user and
                    // counts are not left on screen; orderCount goes back to null, while
                    // unusedCouponCount and walletBalanceFen are set to 0.
                    memberJob?.cancel()
                    memberJob = null
                    _uiState.update { it.copy(memberUser = null, orderCount = null, unusedCouponCount = 0, walletBalanceFen = 0L) }
                }
            }
        }
    }

    fun refresh() {
        // While logged out this is a no-op, because there is no member data to load.
        if (_uiState.value.session.isLoggedIn) loadMemberData()
    }

    private fun loadMemberData() {
        // Cancelling the parent also cancels its child launches, so two quick refreshes leave only
        // the second set of fetches running.
        memberJob?.cancel()
        memberJob = viewModelScope.launch {
            // A failure keeps the field's previous value; right after login, for example, a failed
            // order count leaves orderCount at null.
            launch {
                memberRepository.getUserInfo()
                    .onSuccess { user -> _uiState.update { it.copy(memberUser = user) } }
                    .onFailure { e -> Log.w(TAG, "拉取会员信息失败，退化展示手机号", e) }
            }
            launch {
                orderRepository.getCount()
                    .onSuccess { count -> _uiState.update { it.copy(orderCount = count) } }
                    .onFailure { e -> Log.w(TAG, "拉取订单数量失败", e) }
            }
            launch {
                couponRepository.getUnusedCount()
                    .onSuccess { count -> _uiState.update { it.copy(unusedCouponCount = count) } }
                    .onFailure { e -> Log.w(TAG, "拉取未使用券数失败", e) }
            }
            launch {
                // The wallet balance is stored unconverted in walletBalanceFen.
                payRepository.getWallet()
                    .onSuccess { wallet -> _uiState.update { it.copy(walletBalanceFen = wallet.balance) } }
                    .onFailure { e -> Log.w(TAG, "拉取钱包余额失败", e) }
            }
        }
    }

    fun logout() {
        // The state is not cleared here; the member fields are reset only when the session
        // collector receives a logged-out session.
        viewModelScope.launch { authRepository.logout() }
    }

    private companion object {
        const val TAG = "MineViewModel"
    }
}
