// Stand-in for the Pangle (穿山甲) ad SDK (not served here): start-up with the app's ad id.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

    private static TTAdManager sAdManager;

    public static synchronized void init(Context context, String appId) {
        if (sAdManager == null) {
            sAdManager = new TTAdManager();
        }
    }

    public static TTAdManager getAdManager() {
        return sAdManager;
    }
}
