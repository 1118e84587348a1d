/*
 * Lets the user type text and save it as a PDF, and can show a banner ad at the bottom. onCreate
 * builds the views first, then the loading dialog and handler, and only then requests the banner,
 * because the ad callbacks write into the container that initView looks up. Pressing save first
 * asks for storage read and write permission. Once granted, the text is copied, a 1003 message
 * shows the loading dialog, and a worker thread calls Tools.createPDFFile. The result returns to
 * the UI thread, where a 1004 message hides the loading dialog and either a location dialog or a
 * failure toast appears. onDestroy dismisses both dialogs and releases the loaded ad.
 */
package com.dalletra.app.translateonline.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.dalletra.app.translateonline.Dialog.MessageDialog;
import com.dalletra.app.translateonline.R;
import com.dalletra.app.translateonline.Support.AppPermissionUtil;
import com.dalletra.app.translateonline.Tools.LoadProgress;
import com.dalletra.app.translateonline.Tools.Tools;
import com.dalletra.app.translateonline.Tools.toutiaoAD.DislikeDialog;
import com.dalletra.app.translateonline.Tools.toutiaoAD.TTAdManagerHolder;

import java.util.List;
import java.util.Random;

/**
 * @Title: 文字转PDF功能的Activity
 */
public class TextPreToPDFActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "TextPreToPDFActivity";


    //是否是Android 10以上手机
    private boolean isAndroidQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;

    private ImageView mBackImageView = null;
    /**
     * Filled from the EditText on the UI thread just before the worker thread starts, so the
     * worker only reads this string and never touches the view.
     */
    private String mPDFText = ""; //要转换的文字
    private EditText mPDFEditText = null; //写文本的EditText
    private Button mSavePDFButton = null; //保存成PDF按钮

    /**
     * Created once in initData and reused for every save; shown by message 1003, hidden by 1004 or
     * in onDestroy.
     */
    private Dialog mLoadProgressDialog = null; //加载中Dialog
    /**
     * Built with the no-argument Handler constructor during onCreate, so it binds to the main
     * looper and its messages are handled on the UI thread.
     */
    private MyHandler mMyHandler = null; //Handler线程

    /**
     * Holds whichever message dialog was shown most recently, either the success one or the
     * permission one, so its click listeners and onDestroy can dismiss it.
     */
    private Dialog mTipsDialog = null;

    //穿山甲的广告
    private FrameLayout mTTBannerContainer;

    /**
     * Created in initView and used only by addTTBannerAd to request the banner.
     */
    private TTAdNative mTTAdNative;
    /**
     * The one ad picked from the loaded list; it stays null if no ad has loaded, which onDestroy
     * checks before destroying it.
     */
    private TTNativeExpressAd mTTBannerAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // requestWindowFeature must run before this call or Android throws, and the layout must be
        // set before initView calls findViewById.
        setContentView(R.layout.activity_texttopdf);

        initView();
        initData();

        // When Tools.isShowAd() returns false, no request is made and the banner container stays
        // as the layout defines it.
        if (Tools.isShowAd()) {
            addTTBannerAd();//添加穿山甲的广告
        }
    }

    /**
     * @Title: 初始化布局
     */
    private void initView() {
        mBackImageView = findViewById(R.id.go_back_imageView);
        mBackImageView.setOnClickListener(this);

        mPDFEditText = findViewById(R.id.ready_text_EditText);
        mPDFEditText.requestFocus(); //获取焦点
        mSavePDFButton = findViewById(R.id.save_pdf_Button);
        mSavePDFButton.setOnClickListener(this);

        //穿山甲的广告的布局
        mTTBannerContainer = findViewById(R.id.tt_banner_container);
        // Must be set here, before onCreate calls addTTBannerAd, which dereferences it.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this); //创建穿山甲对象
    }

    /**
     * @Title: 初始化数据
     */
    private void initData() {
        mLoadProgressDialog = LoadProgress.createDialog(TextPreToPDFActivity.this, "保存中...");

        mMyHandler = new MyHandler();
    }

    @Override
    public void onClick(View view) {
        // Only the back image and the save button register this listener, so other ids never reach
        // here.
        switch (view.getId()) {
            case R.id.go_back_imageView:    //返回按钮被点了
                finish(); //关闭当前Activity
                break;

            case R.id.save_pdf_Button:  //"保存"按钮点击了，转换成PDF
                gotoSaveResult();

                break;
        }
    }

    /**
     * 点击，保存成PDF
     */
    private void gotoSaveResult() {
        // Saving always goes through the permission request; the real work happens only in the
        // granted callback.
        checkAndRequestPermission();
    }

    /**
     * 动态请求权限
     */
    private void checkAndRequestPermission() {
        AppPermissionUtil.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new AppPermissionUtil.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        Log.i(TAG, "已全部授权");

                        // Text is read at the moment permission is granted, so edits made while
                        // the request dialog is open are included.
                        mPDFText = mPDFEditText.getText().toString();

                        // TextUtils.isEmpty is true for null or a zero-length string, so no
                        // dialog, thread or file is created then. Whitespace-only text still
                        // passes and is saved.
                        if (TextUtils.isEmpty(mPDFText)) {
                            Toast.makeText(TextPreToPDFActivity.this, "转换内容不能为空", Toast.LENGTH_SHORT).show();

                        } else {
                            // arg1 1003 tells MyHandler to show the loading dialog. sendMessage
                            // only queues it, so the dialog appears once this callback returns.
                            Message loadProgressMessage = new Message();
                            loadProgressMessage.arg1 = 1003;
                            mMyHandler.sendMessage(loadProgressMessage);

                            //执行耗时操作
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    //耗时操作
                                    final String ret = Tools.createPDFFile(TextPreToPDFActivity.this, mPDFText);

                                    //更新UI
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Left while the file was written: the window is gone,
                                            // and onDestroy already closed the loading dialog.
                                            if (isDestroyed()) {
                                                return;
                                            }
                                            //更新UI
                                            Message loadProgressMessage = new Message();
                                            // This message is queued and handled after the current
                                            // runnable returns. The loading dialog therefore
                                            // closes just after the result dialog or toast below
                                            // has been shown.
                                            loadProgressMessage.arg1 = 1004;
                                            mMyHandler.sendMessage(loadProgressMessage);

                                            // A null or empty return from createPDFFile counts as
                                            // failure; any other string counts as success.
                                            if (!TextUtils.isEmpty(ret)) {
                                                String contentStr = "";

                                                // The hint depends only on the SDK check made when
                                                // the field was initialised. On API 29 and above it
                                                // points into the app-specific files directory;
                                                // below that it points to a folder at the storage
                                                // root.
                                                if (isAndroidQ) {
                                                    contentStr = "保存成功，请到：文件管理/本地文件/Android/data/com.dalletra.app.translateonline/files/Documents/MJPDFFile，找到对应文件";

                                                } else {
                                                    contentStr = "保存成功，请到：文件管理/本地存储/MJPDFFile，找到对应文件";
                                                }


                                                // The supplied listener dismisses the dialog and
                                                // then finishes this Activity, returning the user to
                                                // the previous screen after a successful save.
                                                mTipsDialog = MessageDialog.show(TextPreToPDFActivity.this, contentStr, null, R.string.button_cancel,
                                                        new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View view) {
                                                                if (mTipsDialog != null) {
                                                                    mTipsDialog.dismiss(); //隐藏对话框
                                                                }

                                                                finish();
                                                            }
                                                        }, R.string.button_sure);


                                            } else {
                                                // On failure the Activity stays open with the typed
                                                // text intact, so pressing save again retries.
                                                Toast.makeText(TextPreToPDFActivity.this, "保存失败，请重试", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }
                            }).start();
                        }
                    }

                    @Override
                    public void onPermissionDenied() {
                        Log.e(TAG, "没有授权，或者有一个权限没有授权");

                        // The first listener only dismisses the dialog. The second also opens the
                        // app's detail settings through Tools.getAppDetailSettingIntent, where the
                        // storage permissions can be turned on.
                        mTipsDialog = MessageDialog.show(TextPreToPDFActivity.this,
                                "很抱歉，使用该功能需要读写SD卡权限，请到应用信息-权限，开启对应权限",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (mTipsDialog != null) {
                                            mTipsDialog.dismiss(); //隐藏对话框
                                        }
                                    }
                                },
                                R.string.cancel,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (mTipsDialog != null) {
                                            mTipsDialog.dismiss(); //隐藏对话框
                                        }

                                        Tools.getAppDetailSettingIntent(TextPreToPDFActivity.this);
                                    }
                                },
                                R.string.sure);
                    }
                });
    }


    /**
     * Turns arg1 codes into dialog actions on the UI thread: 1003 shows the loading dialog, 1004
     * hides it, and any other value is ignored. It is an inner class, so it can reach the
     * Activity's dialog fields.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);

            switch (message.arg1) {
                case 1003:
                    if (mLoadProgressDialog != null) {
                        mLoadProgressDialog.show(); //显示加载中对话框
                    }

                    break;

                case 1004:
                    // The isShowing check makes a 1004 a no-op when the dialog was never shown or
                    // onDestroy has already closed it.
                    if (mLoadProgressDialog != null && mLoadProgressDialog.isShowing()) {
                        mLoadProgressDialog.dismiss(); //关闭加载中对话框
                    }
                    break;
            }
        }
    }


    /*************************************穿山甲的广告****************************************/

    /**
     * ====================================穿山甲横幅广告=====================================
     **/
    private void addTTBannerAd() {

        // 删除原有的所有的View
        mTTBannerContainer.removeAllViews();

        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_BANNER_CODE_ID") // 广告位ID
                .setSupportDeepLink(true)
                .setAdCount(3) //请求广告数量
                .setExpressViewAcceptedSize(640, 0) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(640, 320)
                .build();

        //请求广告，调用横幅广告异步请求接口
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "load error : " + code + ", " + message);
                // A failed load empties the container so no earlier banner stays on screen.
                mTTBannerContainer.removeAllViews();//设置横幅广告容器为空
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // With a null or empty list nothing is rendered, and mTTBannerAd keeps its
                // previous value, which is null on the first load.
                if (ads == null || ads.size() == 0) {
                    return;
                }

                //随机选择一条广告进行展示
                int adIndex = new Random().nextInt(ads.size());
                // The request above asks for up to three ads. With three returned, nextInt(3)
                // yields 0, 1 or 2, so the index is always inside the list. Only the chosen ad is
                // kept and rendered, and the rest are dropped.
                mTTBannerAd = ads.get(adIndex);
                // Listeners are bound before render so the render callbacks below reach this ad's
                // handler.
                bindBannerAdListener(mTTBannerAd);//绑定每个广告的监听事件
                // Rendering is asynchronous; the ad's view reaches the screen only in
                // onRenderSuccess.
                mTTBannerAd.render(); //调用render开始渲染广告
            }
        });
    }

    /**
     * 绑定每个广告的监听事件
     *
     * @param ad
     */
    private void bindBannerAdListener(TTNativeExpressAd ad) {
        //设置广告互动监听回调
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
                // A render failure is only logged, and the container keeps whatever it already
                // held.
                Log.e("ExpressView", "render fail ");
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.i("ExpressView", "render suc ");
                Log.i(TAG, "渲染成功");
                //返回view的宽高 单位 dp
                mTTBannerContainer.removeAllViews();//设置横幅广告容器为空
                //把得到的view放在布局里面显示
                mTTBannerContainer.addView(view);
            }
        });

        //dislike设置，使用默认的dislike弹窗样式
        bindDislikeBannerAd(ad, false);


        //只有下载类广告才设置下载监听
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            // Only download-type ads get a download listener. For all other interaction types,
            // setup ends after the dislike binding.
            return;
        }

        //设置下载状态回调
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
     * =====================================dislike弹窗===================================
     **/
    private void bindDislikeBannerAd(TTNativeExpressAd ad, boolean customStyle) {
        // Custom style needs the ad's filter words. If there are none, it returns without binding
        // any dislike handling. This file passes false, so only the default branch below runs
        // here.
        if (customStyle) {
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }
            final DislikeDialog dislikeDialog = new DislikeDialog(TextPreToPDFActivity.this, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //用户选择不喜欢原因后，移除广告展示
                    Log.i(TAG, "点击 " + filterWord.getName());
                    // Choosing a reason hides the banner by emptying the container. The ad object
                    // itself is released only in onDestroy.
                    mTTBannerContainer.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(TextPreToPDFActivity.this, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                //用户选择不喜欢原因后，移除广告展示
                Log.i(TAG, "点击 " + value);
                // Same effect as the custom branch: the banner disappears once a reason is chosen.
                mTTBannerContainer.removeAllViews();
            }

            @Override
            public void onCancel() {
                // Cancelling leaves the banner in place.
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

        // The tips and loading dialogs are dismissed here so they do not outlive the Activity window.
        if (mTipsDialog != null) {
            // Dismissed without an isShowing check, so a dialog the user already closed is
            // dismissed again here.
            mTipsDialog.dismiss();
        }
        // Covers leaving while a save is in progress; the UI-thread runnable then sees
        // isDestroyed() and skips its own dismiss.
        if (mLoadProgressDialog != null && mLoadProgressDialog.isShowing()) {
            mLoadProgressDialog.dismiss();
        }

        if (mTTBannerAd != null) {
            // Releases the rendered ad. Nothing is released when no ad has loaded.
            mTTBannerAd.destroy(); //穿山甲的广告
        }

        System.gc();
    }
}
