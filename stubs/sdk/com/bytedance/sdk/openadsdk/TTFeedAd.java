// Stand-in for Pangle's feed ad (com.bytedance.sdk.openadsdk.TTFeedAd): an express ad whose render()
// answers onRenderSuccess on the main thread; its view is the placeholder, which reports the impression
// when attached and a click when tapped.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdManager;

public class TTFeedAd {
    private final PlaceholderAdView view;
    private final Handler main;
    private final MediationAdManager manager;
    private MediationExpressRenderListener listener;
    private final Runnable rendered;

    TTFeedAd(PlaceholderAdView view, Handler main) {
        this.view = view;
        this.main = main;
        this.rendered = () -> {
            if (listener != null) listener.onRenderSuccess(getAdView(), view.widthPx, view.heightPx, true);
        };
        this.manager = new MediationAdManager(() -> {
            main.removeCallbacks(rendered);
            listener = null;
            view.setListeners(null, null);
        });
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {}

    public void setExpressRenderListener(MediationExpressRenderListener listener) {
        this.listener = listener;
        view.setListeners(listener::onAdShow, listener::onAdClick);
    }

    public void render() {
        main.post(rendered);
    }

    public View getAdView() {
        return manager.isReady() ? view : null;
    }

    public MediationAdManager getMediationManager() {
        return manager;
    }

    public void destroy() {
        manager.destroy();
    }
}
