package com.fennetor.app.feature.mine

import com.fennetor.app.core.model.Coupon

// ── 兑换券 ───────────────────────────────────────────────────────────────────
data class CouponListUiState(
    val selectedTab: Int = 0,
    val loading: Boolean = false,
    val coupons: List<Coupon> = emptyList(),
)
