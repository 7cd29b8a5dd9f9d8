/*
 * Initializes the Pangle ad SDK with mediation once consent is stored, and keeps its
 * personalized-ads settings in step with the user's choice. initializeAfterConsent builds the
 * config, calls TTAdSdk.init then start, and suspends on a shared deferred that the SDK callbacks,
 * a caught exception or a 10-second timeout resolves through completeInit. The pending deferred,
 * the ready flow and the controller's personalized flag are shared state, changed on the main
 * thread via the Main dispatcher or mainHandler posts.
 */
package com.fennetor.app.pangle

import android.app.Application
import android.os.Handler
import android.os.Looper

import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTCustomController
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig
import com.fennetor.app.R
import com.fennetor.app.core.datastore.MallPreferencesDataSource

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first

import timber.log.Timber

/** Centralised Pangle/GroMore lifecycle: initialize after consent and synchronize privacy controls. */
object PangleSdkInitializer {
    private const val TAG = "PangleSdk"
    private const val PANGLE_APP_ID = "YOUR_PANGLE_APP_ID"
    /**
     * Timeout, completion and settings updates are posted here so they change pending and the
     * controller on the same thread that initializeAfterConsent runs on.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    private val _ready = MutableStateFlow(false)
    /** True once TTAdSdk.start has succeeded in this process. */
    val ready: StateFlow<Boolean> = _ready.asStateFlow()

    /**
     * Non-null only while an init attempt is running; a concurrent caller awaits this same
     * deferred instead of starting a second init, and it is cleared on completion or timeout.
     */
    private var pending: CompletableDeferred<Boolean>? = null

    /** Initialize once after the user has agreed to the privacy policy. */
    suspend fun initializeAfterConsent(
        application: Application,
        preferences: MallPreferencesDataSource,
    ): Boolean = withContext(Dispatchers.Main.immediate) {
        // Returns false without touching the SDK when consent is missing or the app id is blank.
        if (!preferences.privacyAgreed.first() || PANGLE_APP_ID.isBlank()) return@withContext false
        // Seeded from stored preferences before the config is built, so the data string and the
        // privacy config start from the user's setting.
        PrivacyController.personalized = preferences.personalizedAdsEnabled.first()
        if (TTAdSdk.isSdkReady()) {
            _ready.value = true
            return@withContext true
        }
        val inFlight = pending
        if (inFlight != null) return@withContext inFlight.await()

        val deferred = CompletableDeferred<Boolean>().also { pending = it }
        // The identity check makes the timeout do nothing if this attempt has already completed;
        // otherwise after 10_000 ms it clears pending and resolves the waiters with false.
        val timeout = Runnable {
            if (pending === deferred) {
                Timber.tag(TAG).w("GroMore 初始化超时")
                pending = null
                deferred.complete(false)
            }
        }
        mainHandler.postDelayed(timeout, 10_000)
        // Exceptions from building the config, init or start are caught so waiters get false right
        // away instead of waiting for the timeout.
        runCatching {
            val config = TTAdConfig.Builder()
                .appId(PANGLE_APP_ID)
                .appName(application.getString(R.string.app_name))
                .useMediation(true)
                .debug(false)
                .supportMultiProcess(false)
                .allowShowNotify(true)
                .customController(PrivacyController)
                .data(personalAdsData(PrivacyController.personalized))
                .build()
            if (!TTAdSdk.init(application, config)) {
                Timber.tag(TAG).e("GroMore init 失败")
                completeInit(deferred, timeout, false)
                return@runCatching
            }
            // start reports asynchronously; both callbacks route their outcome through
            // completeInit.
            TTAdSdk.start(object : TTAdSdk.Callback {
                override fun success() {
                    Timber.tag(TAG).i("GroMore 初始化成功，版本=%s", "7.8.1.4")
                    completeInit(deferred, timeout, true)
                }

                override fun fail(errorCode: Int, errorMessage: String?) {
                    Timber.tag(TAG).e("GroMore 初始化失败：%d %s", errorCode, errorMessage)
                    completeInit(deferred, timeout, false)
                }
            })
        }.onFailure {
            Timber.tag(TAG).e(it, "GroMore 初始化异常")
            completeInit(deferred, timeout, false)
        }
        deferred.await()
    }

    fun isReady(): Boolean = _ready.value && TTAdSdk.isSdkReady()

    /** Applies the user's personalized-ads choice to the Pangle SDK. */
    fun setPersonalizedAds(enabled: Boolean) {
        // Runs on the main thread; an unchanged value is ignored, and if the SDK is not ready only
        // the field is set, with no SDK call.
        mainHandler.post {
            if (PrivacyController.personalized == enabled) return@post
            PrivacyController.personalized = enabled
            if (!TTAdSdk.isSdkReady()) return@post
            // Pushes both the data string and the mediation privacy config; any failure is logged
            // and ignored.
            runCatching {
                TTAdSdk.updateAdConfig(
                    TTAdConfig.Builder().data(personalAdsData(enabled)).build(),
                )
                TTAdSdk.getMediationManager()?.updatePrivacyConfig(PrivacyController)
            }.onFailure { Timber.tag(TAG).w(it, "个性化推荐设置下发失败") }
        }
    }

    /**
     * If the timeout has already cleared pending, a late result only sets ready to true when it
     * succeeded and the SDK reports ready; otherwise it cancels the timeout, sets ready, clears
     * pending and resumes the waiters.
     */
    private fun completeInit(deferred: CompletableDeferred<Boolean>, timeout: Runnable, ok: Boolean) {
        mainHandler.post {
            if (pending !== deferred) {
                if (ok && TTAdSdk.isSdkReady()) _ready.value = true
                return@post
            }
            mainHandler.removeCallbacks(timeout)
            _ready.value = ok
            pending = null
            deferred.complete(ok)
        }
    }

    /**
     * For example, enabled true produces a value of "1" and false produces "0".
     */
    private fun personalAdsData(enabled: Boolean): String {
        val type = if (enabled) 1 else 0
        return """[{"name":"personal_ads_type","value":"$type"}]"""
    }

    // Restricts which device data the SDK may collect; only Android ID and OAID are allowed.
    private object PrivacyController : TTCustomController() {
        /**
         * Volatile so reads made off the main thread see writes made on it; the mediation config
         * reads it on each call, so it follows later changes.
         */
        @Volatile var personalized: Boolean = true

        override fun isCanUsePhoneState(): Boolean = false
        override fun isCanUseLocation(): Boolean = false
        override fun isCanUseMessage(): Boolean = false
        override fun getMediationPrivacyConfig(): MediationPrivacyConfig =
            object : MediationPrivacyConfig() {
                override fun isLimitPersonalAds(): Boolean = !personalized
                override fun isProgrammaticRecommend(): Boolean = personalized
                override fun isCanUseOaid(): Boolean = true
            }
        override fun alist(): Boolean = false
        override fun isCanUseWifiState(): Boolean = false
        override fun isCanUseWriteExternal(): Boolean = false
        override fun isCanUseAndroidId(): Boolean = true
        override fun isCanUsePermissionRecordAudio(): Boolean = false
        override fun userPrivacyConfig(): Map<String, Any?> = mutableMapOf("motion_info" to 0)
    }
}
