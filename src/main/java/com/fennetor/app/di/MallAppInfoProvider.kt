package com.fennetor.app.di

import com.fennetor.app.core.network.AppInfoProvider
import javax.inject.Inject

/**
 * RYHC 的 AppInfo 实现。
 */
class MallAppInfoProvider @Inject constructor() : AppInfoProvider {
    /**
     * Both base URLs end in a slash, so relative paths resolve under app-api instead of replacing
     * it. The system properties `fennetor.baseUrl` / `fennetor.diversionBaseUrl` point them at
     * another server (a local stand-in); they must end in a slash too.
     */
    override val baseUrl: String =
        System.getProperty("fennetor.baseUrl", "https://mall.example/app-api/")

    override val versionName: String = "1.0.0"
    override val versionCode: String = "1"
    override val channel: String = "huawei"
    override val appCode: String = "ryhc"
    override val diversionChannel: String = "ryx_android"

    override val diversionBaseUrl: String =
        System.getProperty("fennetor.diversionBaseUrl", "https://diversion.example/app-api/")
}
