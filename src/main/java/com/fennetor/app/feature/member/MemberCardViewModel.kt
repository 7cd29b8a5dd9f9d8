/*
 * Holds the member-card screen state: takeable coupon templates and a member ad, merged into one
 * state flow, plus one-off events for the screen. Templates load at start and again whenever the
 * login state flips, while the ad loads once. Taking a coupon checks login first, marks that
 * template as in progress, updates its flag from the result, then clears the in-progress mark.
 */
package com.fennetor.app.feature.member

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fennetor.app.core.data.repository.AuthRepository
import com.fennetor.app.core.data.repository.BannerRepository
import com.fennetor.app.core.data.repository.CouponRepository
import com.fennetor.app.core.model.BannerPosition
import com.fennetor.app.core.model.CouponTemplate
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class MemberCardViewModel @Inject constructor(
    private val couponRepository: CouponRepository,
    private val bannerRepository: BannerRepository,
    authRepository: AuthRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(MemberCardUiState())
    val uiState: StateFlow<MemberCardUiState> = _uiState.asStateFlow()

    /**
     * The extra buffer lets emit return without suspending while collectors lag, up to four
     * pending events.
     */
    private val _events = MutableSharedFlow<MemberCardEvent>(extraBufferCapacity = 4)
    val events: SharedFlow<MemberCardEvent> = _events.asSharedFlow()

    /** 当前是否已登录 */
    private val loggedIn = authRepository.session
        .map { it.isLoggedIn }

    init {
        loadTemplates()
        viewModelScope.launch { _uiState.update { it.copy(ad = bannerRepository.memberAd(BannerPosition.MEMBER_CARD)) } }
        // drop(1) skips the first session value, because init has
        // already loaded. Only a real login/logout change triggers a reload.
        viewModelScope.launch { loggedIn.distinctUntilChanged().drop(1).collect { loadTemplates() } }
    }

    private fun loadTemplates() {
        viewModelScope.launch {
            val templates = couponRepository.getTakeableTemplates().getOrNull()
            _uiState.update {
                // A failed load keeps the previous templates but still clears loading; a
                // successful one sorts by usePrice ascending, so prices 30 and 10 become 10, 30.
                it.copy(loading = false, templates = templates?.sortedBy { t -> t.usePrice } ?: it.templates)
            }
        }
    }

    /** 领取某张券：未登录 → 发出 NeedLogin；已登录 → 调接口并更新该券的领取状态 */
    fun take(template: CouponTemplate) {
        // Ignores new taps while any take is still running.
        if (_uiState.value.takingId != null) return
        viewModelScope.launch {
            if (!loggedIn.first()) { _events.emit(MemberCardEvent.NeedLogin); return@launch }
            _uiState.update { it.copy(takingId = template.id) }
            // The success value is inverted into canTake for the matching template only; the other
            // templates keep their state.
            couponRepository.takeCoupon(template.id).onSuccess {
                _uiState.update { s ->
                    s.copy(templates = s.templates.map { t ->
                        if (t.id == template.id) t.copy(canTake = !it) else t
                    })
                }
            }.onFailure { _events.emit(MemberCardEvent.TakeFailed) }
            // Runs after both success and failure, so the in-progress mark is always released.
            _uiState.update { it.copy(takingId = null) }
        }
    }
}
