// Stand-in for the Pangle (穿山甲) ad SDK (not served here): the ad interaction type the splash screen checks.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    // 点击后下载应用的广告
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;
}
