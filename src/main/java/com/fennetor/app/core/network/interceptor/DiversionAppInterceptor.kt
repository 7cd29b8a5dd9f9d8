/*
 * Adds channel, version, build and platform headers to every outgoing request, plus a Bearer
 * Authorization header when the holder returns a non-blank token. The token is read as-is on each
 * call and is never refreshed or retried.
 */
package com.fennetor.app.core.network.interceptor

import com.fennetor.app.core.network.AppInfoProvider
import com.fennetor.app.core.network.DiversionTokenHolder
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response

/**
 * diversion 请求拦截器。
 *
 * 职责：为请求加上渠道/版本头 + 可选的 Token 头。
 *
 * 与 [MallHeaderInterceptor] 的区别：
 * - 不加 `tenant-id` / `X-App-Code`。
 * - 不走 TokenRefresher：Token 直接取自 [DiversionTokenHolder]，不做刷新。
 * - 同一 AppInfoProvider 拿版本信息。
 */
class DiversionAppInterceptor @Inject constructor(
    private val appInfoProvider: AppInfoProvider,
    private val tokenHolder: DiversionTokenHolder,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        // header() replaces every existing value under the same name, so these values win over any
        // the caller already set on the request.
        val builder = original.newBuilder()
            .header("X-Pkg-Channel", appInfoProvider.diversionChannel)
            .header("X-App-Version", appInfoProvider.versionName)
            .header("X-App-Build", appInfoProvider.versionCode)
            .header("X-App-Platform", "android")

        // Token 为空或空白时跳过 Authorization 头。
        tokenHolder.get()?.takeIf { it.isNotBlank() }?.let { token ->
            builder.header("Authorization", "Bearer $token")
        }

        return chain.proceed(builder.build())
    }
}
