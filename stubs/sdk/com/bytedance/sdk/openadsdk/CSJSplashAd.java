// Stand-in for Pangle's splash ad (com.bytedance.sdk.openadsdk.CSJSplashAd): a placeholder view that
// reports its impression when attached, a click when tapped, and closes itself SHOW_MS after the
// impression (or never, once destroyed through its mediation manager).
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdManager;

public final class CSJSplashAd {
    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    static final long SHOW_MS = 3_000L;

    private final PlaceholderAdView view;
    private final Handler main;
    private final MediationAdManager manager;
    private SplashAdListener listener;
    private final Runnable close = () -> {
        if (listener != null) listener.onSplashAdClose(this, 0);
    };

    CSJSplashAd(PlaceholderAdView view, Handler main) {
        this.view = view;
        this.main = main;
        this.manager = new MediationAdManager(() -> {
            main.removeCallbacks(close);
            listener = null;
            view.setListeners(null, null);
        });
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
        view.setListeners(() -> {
            listener.onSplashAdShow(this);
            main.postDelayed(close, SHOW_MS);
        }, () -> listener.onSplashAdClick(this));
    }

    public MediationAdManager getMediationManager() {
        return manager;
    }
}
