/*
 * Fetches the ad policy from AdPolicyApi and copies it into an AdPolicyConfig, injected as a
 * concrete singleton rather than through an interface binding.
 */
package com.fennetor.app.core.data.repository

import com.fennetor.app.core.model.AdPolicyConfig
import com.fennetor.app.core.network.api.AdPolicyApi
import com.fennetor.app.core.network.model.dataOrThrow
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton

/** Loads the backend-owned ad frequency policy. */
@Singleton
class AdPolicyRepository @Inject constructor(
    private val api: AdPolicyApi,
) {
    /**
     * The onFailure rethrow lets coroutine cancellation propagate out of get() instead of coming
     * back as a failed Result.
     */
    suspend fun get(): Result<AdPolicyConfig> =
        runCatching {
            // A null payload throws IllegalArgumentException, which becomes a failed Result.
            val d = requireNotNull(api.get().dataOrThrow())
            // 字段缺失时回落到 [AdPolicyConfig] 默认值。
            val defaults = AdPolicyConfig()
            // Only the two feed fields fall back to defaults; the other eight pass through as the
            // DTO gives them.
            AdPolicyConfig(
                minRequestIntervalSeconds = d.minRequestIntervalSeconds,
                bannerRefreshSeconds = d.bannerRefreshSeconds,
                unusedRetentionSeconds = d.unusedRetentionSeconds,
                retryFirstSeconds = d.retryFirstSeconds,
                retrySecondSeconds = d.retrySecondSeconds,
                retryMaxSeconds = d.retryMaxSeconds,
                feedPrefetchScreens = d.feedPrefetchScreens,
                configRefreshSeconds = d.configRefreshSeconds,
                feedAdIntervalProducts =
                    d.feedAdIntervalProducts ?: defaults.feedAdIntervalProducts,
                feedAdMaxSlots = d.feedAdMaxSlots ?: defaults.feedAdMaxSlots,
            )
        }.onFailure { if (it is CancellationException) throw it }
}
