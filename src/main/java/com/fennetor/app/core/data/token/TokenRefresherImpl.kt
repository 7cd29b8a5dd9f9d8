/*
 * Keeps the stored access token usable for the network layer by renewing it through the member
 * auth API. Both entry points take one shared mutex, re-read the persisted session inside it, and
 * reach doRefresh only from within that lock. The session in preferences is the shared state, and
 * doRefresh is the single place that writes it.
 */
package com.fennetor.app.core.data.token

import com.fennetor.app.core.datastore.MallPreferencesDataSource
import com.fennetor.app.core.network.TokenRefresher
import com.fennetor.app.core.network.api.MemberAuthApi
import dagger.Lazy
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import timber.log.Timber

/**
 * 令牌刷新实现。
 *
 * - [refreshIfNeeded]：读当前会话，若剩余有效期不足 [REFRESH_THRESHOLD_MS] 则走 [Mutex]
 *   串行刷新；锁内再读一次会话以判定“是否已被并发路径刷新”，避免重复刷新。
 * - [forceRefresh]：锁内若发现 accessToken 已不同于 [staleToken]，说明已被并发路径刷新，
 *   直接复用新 token，避免二次刷新；否则强制真正刷新。
 *
 * 刷新走 [MemberAuthApi.refreshToken]。
 *
 * 失败语义：
 * - **失败→清会话**（返回 null）：无可用 refreshToken，或刷新响应非成功/无 accessToken。
 * - **失败→保留会话、不清除**（返回 null）：刷新请求抛出异常。
 */
@Singleton
class TokenRefresherImpl @Inject constructor(
    private val memberAuthApi: Lazy<MemberAuthApi>,
    private val preferences: MallPreferencesDataSource,
) : TokenRefresher {

    /**
     * Mutex is not reentrant, so doRefresh must never try to lock it again; this single lock
     * serialises refreshes from both entry points.
     */
    private val mutex = Mutex()

    override suspend fun refreshIfNeeded(): String? {
        val snapshot = preferences.session.first()
        // A missing or blank token returns null without locking and without clearing anything.
        val currentAccess = snapshot.accessToken?.takeIf { it.isNotBlank() } ?: return null
        // This check runs outside the lock, so the common case of a token that is still fresh
        // never waits on a refresh in progress.
        if (!isExpiringSoon(snapshot.expiresTime)) return currentAccess

        return mutex.withLock {
            // 锁内重读（并发叠加：被唤醒后另一协程可能已刷新）
            val latest = preferences.session.first()
            val latestAccess = latest.accessToken?.takeIf { it.isNotBlank() }
            when {
                // The token disappeared while this call was waiting, for example because a
                // concurrent refresh cleared the session, so nothing is refreshed.
                latestAccess == null -> null
                !isExpiringSoon(latest.expiresTime) -> latestAccess
                else -> doRefresh(latest.refreshToken)
            }
        }
    }

    override suspend fun forceRefresh(staleToken: String?): String? = mutex.withLock {
        // 锁内重读：若 staleToken == 当前 accessToken，则按“真正刷新”刷；
        // 否则说明已被并发路径刷新，直接复用新 accessToken。
        val current = preferences.session.first()
        val currentAccess = current.accessToken?.takeIf { it.isNotBlank() }
        // A null staleToken always forces a real refresh. If staleToken is "A" and the store now
        // holds "B", the call returns "B" without a network call.
        if (currentAccess != null && staleToken != null && currentAccess != staleToken) {
            Timber.d("token 已被并发刷新，复用新 token")
            return@withLock currentAccess
        }
        doRefresh(current.refreshToken)
    }

    /** 真正刷新（必须在持有 [mutex] 时调用）。 */
    private suspend fun doRefresh(refreshToken: String?): String? {
        if (refreshToken.isNullOrBlank()) {
            Timber.w("无 refreshToken，无法刷新，清会话回登录")
            preferences.clearSession()
            return null
        }
        // 请求异常：保留会话，不 clearSession
        val resp = runCatching { memberAuthApi.get().refreshToken(refreshToken) }
            .getOrElse { t ->
                Timber.w(t, "刷新令牌网络异常，保留会话稍后重试")
                return null
            }
        // 响应非成功或无 accessToken 才判定为“失效”并清会话
        val newAccess = if (resp.isSuccess) resp.data?.accessToken?.takeIf { it.isNotBlank() } else null
        if (newAccess == null) {
            Timber.w("刷新令牌失效(code=%s)，清会话回登录", resp.code)
            preferences.clearSession()
            return null
        }
        preferences.updateTokens(
            accessToken = newAccess,
            refreshToken = resp.data?.refreshToken,
            expiresTime = resp.data?.expiresTime,
        )
        Timber.d("令牌刷新成功")
        return newAccess
    }

    /** 距 [expiresTime] 是否不足 [REFRESH_THRESHOLD_MS]；expiresTime <= 0 视为不需要刷新。 */
    private fun isExpiringSoon(expiresTime: Long): Boolean {
        if (expiresTime <= 0) return false
        // For example, an expiry 240000 ms away gives 240000 < 300000, so it is true. One 600000
        // ms away gives false. An already-past expiry gives a negative difference, so it is true.
        return (expiresTime - System.currentTimeMillis()) < REFRESH_THRESHOLD_MS
    }

    private companion object {
        /** 主动刷新阈值：过期前 5 分钟。 */
        const val REFRESH_THRESHOLD_MS: Long = 5 * 60 * 1000L
    }
}
