/*
 * Drives one splash ad from request to close. It waits until the container has a positive size,
 * asks the shared policy for an attempt, then loads the ad and renders it into the container.
 * Outcomes are reported through policy calls, runtime events and two deferreds. SDK callbacks hop
 * to the UI thread and check the disposed and finished flags first, so a late callback only
 * releases any ad it was handed. finish calls onFinished at most once; destroy tears down the
 * views and the ad without calling it.
 */
package com.fennetor.app.pangle

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import kotlinx.coroutines.CompletableDeferred
import timber.log.Timber

internal class SplashController(
    private val activity: Activity,
    private val container: FrameLayout,
    private val eventType: AdEventType,
    private val onFinished: () -> Unit,
) {
    private val policy = PangleAdRuntime.policy(activity)
    /**
     * Stays null until load acquires an attempt; load also uses a non-null value to refuse a
     * second request.
     */
    private var attempt: AdRequestPolicy.Attempt? = null
    private var ad: CSJSplashAd? = null
    private var disposed = false
    private var finished = false
    /**
     * Set on the first impression so timedOut does not charge a failure to an ad that was already
     * displayed.
     */
    private var shown = false
    private var codeId = ""
    private var layoutListener: View.OnLayoutChangeListener? = null

    /**
     * Completes true only on the first impression, while every finish and destroy path completes
     * it false; later complete calls are ignored, so the first outcome wins.
     */
    val rendered = CompletableDeferred<Boolean>()
    /**
     * Completes once the SDK reports a load success or failure, or when finish or destroy ends the
     * controller early.
     */
    val loadSettled = CompletableDeferred<Unit>()

    /**
     * The slot sizes come from the container, so loading waits for positive dimensions. If the
     * container is already laid out it loads at once; otherwise a layout listener waits for the
     * first layout with positive width and height, removes itself and then loads.
     */
    fun loadWhenLaidOut(codeId: String) {
        if (container.width > 0 && container.height > 0) {
            load(codeId)
            return
        }
        val listener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            if (container.width > 0 && container.height > 0) {
                removeLayoutListener()
                load(codeId)
            }
        }
        container.addOnLayoutChangeListener(listener)
        layoutListener = listener
    }

    private fun load(codeId: String) {
        if (disposed || finished || attempt != null) return
        this.codeId = codeId
        attempt = policy.acquire(AdKind.SPLASH, codeId)
        // A null attempt means the policy refused the request, which is logged as suppressed
        // before ending the controller.
        if (attempt == null) {
            event("suppressed_cooldown_or_inflight")
            finish()
            return
        }
        event(if (eventType == AdEventType.HOT_SPLASH) "request_hot_start" else "request_cold_start")
        runCatching {
            // Image size is in pixels and express size in density-independent units. For example,
            // a 1080x1920 container at density 3.0 gives 1080x1920 and 360x640.
            val slot = AdSlot.Builder()
                .setCodeId(codeId)
                .setMediationAdSlot(
                    MediationAdSlot.Builder()
                        .setExtraObject("show_adn_load_error_detail", false)
                        .build()
                )
                .setImageAcceptedSize(container.width, container.height)
                .setExpressViewAcceptedSize(
                    container.width / activity.resources.displayMetrics.density,
                    container.height / activity.resources.displayMetrics.density,
                )
                .build()
            // The third argument, 3_500, is the SDK load timeout in milliseconds.
            TTAdSdk.getAdManager().createAdNative(activity).loadSplashAd(
                slot,
                SplashLoadCallback(),
                3_500,
            )
        }.onFailure { error ->
            Timber.tag("PangleSplash").e(error, "开屏请求异常")
            // An exception while building or sending the request is recorded as failed before
            // finish runs.
            attempt?.let(policy::failed)
            event("request_exception")
            finish()
        }
    }

    fun finish() {
        if (disposed || finished) return
        finished = true
        // Any acquired attempt is reported as cancelled here, including one already reported as
        // failed or shown.
        attempt?.let(policy::cancelled)
        rendered.complete(false)
        loadSettled.complete(Unit)
        onFinished()
    }

    fun timedOut() {
        if (disposed || finished) return
        // A failure is charged only when no impression has been recorded.
        if (!shown) attempt?.let(policy::failed)
        event("startup_timeout_or_unavailable")
        finish()
    }

    private fun event(event: String, code: Int? = null, detail: String? = null) {
        PangleAdRuntime.event(AdKind.SPLASH, codeId, event, attempt, code, detail)
    }

    private fun removeLayoutListener() {
        layoutListener?.let(container::removeOnLayoutChangeListener)
        layoutListener = null
    }

    /**
     * Unlike finish, this checks no flags and does not call onFinished. Setting disposed first
     * makes pending callbacks bail out.
     */
    fun destroy() {
        disposed = true
        attempt?.let(policy::cancelled)
        removeLayoutListener()
        container.removeAllViews()
        ad?.mediationManager?.destroy()
        ad = null
        rendered.complete(false)
        loadSettled.complete(Unit)
    }

    private inner class SplashLoadCallback : TTAdNative.CSJSplashAdListener {
        override fun onSplashLoadSuccess(splashAd: CSJSplashAd?) {
            // A successful load only stores the ad; it is added to the container later, in
            // onSplashRenderSuccess.
            activity.runOnUiThread {
                loadSettled.complete(Unit)
                if (disposed || finished) {
                    // An ad that arrives after the controller has ended is destroyed at once,
                    // because nothing else keeps a reference to it.
                    splashAd?.mediationManager?.destroy()
                    return@runOnUiThread
                }
                ad = splashAd
                event("loaded")
            }
        }

        override fun onSplashLoadFail(error: CSJAdError?) {
            activity.runOnUiThread {
                loadSettled.complete(Unit)
                if (disposed || finished) return@runOnUiThread
                attempt?.let(policy::failed)
                event("load_failed", error?.code, error?.msg)
                finish()
            }
        }

        override fun onSplashRenderFail(splashAd: CSJSplashAd?, error: CSJAdError?) {
            // Logged before the thread hop, so a render failure is logged even after the
            // controller has ended.
            Timber.tag("PangleSplash").w("渲染失败：%s %s", error?.code, error?.msg)
            activity.runOnUiThread {
                if (disposed || finished) return@runOnUiThread
                attempt?.let(policy::failed)
                event("render_failed", error?.code, error?.msg)
                finish()
            }
        }

        override fun onSplashRenderSuccess(splashAd: CSJSplashAd?) {
            activity.runOnUiThread {
                // Also bails if the activity is finishing or destroyed, releasing the ad instead
                // of attaching it.
                if (disposed || finished || activity.isFinishing || activity.isDestroyed) {
                    splashAd?.mediationManager?.destroy()
                    return@runOnUiThread
                }
                val view = splashAd?.splashView
                if (view == null) {
                    attempt?.let(policy::failed)
                    event("missing_view")
                    finish()
                    return@runOnUiThread
                }
                ad = splashAd
                splashAd?.setSplashAdListener(SplashEventListener())
                runCatching {
                    (view.parent as? ViewGroup)?.removeView(view)
                    container.removeAllViews()
                    container.addView(view)
                }.onSuccess {
                    event("rendered")
                }.onFailure {
                    attempt?.let(policy::failed)
                    event("render_exception")
                    finish()
                }
            }
        }
    }

    private inner class SplashEventListener : CSJSplashAd.SplashAdListener {
        override fun onSplashAdShow(splashAd: CSJSplashAd?) {
            activity.runOnUiThread {
                // The shown check counts the impression once, even if the SDK reports the show
                // more than once.
                if (disposed || finished || shown) return@runOnUiThread
                shown = true
                attempt?.let(policy::shown)
                event("impression")
                PangleAdRuntime.track(
                    eventType,
                    codeId,
                    click = false,
                    ecpm = runCatching { splashAd?.mediationManager?.showEcpm }.getOrNull(),
                )
                rendered.complete(true)
            }
        }

        override fun onSplashAdClick(splashAd: CSJSplashAd?) {
            activity.runOnUiThread {
                // Only disposed is checked, so a click is still tracked after finish.
                if (disposed) return@runOnUiThread
                event("click")
                PangleAdRuntime.track(eventType, codeId, click = true)
            }
        }

        override fun onSplashAdClose(splashAd: CSJSplashAd?, type: Int) {
            // Any close type ends the controller. After an impression, rendered is already true,
            // so the false set by finish has no effect.
            activity.runOnUiThread { finish() }
        }
    }
}
