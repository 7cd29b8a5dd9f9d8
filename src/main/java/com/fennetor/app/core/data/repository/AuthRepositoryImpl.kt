/*
 * Handles member login, account deletion and logout by calling the auth and user APIs on the IO
 * dispatcher and keeping the stored session in step. Both login paths send a request, unwrap the
 * reply with dataOrThrow and pass the DTO to persist, which builds and saves a UserSession. The
 * session flow then shows what was saved. Errors come back as Result values, except in logout,
 * which still clears the local session when the backend call fails.
 */
package com.fennetor.app.core.data.repository

import com.fennetor.app.core.common.di.Dispatcher
import com.fennetor.app.core.common.di.MallDispatcher
import com.fennetor.app.core.datastore.MallPreferencesDataSource
import com.fennetor.app.core.model.UserSession
import com.fennetor.app.core.network.api.MemberAuthApi
import com.fennetor.app.core.network.api.MemberUserApi
import com.fennetor.app.core.network.model.ApiException
import com.fennetor.app.core.network.model.LoginDto
import com.fennetor.app.core.network.model.LoginRequest
import com.fennetor.app.core.network.model.SmsLoginRequest
import com.fennetor.app.core.network.model.SmsSendRequest
import com.fennetor.app.core.network.model.dataOrThrow

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

import timber.log.Timber

class AuthRepositoryImpl @Inject constructor(
    private val memberAuthApi: MemberAuthApi,
    private val memberUserApi: MemberUserApi,
    private val preferences: MallPreferencesDataSource,
    @param:Dispatcher(MallDispatcher.IO) private val ioDispatcher: CoroutineDispatcher,
) : AuthRepository {

    /**
     * The session comes straight from preferences, so it changes only when persist, deleteAccount
     * or logout write or clear the stored session.
     */
    override val session: Flow<UserSession> = preferences.session

    /** 发送短信验证码：`scene = 1`（登录） */
    override suspend fun sendSmsCode(mobile: String): Result<Unit> = withContext(ioDispatcher) {
        runCatching {
            memberAuthApi.sendSmsCode(SmsSendRequest(mobile = mobile, scene = SCENE_LOGIN)).dataOrThrow()
            // The result is Unit whatever dataOrThrow returns.
            Unit
        }
    }

    override suspend fun smsLogin(mobile: String, code: String): Result<UserSession> = withContext(ioDispatcher) {
        runCatching {
            // A null payload that gets past dataOrThrow becomes an ApiException inside
            // runCatching, so callers get Result.failure.
            val dto = memberAuthApi.smsLogin(SmsLoginRequest(mobile = mobile, code = code)).dataOrThrow()
                ?: throw ApiException(null, "登录响应为空")
            persist(dto, mobile)
        }
    }

    override suspend fun login(mobile: String, password: String): Result<UserSession> = withContext(ioDispatcher) {
        runCatching {
            // The mobile number is sent as the username and is also stored in the session.
            val dto = memberAuthApi.login(LoginRequest(username = mobile, password = password)).dataOrThrow()
                ?: throw ApiException(null, "登录响应为空")
            persist(dto, mobile)
        }
    }

    override suspend fun deleteAccount(): Result<Unit> = withContext(ioDispatcher) {
        runCatching {
            memberUserApi.deleteAccount().dataOrThrow()
            // The local session is cleared only after the server call succeeds, so a failed delete
            // leaves the user logged in.
            preferences.clearSession()
        }
    }

    override suspend fun logout() = withContext(ioDispatcher) {
        runCatching { memberAuthApi.logout() }.onFailure { Timber.w(it, "后端登出失败，仅清本地会话") }
        preferences.clearSession()
    }

    /**
     * A missing accessToken throws before saveSession, so nothing is stored. A missing expiresTime
     * is saved as 0L.
     */
    private suspend fun persist(dto: LoginDto, mobile: String): UserSession {
        val s = UserSession(
            userId = dto.userId,
            mobile = mobile,
            accessToken = dto.accessToken
                ?: throw ApiException(null, "登录响应缺少 accessToken"),
            refreshToken = dto.refreshToken,
            expiresTime = dto.expiresTime ?: 0L,
        )
        preferences.saveSession(s)
        Timber.d("登录成功 userId=%s", dto.userId)
        return s
    }

    private companion object {
        const val SCENE_LOGIN = 1
    }
}
