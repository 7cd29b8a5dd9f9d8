// Stand-in for Pangle's express banner ad (com.bytedance.sdk.openadsdk.TTNativeExpressAd): its view is
// the placeholder, which reports the impression when attached and a click when tapped.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdManager;

public final class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String msg, int code);
    }

    private final PlaceholderAdView view;
    private final MediationAdManager manager;

    TTNativeExpressAd(PlaceholderAdView view) {
        this.view = view;
        this.manager = new MediationAdManager(() -> view.setListeners(null, null));
    }

    public View getExpressAdView() {
        return manager.isReady() ? view : null;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        view.setListeners(() -> listener.onAdShow(view, 0), () -> listener.onAdClicked(view, 0));
    }

    /**
     * Ignores both the activity and the callback, so no dislike menu is ever shown or reported;
     * Pangle keeps the callback and calls it from its dislike dialog.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {}

    public MediationAdManager getMediationManager() {
        return manager;
    }

    public void destroy() {
        manager.destroy();
    }
}
