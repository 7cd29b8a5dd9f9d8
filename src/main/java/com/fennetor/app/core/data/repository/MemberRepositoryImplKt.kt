package com.fennetor.app.core.data.repository

import com.fennetor.app.core.model.MemberLevel
import com.fennetor.app.core.model.MemberUser
import com.fennetor.app.core.network.model.MemberUserDto

internal fun MemberUserDto.toModel(): MemberUser? {
    // The id is the only required field. Without it the whole record is rejected.
    val userId = id ?: return null
    return MemberUser(
        id = userId,
        nickname = nickname.orEmpty(),
        avatar = avatar,
        mobile = mobile.orEmpty(),
        email = email,
        sex = sex,
        point = point ?: 0,
        experience = experience ?: 0,
        level = level?.let {
            // A missing level object stays null. A present one with missing fields gets 0 or empty
            // defaults.
            MemberLevel(
                id = it.id ?: 0L,
                name = it.name.orEmpty(),
                level = it.level ?: 0,
                icon = it.icon,
            )
        },
        brokerageEnabled = brokerageEnabled ?: false,
    )
}
