/*
 * Hosts the whole Compose UI. onCreate starts the Pangle preview launcher and ties ad event
 * reporting to start and stop. It raises the hot splash when the app comes back from the
 * background. It also launches three coroutines in lifecycleScope: the ad policy refresh, the
 * personalised ads sync, and an activation report that waits for privacy consent. The content is
 * the privacy gate, with the hot splash drawn over it while hotSplash is true.
 */
package com.fennetor.app

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.fennetor.app.activation.ActivationReporter
import com.fennetor.app.core.common.util.ForegroundReturnGuard
import com.fennetor.app.core.data.repository.BannerRepository
import com.fennetor.app.core.datastore.MallPreferencesDataSource
import com.fennetor.app.core.designsystem.theme.MallTheme
import com.fennetor.app.pangle.AdEventReporter
import com.fennetor.app.pangle.AdPolicySynchronizer
import com.fennetor.app.pangle.PangleAdRuntime
import com.fennetor.app.pangle.PangleHotSplash
import com.fennetor.app.pangle.PanglePreviewLauncher
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {
    @Inject lateinit var adEventReporter: AdEventReporter
    @Inject lateinit var preferences: MallPreferencesDataSource
    @Inject lateinit var activationReporter: ActivationReporter
    @Inject lateinit var bannerRepository: BannerRepository
    @Inject lateinit var adPolicySynchronizer: AdPolicySynchronizer

    /** True while the hot splash covers the app after a return to the foreground. */
    private val hotSplash = mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must come first, because it triggers the injection of the @Inject fields that the rest
        // of this method reads.
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // The launcher's result is handed on to PrivacyGateContent in setContent below.
        val openPreview = PanglePreviewLauncher.launch(this)

        PangleAdRuntime.attachReporter(adEventReporter)
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            // Set only in onStop, so the first onStart after creation never raises the hot splash.
            // Each later start, which follows a stop, counts as a return from the background.
            private var stopped = false

            override fun onStart(owner: LifecycleOwner) {
                adEventReporter.start()
                // Back from the background: the hot splash, unless a link, ad or payment left on purpose.
                if (stopped && !ForegroundReturnGuard.consume()) hotSplash.value = true
            }

            override fun onStop(owner: LifecycleOwner) {
                stopped = true
                adEventReporter.stopAndFlush()
            }
        })

        // These coroutines are all cancelled with lifecycleScope when the activity is destroyed,
        // including one still waiting for consent.
        lifecycleScope.launch { AdPolicyRefreshScheduler(this@MainActivity).run() }
        lifecycleScope.launch { PersonalizedAdsSync(this@MainActivity).run() }
        lifecycleScope.launch {
            // Device identifiers are read only after privacy consent.
            FilterTrueFlow(preferences.privacyAgreed).first()
            ActivationReportRunner(this@MainActivity).run()
        }

        setContent {
            MallTheme {
                PrivacyGateContent(this, savedInstanceState, openPreview)()
                // Drawn after the gate, so the splash sits above it until its callback sets the
                // flag back to false.
                if (hotSplash.value) {
                    PangleHotSplash(this, bannerRepository) { hotSplash.value = false }
                }
            }
        }
    }
}
