// Stand-in for GroMore's privacy config (com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig),
// subclassed by pangle/PangleSdkInitializer.kt.
package com.bytedance.sdk.openadsdk.mediation.init;

public class MediationPrivacyConfig {
    public boolean isLimitPersonalAds() { return false; }

    public boolean isProgrammaticRecommend() { return true; }

    public boolean isCanUseOaid() { return true; }
}
