/*
 * Shows the privacy policy and records the user's consent choice through GlobalInfo. Opening the
 * screen marks first login as done. The agree button saves consent and closes the screen. The
 * not-agree button asks the user to confirm refusal, while the back icon and the back and home
 * keys first ask the user to agree or not agree. A confirmed refusal saves false and calls
 * finishAffinity to close the activities in the task, so the app stops. Cancelling the refusal
 * only closes the dialog and leaves the user on this screen.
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

public class PrivacyPolicyActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "PrivacyPolicyActivity";

    private ImageView mBackImageView = null;
    private TextView mUserAgreementTv = null;
    private Button mAgreeButton = null;
    private Button mNoAgreeButton = null;
    /**
     * Holds whichever dialog is showing; the first dialog's not-agree handler overwrites it with
     * the second dialog, so each dismiss reaches the dialog currently on screen.
     */
    private Dialog mTipsDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_privacy_policy);
        initView();
        initData();
    }

    private void initData(){
        // Set as soon as the screen is created, before any choice, so the flag changes even if the
        // user then refuses.
        GlobalInfo.setFirstLogin(this, false);
    }

    /**
     * Routes taps on the back icon, the agreement link and both buttons to onClick.
     */
    private void initView(){
        mBackImageView = findViewById(R.id.go_back_imageView);
        mBackImageView.setOnClickListener(this);

        mUserAgreementTv = findViewById(R.id.user_agreement_tv);
        mUserAgreementTv.setOnClickListener(this);

        mAgreeButton = findViewById(R.id.agree_btn);
        mAgreeButton.setOnClickListener(this);

        mNoAgreeButton = findViewById(R.id.no_agree_btn);
        mNoAgreeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Back icon opens the two-step chain; cancelling in the second dialog only dismisses
            // it, leaving this screen open with no dialog.
            case R.id.go_back_imageView:
            {
                mTipsDialog = MessageDialog.show(PrivacyPolicyActivity.this,
                        "请选择是否同意隐私政策？",
                        new View.OnClickListener(){
                            @Override
                            public void onClick(View view){
                                if(mTipsDialog != null) mTipsDialog.dismiss();
                                // The second dialog replaces the field's reference only after the
                                // first has been dismissed.
                                mTipsDialog = MessageDialog.show(PrivacyPolicyActivity.this,
                                        "很抱歉，不同意隐私政策将无法使用我们的APP，是否不同意？",
                                        new View.OnClickListener(){
                                            @Override
                                            public void onClick(View view){
                                                if(mTipsDialog != null) mTipsDialog.dismiss();
                                            }
                                        }, R.string.button_cancel,
                                        new View.OnClickListener(){
                                            @Override
                                            public void onClick(View view){
                                                if(mTipsDialog != null) mTipsDialog.dismiss();
                                                GlobalInfo.setAgreePrivacyPolicy(PrivacyPolicyActivity.this, false);
                                                finish();
                                                // finish closes this screen, and finishAffinity also
                                                // closes the activities below it in the task that
                                                // share its affinity, ending the app.
                                                finishAffinity();
                                            }
                                        }, R.string.button_sure);
                            }
                        }, R.string.button_not_agree,
                        new View.OnClickListener(){
                            @Override
                            public void onClick(View view){
                                if(mTipsDialog != null) mTipsDialog.dismiss();
                                GlobalInfo.setAgreePrivacyPolicy(PrivacyPolicyActivity.this, true);
                                finish();
                            }
                        }, R.string.button_agree);
            }
            break;
            case R.id.agree_btn:
            {
                // Agreeing here needs no dialog; consent is saved and the screen closes.
                GlobalInfo.setAgreePrivacyPolicy(this, true);
                finish();
            }
            break;
            case R.id.no_agree_btn:
            {
                // Skips the agree-or-not question and goes straight to confirming the refusal.
                mTipsDialog = MessageDialog.show(PrivacyPolicyActivity.this,
                        "很抱歉，不同意隐私政策将无法使用我们的APP，是否不同意？",
                        new View.OnClickListener(){
                            @Override
                            public void onClick(View view){
                                if(mTipsDialog != null) mTipsDialog.dismiss();
                            }
                        }, R.string.button_cancel,
                        new View.OnClickListener(){
                            @Override
                            public void onClick(View view){
                                if(mTipsDialog != null) mTipsDialog.dismiss();
                                GlobalInfo.setAgreePrivacyPolicy(PrivacyPolicyActivity.this, false);
                                finish();
                                finishAffinity();
                            }
                        }, R.string.button_sure);
            }
            break;
            case R.id.user_agreement_tv:
            {
                // Opens the user agreement on top; no choice is recorded, and this screen stays
                // underneath for when the user comes back.
                Intent intent = new Intent(PrivacyPolicyActivity.this, UserConcealActivity.class);
                startActivity(intent);
            }
            break;
            default:
            {

            }
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // BACK and HOME bring up the same two-step choice as the back icon and are consumed, so the
        // consent screen offers no silent exit.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            mTipsDialog = MessageDialog.show(PrivacyPolicyActivity.this,
                    "请选择是否同意隐私政策？",
                    new View.OnClickListener(){
                        @Override
                        public void onClick(View view){
                            if(mTipsDialog != null) mTipsDialog.dismiss();
                            mTipsDialog = MessageDialog.show(PrivacyPolicyActivity.this,
                                    "很抱歉，不同意隐私政策将无法使用我们的APP，是否不同意？",
                                    new View.OnClickListener(){
                                        @Override
                                        public void onClick(View view){
                                            if(mTipsDialog != null) mTipsDialog.dismiss();
                                        }
                                    }, R.string.button_cancel,
                                    new View.OnClickListener(){
                                        @Override
                                        public void onClick(View view){
                                            if(mTipsDialog != null) mTipsDialog.dismiss();
                                            GlobalInfo.setAgreePrivacyPolicy(PrivacyPolicyActivity.this, false);
                                            finish();
                                            finishAffinity();
                                        }
                                    }, R.string.button_sure);
                        }
                    }, R.string.button_not_agree,
                    new View.OnClickListener(){
                        @Override
                        public void onClick(View view){
                            if(mTipsDialog != null) mTipsDialog.dismiss();
                            GlobalInfo.setAgreePrivacyPolicy(PrivacyPolicyActivity.this, true);
                            finish();
                        }
                    }, R.string.button_agree);
            return true;
        }
        // Keys other than back and home get the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
