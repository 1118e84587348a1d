/*
 * Wraps the TTAdSdk ad SDK: init registers the app id from Constants, called from
 * TranslateApplication.onCreate, and get returns the SDK's TTAdManager.
 */
package com.dalletra.app.translateonline.Tools.toutiaoAD;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.dalletra.app.translateonline.Constants.Constants;

/**
 * 穿山甲广告SDK的初始化与获取：Application里init一次，各页面用get()拿到TTAdManager
 */
public class TTAdManagerHolder {

    public static void init(Context context) {
        TTAdSdk.init(context, Constants.CHUANSHANJIA_AD_APP_ID);
    }

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }
}
