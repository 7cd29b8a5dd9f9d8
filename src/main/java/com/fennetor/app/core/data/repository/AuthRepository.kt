package com.fennetor.app.core.data.repository

import com.fennetor.app.core.model.UserSession
import kotlinx.coroutines.flow.Flow

/**
 * 认证仓库：登录 + 会话。
 */
interface AuthRepository {
    /** 登录：手机号 + 密码。 */
    suspend fun login(mobile: String, password: String): Result<UserSession>

    /** 短信验证码登录。 */
    suspend fun smsLogin(mobile: String, code: String): Result<UserSession>

    /** 发送短信验证码。 */
    suspend fun sendSmsCode(mobile: String): Result<Unit>

    /** 注销当前账号。 */
    suspend fun deleteAccount(): Result<Unit>

    /** 退出登录。 */
    suspend fun logout()

    /** 会话流。 */
    val session: Flow<UserSession>
}
