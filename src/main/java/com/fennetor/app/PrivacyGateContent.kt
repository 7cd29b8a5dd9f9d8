/*
 * Composes the privacy consent gate around the splash gate: PrivacyConsentGate gets the activity's
 * preferences, and on agreement PrivacyConsentAccepted runs in a coroutine on the activity's
 * lifecycle scope.
 */
package com.fennetor.app

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.lifecycleScope
import com.fennetor.app.privacy.PrivacyConsentGate
import kotlinx.coroutines.launch

internal class PrivacyGateContent(
    private val activity: MainActivity,
    private val savedInstanceState: Bundle?,
    private val openPreview: Boolean,
) {
    @Composable
    operator fun invoke() {
        PrivacyConsentGate(
            preferences = activity.preferences,
            onAgreed = {
                activity.lifecycleScope.launch { PrivacyConsentAccepted(activity) }
            },
        ) {
            // Passes the same saved state and preview flag through, then invokes the built splash
            // gate at once as the gate's content.
            SplashGateContent(activity, savedInstanceState, openPreview)()
        }
    }
}
