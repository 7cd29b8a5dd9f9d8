// Stand-in for the per-ad GroMore mediation manager (`ad.mediationManager` on splash, banner and feed
// ads): only the members the app calls. Placeholder ads are express ads, ready until destroyed, with
// no bid info.
package com.bytedance.sdk.openadsdk.mediation.manager;

public final class MediationAdManager {
    private final Runnable onDestroy;
    private boolean destroyed;

    public MediationAdManager(Runnable onDestroy) {
        this.onDestroy = onDestroy;
    }

    public void destroy() {
        if (destroyed) return;
        destroyed = true;
        onDestroy.run();
    }

    public MediationAdEcpmInfo getShowEcpm() { return null; }

    public boolean isExpress() { return true; }

    public boolean isReady() { return !destroyed; }

    public void onResume() {}

    public void onPause() {}
}
