// Stand-in for the Pangle/GroMore ad request (com.bytedance.sdk.openadsdk.AdSlot and its Builder):
// keeps the code id, count and the accepted sizes, from which the placeholder ad takes its size.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;

public final class AdSlot {
    final String codeId;
    final int adCount;
    final int imageWidthPx;
    final int imageHeightPx;
    final float expressWidthDp;
    final float expressHeightDp;

    private AdSlot(Builder b) {
        codeId = b.codeId;
        adCount = b.adCount;
        imageWidthPx = b.imageWidthPx;
        imageHeightPx = b.imageHeightPx;
        expressWidthDp = b.expressWidthDp;
        expressHeightDp = b.expressHeightDp;
    }

    /** Express size when given (a 0 height means "fit"), else the image size. */
    int widthPx(float density) {
        return expressWidthDp > 0f ? Math.round(expressWidthDp * density) : imageWidthPx;
    }

    int heightPx(float density) {
        return expressHeightDp > 0f ? Math.round(expressHeightDp * density) : imageHeightPx;
    }

    public static final class Builder {
        private String codeId;
        private int adCount = 1;
        private int imageWidthPx;
        private int imageHeightPx;
        private float expressWidthDp;
        private float expressHeightDp;

        public Builder setCodeId(String value) { codeId = value; return this; }

        public Builder setMediationAdSlot(MediationAdSlot value) { return this; }

        public Builder setAdCount(int value) { adCount = value; return this; }

        public Builder setImageAcceptedSize(int widthPx, int heightPx) {
            imageWidthPx = widthPx;
            imageHeightPx = heightPx;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
            expressWidthDp = widthDp;
            expressHeightDp = heightDp;
            return this;
        }

        public AdSlot build() { return new AdSlot(this); }
    }
}
