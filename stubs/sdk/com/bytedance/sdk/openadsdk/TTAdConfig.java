// Stand-in for the Pangle/GroMore init config (com.bytedance.sdk.openadsdk.TTAdConfig and its Builder):
// holds what the app sets in pangle/PangleSdkInitializer.kt.
package com.bytedance.sdk.openadsdk;

public final class TTAdConfig {
    public final String appId;
    public final String appName;
    public final String data;
    public final TTCustomController customController;

    private TTAdConfig(Builder b) {
        appId = b.appId;
        appName = b.appName;
        data = b.data;
        customController = b.customController;
    }

    public static final class Builder {
        private String appId;
        private String appName;
        private String data;
        private TTCustomController customController;

        public Builder appId(String value) { appId = value; return this; }

        public Builder appName(String value) { appName = value; return this; }

        /**
         * Here useMediation, debug, supportMultiProcess and allowShowNotify ignore their argument,
         * whereas the Pangle SDK builder keeps each in the config.
         */
        public Builder useMediation(boolean value) { return this; }

        public Builder debug(boolean value) { return this; }

        public Builder supportMultiProcess(boolean value) { return this; }

        public Builder allowShowNotify(boolean value) { return this; }

        public Builder customController(TTCustomController value) { customController = value; return this; }

        public Builder data(String value) { data = value; return this; }

        public TTAdConfig build() { return new TTAdConfig(this); }
    }
}
