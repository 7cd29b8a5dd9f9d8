/*
 * Immutable member card screen state that starts out loading, with no templates, no coupon being
 * taken and no ad.
 */
package com.fennetor.app.feature.member

import com.fennetor.app.core.model.Banner
import com.fennetor.app.core.model.CouponTemplate

data class MemberCardUiState(
    val loading: Boolean = true,
    val templates: List<CouponTemplate> = emptyList(),
    /** 正在领取中的券模板 id */
    val takingId: Long? = null,
    val ad: Banner? = null,
)
