/*
 * Loads the member profile from MemberUserApi on the IO dispatcher and maps the response DTO to
 * MemberUser. getUserInfo wraps the call in runCatching, so network errors, errors from
 * dataOrThrow and a missing or id-less payload all come back as a failed Result instead of being
 * thrown.
 */
package com.fennetor.app.core.data.repository

import com.fennetor.app.core.common.di.Dispatcher
import com.fennetor.app.core.common.di.MallDispatcher
import com.fennetor.app.core.model.MemberLevel
import com.fennetor.app.core.model.MemberUser
import com.fennetor.app.core.network.api.MemberUserApi
import com.fennetor.app.core.network.model.ApiException
import com.fennetor.app.core.network.model.MemberUserDto
import com.fennetor.app.core.network.model.dataOrThrow
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class MemberRepositoryImpl @Inject constructor(
    private val memberUserApi: MemberUserApi,
    @param:Dispatcher(MallDispatcher.IO) private val ioDispatcher: CoroutineDispatcher,
) : MemberRepository {

    override suspend fun getUserInfo(): Result<MemberUser> = withContext(ioDispatcher) {
        runCatching {
            // A null data body, or a DTO whose id is missing, yields null here and becomes an
            // ApiException.
            memberUserApi.getUserInfo().dataOrThrow()?.toModel()
                ?: throw ApiException(null, "获取会员信息失败")
        }
    }
}

/**
 * Returns null only when id is absent; missing nickname, mobile, counters and brokerage flag fall
 * back to empty, zero or false.
 */
internal fun MemberUserDto.toModel(): MemberUser? {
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
