/*
 * Shows a full-screen splash ad and then opens MainTabActivity on whichever exit comes first: an
 * ad error or load timeout, a loaded ad with no view, the ad being skipped or its countdown
 * ending, a five-second fallback message, or a resume after the screen was stopped. The fallback
 * message queued in onCreate is removed once the ad loads, and mHasLoaded keeps it from navigating
 * after any load callback has run. mForceGoMain carries the stopped state from onStop to the next
 * onResume.
 */
package com.dalletra.app.translateonline.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.MainThread;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.dalletra.app.translateonline.R;
import com.dalletra.app.translateonline.Tools.toutiaoAD.TTAdManagerHolder;
import com.dalletra.app.translateonline.Tools.toutiaoAD.WeakHandler;

public class CSJSplashActivity extends Activity implements WeakHandler.IHandler {

    private static final String TAG = "CSJSplashActivity";

    /**
     * One timeout in milliseconds serves both the fallback message and the ad request.
     */
    private static final int AD_TIME_OUT = 5000;
    private static final int MSG_GO_MAIN = 1;
    private FrameLayout mSplashContainer;
    //是否强制跳转到主页面
    private boolean mForceGoMain;

    /**
     * Schedules the fallback MSG_GO_MAIN that handleMsg checks.
     */
    private final WeakHandler mHandler = new WeakHandler(this);
    /**
     * Set by each of the three load callbacks (error, timeout, load); once true the fallback
     * message no longer navigates.
     */
    private boolean mHasLoaded;

    private TTAdNative mTTAdNative;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chuanshanjia_splash);
        //step2:获取开屏广告容器
        mSplashContainer = findViewById(R.id.splash_container);
        //step3:创建TTAdNative对象
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        // Queued before the request starts, so the fallback still fires if the ad request never
        // calls back.
        mHandler.sendEmptyMessageDelayed(MSG_GO_MAIN, AD_TIME_OUT);
        loadSplashAd();
    }

    @Override
    protected void onResume() {

        // True only after onStop, for example when an ad click opened another screen; coming back
        // then goes straight to the main screen, and pending messages are removed first so the
        // fallback cannot start it a second time.
        if (mForceGoMain) {
            mHandler.removeCallbacksAndMessages(null);
            goToMainActivity();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mForceGoMain = true;
    }

    private void loadSplashAd() {
        //step4:创建开屏广告请求参数AdSlot,具体参数含义参考文档
        // Requests portrait creative sized 1080 x 1920 px.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_SPLASH_CODE_ID")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        //step5:请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, message);
                // Marks the load as finished so a fallback message still pending does nothing.
                mHasLoaded = true;
                showToast(message);
                goToMainActivity();
            }

            @MainThread
            @Override
            public void onTimeout() {
                mHasLoaded = true;
                showToast("开屏广告加载超时");
                goToMainActivity();
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d(TAG, "开屏广告请求成功");
                mHasLoaded = true;
                // Cancels the fallback message, so leaving the splash now depends on the ad
                // callbacks below or on a stop and resume.
                mHandler.removeCallbacksAndMessages(null);
                if (ad == null) {
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                if (view != null) {
                    // Clears the container before adding the splash view so only one ad view is
                    // shown.
                    mSplashContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    mSplashContainer.addView(view);
                } else {
                    goToMainActivity();
                }

                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d(TAG, "onAdClicked");
                        showToast("开屏广告点击");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d(TAG, "onAdShow");
                        showToast("开屏广告展示");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d(TAG, "onAdSkip");
                        showToast("开屏广告跳过");
                        goToMainActivity();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d(TAG, "onAdTimeOver");
                        showToast("开屏广告倒计时结束");
                        goToMainActivity();
                    }
                });
                // The download listener is attached only for ads whose click starts an app
                // download.
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {

                    ad.setDownloadListener(new TTAppDownloadListener() {
                        // onDownloadActive fires repeatedly as bytes arrive; this flag limits the
                        // progress toast to the first call.
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                showToast("下载中...");
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            showToast("下载暂停...");
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            showToast("下载失败...");
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {

                        }
                    });
                }

            }
        }, AD_TIME_OUT);
    }

    private void goToMainActivity() {

        // Starts the main screen, empties the ad container and finishes this activity so that back
        // does not return to the splash.
        Intent intent = new Intent(CSJSplashActivity.this, MainTabActivity.class);
        startActivity(intent);

        mSplashContainer.removeAllViews();
        //结束当前的activity
        CSJSplashActivity.this.finish();
    }

    @Override
    public void handleMsg(Message msg) {
        // Only MSG_GO_MAIN is acted on, and only while no load callback has run.
        if (msg.what == MSG_GO_MAIN) {
            if (!mHasLoaded) {
                showToast("广告已超时，跳到主页面");
                goToMainActivity();
            }
        }
    }

    private void showToast(String msg) {
    }
}
