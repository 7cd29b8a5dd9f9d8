// Stand-in for GroMore's winning-bid info (com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo):
// the app reads sdkName and ecpm (pangle/PangleAdRuntime.kt). Placeholder ads have no bid, so no
// stand-in ad returns one.
package com.bytedance.sdk.openadsdk.mediation.manager;

public final class MediationAdEcpmInfo {
    private final String sdkName;
    private final String ecpm;

    public MediationAdEcpmInfo(String sdkName, String ecpm) {
        this.sdkName = sdkName;
        this.ecpm = ecpm;
    }

    public String getSdkName() { return sdkName; }

    public String getEcpm() { return ecpm; }
}
