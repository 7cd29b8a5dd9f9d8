/*
 * Tracks one view ad from request through render, impression and teardown, and exposes its
 * progress as Compose state (heightDp, loadedAt, shownAt, disposed) for the UI to observe. start
 * gets an attempt from the request policy, posts a 10-second load timeout and calls the subclass
 * request; subclasses then report back through rendered, shown, clicked, fail, discard or
 * dismissed. A rendered ad that is never shown expires after the configured unused retention,
 * timed on a main-looper handler. fail, discard, dismissed and expire all call destroy and then
 * set heightDp to 0.
 */
package com.fennetor.app.pangle

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.widget.FrameLayout
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo

/** Shared lifecycle for view-based Pangle ads. Subclasses adapt SDK callbacks to these semantics. */
internal abstract class ViewAdController(
    val activity: Activity,
    val kind: AdKind,
    val codeId: String,
    val widthDp: Float,
    val slot: Int = 0,
) {
    val key get() = adKey(kind, codeId, slot)
    val container = FrameLayout(activity)

    /**
     * -1 means no height is known yet, 0 means the slot should collapse, and rendered stores the
     * real height.
     */
    var heightDp by mutableFloatStateOf(-1f)
        private set
    var loadedAt by mutableStateOf<Long?>(null)
        private set
    var shownAt by mutableStateOf<Long?>(null); private set
    var disposed by mutableStateOf(false)
        private set
    /**
     * True only between construction and start, as long as destroy has not run.
     */
    val idle get() = !started && !disposed

    private var active = false
    private var started = false
    private var attempt: AdRequestPolicy.Attempt? = null
    private val policy = PangleAdRuntime.policy(activity)
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Fires only if rendered has not removed it within the 10 seconds posted by start.
     */
    private val timeout = Runnable { fail("load_timeout") }
    private val unusedTimeout = Runnable { updateRetention() }

    fun start(trigger: String) {
        if (started || disposed) return
        started = true
        attempt = policy.acquire(kind, codeId, slot)
        // A null attempt means the policy refused this request, so the slot collapses without
        // calling request.
        if (attempt == null) {
            event("suppressed_cooldown_or_inflight"); destroy(); heightDp = 0f; return
        }
        event(trigger)
        handler.postDelayed(timeout, 10_000L)
        // Only exceptions thrown synchronously by request are caught here; they become a failure
        // tagged with the exception's class name.
        runCatching { request() }.onFailure { fail("request_exception", detail = it.javaClass.simpleName) }
    }
    /**
     * The flag is kept even when nothing has rendered yet, so rendered can apply the latest value
     * later.
     */
    fun setActive(value: Boolean) { active = value; if (!disposed) setSdkActive(value) }

    fun validatePending(retireShown: Boolean = true) {
        val ready = loadedAt ?: return
        if (disposed) return; val impression = shownAt
        if (impression == null) {
            // For example, with 60000 ms retention, an ad loaded at 1000 ms and checked at 61000
            // ms expires.
            if (SystemClock.elapsedRealtime() - ready >= PangleAdRuntime.config.value.unusedRetentionMs) expire()
            else if (!sdkReady()) expire("sdk_not_ready")
        } else if (retireShown && kind.isFeed && SystemClock.elapsedRealtime() - impression >= PangleAdRuntime.config.value.bannerRefreshMs) {
            event("previous_impression_retired"); destroy(); heightDp = 0f
        }
    }

    protected fun rendered(height: Float) {
        if (disposed) return; handler.removeCallbacks(timeout)
        // Reapplies the stored active flag now that the SDK view exists, then schedules expiry if
        // the ad stays unseen.
        loadedAt = SystemClock.elapsedRealtime(); heightDp = height; setSdkActive(active); updateRetention()
        event("rendered")
    }
    protected fun shown() {
        // Only the first impression counts, and it cancels the pending unused-expiry timer.
        if (disposed || shownAt != null) return; shownAt = SystemClock.elapsedRealtime(); handler.removeCallbacks(unusedTimeout)
        attempt?.let(policy::shown); event("impression"); PangleAdRuntime.track(eventType, codeId, false, showEcpm())
    }
    protected fun clicked() { if (disposed) return; event("click"); PangleAdRuntime.track(eventType, codeId, click = true) }
    private val eventType get() = if (kind.isFeed) AdEventType.FEED else AdEventType.BANNER
    protected fun fail(reason: String, code: Int? = null, detail: String? = null) {
        if (disposed) return; attempt?.let(policy::failed); event(reason, code, detail); destroy(); heightDp = 0f
    }
    protected fun discard(reason: String) {
        if (disposed) return; event(reason); destroy(); heightDp = 0f
    }
    protected fun dismissed() {
        if (disposed) return; event("dismissed"); destroy(); heightDp = 0f
    }
    fun expire(reason: String = "unused_expired") {
        if (disposed || shownAt != null) return; event(reason); destroy(); heightDp = 0f
    }
    fun updateRetention() {
        handler.removeCallbacks(unusedTimeout)
        val ready = loadedAt ?: return
        if (disposed || shownAt != null) return
        // For example, ready at 5000, retention 30000 and now 20000 give 15000 ms until expiry.
        val remaining = ready + PangleAdRuntime.config.value.unusedRetentionMs - SystemClock.elapsedRealtime()
        if (remaining <= 0L) expire() else handler.postDelayed(unusedTimeout, remaining)
    }

    fun destroy() {
        // disposed is set first so that callbacks fired during teardown return early.
        if (disposed) return; disposed = true; handler.removeCallbacks(timeout); handler.removeCallbacks(unusedTimeout)
        attempt?.let(policy::cancelled); container.removeAllViews(); destroyAd(); event("disposed")
    }
    internal fun event(event: String, code: Int? = null, detail: String? = null) {
        // Slot 0 logs the bare codeId; any other slot appends it, so slot 2 becomes codeId#2.
        PangleAdRuntime.event(kind, if (slot == 0) codeId else "$codeId#$slot", event, attempt, code, detail)
    }

    protected abstract fun request()
    protected abstract fun setSdkActive(active: Boolean)
    protected abstract fun sdkReady(): Boolean
    protected abstract fun destroyAd()
    protected abstract fun showEcpm(): MediationAdEcpmInfo?
}
