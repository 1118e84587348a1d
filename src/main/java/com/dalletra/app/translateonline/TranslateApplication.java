/*
 * Initializes Bmob with its app id, then the ad SDK, when the process starts and before any
 * activity is created.
 */
package com.dalletra.app.translateonline;

import android.app.Application;

import cn.bmob.v3.Bmob;

import com.dalletra.app.translateonline.Constants.Constants;
import com.dalletra.app.translateonline.Tools.toutiaoAD.TTAdManagerHolder;

/**
 * 应用入口：初始化Bmob和穿山甲广告SDK
 */
public class TranslateApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Bmob.initialize(this, Constants.BMOB_PAY_APP_ID);
        TTAdManagerHolder.init(this);
    }
}
