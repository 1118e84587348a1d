/*
 * Collects a suggestion and a QQ number and saves them as a UserSuggest record through Bmob. The
 * back icon and the submit button share one onClick, which tells them apart by view id. Submit is
 * refused with a toast when the suggestion is empty. Otherwise gotoSuggest saves the record
 * asynchronously and closes the screen only if the save succeeds.
 */
package com.dalletra.app.translateonline.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.dalletra.app.translateonline.R;
import com.dalletra.app.translateonline.bmobObject.UserSuggest;

public class SuggestActivity extends Activity implements View.OnClickListener{
    private static final String TAG = "SuggestActivity";  // TAG

    /* Widgets */
    private ImageView mBackImageView = null;
    private EditText mSuggestEditText = null;
    private EditText mQQNumberEditText = null;
    private Button mSubmitButton = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化布局与控件
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_suggest);
        initView();
        initData();
    }

    /* 初始化控件的方法 */
    private void initView(){
        mBackImageView = findViewById(R.id.go_back_imageView);
        mBackImageView.setOnClickListener(this);

        mSuggestEditText = findViewById(R.id.suggest_EditText);
        mQQNumberEditText = findViewById(R.id.qq_EditText);
        mSubmitButton = findViewById(R.id.suggest_Button);
        mSubmitButton.setOnClickListener(this);
    }

    /**
     * Empty; nothing is prepared before user input.
     */
    private void initData(){
    }

    /* 点击事件处理 */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.go_back_imageView:
                finish();
                break;
            case R.id.suggest_Button:
                // TextUtils.isEmpty only rejects empty text, so a suggestion of just spaces still
                // passes.
                if(TextUtils.isEmpty(mSuggestEditText.getText().toString())){
                    Toast.makeText(SuggestActivity.this, "建议内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    gotoSuggest();
                }
                break;
            default:
                break;
        }
    }

    private void gotoSuggest(){
        UserSuggest userSuggest = new UserSuggest();
        userSuggest.setSuggest(mSuggestEditText.getText().toString());
        // The QQ field is not checked and is saved as typed, even when empty.
        userSuggest.setQQ(mQQNumberEditText.getText().toString());
        userSuggest.save(new SaveListener<String>() {
            @Override
            public void done(String s, BmobException e) {
                // done runs once the save finishes; a null exception means the record was stored.
                if(e == null){
                    Toast.makeText(SuggestActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    // On failure the screen stays open with the typed text, so the user can retry.
                    Toast.makeText(SuggestActivity.this, "提交失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }
}
