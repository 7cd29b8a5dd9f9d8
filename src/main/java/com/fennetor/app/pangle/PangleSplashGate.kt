/*
 * Shows a splash ad over static artwork before app content, in a cold-launch gate and a hot-launch
 * variant built the same way. Each remembers one FrameLayout and a SplashController bound to it,
 * destroys the controller when leaving composition and calls finish on ON_STOP. A time-boxed
 * coroutine then takes the first SDK banner for the SPLASH position, has the controller load it
 * and waits for its rendered signal. Any outcome other than true ends in controller.timedOut().
 */
package com.fennetor.app.pangle

import android.app.Activity
import android.widget.FrameLayout
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import com.fennetor.app.core.data.repository.BannerRepository
import com.fennetor.app.core.datastore.MallPreferencesDataSource
import com.fennetor.app.core.model.BannerPosition
import com.fennetor.app.ui.SplashArtwork
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeoutOrNull

/** Gate the mall behind a Pangle cold-splash, with a strict time-box fallback. */
@Composable
fun PangleSplashGate(
    activity: Activity,
    preferences: MallPreferencesDataSource,
    bannerRepository: BannerRepository,
    adPolicySynchronizer: AdPolicySynchronizer,
    showSplash: Boolean,
    content: @Composable () -> Unit,
) {
    // saveable: don't replay the splash after rotation / process recreation.
    val splashFinished = rememberSaveable { mutableStateOf(!showSplash) }
    // When the controller's callback sets splashFinished, recomposition takes this branch, so the
    // effects below leave composition and the DisposableEffect destroys the controller.
    if (!showSplash || splashFinished.value) {
        content()
        return
    }

    // The controller is keyed on this layout, so a new activity brings a new layout and a new
    // controller.
    val layout = remember(activity) { FrameLayout(activity) }
    val controller = remember(layout) {
        SplashController(activity, layout, AdEventType.SPLASH) { splashFinished.value = true }
    }
    DisposableEffect(controller) { onDispose { controller.destroy() } }
    LifecycleEventEffect(Lifecycle.Event.ON_STOP) { controller.finish() }

    LaunchedEffect(controller) {
        val prefetch = HomeAdPrefetch(activity, bannerRepository)
        val outcome = try {
            // A timeout here yields null, which is handled the same as false.
            withTimeoutOrNull(6_000) {
                val banner = coroutineScope {
                    // The policy refresh runs alongside the banner query. coroutineScope still
                    // waits for the refresh before returning the banner, so a slow refresh is
                    // bounded only by the 6s limit.
                    val synchronization = async {
                        adPolicySynchronizer.refresh(true)
                    }
                    // A lookup that takes longer than 2s counts as no banner.
                    val queriedBanner = withTimeoutOrNull(2_000) {
                        bannerRepository.getBanners(BannerPosition.SPLASH).getOrNull()
                            ?.firstOrNull { it.isSdkAd }
                    }
                    synchronization.await()
                    queriedBanner
                } ?: return@withTimeoutOrNull false
                if (!PangleSdkInitializer.initializeAfterConsent(activity.application, preferences)) {
                    return@withTimeoutOrNull false
                }
                controller.loadWhenLaidOut(banner.adCodeId)
                // The prefetch is handed loadSettled before waiting on rendered.
                prefetch.releaseAfter(controller.loadSettled)
                controller.rendered.await()
            }
        } finally {
            // Runs on every exit, including timeout and cancellation.
            prefetch.cancel()
        }
        if (outcome != true) controller.timedOut()
    }

    SplashSurface(layout)
}

/** Hot-launch splash: present only what resolves inside 4s, then return. */
@Composable
fun PangleHotSplash(
    activity: Activity,
    bannerRepository: BannerRepository,
    onFinished: () -> Unit,
) {
    val layout = remember(activity) { FrameLayout(activity) }
    val controller = remember(layout) {
        SplashController(activity, layout, AdEventType.HOT_SPLASH, onFinished)
    }
    DisposableEffect(controller) { onDispose { controller.destroy() } }
    LifecycleEventEffect(Lifecycle.Event.ON_STOP) { controller.finish() }

    LaunchedEffect(controller) {
        val outcome = withTimeoutOrNull(4_000) {
            // The hot path never initialises the SDK. If the SDK is not ready, the splash ends at
            // once through timedOut().
            if (!PangleSdkInitializer.isReady()) return@withTimeoutOrNull false
            // The banner lookup is capped at 1.5s within the 4s total.
            val banner = withTimeoutOrNull(1_500) {
                bannerRepository.getBanners(BannerPosition.SPLASH).getOrNull()?.firstOrNull { it.isSdkAd }
            } ?: return@withTimeoutOrNull false
            controller.loadWhenLaidOut(banner.adCodeId)
            controller.rendered.await()
        }
        if (outcome != true) controller.timedOut()
    }

    SplashSurface(layout)
}

@Composable
private fun SplashSurface(layout: FrameLayout) {
    Box(modifier = Modifier.fillMaxSize()) {
        SplashArtwork()
        // The factory returns the remembered layout, so the view and the controller share one
        // instance. The padding keeps the ad clear of the system bars while the artwork fills the
        // screen.
        AndroidView(
            factory = { layout },
            modifier = Modifier.fillMaxSize().systemBarsPadding(),
        )
    }
}
