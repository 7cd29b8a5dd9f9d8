// Stand-in for the Pangle/GroMore ("CSJ") ad SDK entry point, com.bytedance.sdk.openadsdk.TTAdSdk.
// Only the members the app calls (pangle/PangleSdkInitializer.kt and the ad controllers). No network:
// init and start succeed, and every load answers with one placeholder ad (see TTAdNative).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationPrivacyManager;

public final class TTAdSdk {
    public interface Callback {
        void success();

        void fail(int errorCode, String errorMessage);
    }

    private static volatile TTAdConfig config;
    private static volatile boolean ready;

    private TTAdSdk() {}

    public static boolean init(Context context, TTAdConfig adConfig) {
        config = adConfig;
        return true;
    }

    public static void start(Callback callback) {
        ready = true;
        callback.success();
    }

    public static boolean isSdkReady() {
        return ready;
    }

    public static void updateAdConfig(TTAdConfig adConfig) {
        config = adConfig;
    }

    public static MediationPrivacyManager getMediationManager() {
        return ready ? MediationPrivacyManager.INSTANCE : null;
    }

    public static TTAdManager getAdManager() {
        return TTAdManager.INSTANCE;
    }
}
