/*
 * Shows the app's version on a start screen, then decides whether to ask for phone-state and
 * coarse-location permissions before moving on. On Android M and later, when GlobalInfo says a
 * check is needed, checkAndRequestPermission either calls start directly or shows a dialog with
 * three buttons. Cancel goes to start. Privacy opens a page whose return, with request code 1000,
 * runs the check again. Allow raises the system request. start runs a Bmob query for a MakeMoney
 * row flagged UseNow, copies its values into GlobalInfo, then opens the next screen and finishes.
 */
package com.dalletra.app.translateonline.Activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.dalletra.app.translateonline.Constants.GlobalInfo;
import com.dalletra.app.translateonline.Dialog.PermissionDialog;
import com.dalletra.app.translateonline.R;
import com.dalletra.app.translateonline.Support.AppPermissionUtil;
import com.dalletra.app.translateonline.Tools.Tools;
import com.dalletra.app.translateonline.bmobObject.MakeMoney;

import java.util.ArrayList;
import java.util.List;

public class StartingActivity extends Activity {
    private static final String TAG = "StartingActivity";  // TAG

    /* Widgets */
    private TextView mCurrentVersionTextView = null;

    /* Dialogs */
    private Dialog mTipsDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_starting);

        init();
    }

    /* Init something */
    private void init(){
        mCurrentVersionTextView = findViewById(R.id.current_version_textView);
        String str = getVersionName();
        Log.i(TAG, "version is " + str);
        mCurrentVersionTextView.setText("V" + str);

        // Runtime permissions only exist from API 23 (M); older devices grant them at install, so
        // they go straight to start.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if(GlobalInfo.getNeedCheckPermission(StartingActivity.this)){
                checkAndRequestPermission();
            } else {
                start();
            }
        } else {
            start();
        }
    }

    /**
     * 返回当前程序版本名
     */
    private String getVersionName() {
        // Reads versionName from the app's own PackageInfo, with flags 0 asking for no extra data;
        // for example, "1.2" is shown as "V1.2".
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return packageInfo.versionName;
    }

    private void start(){
        BmobQuery<MakeMoney> bmobQuery = new BmobQuery<>();
        // Only rows whose UseNow column equals true match, and the result arrives asynchronously
        // in done.
        bmobQuery.addWhereEqualTo("UseNow", true);
        bmobQuery.findObjects(new FindListener<MakeMoney>() {
            @Override
            public void done(List<MakeMoney> list, BmobException e) {
                // On a query error or an empty result, GlobalInfo keeps its previous values, and
                // navigation below still happens.
                if(e == null){
                    if(list.size() > 0){
                        // If several rows match, only the first one is used.
                        String htmlRequestAddress = list.get(0).getAddress();
                        GlobalInfo.setHtmlRequestAddress(StartingActivity.this, htmlRequestAddress);

                        String hideStr = list.get(0).getHideString();
                        GlobalInfo.setHtmlHideStr(StartingActivity.this, hideStr);

                        // Stores false when the server's value equals Tools.getVersionCode() and
                        // true otherwise; for example, server 12 and local 12 give false, while
                        // server 13 and local 12 give true.
                        if(list.get(0).getHuaWeiVersion() == Tools.getVersionCode()){
                            GlobalInfo.setIsHuaWeiUp(StartingActivity.this, false);
                        } else {
                            GlobalInfo.setIsHuaWeiUp(StartingActivity.this, true);
                        }
                    }
                }

                // Tools.isShowAd picks the next screen: the splash-ad activity or the main tab
                // activity.
                if(Tools.isShowAd()){
                    Intent intent = new Intent(StartingActivity.this, CSJSplashActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(StartingActivity.this, MainTabActivity.class);
                    startActivity(intent);
                }

                // Finishing removes this screen from the back stack, so Back on the next screen
                // does not return here.
                finish();
            }
        });
    }

    /**
     * 检测并申请权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        // 1.把需要申请的权限放入集合中
        List<String> permissions = new ArrayList<String>();
        // Only permissions that are not yet granted are collected, so the list is empty when both
        // are already held.
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED)
            permissions.add(Manifest.permission.READ_PHONE_STATE);

        if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        // 2.判断权限是否都已经授予了，都授予了则直接启动，只要有一个权限未授予，就弹框让用户选择
        if (permissions.size() == 0) {
            start();
        } else {
            // 3.弹出自定义的申请权限的弹框,让用户去选择
            mTipsDialog = PermissionDialog.show(this,
                    "拍照翻译通需要访问您如下权限" +
                    "<br/>【1】我们的APP集成了穿山甲SDK（open_ad_sdk_V3.1.0.1）广告服务，需要访问您大致位置权限，目的是为您提供当地您更加感兴趣的广告以代替普通投放的广告" +
                    "<br/>【2】我们的APP集成了友盟统计SDK（com.umeng.umsdk:analytics:8.1.3、common:2.1.0）服务，需要读取您手机设备信息权限，目的是唯一标识用户，统计用户数量及日活数据" +
                    "<br/>了解权限详情请查看<font color='#FF0000'>《隐私政策及用户协议》</font>",
                    new View.OnClickListener() {
                        // 4.在弹框中权限被拒绝时的点击事件
                        @Override
                        public void onClick(View v) {
                            // The dialog comes from PermissionDialog.show's return value, so it is
                            // null-checked before dismissing.
                            if (mTipsDialog != null) {
                                mTipsDialog.dismiss();
                            }
                            // Cancelling still continues into the app, without the permissions.
                            start();
                        }
                    }, R.string.permission_cancel,
                    new View.OnClickListener() {
                        // 5.在弹框中查看隐私政策时的点击事件
                        @Override
                        public void onClick(View v) {
                            if (mTipsDialog != null) {
                                mTipsDialog.dismiss();
                            }

                            Intent intent = new Intent(StartingActivity.this, PrivacyPolicyActivity.class);
                            // Request code 1000 is the value onActivityResult checks to run the
                            // permission check again.
                            startActivityForResult(intent, 1000);
                        }
                    }, R.string.button_privacy_policy,
                    new View.OnClickListener() {
                        // 6.在弹框中权限被允许时的点击事件
                        @Override
                        public void onClick(View v) {
                            if (mTipsDialog != null) {
                                mTipsDialog.dismiss();
                            }
                            // Both permissions are requested even if one was already granted;
                            // AppPermissionUtil reports the combined outcome through the listener.
                            AppPermissionUtil.requestPermissions(StartingActivity.this,
                                    new String[]{
                                            Manifest.permission.READ_PHONE_STATE,
                                            Manifest.permission.ACCESS_COARSE_LOCATION,
                                    },
                                    new AppPermissionUtil.OnPermissionListener() {

                                        @Override
                                        public void onPermissionGranted() {
                                            Log.i(TAG, "已全部授权");
                                            start();
                                        }

                                        @Override
                                        public void onPermissionDenied() {
                                            Log.e(TAG, "没有授权，或者有一个权限没有授权");
                                            // A denial does not block the app; start runs exactly
                                            // as on grant.
                                            start();
                                        }
                                    }
                            );

                        }
                    }, R.string.permission_sure);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 从隐私政策页返回后重新检测权限
        if (requestCode == 1000){
            checkAndRequestPermission();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

}
