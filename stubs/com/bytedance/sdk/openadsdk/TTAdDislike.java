// Stand-in for the Pangle (穿山甲) ad SDK (not served here): the ad's default "dislike" popup callback.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();

        void onRefuse();
    }
}
