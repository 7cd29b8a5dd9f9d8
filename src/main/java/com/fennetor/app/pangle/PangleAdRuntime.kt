/*
 * Holds one request policy backed by the private preferences file, storing five values per key
 * under suffixed names. The cloud config is restored from the same file on the first policy call.
 * updateConfig persists the config and publishes it through the StateFlow. The policy reads the
 * config through a lambda, so updates reach it without rebuilding. The file also stores the last
 * ad width per kind, while click and impression events go to the attached reporter.
 */
package com.fennetor.app.pangle

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import com.fennetor.app.core.common.util.ForegroundReturnGuard
import com.fennetor.app.core.model.AdPolicyConfig
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

object PangleAdRuntime {
    /**
     * Until attachReporter runs this is null, and track then only applies the foreground guard for
     * clicks.
     */
    @Volatile private var reporter: AdEventReporter? = null
    private lateinit var instance: AdRequestPolicy

    private val mutableConfig = MutableStateFlow(AdPolicyConfig())
    val config: StateFlow<AdPolicyConfig> = mutableConfig.asStateFlow()

    /**
     * Unknown keys in stored JSON are ignored, and defaults are written, so the stored config
     * lists every field.
     */
    private val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }

    /**
     * Synchronized so concurrent first calls build a single instance.
     */
    @Synchronized
    fun policy(context: Context): AdRequestPolicy {
        if (!::instance.isInitialized) {
            val preferences = context.applicationContext.getSharedPreferences(
                "pangle_request_policy",
                Context.MODE_PRIVATE,
            )
            // Stored JSON that fails to decode yields null and leaves the default config in place.
            preferences.getString("cloud_config", null)
                ?.let { runCatching { json.decodeFromString<AdPolicyConfig>(it) }.getOrNull() }
                ?.let { mutableConfig.value = it }
            instance = AdRequestPolicy(
                store = object : AdRequestPolicy.Store {
                    // Entries never written read as zero, so an unseen key starts with zero
                    // failures and no timestamps.
                    override fun read(key: String) = AdRequestPolicy.State(
                        nextRequestAt = preferences.getLong("$key:next", 0L),
                        failures = preferences.getInt("$key:failures", 0),
                        lastRequestAt = preferences.getLong("$key:request", 0L),
                        lastImpressionAt = preferences.getLong("$key:impression", 0L),
                        lastFailureAt = preferences.getLong("$key:failure", 0L),
                    )

                    override fun write(key: String, state: AdRequestPolicy.State) {
                        // apply commits in memory at once and writes to disk in the background.
                        preferences.edit()
                            .putLong("$key:next", state.nextRequestAt)
                            .putInt("$key:failures", state.failures)
                            .putLong("$key:request", state.lastRequestAt)
                            .putLong("$key:impression", state.lastImpressionAt)
                            .putLong("$key:failure", state.lastFailureAt)
                            .apply()
                    }
                },
                System::currentTimeMillis,
                config = { config.value },
            )
        }
        return instance
    }

    fun updateConfig(context: Context, config: AdPolicyConfig) {
        // Makes sure the policy exists, with its stored config loaded, before the new config
        // replaces it.
        policy(context)
        context.applicationContext.getSharedPreferences(
            "pangle_request_policy",
            Context.MODE_PRIVATE,
        ).edit().putString("cloud_config", json.encodeToString(config)).apply()
        mutableConfig.value = config
        Log.i(
            "PangleAds",
            "event=cloud_policy_applied interval_s=${config.minRequestIntervalSeconds} " +
                "banner_s=${config.bannerRefreshSeconds} " +
                "unused_s=${config.unusedRetentionSeconds} " +
                "retry_s=${config.retryFirstSeconds}/${config.retrySecondSeconds}/" +
                config.retryMaxSeconds + " " +
                "prefetch_screens=${config.feedPrefetchScreens} " +
                "refresh_s=${config.configRefreshSeconds} " +
                "feed_every=${config.feedAdIntervalProducts} feed_slots=${config.feedAdMaxSlots}",
        )
    }

    /** Records the view width an ad of this kind rendered at; read back by lastAdWidth(). */
    internal fun rememberAdWidth(context: Context, kind: AdKind, widthDp: Float) {
        val preferences = context.applicationContext
            .getSharedPreferences("pangle_request_policy", Context.MODE_PRIVATE)
        // Skips the write when the stored width already equals the new one.
        if (preferences.getFloat("width:${kind.name}", 0f) == widthDp) return
        preferences.edit().putFloat("width:${kind.name}", widthDp).apply()
    }

    /**
     * A missing entry reads as 0f and any value that is not positive gives null, so callers can
     * tell "never measured" apart.
     */
    internal fun lastAdWidth(context: Context, kind: AdKind): Float? =
        context.applicationContext
            .getSharedPreferences("pangle_request_policy", Context.MODE_PRIVATE)
            .getFloat("width:${kind.name}", 0f)
            .takeIf { it > 0f }

    fun attachReporter(reporter: AdEventReporter) {
        this.reporter = reporter
    }

    internal fun track(
        type: AdEventType,
        codeId: String,
        click: Boolean,
        ecpm: MediationAdEcpmInfo? = null,
    ) {
        // A click leaves the app, so the following foreground return is skipped.
        if (click) ForegroundReturnGuard.skipNext()
        // Reading the ecpm info is guarded, so if it throws, both the network name and the ecpm
        // are passed as null.
        val demand = runCatching { ecpm?.let { it.sdkName to it.ecpm } }.getOrNull()
        reporter?.track(
            type,
            codeId,
            if (click) "CLICK" else "IMPRESSION",
            demand?.first,
            demand?.second,
        )
    }

    internal fun event(
        kind: AdKind,
        codeId: String,
        event: String,
        attempt: AdRequestPolicy.Attempt? = null,
        code: Int? = null,
        detail: String? = null,
    ) {
        // A missing attempt or code prints as 0, and detail is appended only when given, for
        // example "kind=BANNER slot=x event=e attempt=0 code=0".
        Log.i(
            "PangleAds",
            "kind=$kind slot=$codeId event=$event " +
                "attempt=${attempt?.id ?: 0L} code=${code ?: 0}" +
                (detail?.let { " detail=$it" } ?: ""),
        )
    }
}
