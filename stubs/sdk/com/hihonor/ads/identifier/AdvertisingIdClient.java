// Stand-in for Honor's advertising-id client (com.hihonor.ads.identifier.AdvertisingIdClient and its
// Info), read by activation/OaidProvider.kt: on this device the Honor ad id is not available.
package com.hihonor.ads.identifier;

import android.content.Context;

public final class AdvertisingIdClient {
    private AdvertisingIdClient() {}

    public static boolean isAdvertisingIdAvailable(Context context) {
        return false;
    }

    public static Info getAdvertisingIdInfo(Context context) {
        return null;
    }

    public static final class Info {
        private final String id;
        private final boolean limit;

        public Info(String id, boolean limit) {
            this.id = id;
            this.limit = limit;
        }

        public String getId() { return id; }

        public boolean isLimit() { return limit; }
    }
}
