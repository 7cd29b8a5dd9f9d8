/*
 * Holds everything the mine screen shows in one immutable value; the defaults mean no member,
 * order or page data, with zero counts and balance.
 */
package com.fennetor.app.feature.mine

import com.fennetor.app.core.model.Banner
import com.fennetor.app.core.model.DiyPage
import com.fennetor.app.core.model.MemberUser
import com.fennetor.app.core.model.OrderCount
import com.fennetor.app.core.model.UserSession

data class MineUiState(
    val session: UserSession = UserSession(),
    val memberUser: MemberUser? = null,
    val orderCount: OrderCount? = null,
    val unusedCouponCount: Int = 0,
    val walletBalanceFen: Long = 0L,
    val userPage: DiyPage? = null,
    val toolBanners: List<Banner> = emptyList(),
    val showYouxiang: Boolean = false
) {
    /**
     * Derived from session, so it cannot disagree with it.
     */
    val isLoggedIn: Boolean get() = session.isLoggedIn
}
