/*
 * Member profile as decoded from JSON. Every field, including the nested level and its own fields,
 * is nullable with a null default, so keys missing from the response decode to null instead of
 * failing.
 */
package com.fennetor.app.core.network.model

import kotlinx.serialization.Serializable

/** 会员资料 DTO，level 为嵌套的等级对象。 */
@Serializable
data class MemberUserDto(
    val id: Long? = null,
    val nickname: String? = null,
    val avatar: String? = null,
    val mobile: String? = null,
    val email: String? = null,
    val sex: Int? = null,
    val point: Int? = null,
    val experience: Int? = null,
    val level: Level? = null,
    val brokerageEnabled: Boolean? = null
) {
    @Serializable
    data class Level(
        val id: Long? = null,
        val name: String? = null,
        val level: Int? = null,
        val icon: String? = null
    )
}
