/*
 * Loads one feed or draw-feed ad through the TTAdSdk ad manager, renders it as an express view and
 * places it in the container inherited from ViewAdController. request() builds the slot and starts
 * the load. Each SDK callback hops to the UI thread before calling accept(), which keeps the first
 * ad and starts render(). Results go back through the base-class hooks fail, event, rendered,
 * shown, clicked, dismissed and discard. The stored ad is shared with the ECPM, readiness,
 * pause/resume and destroy overrides.
 */
package com.fennetor.app.pangle

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTDrawFeedAd
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener

internal class FeedAdController(
    activity: Activity,
    kind: AdKind,
    codeId: String,
    width: Float,
    private val draw: Boolean,
    slot: Int = 0
) : ViewAdController(activity, kind, codeId, width, slot) {

    /**
     * The single kept ad; null before a load succeeds and after destroyAd().
     */
    private var ad: TTFeedAd? = null

    @Suppress("DEPRECATION")
    override fun request() {
        val density = activity.resources.displayMetrics.density
        val widthPx = (widthDp * density).toInt()
        // Draw ads ask for the full screen height, member cards for the strip ratio, and others
        // for 16:9. For example, 360 dp at density 2 gives widthPx 720 and a 16:9 height of 720 *
        // 9 / 16 = 405 px.
        val height =
            (if (draw) activity.resources.displayMetrics.heightPixels
             else if (kind == AdKind.MEMBER_CARD) widthPx * STRIP_MAX_HEIGHT_RATIO else widthPx * 9 / 16f).toInt()
        val slot = AdSlot.Builder().setCodeId(codeId)
            .setMediationAdSlot(
                MediationAdSlot.Builder()
                    .setExtraObject("show_adn_load_error_detail", false).build()
            ).setAdCount(1)
            .setImageAcceptedSize(widthPx, height)
            .setExpressViewAcceptedSize(widthDp, if (draw) height / density else 0f)
            .build()
        val adNative = TTAdSdk.getAdManager().createAdNative(activity)
        if (draw) adNative.loadDrawFeedAd(slot, object : TTAdNative.DrawFeedAdListener {
            override fun onDrawFeedAdLoad(ads: List<TTDrawFeedAd>?) {
                // Draw ads may interrupt video play before they go through the same accept path as
                // plain feed ads.
                activity.runOnUiThread { ads?.forEach { it.setCanInterruptVideoPlay(true) }; accept(ads, widthPx, density) }
            }
            override fun onError(code: Int, message: String?) {
                activity.runOnUiThread { fail("load_failed", code, message) }
            }
        }) else adNative.loadFeedAd(slot, object : TTAdNative.FeedAdListener {
            override fun onFeedAdLoad(ads: List<TTFeedAd>?) {
                activity.runOnUiThread { accept(ads, widthPx, density) }
            }
            override fun onError(code: Int, message: String?) {
                activity.runOnUiThread { fail("load_failed", code, message) }
            }
        })
    }

    private fun accept(ads: List<TTFeedAd>?, widthPx: Int, density: Float) {
        // A load that arrives after disposal or activity teardown still owns its ads, so every one
        // is destroyed instead of shown.
        if (disposed || activity.isFinishing || activity.isDestroyed) {
            ads?.forEach { it.destroy() }; return
        }
        // Only one ad was requested, but any extras are destroyed so none leak.
        ad = ads?.firstOrNull(); ads?.drop(1)?.forEach { it.destroy() }
        val current = ad ?: return fail("empty_response")
        event("loaded")
        // Exceptions thrown by the SDK during setup are reported by class name rather than
        // crashing the UI thread.
        runCatching { render(current, widthPx, density) }
            .onFailure { fail("render_exception", detail = it.javaClass.simpleName) }
    }

    private fun render(feedAd: TTFeedAd, widthPx: Int, density: Float) {
        // Only express-rendered mediation ads are supported; any other ad fails here.
        if (feedAd.mediationManager?.isExpress != true) return fail("unsupported_non_express")
        feedAd.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {
            override fun onShow() {}
            override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                activity.runOnUiThread { dismissed() }
            }
            override fun onCancel() {}
        })
        feedAd.setExpressRenderListener(object : MediationExpressRenderListener() {
            override fun onRenderSuccess(view: View?, width: Float, height: Float, isExpress: Boolean) {
                activity.runOnUiThread {
                    if (disposed) return@runOnUiThread
                    val adView = feedAd.adView ?: return@runOnUiThread fail("missing_view")
                    (adView.parent as? ViewGroup)?.removeView(adView)
                    adView.measure(
                        View.MeasureSpec.makeMeasureSpec(widthPx, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    )
                    // The height is measured at the exact pixel width and converted to dp. A zero
                    // measurement falls back to 1 dp so rendered() never receives 0.
                    val naturalHeightDp = adView.measuredHeight.takeIf { it > 0 }?.div(density) ?: 1f
                    // Member cards taller than the strip ratio of their width are discarded rather
                    // than cropped.
                    if (kind == AdKind.MEMBER_CARD && naturalHeightDp > widthDp * STRIP_MAX_HEIGHT_RATIO) return@runOnUiThread discard("oversize_discarded")
                    container.removeAllViews()
                    container.addView(adView, FrameLayout.LayoutParams(widthPx, ViewGroup.LayoutParams.WRAP_CONTENT))
                    rendered(naturalHeightDp)
                }
            }
            override fun onRenderFail(view: View?, msg: String?, code: Int) {
                activity.runOnUiThread { fail("render_failed", code, msg) }
            }
            override fun onAdShow() { activity.runOnUiThread { shown() } }
            override fun onAdClick() { activity.runOnUiThread { clicked() } }
        })
        feedAd.render()
    }

    override fun showEcpm() = ad?.mediationManager?.showEcpm
    /**
     * True unless the mediation manager reports not ready, including when no ad is loaded.
     */
    override fun sdkReady() = ad?.mediationManager?.isReady != false
    override fun setSdkActive(active: Boolean) {
        ad?.mediationManager?.apply { if (active) onResume() else onPause() }
    }
    /**
     * Clearing the field makes the other overrides act as if nothing were loaded.
     */
    override fun destroyAd() { ad?.destroy(); ad = null }
}
