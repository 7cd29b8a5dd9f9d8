package com.fennetor.app.core.data.repository

import com.fennetor.app.core.common.di.Dispatcher
import com.fennetor.app.core.common.di.MallDispatcher
import com.fennetor.app.core.model.MemberUser
import com.fennetor.app.core.network.api.MemberUserApi
import com.fennetor.app.core.network.model.ApiException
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
            // A null payload and a DTO without an id both become ApiException. A success therefore
            // always carries a model.
            memberUserApi.getUserInfo().dataOrThrow()?.toModel()
                ?: throw ApiException(null, "获取会员信息失败")
        }
    }
}
