/*
 * Reports device activation to the server until one report succeeds, remembering success in
 * preferences so later calls skip the network. reportIfNeeded checks the stored flag, then posts a
 * request of device identifiers and build info on the IO dispatcher. Only a successful response
 * sets the flag; rejections and exceptions are logged and leave it unset, so the next call
 * retries.
 */
package com.fennetor.app.activation

import android.content.Context
import android.os.Build
import android.provider.Settings
import com.fennetor.app.core.datastore.MallPreferencesDataSource
import com.fennetor.app.core.network.api.ActivationApi
import com.fennetor.app.core.network.model.ActivationReportRequest
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * 激活上报。
 *
 * 幂等：已成功标记则直接返回，成本仅一次 DataStore 读；失败时不标记，下次调用重试。
 */
@Singleton
class ActivationReporter @Inject constructor(
    @ApplicationContext private val context: Context,
    private val activationApi: ActivationApi,
    private val preferences: MallPreferencesDataSource,
) {
    /**
     * Held across both the flag check and the request, so concurrent callers cannot both find the
     * flag unset and report twice.
     */
    private val mutex = Mutex()

    suspend fun reportIfNeeded(): Unit = mutex.withLock {
        if (preferences.isActivationReported()) return@withLock
        withContext(Dispatchers.IO) {
            // Exceptions from the call are caught and logged, never thrown to the caller.
            runCatching {
                val resp = activationApi.report(
                    ActivationReportRequest(
                        oaid = OaidProvider.get(context),
                        androidId = androidId(),
                        channel = "huawei",
                        vendor = Build.BRAND,
                        model = Build.MODEL,
                        osVersion = "Android ${Build.VERSION.RELEASE}",
                        appVersion = "1.0.0",
                    ),
                )
                if (resp.isSuccess) preferences.markActivationReported()
                else Timber.tag(TAG).w("激活上报被拒绝: %s", resp.msg)
            }.onFailure { e ->
                Timber.tag(TAG).w(e, "激活上报失败，下次启动重试")
            }
        }
    }

    /**
     * Returns null instead of a blank ID, so the request carries either a usable value or none.
     */
    private fun androidId(): String? = Settings.Secure.getString(
        context.contentResolver,
        Settings.Secure.ANDROID_ID,
    )?.takeIf { it.isNotBlank() }

    companion object {
        private const val TAG = "Activation"
    }
}
