// Stand-in for Pangle's ad loader (com.bytedance.sdk.openadsdk.TTAdNative) and its listener interfaces:
// each load answers on the main thread with one placeholder ad (PlaceholderAdView) of the size the
// AdSlot asks for; no network. The splash ad also reports itself rendered.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

public final class TTAdNative {
    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface DrawFeedAdListener {
        void onDrawFeedAdLoad(List<TTDrawFeedAd> ads);

        void onError(int code, String message);
    }

    public interface FeedAdListener {
        void onFeedAdLoad(List<TTFeedAd> ads);

        void onError(int code, String message);
    }

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    /**
     * Ignores timeoutMs and never calls onSplashLoadFail or onSplashRenderFail, whereas the Pangle
     * SDK can fail, including when the timeout passes.
     */
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeoutMs) {
        CSJSplashAd ad = new CSJSplashAd(placeholder(slot), main);
        main.post(() -> {
            listener.onSplashLoadSuccess(ad);
            listener.onSplashRenderSuccess(ad);
        });
    }

    /**
     * Each load here answers with one ad whatever the slot's adCount and never calls onError,
     * unlike the Pangle SDK.
     */
    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        TTNativeExpressAd ad = new TTNativeExpressAd(placeholder(slot));
        main.post(() -> listener.onNativeExpressAdLoad(Collections.singletonList(ad)));
    }

    public void loadDrawFeedAd(AdSlot slot, DrawFeedAdListener listener) {
        TTDrawFeedAd ad = new TTDrawFeedAd(placeholder(slot), main);
        main.post(() -> listener.onDrawFeedAdLoad(Collections.singletonList(ad)));
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        TTFeedAd ad = new TTFeedAd(placeholder(slot), main);
        main.post(() -> listener.onFeedAdLoad(Collections.singletonList(ad)));
    }

    private PlaceholderAdView placeholder(AdSlot slot) {
        float density = context.getResources().getDisplayMetrics().density;
        return new PlaceholderAdView(context, slot.widthPx(density), slot.heightPx(density));
    }
}
