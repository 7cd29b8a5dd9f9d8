/*
 * Declares the read-only app metadata the network layer can read: a base URL, channel, app code,
 * version name and code, plus a separate base URL and channel for diversion calls.
 */
package com.fennetor.app.core.network

/**
 * 应用级元信息契约。
 */
interface AppInfoProvider {
    val baseUrl: String
    val channel: String
    val appCode: String
    val versionName: String
    val versionCode: String
    /** 进件/分流专用 API 基址。 */
    val diversionBaseUrl: String
    /** 进件/分流等自定义 channel。 */
    val diversionChannel: String
}
