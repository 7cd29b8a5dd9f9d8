/*
 * Loads one express banner through the TTAdSdk ad manager and places its view in the container
 * inherited from ViewAdController. request starts the load, and every SDK callback is posted to
 * the UI thread before it reaches the base hooks (event, fail, shown, clicked, dismissed,
 * rendered). On a good load the view is measured at the design width, scaled to widthDp and added
 * to the container, and the scaled height in dp goes to rendered. The loaded ad sits in one field,
 * which the ecpm, readiness, pause/resume and destroy overrides all read.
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
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo

internal class BannerController(
    activity: Activity,
    codeId: String,
    widthDp: Float
) : ViewAdController(activity, AdKind.BANNER, codeId, widthDp) {

    /**
     * Null before a load finishes and after destroyAd, which makes sdkReady false.
     */
    private var ad: TTNativeExpressAd? = null

    override fun request() {
        val density = activity.resources.displayMetrics.density
        // The image size is given in pixels (dp constant times screen density), while the express
        // view size is given directly in dp.
        val slot = AdSlot.Builder()
            .setCodeId(codeId)
            .setMediationAdSlot(
                MediationAdSlot.Builder()
                    .setExtraObject("show_adn_load_error_detail", false)
                    .build()
            )
            .setAdCount(1)
            .setImageAcceptedSize((AD_WIDTH_DP * density).toInt(), (AD_HEIGHT_DP * density).toInt())
            .setExpressViewAcceptedSize(AD_WIDTH_DP, AD_HEIGHT_DP)
            .build()

        TTAdSdk.getAdManager().createAdNative(activity)
            .loadBannerExpressAd(slot, object : TTAdNative.NativeExpressAdListener {
                override fun onError(code: Int, message: String?) = activity.runOnUiThread {
                    fail("load_failed", code, message)
                }

                override fun onNativeExpressAdLoad(list: List<TTNativeExpressAd>?) {
                    activity.runOnUiThread {
                        // A result that arrives after disposal, or while the activity is closing,
                        // is destroyed whole and never shown.
                        if (disposed || activity.isFinishing || activity.isDestroyed) {
                            list?.forEach { it.destroy() }
                            return@runOnUiThread
                        }
                        ad = list?.firstOrNull()
                        // Only the first ad is kept; any extra ads are destroyed.
                        list?.drop(1)?.forEach { it.destroy() }
                        val loaded = ad ?: run {
                            fail("empty_response")
                            return@runOnUiThread
                        }
                        event("loaded")
                        // Any exception while wiring or placing the view, including a missing
                        // express view, is reported as render_exception with the exception's class
                        // name.
                        runCatching {
                            loaded.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
                                override fun onAdClicked(view: View?, type: Int) = activity.runOnUiThread { clicked() }
                                override fun onAdShow(view: View?, type: Int) = activity.runOnUiThread { shown() }
                                override fun onRenderSuccess(view: View?, width: Float, height: Float) = Unit
                                override fun onRenderFail(view: View?, message: String?, code: Int) =
                                    activity.runOnUiThread { fail("render_failed", code, message) }
                            })
                            loaded.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {
                                override fun onSelected(position: Int, value: String?, enforce: Boolean) =
                                    activity.runOnUiThread { dismissed() }

                                override fun onShow() = Unit
                                override fun onCancel() = Unit
                            })
                            val view = loaded.expressAdView ?: error("Banner view missing")
                            // Detaches the view from any earlier parent, because addView throws
                            // for a child that already has one.
                            val parent = view.parent as? ViewGroup
                            parent?.removeView(view)
                            // Lay out at the 300dp design width, then scale to the requested width.
                            val designWidth = (AD_WIDTH_DP * density).toInt()
                            view.measure(
                                View.MeasureSpec.makeMeasureSpec(designWidth, View.MeasureSpec.EXACTLY),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                            )
                            // The pivot at the top-left keeps the scaled view anchored to the
                            // container's corner. The layout params stay at the design width, so
                            // scaling only changes how the view is drawn.
                            val scale = widthDp / AD_WIDTH_DP
                            view.pivotX = 0f
                            view.pivotY = 0f
                            view.scaleX = scale
                            view.scaleY = scale
                            container.addView(view, FrameLayout.LayoutParams(designWidth, ViewGroup.LayoutParams.WRAP_CONTENT))
                            // Example: with a 300dp design width, widthDp 360 and density 2.5, a
                            // measured height of 750 px becomes 750 / 2.5 * 1.2 = 360dp. With no
                            // measured height, 360 * 0.5 = 180dp is reported.
                            val actualHeight = view.measuredHeight.takeIf { it > 0 }
                            rendered(actualHeight?.let { it / density * scale } ?: widthDp * 0.5f)
                        }.onFailure { fail("render_exception", detail = it.javaClass.simpleName) }
                    }
                }
            })
    }

    /**
     * Null when no ad is loaded or the ad has no mediation manager.
     */
    override fun showEcpm(): MediationAdEcpmInfo? = ad?.mediationManager?.showEcpm

    override fun sdkReady(): Boolean = ad != null

    override fun setSdkActive(active: Boolean) {
        // Passes resume or pause to the ad's mediation manager; it does nothing when no ad is
        // loaded.
        ad?.mediationManager?.apply { if (active) onResume() else onPause() }
    }

    override fun destroyAd() {
        ad?.destroy()
        ad = null
    }
}
