/*
 * Refreshes the ad policy only while the activity is resumed: repeatOnLifecycle cancels the loop
 * on pause and starts it again, with a forced refresh, on each resume.
 */
package com.fennetor.app

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.fennetor.app.pangle.PangleAdRuntime
import kotlinx.coroutines.delay

internal class AdPolicyRefreshScheduler(private val activity: MainActivity) {
    suspend fun run() {
        // While resumed: force one refresh, then refresh at the configured interval.
        activity.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            activity.adPolicySynchronizer.refresh(onForeground = true)

            while (true) {
                // The interval is read again on every pass, so a config change applies from the
                // next wait.
                delay(PangleAdRuntime.config.value.refreshIntervalMs)
                activity.adPolicySynchronizer.refresh()
            }
        }
    }
}
