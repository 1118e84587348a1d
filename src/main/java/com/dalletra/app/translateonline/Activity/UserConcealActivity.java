/*
 * Shows the user agreement screen and makes the user either agree or decline before leaving it.
 * Simply opening the screen calls GlobalInfo.setFirstLogin with false. onCreate wires four views
 * to onClick. onClick can open the privacy policy, record agreement and close, or ask for
 * confirmation before recording refusal. A confirmed refusal closes the whole affinity of
 * activities. The back icon and the back/home keys share one two-step dialog flow, and mTipsDialog
 * holds whichever dialog was shown last so its button handlers can dismiss it.
 */
package com.dalletra.app.translateonline.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalletra.app.translateonline.Constants.GlobalInfo;
import com.dalletra.app.translateonline.Dialog.MessageDialog;
import com.dalletra.app.translateonline.R;

public class UserConcealActivity extends Activity implements View.OnClickListener{
    private static final String TAG = "UserConcealActivity";
    private ImageView mBackImageView = null;
    private TextView mPrivacyPolicyTv = null;
    private Button mAgreeButton = null;
    //不同意按钮
    private Button mNoAgreeButton = null;
    //弹出Dialog
    private Dialog mTipsDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature above has to run before this call, because window features can no
        // longer be requested once content has been set.
        setContentView(R.layout.activity_user_conceal);
        //控件初始化
        initView();
        //数据初始化
        initData();
    }

    /**
     * 控件初始化
     */
    private void initView(){
        // Every clickable view is routed to this activity's onClick, which tells them apart by
        // view id.
        mBackImageView = findViewById(R.id.go_back_imageView);
        mBackImageView.setOnClickListener(this);
        mPrivacyPolicyTv = findViewById(R.id.privacy_policy_tv);
        mPrivacyPolicyTv.setOnClickListener(this);
        mAgreeButton = findViewById(R.id.agree_btn);
        mAgreeButton.setOnClickListener(this);
        mNoAgreeButton = findViewById(R.id.no_agree_btn);
        mNoAgreeButton.setOnClickListener(this);
    }

    /**
     * 数据初始化
     */
    private void initData(){
        //记录为非第一次打开APP
        GlobalInfo.setFirstLogin(this, false);
    }

    @Override
    public void onClick(View view){
        // Each branch either navigates, or records the agreement state through
        // GlobalInfo.setAgreeUserConceal before the screen is finished.
        switch (view.getId()){
            //隐私政策
            case R.id.privacy_policy_tv:
                // The policy screen opens on top of this one, so returning from it lands back on
                // the agreement without any answer being recorded.
                Intent intent = new Intent(this, PrivacyPolicyActivity.class);
                startActivity(intent);
                break;
            //同意按钮
            case R.id.agree_btn:
                //同意协议
                GlobalInfo.setAgreeUserConceal(this, true);
                // finish closes only this screen, so the user returns to whatever activity started
                // it.
                finish();
                break;
            //不同意
            case R.id.no_agree_btn:
                // The handler passed with button_cancel only dismisses the dialog and leaves the
                // user on the agreement. The handler passed with button_sure records refusal. The
                // returned dialog is stored because both handlers run later and need it to dismiss
                // it.
                mTipsDialog = MessageDialog.show(this, "很抱歉，不同意用户协议将无法使用我们的APP，是否不同意？", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mTipsDialog != null){
                            mTipsDialog.dismiss();
                        }
                    }
                }, R.string.button_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mTipsDialog != null){
                            mTipsDialog.dismiss();
                        }
                        // Refusal is saved before closing. finishAffinity then also finishes the
                        // activities below this one that share its affinity, so the user is not
                        // dropped back into the app.
                        GlobalInfo.setAgreeUserConceal(UserConcealActivity.this, false);
                        finish();
                        finishAffinity();
                    }
                }, R.string.button_sure);
                break;
            //返回
            case R.id.go_back_imageView:
                // This is the first of two steps. Choosing not-agree does not refuse immediately:
                // it opens the same decline confirmation used by no_agree_btn.
                mTipsDialog = MessageDialog.show(this, "请选择是否同意用户协议？", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mTipsDialog != null){
                            mTipsDialog.dismiss();
                        }
                        // mTipsDialog is reassigned to the second dialog, so the handlers below
                        // dismiss this new dialog and not the one already closed.
                        mTipsDialog = MessageDialog.show(UserConcealActivity.this, "很抱歉，不同意用户协议将无法使用我们的APP，是否不同意？", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (mTipsDialog != null){
                                    mTipsDialog.dismiss();
                                }
                            }
                        }, R.string.button_cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (mTipsDialog != null){
                                    mTipsDialog.dismiss();
                                }
                                GlobalInfo.setAgreeUserConceal(UserConcealActivity.this, false);
                                finish();
                                finishAffinity();
                            }
                        }, R.string.button_sure);
                    }
                }, R.string.button_not_agree, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Agreeing from this prompt has the same effect as agree_btn: the choice
                        // is recorded as true and only this screen closes.
                        if (mTipsDialog != null){
                            mTipsDialog.dismiss();
                        }
                        //同意协议
                        GlobalInfo.setAgreeUserConceal(UserConcealActivity.this, true);
                        finish();
                    }
                }, R.string.button_agree);
                break;
        }
    }

    /**
     *
     * @param keyCode 键码
     * @param event 事件
     * @return 是否已处理该按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 监控/拦截/屏蔽返回键和HOME键
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // This repeats the back-icon flow, so leaving by key still forces an explicit agree or
            // confirmed decline.
            mTipsDialog = MessageDialog.show(this, "请选择是否同意用户协议？", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mTipsDialog != null){
                        mTipsDialog.dismiss();
                    }
                    mTipsDialog = MessageDialog.show(UserConcealActivity.this, "很抱歉，不同意用户协议将无法使用我们的APP，是否不同意？", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mTipsDialog != null){
                                mTipsDialog.dismiss();
                            }
                        }
                    }, R.string.button_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mTipsDialog != null){
                                mTipsDialog.dismiss();
                            }
                            GlobalInfo.setAgreeUserConceal(UserConcealActivity.this, false);
                            finish();
                            finishAffinity();
                        }
                    }, R.string.button_sure);
                }
            }, R.string.button_not_agree, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mTipsDialog != null){
                        mTipsDialog.dismiss();
                    }
                    //同意协议
                    GlobalInfo.setAgreeUserConceal(UserConcealActivity.this, true);
                    finish();
                }
            }, R.string.button_agree);
            // Returning true consumes the key, so the default back handling never closes the
            // screen without an answer.
            return true;
        }
        // All other keys keep their normal behaviour.
        return super.onKeyDown(keyCode, event);
    }
}
