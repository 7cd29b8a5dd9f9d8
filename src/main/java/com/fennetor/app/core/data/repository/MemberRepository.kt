package com.fennetor.app.core.data.repository

import com.fennetor.app.core.model.MemberUser

/**
 * 会员中心仓库。
 *
 * 拉取会员信息（积分 / 经验 / 等级）。
 */
interface MemberRepository {
    /**
     * Failures come back inside the Result instead of being thrown.
     */
    suspend fun getUserInfo(): Result<MemberUser>
}
