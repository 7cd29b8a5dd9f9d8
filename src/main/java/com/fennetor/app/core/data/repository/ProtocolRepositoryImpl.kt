/*
 * Loads the two protocol texts on the IO dispatcher. One time-limited remote config fetch supplies
 * the candidates, and pick decides for each text whether to keep the remote version or read the
 * bundled asset. A remote failure or timeout is logged and treated as having no remote text, so
 * both texts then come from the assets. The app label is loaded lazily, kept, and used as the
 * brand check by both pick calls.
 */
package com.fennetor.app.core.data.repository

import android.content.Context
import com.fennetor.app.core.common.di.Dispatcher
import com.fennetor.app.core.common.di.MallDispatcher
import com.fennetor.app.core.model.AppProtocols
import com.fennetor.app.core.network.api.MemberConfigApi
import com.fennetor.app.core.network.model.dataOrThrow
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import timber.log.Timber

class ProtocolRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val memberConfigApi: MemberConfigApi,
    @Dispatcher(MallDispatcher.IO) private val ioDispatcher: CoroutineDispatcher,
) : ProtocolRepository {

    /**
     * 本包品牌名——取自 `applicationInfo.loadLabel`，首次取用后缓存。
     * 用作"后台协议是否适配本品牌"的判据。
     */
    private val brand: String by lazy {
        context.applicationInfo.loadLabel(context.packageManager).toString()
    }

    override suspend fun getProtocols(): Result<AppProtocols> = withContext(ioDispatcher) {
        // 远程拉取限时：失败/超时都不向用户抛错，降级走内置副本（见 [pick]）
        val remote = runCatching {
            // withTimeout throws after 5 seconds, and runCatching turns that into a failure just
            // like any other fetch error.
            withTimeout(REMOTE_TIMEOUT_MS) {
                memberConfigApi.getAppConfig().dataOrThrow()
            }
        }.onFailure { Timber.w(it, "协议拉取失败，使用内置副本") }

        runCatching {
            val dto = remote.getOrNull()
            AppProtocols(
                pick(dto?.userAgreement, "user_agreement"),
                pick(dto?.privacyPolicy, "privacy_policy"),
            )
        }
    }

    /**
     * 远程内容含本包品牌且无金融敏感条款 → 用远程；否则（未配 / 不含品牌 / 金融敏感条款）→ 内置副本。
     */
    private fun pick(remote: String?, name: String): String {
        // Blank remote text counts as absent, so whitespace-only content goes straight to the
        // asset and is never used as the fallback.
        val text = remote?.takeIf { it.isNotBlank() }
        if (text != null &&
            text.contains(brand) &&
            FINANCE_MARKS.none { it in text }
        ) {
            return text
        }
        if (text != null) {
            Timber.i("后台协议不适配本包（品牌或金融条款），改用内置副本 %s", name)
        }
        // 内置副本读取失败时退回远程内容，远程也没有则为空串。
        return runCatching { bundled(name) }.getOrDefault(text ?: "")
    }

    /**
     * The asset path comes from name: "user_agreement" reads protocols/user_agreement.html. Any
     * open or read error propagates to the runCatching in pick.
     */
    private fun bundled(name: String): String =
        context.assets.open("protocols/$name.html").bufferedReader().use { it.readText() }

    private companion object {
        /** 远程拉取限时（毫秒）。 */
        const val REMOTE_TIMEOUT_MS = 5_000L

        /** 金融敏感条款标记（任一命中即视为不适配）。 */
        val FINANCE_MARKS = arrayOf("贷款", "借款", "征信", "借贷", "小额贷", "消费金融")
    }
}
