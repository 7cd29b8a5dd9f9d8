// Stand-in for GroMore's per-request options (com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
// and its Builder); the app only sets extra objects, which placeholder ads do not need.
package com.bytedance.sdk.openadsdk.mediation.ad;

import java.util.HashMap;
import java.util.Map;

public final class MediationAdSlot {
    private final Map<String, Object> extras;

    private MediationAdSlot(Map<String, Object> extras) {
        this.extras = extras;
    }

    public static final class Builder {
        private final Map<String, Object> extras = new HashMap<>();

        public Builder setExtraObject(String key, Object value) {
            extras.put(key, value);
            return this;
        }

        public MediationAdSlot build() { return new MediationAdSlot(extras); }
    }
}
