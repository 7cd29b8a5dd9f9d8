// Stand-in for the Pangle/GroMore privacy controller (com.bytedance.sdk.openadsdk.TTCustomController):
// the app subclasses it (pangle/PangleSdkInitializer.kt) to say which device data the SDK may use.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;

import java.util.Collections;
import java.util.Map;

public class TTCustomController {
    public boolean isCanUsePhoneState() { return true; }

    public boolean isCanUseLocation() { return true; }

    public boolean isCanUseMessage() { return true; }

    public MediationPrivacyConfig getMediationPrivacyConfig() { return null; }

    public boolean alist() { return true; }

    public boolean isCanUseWifiState() { return true; }

    public boolean isCanUseWriteExternal() { return true; }

    public boolean isCanUseAndroidId() { return true; }

    public boolean isCanUsePermissionRecordAudio() { return true; }

    public Map<String, Object> userPrivacyConfig() { return Collections.emptyMap(); }
}
