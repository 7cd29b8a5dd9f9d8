// Stand-in for the GroMore mediation manager returned by TTAdSdk.getMediationManager(): only
// updatePrivacyConfig (pangle/PangleSdkInitializer.kt), which keeps the controller it is given.
package com.bytedance.sdk.openadsdk.mediation.manager;

import com.bytedance.sdk.openadsdk.TTCustomController;

public final class MediationPrivacyManager {
    public static final MediationPrivacyManager INSTANCE = new MediationPrivacyManager();

    private volatile TTCustomController controller;

    private MediationPrivacyManager() {}

    public void updatePrivacyConfig(TTCustomController controller) {
        this.controller = controller;
    }
}
