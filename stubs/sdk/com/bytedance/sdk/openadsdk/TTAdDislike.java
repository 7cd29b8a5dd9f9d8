// Stand-in for Pangle's dislike types (com.bytedance.sdk.openadsdk.TTAdDislike): only the callback the
// app hands to banner and feed ads. Placeholder ads offer no dislike menu, so it is never called.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
