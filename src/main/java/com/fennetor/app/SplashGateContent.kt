package com.fennetor.app

import android.os.Bundle
import androidx.compose.runtime.Composable
import com.fennetor.app.pangle.PangleSplashGate

/**
 * Wraps the body in the splash gate. savedInstanceState is null only on a fresh start, so
 * recreation such as rotation skips the ad.
 */
internal class SplashGateContent(
    private val activity: MainActivity,
    private val savedInstanceState: Bundle?,
    private val openPreview: Boolean,
) {
    @Composable
    operator fun invoke() {
        // The splash ad is only shown on a fresh start that is not a preview.
        PangleSplashGate(
            activity = activity,
            preferences = activity.preferences,
            bannerRepository = activity.bannerRepository,
            adPolicySynchronizer = activity.adPolicySynchronizer,
            showSplash = savedInstanceState == null && !openPreview,
        ) { SplashGateBody(activity) }
    }
}
