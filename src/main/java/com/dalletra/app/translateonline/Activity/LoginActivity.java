/*
 * Runs the login screen: it checks the typed username and password, looks the user up on Bmob and,
 * on a match, saves the account data in GlobalInfo and closes. Local checks run first, then a
 * query by username whose callback compares the stored password and posts codes to MyHandler to
 * show or hide the progress dialog. When Tools.isShowAd allows it, a banner express ad is also
 * requested, one ad from the returned batch is picked at random, rendered and put into the top
 * container. onDestroy releases that picked ad.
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.dalletra.app.translateonline.Constants.GlobalInfo;
import com.dalletra.app.translateonline.R;
import com.dalletra.app.translateonline.Support.Md5Utils;
import com.dalletra.app.translateonline.Tools.LoadProgress;
import com.dalletra.app.translateonline.Tools.Tools;
import com.dalletra.app.translateonline.Tools.toutiaoAD.DislikeDialog;
import com.dalletra.app.translateonline.Tools.toutiaoAD.TTAdManagerHolder;
import com.dalletra.app.translateonline.bmobObject.UserInfo;

import java.util.List;
import java.util.Random;

public class LoginActivity extends Activity implements View.OnClickListener{

    private static final String TAG = "LoginActivity";
    /**
     * Created in initData; gotoLogin sends it arg1 codes so that showing and dismissing the
     * progress dialog goes through this handler.
     */
    private MyHandler mMyHandler = null;

    /**
     * Built once in initData with the logging-in text; code 102 shows it and code 103 dismisses
     * it.
     */
    private Dialog mLoadProgressDialog = null;

    //用户名
    private EditText mUserNameEditText = null;
    //密码
    private EditText mUserPswEditText = null;
    //登录按钮
    private Button mLoginButton = null;
    //去注册按钮
    private Button mGotoRegisterButton = null;
    //用户协议按钮
    private Button mUserAgreementButton = null;
    //隐私政策按钮
    private Button mPrivacyPolicyButton = null;

    //顶部广告条相关
    private FrameLayout mTTBannerContainer;
    /**
     * The one ad chosen from the loaded batch; kept so onDestroy can destroy it, and overwritten
     * if another load callback arrives.
     */
    private TTNativeExpressAd mTTBannerAd;
    /**
     * Created in initView from TTAdManagerHolder and used only by addTTBannerAd, so initView must
     * run before any ad request.
     */
    private TTAdNative mTTAdNative;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature must be called before setContentView, or Android rejects the
        // feature request.
        setContentView(R.layout.activity_login);
        // initView must come first: initData writes into the EditTexts and addTTBannerAd needs the
        // container and mTTAdNative that it sets.
        initView();
        initData();
        // When this returns false no ad is loaded, the container stays empty and mTTBannerAd stays
        // null.
        if (Tools.isShowAd()) {
            addTTBannerAd();
        }
    }

    private void initView() {
        mUserNameEditText = findViewById(R.id.username_editText);
        mUserPswEditText = findViewById(R.id.password_editText);
        mLoginButton = findViewById(R.id.login_button);
        mLoginButton.setOnClickListener(this);
        mGotoRegisterButton = findViewById(R.id.goto_register_button);
        mGotoRegisterButton.setOnClickListener(this);
        mUserAgreementButton = findViewById(R.id.user_agreement_button);
        mUserAgreementButton.setOnClickListener(this);
        mPrivacyPolicyButton = findViewById(R.id.privacy_policy_button);
        mPrivacyPolicyButton.setOnClickListener(this);
        mTTBannerContainer = this.findViewById(R.id.tt_banner_container);
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
    }

    private void initData() {
        mMyHandler = new MyHandler();
        mLoadProgressDialog = LoadProgress.createDialog(this,"正在登陆...");

        // Prefills the username saved by GlobalInfo, which a successful login updates; the
        // password field always starts empty.
        String userName = GlobalInfo.getUserName(this);
        mUserNameEditText.setText(userName);
        mUserPswEditText.setText("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_button:
                gotoLogin();
                break;
            case R.id.goto_register_button:
                Intent toRegisterIntent = new Intent(this, RegisterActivity.class);
                startActivity(toRegisterIntent);
                // The login screen closes when going to registration, so it is not left behind the
                // register screen.
                finish();
                break;
            case R.id.user_agreement_button:
                // The agreement and privacy screens open on top of this one without closing it.
                Intent toUserConcealIntent = new Intent(this, UserConcealActivity.class);
                startActivity(toUserConcealIntent);
                break;
            case R.id.privacy_policy_button:
                Intent toPrivacyIntent = new Intent(this, PrivacyPolicyActivity.class);
                startActivity(toPrivacyIntent);
                break;
        }
    }

    /**
     * 登陆
     */
    private void gotoLogin() {
        // Checks run in order (empty username, empty password, wrong length); each failure shows a
        // toast and returns before any network call.
        String username = mUserNameEditText.getText().toString();
        if (TextUtils.isEmpty(username)) {
            Toast.makeText(this,"用户名不能为空",Toast.LENGTH_SHORT).show();
            return;
        }
        final String password = mUserPswEditText.getText().toString();
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this,"用户密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Exactly 8 characters are required: a 7- or 9-character password is refused and the field
        // is cleared.
        if (password.length() != 8) {
            Toast.makeText(this,"请输入8位密码",Toast.LENGTH_SHORT).show();
            mUserPswEditText.setText("");
            return;
        }

        //显示进度框
        Message message = new Message();
        // Code 102 makes MyHandler show the progress dialog before the query starts.
        message.arg1 = 102;
        mMyHandler.sendMessage(message);

        BmobQuery<UserInfo> query = new BmobQuery<>();
        // Matches the username exactly as typed, with no trimming.
        query.addWhereEqualTo("username",username);
        //执行查询方法
        query.findObjects(new FindListener<UserInfo>() {
            @Override
            public void done(List<UserInfo> list, BmobException e) {
                if(e == null) {
                    //关闭进度框
                    Message progressMessage = new Message();
                    // Both the success and error branches send 103 before anything else, so the
                    // dialog closes whatever the outcome.
                    progressMessage.arg1 = 103;
                    mMyHandler.sendMessage(progressMessage);
                    // Only the first returned record is checked; an empty list gets the same
                    // message as a wrong password.
                    if (list.size() > 0) {
                        // Login is refused only when the stored password differs both from the
                        // typed text and from Md5Utils.md5Digest of it, so records holding either
                        // form are accepted.
                        if (!list.get(0).getPassword().equals(password) && !list.get(0).getPassword().equals(Md5Utils.md5Digest(password)) ) {
                            Toast.makeText(LoginActivity.this, "账号或密码错误，请重试", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                            // Saves username, member flag and objectId from the matched record for
                            // other screens, then finish returns to the previous screen.
                            GlobalInfo.setUserName(LoginActivity.this, list.get(0).getUsername());
                            GlobalInfo.setIsMember(LoginActivity.this, list.get(0).isMember());
                            GlobalInfo.setUserObjectId(LoginActivity.this, list.get(0).getObjectId());
                            finish();
                        }
                    } else {
                        Toast.makeText(LoginActivity.this,"账号或密码错误，请重试",Toast.LENGTH_SHORT).show();
                    }
                } else{
                    //关闭进度框
                    Message progressMessage = new Message();
                    progressMessage.arg1 = 103;
                    mMyHandler.sendMessage(progressMessage);
                    // The Bmob exception text is appended so the user sees why the query failed.
                    Toast.makeText(LoginActivity.this, "登录失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Created on the main thread in initData, so it handles messages on that thread; it switches
     * on arg1 and ignores codes other than 100, 102 and 103.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                //显示提示
                case 100:
                    // Code 100 shows msg.obj as a toast only when it is non-null and its text is
                    // not empty.
                    if (!(msg.obj == null) && !TextUtils.isEmpty(msg.obj.toString())) {
                        Toast.makeText(LoginActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                //显示进度框
                case 102:
                    if (mLoadProgressDialog != null) {
                        mLoadProgressDialog.show();
                    }
                    break;
                //关闭进度框
                case 103:
                    if (mLoadProgressDialog != null) {
                        // The isShowing check makes a 103 harmless when the dialog is not visible.
                        if (mLoadProgressDialog != null && mLoadProgressDialog.isShowing()) {
                            mLoadProgressDialog.dismiss();
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }



    /**
     * 加载Banner广告
     */
    private void addTTBannerAd() {
        //加载广告前，移除子view
        mTTBannerContainer.removeAllViews();

        // Requests a batch of up to three banner express ads, expected width 640 dp, with deep
        // links allowed.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_AD_CODE_ID")
                .setSupportDeepLink(true)
                .setAdCount(3)
                .setExpressViewAcceptedSize(640, 0)//期望模板广告view的size,单位dp
                .setImageAcceptedSize(640, 320)//这个参数设置即可，不影响模板广告的size
                .build();

        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            //请求失败时回调
            public void onError(int code, String message) {
                Log.e(TAG, "load error : " + code + ", " + message);
                // On a failed request any previous banner is removed, so the container is left
                // empty.
                mTTBannerContainer.removeAllViews();
            }

            @Override
            //请求成功时回调
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty batch leaves the container as it is.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                //在banner中显示网盟提供的模板banner广告
                //随机取出一个list中的对象作为变量
                Random rand = new Random();
                // nextInt(size) returns 0 to size-1; with three ads the index is 0, 1 or 2,
                // equally likely.
                int i = rand.nextInt(ads.size());
                mTTBannerAd = ads.get(i);
                // Listeners are bound before render so onRenderSuccess can place the rendered
                // view.
                bindBannerAdListener(mTTBannerAd);
                mTTBannerAd.render();
            }
        });
    }

    //广告监听
    private void bindBannerAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            //点击时调用
            public void onAdClicked(View view, int type) {
                Log.i(TAG,"广告被点击");
            }

            @Override
            //展现时调用
            public void onAdShow(View view, int type) {
                Log.i(TAG,"广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail ");
            }

            //模板广告渲染成功时调用
            @Override
            public void onRenderSuccess(View view, float width, float height) {
                //返回view的宽高 单位 dp
                Log.i("ExpressView", "render suc ");
                Log.i(TAG,"渲染成功");
                // Clearing first keeps at most one banner view in the container.
                mTTBannerContainer.removeAllViews();
                mTTBannerContainer.addView(view);
            }
        });
        // Always called with false here, so the default dislike style is used.
        bindDislikeBannerAd(ad, false);
        //只有下载类广告才设置下载监听
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        //可选，下载监听设置
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            //点击开始下载的时候被调用
            public void onIdle() {
                Log.i(TAG,"点击开始下载");
            }

            @Override
            //下载暂停时被调用
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Log.i(TAG,"下载暂停，点击继续");
            }

            @Override
            //下载失败时被调用
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Log.i(TAG,"下载失败，点击重新下载");
            }

            @Override
            //安装完成时被调用
            public void onInstalled(String fileName, String appName) {
                Log.i(TAG,"安装完成，点击图片打开");
            }

            /**
             * 下载中
             * @param totalBytes     总大小
             * @param currBytes    已下载大小
             * @param fileName  文件名
             * @param appName   应用名
             */
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            //下载完成时被调用
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Log.i(TAG,"点击安装");
            }
        });

    }

    /**
     * 设置广告的不喜欢, 设置了才能展示不喜欢按钮 ， 不设置不会展示取消按钮
     * @param ad
     * @param customStyle 是否自定义样式，true:样式自定义
     */
    private void bindDislikeBannerAd(TTNativeExpressAd ad, boolean customStyle) {
        // With custom style, an ad that has no filter words gets no dislike dialog at all.
        if (customStyle) {//使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }

            final DislikeDialog dislikeDialog = new DislikeDialog(this, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterword) {
                    //用户选择不喜欢原因后，移除广告展示
                    Log.i(TAG, "点击 " + filterword.getName());
                    mTTBannerContainer.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(LoginActivity.this, new TTAdDislike.DislikeInteractionCallback() {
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
        //释放资源
        if (mTTBannerAd != null) {
            mTTBannerAd.destroy();
        }
        System.gc();
    }


}
