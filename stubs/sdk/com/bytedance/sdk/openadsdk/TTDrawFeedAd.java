// Stand-in for Pangle's full-screen draw feed ad (com.bytedance.sdk.openadsdk.TTDrawFeedAd): a TTFeedAd;
// the placeholder has no video, so setCanInterruptVideoPlay changes nothing.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;

public final class TTDrawFeedAd extends TTFeedAd {
    TTDrawFeedAd(PlaceholderAdView view, Handler main) {
        super(view, main);
    }

    public void setCanInterruptVideoPlay(boolean value) {}
}
