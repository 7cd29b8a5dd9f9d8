package com.fennetor.app.core.model

/** 会员资料（积分 point + 经验 + 等级 + 推广资格）。 */
data class MemberUser(
    val id: Long,
    val nickname: String = "",
    val avatar: String? = null,
    val mobile: String = "",
    val email: String? = null,
    val sex: Int? = null,
    val point: Int = 0,
    val experience: Int = 0,
    val level: MemberLevel? = null,
    val brokerageEnabled: Boolean = false,
)
