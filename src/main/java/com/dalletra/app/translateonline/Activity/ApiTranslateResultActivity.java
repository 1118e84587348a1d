/*
 * Shows a machine translation of text passed in by intent, and lets the user hear it, save it as a
 * Bmob record, or be asked for a tip. onCreate reads the languages and text, then posts arg1 codes
 * to MyHandler. Code 1002 sets up the speech engine on a worker thread when the target is zh or
 * en. Code 1000 fetches the translation on another worker, which posts 1001 to show it on the main
 * thread, and 1001 may post 1003 for the tip dialog. mTranslateResult and mTranslateResultSB are
 * the shared state: the fetch thread writes the first, 1001 builds the second, and the speak and
 * save buttons read it. When Tools.isShowAd() is true a banner ad loads in the background, and
 * onStop and onDestroy stop and release the engine, dialog and ad.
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
import com.dalletra.app.translateonline.NetWorkTools.CommonNetService;
import com.dalletra.app.translateonline.R;
import com.dalletra.app.translateonline.Tools.AlipayUtil;
import com.dalletra.app.translateonline.Tools.LoadProgress;
import com.dalletra.app.translateonline.Tools.SystemUtil;
import com.dalletra.app.translateonline.Tools.Tools;
import com.dalletra.app.translateonline.Tools.toutiaoAD.DislikeDialog;
import com.dalletra.app.translateonline.Tools.toutiaoAD.TTAdManagerHolder;
import com.dalletra.app.translateonline.bmobObject.WXUserRecord;

import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is also the speech synthesizer's listener. Its synthesis and playback callbacks
 * only log, and onError also turns on the SDK's logging.
 */
public class ApiTranslateResultActivity extends Activity implements View.OnClickListener, SpeechSynthesizerListener {

    private static final String TAG = "ApiTranslateResult";
    private ImageView mBackImageView = null;
    /**
     * Answer from CommonNetService, written by the fetch thread started in case 1000 and read in
     * case 1001; it stays null if no answer came back.
     */
    private JSONObject mTranslateResult = null;
    /**
     * Language codes taken from the intent, empty when absent; the target code decides whether
     * speech is set up.
     */
    private String mFromTranslateType = "", mToTranslateType = "";
    /**
     * Text to translate, with every newline turned into a space before it is sent.
     */
    private String mNativeContent = "";
    /**
     * Joined translations, null until case 1001 parses a trans_result array; the speak and save
     * buttons both treat null as empty.
     */
    private StringBuilder mTranslateResultSB;
    private TextView mResultTextView = null;
    /**
     * Created in initData on the main thread, so its messages are handled there; they are told
     * apart by arg1, not by what.
     */
    private MyHandler mMyHandler = null;
    /**
     * One progress dialog serves both the translation fetch and the save, and whichever finishes
     * dismisses it.
     */
    private Dialog mLoadProgressDialog = null;
    /**
     * Set only by the worker started in case 1002, so it remains null when the target is neither
     * zh nor en.
     */
    private SpeechSynthesizer mSpeechSynthesizer = null;
    private Button mSpeakButton = null, mSaveBtn = null;
    /**
     * Held so the tip dialog's own button listeners can dismiss it.
     */
    private Dialog mAwardDialog = null;
    private FrameLayout mTTBannerContainer;
    private TTAdNative mTTAdNative;
    /**
     * The ad picked in onNativeExpressAdLoad, kept so onDestroy can destroy it.
     */
    private TTNativeExpressAd mTTBannerAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_api_translate_result);

        // Views must be found before initData, which changes the speak button's visibility.
        initView();
        initData();

        if (Tools.isShowAd()) {
            addTTBannerAd();
        }
    }

    private void initView() {
        mBackImageView = findViewById(R.id.go_back_imageView);
        mBackImageView.setOnClickListener(this);
        mSpeakButton = findViewById(R.id.speak_Button);
        mSpeakButton.setOnClickListener(this);
        mSaveBtn = findViewById(R.id.save_btn);
        mSaveBtn.setOnClickListener(this);
        mResultTextView = findViewById(R.id.result_tv);
        mTTBannerContainer = findViewById(R.id.tt_banner_container);

        // The ad loader is created here because addTTBannerAd uses it as soon as onCreate reaches
        // it.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
    }

    private void initData() {

        mMyHandler = new MyHandler();
        mLoadProgressDialog = LoadProgress.createDialog(this, "翻译中...");
        // With no extras nothing is posted, so the screen stays empty and no request is made.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mFromTranslateType = getIntent().getExtras().getString(Constants.HTML_FROM_LANGUAGE, "");
            mToTranslateType = getIntent().getExtras().getString(Constants.HTML_TO_LANGUAGE, "");
            // Only the targets zh and en get a visible speak button and a speech engine.
            if (mToTranslateType.equals("zh") || mToTranslateType.equals("en")) {
                mSpeakButton.setVisibility(View.VISIBLE);
                // Posted before 1000, so engine setup starts ahead of the fetch; both messages run
                // only after onCreate returns, because the handler queues them on this same main
                // thread.
                Message message = new Message();
                message.arg1 = 1002;
                mMyHandler.sendMessage(message);
            } else {
                mSpeakButton.setVisibility(View.GONE);
            }
            // For example, the two lines "good" and "day" are sent as "good day".
            mNativeContent = getIntent().getExtras().getString(Constants.HTML_FROM_TRANSLATE_CONTENT, "").replace("\n", " ");
            Message message = new Message();
            message.arg1 = 1000;
            mMyHandler.sendMessage(message);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back_imageView:
                finish();
                break;
            case R.id.speak_Button:
                // The engine is null until the case 1002 worker assigns it, so a tap before then
                // does nothing.
                if (mSpeechSynthesizer != null) {
                    // An empty or missing result speaks a fixed apology phrase instead of nothing.
                    String text = mTranslateResultSB == null ? "" : mTranslateResultSB.toString();
                    if (!TextUtils.isEmpty(text)) {
                        mSpeechSynthesizer.speak(text);
                    } else {
                        mSpeechSynthesizer.speak("很抱歉 播放内容不能为空");
                    }
                }
                break;
            case R.id.save_btn:
                gotoSave();
                break;
            default:
                break;
        }
    }

    private void gotoSave() {
        // An empty stored user name counts as not logged in; the user is sent to LoginActivity and
        // nothing is saved.
        if (TextUtils.isEmpty(GlobalInfo.getUserName(ApiTranslateResultActivity.this))) {
            Toast.makeText(ApiTranslateResultActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(ApiTranslateResultActivity.this, LoginActivity.class);
            startActivity(intent);
        } else {
            // Both the source text and a parsed translation are required, and the translation is
            // empty until case 1001 succeeds.
            if (TextUtils.isEmpty(mNativeContent) || mTranslateResultSB == null
                    || TextUtils.isEmpty(mTranslateResultSB.toString())) {
                Toast.makeText(ApiTranslateResultActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // Reuses the translation progress dialog as a busy indicator while the record is
            // saved.
            if (mLoadProgressDialog != null) {
                mLoadProgressDialog.show();
            }
            WXUserRecord record = new WXUserRecord();
            record.setWxUserNick(GlobalInfo.getUserName(this));
            // The stored text labels the source and the translation in one string, source first.
            record.setResultContent("原文：" + mNativeContent + "。 译文：" + mTranslateResultSB.toString());
            // The save is asynchronous; done() reports success when e is null and hides the dialog
            // either way.
            record.save(new SaveListener<String>() {
                @Override
                public void done(String objectId, BmobException e) {
                    Toast.makeText(ApiTranslateResultActivity.this, e == null ? "保存成功" : "保存失败", Toast.LENGTH_SHORT).show();
                    if (mLoadProgressDialog != null && mLoadProgressDialog.isShowing()) {
                        mLoadProgressDialog.dismiss();
                    }
                }
            });
        }
    }

    @Override
    public void onSynthesizeStart(String s) {
        // 监听到合成开始
        Log.i(TAG, "onSynthesizeStart():: s is " + s);
    }

    @Override
    public void onSynthesizeDataArrived(String s, byte[] bytes, int i) {
        // 监听到有音频数据生成
        Log.i(TAG, "onSynthesizeDataArrived():: s is " + s);
    }

    @Override
    public void onSynthesizeFinish(String s) {
        // 监听到合成结束
        Log.i(TAG, "onSynthesizeFinish():: s is " + s);
    }

    @Override
    public void onSpeechStart(String s) {
        // 监听到播放开始
        Log.i(TAG, "onSpeechStart():: s is " + s);
    }

    @Override
    public void onSpeechProgressChanged(String s, int i) {
        // 监听到播放进度
        Log.i(TAG, "onSpeechProgressChanged():: s is " + s + ", i is " + i);

    }

    @Override
    public void onSpeechFinish(String s) {
        // 监听到播放结束
        Log.i(TAG, "onSpeechFinish():: s is " + s);
    }

    @Override
    public void onError(String s, SpeechError speechError) {
        // 监听到出错
        Log.e(TAG, "onError():: s is " + s);
        Log.e(TAG, "onError():: code is " + speechError.code + ", " + speechError.description);
        LoggerProxy.printable(true); // 日志打印在logcat中

    }

    /**
     * 停止合成引擎。
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Stops any playback when the screen leaves view, and a nonzero return code is shown to
        // the user.
        if (mSpeechSynthesizer != null) {
            int result = mSpeechSynthesizer.stop();
            if (result != 0) {
                Toast.makeText(this, "Error is " + result, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void gotoAReward() {
        // Without the payment client only a toast appears; with it, the client is opened with the
        // code passed here.
        if (AlipayUtil.hasInstalledAlipayClient(ApiTranslateResultActivity.this)) {
            AlipayUtil.startAlipayClient(ApiTranslateResultActivity.this, "YOUR_ALIPAY_PAYMENT_CODE");
        } else {
            Toast.makeText(ApiTranslateResultActivity.this, "未检测到支付宝，无法实现打赏功能", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Drives the screen's steps on the main thread: 1000 fetch, 1001 show result, 1002 speech
     * setup, 1003 tip dialog.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 1000:
                    // A fetch is not started for a screen that is already closing.
                    if (!isFinishing()) {
                        // 百度的
                        if (mLoadProgressDialog != null) {
                            mLoadProgressDialog.show();
                        }
                        // The network call runs off the main thread, and its only way back is the
                        // 1001 message.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String appId = "", apiKey = "";
                                // The upper-cased device brand picks one of four credential pairs,
                                // checked in order so the first match wins; a brand matching none
                                // uses the last pair.
                                String deviceBrand = SystemUtil.getDeviceBrand();
                                deviceBrand = deviceBrand.toUpperCase();
                                if (deviceBrand.contains("HUAWEI")) {
                                    appId = "YOUR_HUAWEI_TRANSLATE_APP_ID";
                                    apiKey = "YOUR_HUAWEI_TRANSLATE_SECRET";
                                } else if (deviceBrand.contains("OPPO")) {
                                    appId = "YOUR_OPPO_TRANSLATE_APP_ID";
                                    apiKey = "YOUR_OPPO_TRANSLATE_SECRET";
                                } else if (deviceBrand.contains("XIAOMI") || deviceBrand.contains("REDMI")) {
                                    appId = "YOUR_XIAOMI_TRANSLATE_APP_ID";
                                    apiKey = "YOUR_XIAOMI_TRANSLATE_SECRET";
                                } else {
                                    appId = "YOUR_DEFAULT_TRANSLATE_APP_ID";
                                    apiKey = "YOUR_DEFAULT_TRANSLATE_SECRET";
                                }
                                // Blocks this worker until the service returns; the arguments are
                                // the chosen pair, the text and both language codes.
                                mTranslateResult = CommonNetService.getTranslateResult(appId, apiKey, mNativeContent, mFromTranslateType, mToTranslateType);
                                Log.i(TAG, "mTranslateResult is " + mTranslateResult);
                                // 1001 is posted with or without an answer. A null result means
                                // none came back.
                                Message message = new Message();
                                message.arg1 = 1001;
                                mMyHandler.sendMessage(message);
                            }
                        }).start();
                    }
                    break;
                case 1001:
                    // A screen already left shows nothing more; onDestroy closes the dialog.
                    if (isFinishing() || isDestroyed()) {
                        break;
                    }
                    // optJSONArray returns null, without throwing, when the key is missing or is
                    // not an array.
                    JSONArray jsonArray = mTranslateResult == null ? null : mTranslateResult.optJSONArray("trans_result");
                    // The dialog is closed before choosing among the three outcomes, so each of
                    // them leaves it closed.
                    if (mLoadProgressDialog != null && mLoadProgressDialog.isShowing()) {
                        mLoadProgressDialog.dismiss();
                    }
                    // mTranslateResult is null when no answer came back, e.g. offline or a server
                    // error. A response without a "trans_result" array hands the same languages and
                    // text to HtmlTranslateActivity. This activity then closes.
                    if (mTranslateResult == null) {
                        Toast.makeText(ApiTranslateResultActivity.this, "翻译失败，请重试", Toast.LENGTH_SHORT).show();
                    } else if (jsonArray == null) {
                        Intent intent = new Intent(ApiTranslateResultActivity.this, HtmlTranslateActivity.class);
                        intent.putExtra(Constants.HTML_FROM_LANGUAGE, mFromTranslateType);
                        intent.putExtra(Constants.HTML_TO_LANGUAGE, mToTranslateType);
                        intent.putExtra(Constants.HTML_FROM_TRANSLATE_CONTENT, mNativeContent);
                        startActivity(intent);
                        finish();
                    } else {
                        mTranslateResultSB = new StringBuilder();
                        // Each entry's dst text is followed by one space, so entries "Hi" and
                        // "there" give "Hi there " with a trailing space. An entry that is not an
                        // object is logged and skipped, and a missing dst adds an empty string
                        // plus a space.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            try {
                                JSONObject object = jsonArray.getJSONObject(i);
                                String dstResult = object.optString("dst");
                                mTranslateResultSB.append(dstResult).append(" ");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        Log.i(TAG, mTranslateResultSB.toString());
                        // Shows source and translation under separate headings in one text view.
                        mResultTextView.setText("原文：\n" + mNativeContent + "\n\n译文：\n" + mTranslateResultSB.toString());

                        Random random = new Random();
                        // nextInt(27) gives 0 to 26, so the tip dialog is posted on one successful
                        // result in 27.
                        int i = random.nextInt(27);
                        if (i == 12) {
                            Message message = new Message();
                            message.arg1 = 1003;
                            mMyHandler.sendMessage(message);
                        }
                    }
                    break;
                case 1002:
                    // 初始化百度语音
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Every later step is guarded for null because getInstance is the only
                            // source of the engine. Keys are set and auth is called before the
                            // parameters and initTts.
                            mSpeechSynthesizer = SpeechSynthesizer.getInstance();
                            if (mSpeechSynthesizer != null) {
                                mSpeechSynthesizer.setContext(ApiTranslateResultActivity.this);
                                mSpeechSynthesizer.setSpeechSynthesizerListener(ApiTranslateResultActivity.this);
                            }

                            if (mSpeechSynthesizer != null) {
                                mSpeechSynthesizer.setAppId("YOUR_TTS_APP_ID");
                                mSpeechSynthesizer.setApiKey("YOUR_TTS_API_KEY", "YOUR_TTS_SECRET_KEY");
                            }

                            if (mSpeechSynthesizer != null) {
                                mSpeechSynthesizer.auth(TtsMode.MIX);
                            }

                            // 设置发音人
                            if (mSpeechSynthesizer != null) {
                                // Speaker 0, volume 8, speed 5 and pitch 5 are all passed as
                                // string values.
                                mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");
                            }

                            // 设置合成的音量
                            if (mSpeechSynthesizer != null) {
                                mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "8");
                            }

                            // 设置合成的语速
                            if (mSpeechSynthesizer != null) {
                                mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "5");
                            }

                            // 设置合成的语调
                            if (mSpeechSynthesizer != null) {
                                mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, "5");
                            }

                            if (mSpeechSynthesizer != null) {
                                // initTts comes last, after the credentials and parameters are in
                                // place.
                                mSpeechSynthesizer.initTts(TtsMode.MIX);
                            }
                        }
                    }).start();
                    break;
                case 1003:
                    // The first listener only closes the dialog and goes with the button_no_award
                    // text; the second closes it and then starts gotoAReward.
                    mAwardDialog = MessageDialog.show(ApiTranslateResultActivity.this, "使用的还满意吗？为了帮助我们更好的开发和优化APP，可以给程序员哥哥点打赏吗？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mAwardDialog != null) {
                                mAwardDialog.dismiss();
                            }
                        }
                    }, R.string.button_no_award, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mAwardDialog != null) {
                                mAwardDialog.dismiss();
                            }
                            gotoAReward();
                        }
                    }, R.string.button_award);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * The ad request starts from a new thread, and its results arrive through the listener below.
     */
    private void addTTBannerAd() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Two ads are requested, and onNativeExpressAdLoad renders one picked at random.
                // The express width is 640, and height 0 lets the SDK size it.
                // banner广告请求参数
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId("YOUR_BANNER_CODE_ID")
                        .setSupportDeepLink(true)
                        .setAdCount(2)
                        .setExpressViewAcceptedSize(640, 0)
                        .setImageAcceptedSize(640, 320)
                        .build();
                // 请求banner广告
                mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        Log.e(TAG, "load error : " + code + ", " + message);
                        // Views are cleared on the UI thread, so a failed load leaves the
                        // container empty.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mTTBannerContainer.removeAllViews();

                            }
                        });
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        if (ads == null || ads.size() == 0) {
                            return;
                        }
                        Random random = new Random();
                        // Picks one returned ad at random, for example index 0 or 1 when two
                        // arrive; the other is not rendered.
                        int i = random.nextInt(ads.size());
                        mTTBannerAd = ads.get(i);
                        bindBannerAdListener(mTTBannerAd);
                        // Rendering is asynchronous, and the view is added only in
                        // onRenderSuccess, set up by bindBannerAdListener just before.
                        mTTBannerAd.render();
                    }
                });
            }
        }).start();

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
                Log.i("ExpressView", "render suc ");
                Log.i(TAG, "渲染成功");

                // Replaces whatever the container held, so a second render does not stack views.
                mTTBannerContainer.removeAllViews();
                mTTBannerContainer.addView(view);
            }
        });
        //dislike设置
        bindDislikeBannerAd(ad, false);
        //可选，下载类广告的下载监听设置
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

    /**
     * With customStyle the app's DislikeDialog lists the ad's filter words, and nothing is bound
     * when there are none; otherwise the SDK's default dislike popup is used. In both cases
     * picking a reason clears the banner container.
     */
    private void bindDislikeBannerAd(TTNativeExpressAd ad, boolean customStyle) {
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
                    Log.i(TAG, "点击 " + filterWord.getName());
                    //用户选择不喜欢原因后，移除广告展示
                    mTTBannerContainer.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(ApiTranslateResultActivity.this, new TTAdDislike.DislikeInteractionCallback() {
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


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a progress dialog still open from a fetch or save.
        if (mLoadProgressDialog != null && mLoadProgressDialog.isShowing()) {
            mLoadProgressDialog.dismiss();
        }
        if (mSpeechSynthesizer != null) {
            // Frees the speech engine; a nonzero code is only logged, as the screen is going away.
            int result = mSpeechSynthesizer.release();
            if (result != 0) {
                Log.e(TAG, "Error is " + result);
            }
        }
        if (mTTBannerAd != null) {
            // Releases the rendered banner ad held from onNativeExpressAdLoad.
            mTTBannerAd.destroy();
        }
        System.gc();
    }
}
