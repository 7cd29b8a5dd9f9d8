/*
 * Adds tenant, app and optional Bearer headers to mall API requests, and recovers from expired
 * tokens that the backend reports through a JSON body code rather than the HTTP status. Before
 * sending, non-auth paths get their token from the refresher and auth paths read it directly.
 * After the response, a body code of 401 forces a refresh keyed on the token actually sent. The
 * request is then replayed once with a marker header.
 */
package com.fennetor.app.core.network.interceptor

import com.fennetor.app.core.network.AppInfoProvider
import com.fennetor.app.core.network.TokenProvider
import com.fennetor.app.core.network.TokenRefresher
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import okhttp3.Interceptor
import okhttp3.Response
import timber.log.Timber

/**
 * 商陆 API 拦截器。
 *
 * - 所有请求：加 tenant-id + X-App-* + 可选 Authorization
 * - 非登录/刷新类端点：请求前通过 [TokenRefresher.refreshIfNeeded] 取得（必要时已刷新的）accessToken
 * - 登录/刷新类端点：直接使用 [TokenProvider.getToken]
 *
 * **当后端返回 body.code=401 时**，用本次请求实际注入的 token 调用
 * [TokenRefresher.forceRefresh]：
 *   - 拿到新 token 则带 [RETRY_MARKER] 重放原请求一次
 *   - 未拿到新 token 则直接返回原响应
 *
 * 带 [RETRY_MARKER] 的请求不再重放，避免无限循环。
 *
 * 拦截层把 suspend 调用包在 [runBlocking] 里。
 */
class MallHeaderInterceptor @Inject constructor(
    private val tokenProvider: TokenProvider,
    private val tokenRefresher: TokenRefresher,
    private val appInfoProvider: AppInfoProvider,
    private val json: Json,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        // Matching is by suffix, so a prefixed path such as /api/member/auth/login still counts as
        // an auth endpoint.
        val isAuthEndpoint = isAuthPath(original.url.encodedPath)

        val token = if (isAuthEndpoint) {
            tokenProvider.getToken()
        } else {
            // runBlocking holds the OkHttp call thread until the refresher returns. A null or
            // blank result sends the request without Authorization.
            runBlocking { tokenRefresher.refreshIfNeeded() }
        }

        val builder = original.newBuilder()
            .header("tenant-id", TENANT_ID)
            .header("X-App-Code", appInfoProvider.appCode)
            .header("X-App-Version", appInfoProvider.versionName)
            .header("X-App-Platform", "android")
            .header("X-App-Channel", appInfoProvider.channel)
            .header("X-App-Build", appInfoProvider.versionCode)

        // Authorization header 直接用本次请求的 token
        token?.takeIf { it.isNotBlank() }?.let { builder.header("Authorization", "Bearer $it") }

        val request = builder.build()

        Timber.d("发起请求 %s %s", request.method, request.url)
        val response = try {
            chain.proceed(request).also { Timber.d("收到响应 %d %s", it.code, request.url) }
        } catch (e: Exception) {
            Timber.e(e, "请求失败 %s", request.url)
            throw e
        }
        // There is no replay when no token was sent, when the path is an auth endpoint, or when
        // the request already carries the retry marker.
        if (token.isNullOrBlank() || isAuthEndpoint || original.header(RETRY_MARKER) != null) {
            return response
        }
        // 后端用 body.code=401 表示 token 失效；命中后强刷 token 并重放一次。
        if (peekBusinessCode(response) != CODE_UNAUTHORIZED) return response
        Timber.w("命中 401 账号未登录，尝试刷新令牌重放 %s", request.url)
        // 以本次请求实际用的 token 作为旧 token 强制刷新
        val freshToken = runBlocking { tokenRefresher.forceRefresh(token) }
        if (freshToken.isNullOrBlank()) {
            // 刷新失败：仍返回原 401 响应，不在网络层抛异常
            return response
        }
        // 重放前关闭原响应
        response.close()
        val retry = request.newBuilder()
            .header("Authorization", "Bearer $freshToken")
            .header(RETRY_MARKER, "1")
            .build()
        Timber.d("刷新成功，重放请求 %s", retry.url)
        // The replay's response is returned unchecked, even if its body code is 401 again.
        return chain.proceed(retry)
    }

    /**
     * 窥探当前响应 body 的业务 code 字段。
     *
     * 只在 body 是 JSON 时读取（最多 [PEEK_MAX_BYTES] 字节）；否则或解析失败时返回 null（按"非 401"处理）。
     */
    private fun peekBusinessCode(response: Response): Int? {
        return try {
            // Only the MIME subtype is tested, so application/json and application/problem+json
            // both pass. A missing body or missing content type gives null.
            val ct = response.body?.contentType()?.subtype ?: return null
            if (!ct.contains("json", ignoreCase = true)) return null
            // peekBody copies at most 64 KiB without consuming the real body. A longer body is cut
            // off, usually fails to decode and yields null.
            val peeked = response.peekBody(PEEK_MAX_BYTES).string()
            // Unless the injected Json ignores unknown keys, any field besides code makes decoding
            // throw, which also yields null.
            json.decodeFromString<CodeProbe>(peeked).code
        } catch (e: Exception) {
            Timber.d(e, "探测响应 code 失败，按非 401 处理")
            null
        }
    }

    private fun isAuthPath(path: String): Boolean =
        SKIP_AUTH_PATHS.any { path.endsWith(it) }

    private companion object {
        const val TENANT_ID = "1"

        /** 后端表示 token 失效的业务 code（body.code=401） */
        const val CODE_UNAUTHORIZED = 401

        /** 重放请求标记头：带该头的请求不再重放，防无限循环 */
        const val RETRY_MARKER = "X-Mall-Auth-Retry"

        /** 窥探响应体时最多读取的字节数（见 [peekBusinessCode]） */
        const val PEEK_MAX_BYTES = 64L * 1024L

        /**
         * 登录/刷新类端点。
         * 拦截器对这些路径不主动刷新令牌，也不做 401 重放，防止刷新自身触发循环。
         */
        val SKIP_AUTH_PATHS = listOf(
            "/member/auth/refresh-token",
            "/member/auth/login",
            "/member/auth/sms-login",
            "/member/auth/send-sms-code",
            "/member/auth/logout",
        )
    }

    /** 仅用于探测业务 code 字段 */
    @Serializable
    private class CodeProbe(val code: Int? = null)
}
