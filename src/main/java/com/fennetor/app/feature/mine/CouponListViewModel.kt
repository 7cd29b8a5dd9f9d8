/*
 * Loads the first page of the user's coupons for the selected tab and exposes it as one state
 * flow. Init loads tab 0, and selectTab loads any other tab. Each load marks its tab as selected
 * and loading, then fetches inside viewModelScope. A result is applied only if that tab is still
 * selected when it arrives.
 */
package com.fennetor.app.feature.mine

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fennetor.app.core.data.repository.CouponRepository
import com.fennetor.app.core.model.Coupon
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * "我的优惠券"页 ViewModel：tab 切换 + 列表加载。
 *
 * 每次切到不同 tab 都会重新拉取该 tab 的第一页；结果回来时若用户已切到别的 tab，则丢弃。
 */
@HiltViewModel
class CouponListViewModel @Inject constructor(
    private val couponRepository: CouponRepository,
) : ViewModel() {

    /**
     * Single source of UI state. Every write goes through update {}, so a tab switch and an
     * arriving response don't overwrite each other's fields.
     */
    private val _uiState = MutableStateFlow(CouponListUiState())
    val uiState: StateFlow<CouponListUiState> = _uiState.asStateFlow()

    init {
        load(FIRST_TAB)
    }

    /** 切 tab。同 tab 不重复拉。 */
    fun selectTab(index: Int) {
        // Tapping the current tab again is ignored, so a new request starts only when the index
        // changes.
        if (index == _uiState.value.selectedTab) return
        load(index)
    }

    private fun load(tabIndex: Int) {
        // Maps the tab index to the repository's status argument. An index outside TAB_STATUS,
        // such as 3, falls back to status 1.
        val status = TAB_STATUS.getOrElse(tabIndex) { 1 }
        // selectedTab is set before launching, so the response check below compares against the
        // newest selection. The previous list stays visible while loading.
        _uiState.update { it.copy(selectedTab = tabIndex, loading = true) }
        viewModelScope.launch {
            couponRepository.getMyCoupons(pageNo = FIRST_PAGE, pageSize = PAGE_SIZE, status = status)
                .onSuccess { list ->
                    _uiState.update { state ->
                        if (state.selectedTab == tabIndex) state.copy(coupons = list, loading = false) else state
                    }
                }
                .onFailure { e ->
                    Log.w(TAG, "拉取优惠券失败 tab=$tabIndex", e)
                    // On failure, the list is emptied for the still-selected tab rather than
                    // keeping the coupons from the previous tab.
                    _uiState.update { state ->
                        if (state.selectedTab == tabIndex) state.copy(coupons = emptyList(), loading = false) else state
                    }
                }
        }
    }

    companion object {
        private const val TAG = "CouponListVM"

        /** 只拉第 1 页。 */
        private const val FIRST_PAGE = 1

        /**
         * Only this many coupons are requested per tab, since only page 1 is ever fetched.
         */
        private const val PAGE_SIZE = 20

        /** 默认进页的 tab。 */
        private const val FIRST_TAB = 0

        /** tab 索引 → 后端 status 入参。 */
        val TAB_STATUS = listOf(Coupon.STATUS_UNUSED, Coupon.STATUS_USED, Coupon.STATUS_EXPIRED)
    }
}
