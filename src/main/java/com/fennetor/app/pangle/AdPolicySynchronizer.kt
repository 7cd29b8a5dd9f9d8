/*
 * Refreshes the ad policy through RemoteAdPolicySync, which fetches from AdPolicyRepository, reads
 * and applies config through PangleAdRuntime, and uses elapsed realtime as its clock. refresh
 * calls PangleAdRuntime.policy(context) before delegating and returns the sync's result.
 */
package com.fennetor.app.pangle

import android.content.Context
import android.os.SystemClock
import com.fennetor.app.core.data.repository.AdPolicyRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AdPolicySynchronizer @Inject constructor(
    repository: AdPolicyRepository,
    @ApplicationContext private val context: Context,
) {
    private val sync = RemoteAdPolicySync(
        fetch = repository::get,
        current = { PangleAdRuntime.config.value },
        apply = { config -> PangleAdRuntime.updateConfig(context, config) },
        now = SystemClock::elapsedRealtime,
    )

    suspend fun refresh(onForeground: Boolean = false): Boolean {
        PangleAdRuntime.policy(context)
        return sync.refresh(onForeground)
    }
}
