/*
 * Shows a translation web page for the language pair and text passed in the intent extras. The
 * text is cleaned and encoded into a URL, and the WebView stays hidden behind a progress dialog
 * while the page loads. When a page under the configured address finishes, a background thread
 * sends message 1000 to the main-thread handler. That handler loads the stored hide string into
 * the page, reveals the WebView, closes the dialog and, on the first translation, shows a tip
 * whose listener clears the flag and closes the screen.
 */
package com.dalletra.app.translateonline.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.dalletra.app.translateonline.Constants.Constants;
import com.dalletra.app.translateonline.Constants.GlobalInfo;
import com.dalletra.app.translateonline.Dialog.MessageDialog;
import com.dalletra.app.translateonline.R;
import com.dalletra.app.translateonline.Tools.LoadProgress;

public class HtmlTranslateActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "HtmlTranslateActivity";

    private ImageView mBackImageView = null;

    /**
     * Built once in initData and loaded by initializeWebView.
     */
    private String mWebViewUrl = "";

    private WebView mWebView = null;

    private String mFromLang = "";
    private String mToLang = "";

    private String mTranslateContent = "";

    private MyHandler mMyHandler = null;

    private Dialog mLoadProgressDialog = null;

    private Dialog mFirstTipsDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html_translate);
        initView();
        initData();
    }

    private void initView() {
        mBackImageView = this.findViewById(R.id.go_back_imageView);
        mBackImageView.setOnClickListener(this);
        mWebView = findViewById(R.id.webView);
        // Hidden until message 1000 arrives, so the page is not seen before the hide string has
        // been loaded.
        mWebView.setVisibility(View.GONE);
    }

    private void initData() {
        // Created on the main thread, so message 1000 sent from the worker thread is handled
        // there.
        mMyHandler = new MyHandler();
        mLoadProgressDialog = LoadProgress.createDialog(HtmlTranslateActivity.this, getString(R.string.harding_loading));
        if (getIntent() != null && getIntent().getExtras() != null) {
            mFromLang = getIntent().getExtras().getString(Constants.HTML_FROM_LANGUAGE, "");
            mToLang = getIntent().getExtras().getString(Constants.HTML_TO_LANGUAGE, "");
            // Example: "a&b#c" becomes "a b c" before it is encoded into the URL.
            mTranslateContent = getIntent().getExtras().getString(
                    Constants.HTML_FROM_TRANSLATE_CONTENT, "");
            //处理特殊符号 -> 空格，由于空格会再次被url处理
            mTranslateContent = mTranslateContent.replace("`", " ")
                    .replace("$", " ").replace("#", " ").replace("^", " ")
                    .replace("&", " ").replace("*", " ").replace("_", " ")
                    .replace("~", " ").replace("|", " ");
        }
        Log.i(TAG, mTranslateContent);
        // The URL shape is <address><from>/<to>/<content>, for example address + "en/zh/hello%20world".
        // The content is percent-encoded, so a slash, question mark or percent sign stays text.
        // Without extras all three parts are "", which leaves address + "//".
        mWebViewUrl = GlobalInfo.getHtmlRequestAddress(HtmlTranslateActivity.this)
                + mFromLang + "/" + mToLang + "/" + Uri.encode(mTranslateContent);
        Log.i(TAG, "mWebViewUrl is " + mWebViewUrl);

        //初始化WebView并加载翻译地址
        initializeWebView();

    }

    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    private void initializeWebView() {
        try {
            WebSettings webSettings = mWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setAllowFileAccessFromFileURLs(true);
            webSettings.setAllowFileAccess(true);
            //关闭网络以及其他图片
            webSettings.setBlockNetworkImage(true);
            webSettings.setBuiltInZoomControls(false);
            // setMixedContentMode exists only from API 21, so older devices keep their default
            // mixed-content behaviour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }

            //给网页设置客户端
            mWebView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    Log.i(TAG, "onPageStarted");
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    Log.i(TAG, "onPageFinished");
                    //修改得到的结果
                    final String address = GlobalInfo.getHtmlRequestAddress(HtmlTranslateActivity.this);
                    Log.i(TAG, "address is " + address);
                    Log.i(TAG, "url is " + url);
                    // The empty page loaded by loadData also reaches this callback; the address
                    // check is what limits message 1000 to pages under the configured address.
                    if (url.contains(address)) {
                        //只有当地址满足的条件后，再去开发线程去隐藏隐藏
                        Log.i(TAG, "if (url.contains(address)){}");
                        // The thread only sends the message; the work itself runs on the main
                        // thread in MyHandler.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Message msg = new Message();
                                msg.arg1 = 1000;
                                mMyHandler.sendMessage(msg);
                            }
                        }).start();
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // 阻止页面内跳转
                    Log.i(TAG, "shouldOverrideUrlLoading");
                    return true;
                }

            });

            mWebView.setWebChromeClient(new MyWebChromeClient());
            // An empty page is loaded first and then the translation URL; the dialog is shown
            // after both calls because loading is asynchronous.
            mWebView.loadData("", "text/html", "UTF-8");
            mWebView.loadUrl(mWebViewUrl);
            if (mLoadProgressDialog != null) {
                mLoadProgressDialog.show();
            }
        } catch (Exception e) {
            // Any setup failure is only logged; the dialog is then not shown and the WebView stays
            // hidden.
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.go_back_imageView:
                finish();
                break;
        }
    }

    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // The finishing and destroyed checks stop a late message from touching a WebView that
            // onDestroy has already destroyed.
            if (message.arg1 == 1000 && !isFinishing() && !isDestroyed()) {
                //为了获取隐藏字符
                String hideStr = GlobalInfo.getHtmlHideStr(HtmlTranslateActivity.this);
                Log.i(TAG, "hideStr is " + hideStr);
                // The stored hide string goes straight to loadUrl on the page that has just
                // finished, right before the view is shown.
                mWebView.loadUrl(hideStr);
                mWebView.setVisibility(View.VISIBLE);
                Log.e(TAG, "mWebView.setVisibility(View.VISIBLE);");
                //加载完毕后，提示
                if (mLoadProgressDialog != null && mLoadProgressDialog.isShowing()) {
                    mLoadProgressDialog.dismiss();
                }

                //判断首次使用
                if (GlobalInfo.getFirstTranslate(HtmlTranslateActivity.this)) {
                    mFirstTipsDialog = MessageDialog.show(HtmlTranslateActivity.this,
                            "首次翻译，需要先关闭本页再打开", null, R.string.cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mFirstTipsDialog != null) {
                                mFirstTipsDialog.dismiss();
                            }
                            GlobalInfo.setFirstTranslate(HtmlTranslateActivity.this, false);
                            finish();
                        }
                    }, R.string.dialog_ok);
                }
            }
        }
    }

    /**
     * Sends page console output to the log and returns true, so each console message counts as
     * handled.
     */
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onConsoleMessage(ConsoleMessage cm) {
            Log.i(TAG, cm.message() + " -- From line " + cm.lineNumber() + " of " + cm.sourceId());
            return true;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {// 获取网页的alert消息
            Log.i(TAG, message);
            return true;// 这样WebView就不会响应alert事件了，可隐藏警告
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and is consumed; other keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A page still loading leaves the dialog up; a late message 1000 is ignored.
        if (mLoadProgressDialog != null && mLoadProgressDialog.isShowing()) {
            mLoadProgressDialog.dismiss();
        }
        // The WebView is destroyed after the activity's own destroy, and a message 1000 that
        // arrives later is dropped by the checks in MyHandler.
        if (mWebView != null) {
            mWebView.setVisibility(View.GONE);
            mWebView.destroy();
        }
        System.gc();
    }
}
