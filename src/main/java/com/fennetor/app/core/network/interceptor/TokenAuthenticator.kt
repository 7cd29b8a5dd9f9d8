/*
 * Handles HTTP-status 401 responses for OkHttp. It force-refreshes using the token from the failed
 * request's Authorization header and returns that request with the new Bearer token, or null to
 * stop. It stops when the response already has a prior response, when no Authorization header was
 * sent, or when the refresh returns nothing.
 */
package com.fennetor.app.core.network.interceptor

import com.fennetor.app.core.network.TokenRefresher
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import timber.log.Timber

class TokenAuthenticator @Inject constructor(
    private val tokenRefresher: TokenRefresher,
) : Authenticator {
    override fun authenticate(route: Route?, response: Response): Request? {
        val retryCount = responseCount(response)
        // A count of 1 means the first 401. A count of 2 means the replayed request also failed,
        // so at most one replay is attempted.
        if (retryCount > 1) {
            Timber.w("HTTP 401 重放后仍失败，停止重试 %s", response.request.url)
            return null
        }

        // A header without the "Bearer " prefix passes through removePrefix unchanged and is used
        // whole as the old token.
        val requestToken = response.request.header("Authorization")
            ?.removePrefix("Bearer ")
            ?.trim()
            ?: return null

        val refreshed = runBlocking { tokenRefresher.forceRefresh(requestToken) }
        if (refreshed.isNullOrBlank()) {
            Timber.w("HTTP 401 强制刷新失败，refreshToken 已失效 %s", response.request.url)
            return null
        }

        Timber.d("HTTP 401 刷新成功，重放请求 %s", response.request.url)
        return response.request.newBuilder()
            .header("Authorization", "Bearer $refreshed")
            .build()
    }

    /**
     * Counts this response plus each prior response linked behind it, for example 401 → replay →
     * 401 gives 2.
     */
    private fun responseCount(response: Response): Int {
        var count = 1
        var current = response.priorResponse
        while (current != null) {
            count++
            current = current.priorResponse
        }
        return count
    }
}
