/*
 * Loads the member-reward ad once, when the view model is created, and lets the screen mark the
 * member card activated. The init coroutine sets ad first and only then sets adChecked, so a
 * collector that sees adChecked true can read ad as final. A null ad then means no SDK ad was
 * found or the request failed.
 */
package com.fennetor.app.feature.member

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fennetor.app.core.data.repository.BannerRepository
import com.fennetor.app.core.data.repository.MemberCardRepository
import com.fennetor.app.core.model.Banner
import com.fennetor.app.core.model.BannerPosition
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** 会员卡激活奖励：异步加载广告，activate 时标记已激活 */
@HiltViewModel
class MemberRewardViewModel @Inject constructor(
    private val memberCardRepository: MemberCardRepository,
    bannerRepository: BannerRepository,
) : ViewModel() {

    private val _ad = MutableStateFlow<Banner?>(null)
    val ad: StateFlow<Banner?> = _ad.asStateFlow()

    /** true = 广告加载流程已结束（不论是否拿到广告） */
    private val _adChecked = MutableStateFlow(false)
    val adChecked: StateFlow<Boolean> = _adChecked.asStateFlow()

    init {
        viewModelScope.launch {
            _ad.value = bannerRepository.memberAd(BannerPosition.MEMBER_REWARD)
            _adChecked.value = true
        }
    }

    /**
     * Returns at once. The repository call runs in viewModelScope, and its outcome is not reported
     * back to the screen.
     */
    fun activate() {
        viewModelScope.launch { memberCardRepository.markActivated() }
    }
}
