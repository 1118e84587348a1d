/*
 * Shows a translated text handed in through the launching Intent and lets the user go back, save
 * it as a remote record tied to the logged-in user name, write it to a PDF file, or have it read
 * aloud. A private Handler dispatches on msg.arg1: 1002 sets up the speech synthesizer on a worker
 * thread, 1003 shows the loading dialog, and 1004 hides it. Both save paths post 1003 before their
 * work starts and 1004 when it ends. When ads are enabled, a banner request returns a list, one ad
 * is picked at random and rendered, and its view is placed in the banner container. onStop halts
 * speech, and onDestroy releases the synthesizer, the ad and the dialogs.
 */
package com.dalletra.app.translateonline.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.dalletra.app.translateonline.Constants.Constants;
import com.dalletra.app.translateonline.Constants.GlobalInfo;
import com.dalletra.app.translateonline.Dialog.MessageDialog;
import com.dalletra.app.translateonline.R;
import com.dalletra.app.translateonline.Tools.LoadProgress;
import com.dalletra.app.translateonline.Tools.Tools;
import com.dalletra.app.translateonline.Tools.toutiaoAD.DislikeDialog;
import com.dalletra.app.translateonline.Tools.toutiaoAD.TTAdManagerHolder;
import com.dalletra.app.translateonline.bmobObject.WXUserRecord;

import java.util.List;
import java.util.Random;

/**
 * The activity is its own click listener for the back image and the three buttons, and its own
 * synthesizer listener, which is registered during setup in the handler.
 */
public class TranslateResultActivity extends Activity implements View.OnClickListener, SpeechSynthesizerListener {

    private static final String TAG = "TakePictureTransResult";
    private ImageView mBackImageView = null;
    /**
     * Read from the extras and logged; no branch in this class depends on it.
     */
    private int mTranslateType  = 0;
    /**
     * Stays empty when no extras arrive or the result is blank, and each action checks that case
     * itself.
     */
    private String mTranslateResult = "";
    private TextView mTranslateResultTextView = null;
    private Button mGotoSaveButton = null;
    private Button mSavePDFButton = null;
    private Button mGotoSpeakButton = null;
    private SpeechSynthesizer mSpeechSynthesizer = null;
    private Dialog mAwardDialog = null;
    /**
     * Built once in initData and toggled only through handler messages 1003 and 1004.
     */
    private Dialog mLoadProgressDialog = null;
    private MyHandler mMyHandler = null;
    /**
     * Kept in a field so that the dialog's own button listener can dismiss it before closing the
     * activity.
     */
    private Dialog mTipsDialog = null;

    /**
     * The one ad chosen from the loaded list; it is destroyed in onDestroy.
     */
    private TTNativeExpressAd mTTBannerAd;
    //用于分别请求各种类型广告的adnative
    private TTAdNative mTTAdNative;
    //展示各种类型广告的FrameLayout
    private FrameLayout mTTBannerContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView; calling it
        // afterwards throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_translate_result);
        // initView has to run first: initData writes into the result TextView, and addTTBannerAd
        // uses mTTAdNative and the container, which are set there.
        initView();
        initData();

        //需要展示广告时才添加广告
        if (Tools.isShowAd()) {
            addTTBannerAd();
        }
    }

    private void initView() {

        mBackImageView = findViewById(R.id.go_back_imageView);
        mBackImageView.setOnClickListener(this);

        mTranslateResultTextView = findViewById(R.id.translate_result_TextView);

        mGotoSaveButton = findViewById(R.id.goto_save_Button);
        mGotoSaveButton.setOnClickListener(this);

        mSavePDFButton = findViewById(R.id.save_pdf_Button);
        mSavePDFButton.setOnClickListener(this);

        mGotoSpeakButton = findViewById(R.id.goto_speak_Button);
        mGotoSpeakButton.setOnClickListener(this);

        mTTBannerContainer = this.findViewById(R.id.tt_banner_container);
        //创建TTAdNative对象,banner广告context传入Activity对象
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
    }

    private void initData() {
        // Created before any save can post 1003, so the handler finds a dialog to show.
        mLoadProgressDialog = LoadProgress.createDialog(this, "保存中...");

        // The Handler is created on the UI thread, so 1003 and 1004 are handled there even when
        // they are posted from other threads. The 1002 message is queued, so synthesizer setup
        // starts only after onCreate returns.
        mMyHandler = new MyHandler();
        Message message = new Message();
        message.arg1 = 1002;
        mMyHandler.sendMessage(message);

        // Without extras the TextView keeps its layout text and mTranslateResult stays empty.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mTranslateType = getIntent().getExtras().getInt(Constants.PREFERENCES_GLOBAL_TRANSLATE_TYPE, 0);
            Log.i(TAG, "mTranslateType is " + mTranslateType);
            mTranslateResult = getIntent().getExtras().getString(Constants.PREFERENCES_GLOBAL_TRANSLATE_RESULT, "");
            Log.i(TAG, "translate is " + mTranslateResult);

            // The retry prompt is only displayed; mTranslateResult stays empty, so save, PDF and
            // speak still treat the content as missing.
            if (!TextUtils.isEmpty(mTranslateResult)) {
                mTranslateResultTextView.setText(mTranslateResult);
            }else {
                mTranslateResultTextView.setText("请重试！");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.go_back_imageView:
                finish();
                break;
            case R.id.save_pdf_Button:
                //保存PDF文件
                SaveResultByPDF();
                break;
            case R.id.goto_save_Button:
                //保存至远程数据库
                gotoSaveResult();
                break;
            case R.id.goto_speak_Button:
                //播放语音
                if (mSpeechSynthesizer != null) {
                    if (TextUtils.isEmpty(mTranslateResult)) {
                        mSpeechSynthesizer.speak("很抱歉 播放内容不能为空");
                    }else {
                        mSpeechSynthesizer.speak(mTranslateResult);
                    }
                }
                break;
            default:break;
        }
    }

    private void gotoSaveResult() { //保存至远程数据库
        // A stored user name counts as being logged in. Without one, the login screen opens and
        // nothing is saved, so the user must tap save again after logging in.
        if (TextUtils.isEmpty(GlobalInfo.getUserName(this))) {
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, LoginActivity.class));
        }else {
            if (TextUtils.isEmpty(mTranslateResult)) {
                Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
            }else {
                // The progress dialog is shown before the asynchronous save. The callback then
                // hides it with 1004, and calls finish() only when the save succeeded.
                Message message = new Message();
                message.arg1 = 1003;
                mMyHandler.sendMessage(message);
                // The record pairs the user's nick with the result text, and save() reports back
                // through done() later.
                WXUserRecord wxUserRecord = new WXUserRecord();
                wxUserRecord.setWxUserNick(GlobalInfo.getUserName(this));
                wxUserRecord.setResultContent(mTranslateResult);
                wxUserRecord.save(new SaveListener<String>() {
                    @Override
                    public void done(String objectId, BmobException e) {
                        // A null exception means success, and objectId then identifies the new
                        // record.
                        Toast.makeText(TranslateResultActivity.this, e == null ? "保存成功" : "保存失败", Toast.LENGTH_SHORT).show();
                        Message message1 = new Message();
                        message1.arg1 = 1004;
                        mMyHandler.sendMessage(message1);
                        // After a failure the activity stays open so the user can retry.
                        if (e == null) {
                            finish();
                        }
                    }
                });
            }
        }
    }

    /**
     * 保存PDF文件
     */
    private void SaveResultByPDF() {
        // Checked before 1003 is posted, so no loading dialog is left open on this path.
        if (TextUtils.isEmpty(mTranslateResult)) {
            Toast.makeText(this, "转换内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        Message message = new Message();
        message.arg1 = 1003;
        mMyHandler.sendMessage(message);

        // The file is written off the UI thread, and the outcome is sent back through
        // runOnUiThread because dialogs and toasts must be touched on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A non-empty return counts as success and becomes the dialog's message. Null or
                // empty counts as failure, since TextUtils.isEmpty covers both.
                final String ret = Tools.createPDFFile(TranslateResultActivity.this, mTranslateResult);
                TranslateResultActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Left while the file was written: the window is gone, and onDestroy
                        // already closed the loading dialog.
                        if (isDestroyed()) {
                            return;
                        }
                        Message message = new Message();
                        message.arg1 = 1004;
                        mMyHandler.sendMessage(message);

                        if (!TextUtils.isEmpty(ret)) {
                            // The listener passed here dismisses the dialog through mTipsDialog
                            // and then finishes the activity.
                            mTipsDialog = MessageDialog.show(TranslateResultActivity.this,
                                    ret, null, R.string.button_cancel, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (mTipsDialog != null) {
                                                mTipsDialog.dismiss();
                                            }
                                            finish();
                                        }
                                    }, R.string.button_sure);
                        } else {
                            Toast.makeText(TranslateResultActivity.this, "保存失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 合成回调监听
     */
    @Override
    public void onSynthesizeStart(String s) {
        // These synthesis and playback callbacks only log; none of them changes the activity's
        // state.
        Log.i(TAG, "onSynthesizeStart():: s is " + s);
    }

    @Override
    public void onSynthesizeDataArrived(String s, byte[] bytes, int i) {
        Log.i(TAG, "onSynthesizeDataArrived():: s is " + s);
    }

    @Override
    public void onSynthesizeFinish(String s) {
        Log.i(TAG, "onSynthesizeFinish():: s is " + s);
    }

    @Override
    public void onSpeechStart(String s) {
        Log.i(TAG, "onSpeechStart():: s is " + s);
    }

    @Override
    public void onSpeechProgressChanged(String s, int i) {
        Log.i(TAG, "onSpeechProgressChanged():: s is " + s + ", i is " + i);
    }

    @Override
    public void onSpeechFinish(String s) {
        Log.i(TAG, "onSpeechFinish():: s is " + s);
    }

    @Override
    public void onError(String s, SpeechError speechError) {
        Log.e(TAG, "onError():: s is " + s);
        // The SDK's error code and description are logged together so a failure can be looked up.
        Log.e(TAG, "onError():: code is " + speechError.code + ", " + speechError.description);
        // Called only once an error has arrived, so SDK logging is switched on from that point.
        LoggerProxy.printable(true); // 日志打印在logcat中
    }

    @Override
    protected void onStop() {
        super.onStop();
        int result;
        // Playback stops whenever the activity leaves the screen. A non-zero return is an error
        // code and is shown as a toast.
        if (mSpeechSynthesizer != null) {
            result = mSpeechSynthesizer.stop();
            if (result != 0) {
                Toast.makeText(this, "Error is " + result, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** 加载Banner广告  */
    private void addTTBannerAd() {
        // Clears any earlier banner before the new asynchronous request, so a stale ad is not left
        // showing while loading.
        mTTBannerContainer.removeAllViews();
        //创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_AD_CODE_ID") //广告位id
                .setSupportDeepLink(true)
                .setAdCount(2) //请求广告数量
                .setExpressViewAcceptedSize(640,0) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(640, 320)
                .build();
        //请求广告，调用loadBannerExpressAd()异步请求广告，在回调中显示广告
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "load error : " + code + ", " + message);
                // On a failed load the container is left empty.
                mTTBannerContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list leaves the container as cleared before the request.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                //随机显示一条广告
                int index = new Random().nextInt(ads.size());
                mTTBannerAd = ads.get(index);
                // The interaction listener is bound before render() so that onRenderSuccess can
                // insert the rendered view.
                bindBannerAdListener(mTTBannerAd);
                mTTBannerAd.render();
            }
        });
    }

    private void bindBannerAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.i(TAG, "广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.i(TAG, "广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail ");
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                //返回view的宽高 单位 dp
                Log.i("ExpressView", "render suc ");
                Log.i(TAG, "渲染成功");
                // Clearing first keeps exactly one banner view in the container.
                mTTBannerContainer.removeAllViews();
                mTTBannerContainer.addView(view);
            }
        });
        //dislike设置
        bindDislikeBannerAd(ad, false);
        //只有下载类广告才设置下载监听
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                Log.i(TAG, "点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Log.i(TAG, "下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Log.i(TAG, "下载失败，点击重新下载");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Log.i(TAG, "安装完成，点击图片打开");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Log.i(TAG, "点击安装");
            }
        });
    }

    private void bindDislikeBannerAd(TTNativeExpressAd ad, boolean customStyle) {
        // The custom dialog is built from the ad's filter words. With none, no dislike UI is
        // attached on this path.
        if (customStyle) {
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }

            final DislikeDialog dislikeDialog = new DislikeDialog(this, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //屏蔽广告
                    Log.i(TAG, "点击 " + filterWord.getName());
                    //用户选择不喜欢原因后，移除广告展示
                    mTTBannerContainer.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(TranslateResultActivity.this, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                Log.i(TAG, "点击 " + value);
                //用户选择不喜欢原因后，移除广告展示
                mTTBannerContainer.removeAllViews();
            }

            @Override
            public void onCancel() {
                Log.i(TAG, "点击取消");
            }

            @Override
            public void onRefuse() {

            }
        });

    }

    /**
     * Inner class, so it reaches the activity's fields directly. It only acts on arg1 values 1002,
     * 1003 and 1004 and ignores any other.
     */
    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.arg1) {
                // Context, listener, app id, keys and auth are set first, then the voice
                // parameters are passed as strings, and initTts comes last so the engine starts
                // with this configuration.
                case 1002:
                    //初始化语音合成
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            mSpeechSynthesizer = SpeechSynthesizer.getInstance();
                            if (mSpeechSynthesizer != null) {
                                mSpeechSynthesizer.setContext(TranslateResultActivity.this);
                                mSpeechSynthesizer.setSpeechSynthesizerListener(TranslateResultActivity.this);
                                mSpeechSynthesizer.setAppId("YOUR_APP_ID");
                                mSpeechSynthesizer.setApiKey("YOUR_API_KEY", "YOUR_SECRET_KEY");
                                mSpeechSynthesizer.auth(TtsMode.MIX);
                                mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");
                                mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "8");
                                mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "5");
                                mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, "5");
                                mSpeechSynthesizer.initTts(TtsMode.MIX);
                            }
                        }
                    }).start();

                    break;
                case 1003:
                    //显示保存进度
                    if (mLoadProgressDialog != null) {
                        mLoadProgressDialog.show();
                    }
                    break;
                case 1004:
                    //关闭保存进度
                    if (mLoadProgressDialog != null && mLoadProgressDialog.isShowing()) {
                        mLoadProgressDialog.dismiss();
                    }
                    break;
                default:break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        int result;
        // release() frees the synthesizer when the activity ends. A non-zero result is logged,
        // since a toast would come too late here.
        if (mSpeechSynthesizer != null) {
            result = mSpeechSynthesizer.release();
            if (result != 0) {
                Log.e(TAG, "Error is " + result);
            }
        }

        if (mTTBannerAd != null) {
            mTTBannerAd.destroy();
        }

        if (mAwardDialog != null) {
            mAwardDialog.dismiss();
        }
        // A save that is still running would otherwise leave the loading dialog attached to a
        // finished window.
        if (mLoadProgressDialog != null && mLoadProgressDialog.isShowing()) {
            mLoadProgressDialog.dismiss();
        }

        System.gc();
    }
}
