// Stand-in for GroMore's express render listener
// (com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener). An abstract class, as the
// caller subclasses it with `object : MediationExpressRenderListener() {` (pangle/FeedAdController.kt).
package com.bytedance.sdk.openadsdk.mediation.ad;

import android.view.View;

public abstract class MediationExpressRenderListener {
    public abstract void onRenderSuccess(View view, float width, float height, boolean isExpress);

    public abstract void onRenderFail(View view, String msg, int code);

    public abstract void onAdShow();

    public abstract void onAdClick();
}
