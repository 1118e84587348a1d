/*
 * Creates a new account in Bmob and signs the user in locally on success. gotoRegister checks the
 * name and an eight-character password, shows the progress dialog and queries UserInfo for the
 * name. Only when that query succeeds with no match does saveUser store the record, with the
 * password's MD5 digest and member set to false. On a successful save, the name, the new objectId
 * and the member flag go to GlobalInfo and the screen closes; each failure path dismisses the
 * dialog and shows a toast.
 */
package com.dalletra.app.translateonline.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;

import com.dalletra.app.translateonline.Constants.GlobalInfo;
import com.dalletra.app.translateonline.R;
import com.dalletra.app.translateonline.Support.Md5Utils;
import com.dalletra.app.translateonline.Tools.LoadProgress;
import com.dalletra.app.translateonline.bmobObject.UserInfo;

import java.util.List;

/**
 * 注册：用户名不能重复，密码为8位，保存的是密码的MD5；注册成功即登录并关闭
 */
public class RegisterActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "RegisterActivity";

    /**
     * Built once in initData and kept up for the whole check-then-save sequence. dismissProgress
     * is the only place it is hidden.
     */
    private Dialog mLoadProgressDialog = null;

    private ImageView mBackImageView = null;
    //用户名
    private EditText mUserNameEditText = null;
    //密码
    private EditText mUserPswEditText = null;
    //注册按钮
    private Button mRegisterButton = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register);
        initView();
        initData();
    }

    private void initView() {
        mBackImageView = findViewById(R.id.go_back_imageView);
        mBackImageView.setOnClickListener(this);
        mUserNameEditText = findViewById(R.id.username_editText);
        mUserPswEditText = findViewById(R.id.password_editText);
        mRegisterButton = findViewById(R.id.register_button);
        mRegisterButton.setOnClickListener(this);
    }

    private void initData() {
        mLoadProgressDialog = LoadProgress.createDialog(this, "正在注册...");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back_imageView:
                finish();
                break;
            case R.id.register_button:
                gotoRegister();
                break;
        }
    }

    /**
     * 注册
     */
    private void gotoRegister() {
        // Declared final so the anonymous query callback can pass them on to saveUser.
        final String username = mUserNameEditText.getText().toString();
        if (TextUtils.isEmpty(username)) {
            Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        final String password = mUserPswEditText.getText().toString();
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, "用户密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // The length counts characters, so 12345678 passes while 1234567 and 123456789 are
        // rejected. The password field is cleared but the name is kept.
        if (password.length() != 8) {
            Toast.makeText(this, "请输入8位密码", Toast.LENGTH_SHORT).show();
            mUserPswEditText.setText("");
            return;
        }

        // Shown before the asynchronous query and left up across both network calls. The error and
        // duplicate-name branches close it, and saveUser's callback closes it on both success and
        // failure.
        mLoadProgressDialog.show();
        //先查用户名是否已被注册
        BmobQuery<UserInfo> query = new BmobQuery<>();
        query.addWhereEqualTo("username", username);
        query.findObjects(new FindListener<UserInfo>() {
            @Override
            public void done(List<UserInfo> list, BmobException e) {
                if (e != null) {
                    dismissProgress();
                    Toast.makeText(RegisterActivity.this, "注册失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                } else if (list.size() > 0) {
                    dismissProgress();
                    Toast.makeText(RegisterActivity.this, "用户名已存在", Toast.LENGTH_SHORT).show();
                } else {
                    saveUser(username, password);
                }
            }
        });
    }

    private void saveUser(final String username, String password) {
        UserInfo userInfo = new UserInfo();
        userInfo.setUsername(username);
        // The record stores the digest from Md5Utils; the plain password is not put on it.
        userInfo.setPassword(Md5Utils.md5Digest(password));
        userInfo.setMember(false);
        userInfo.save(new SaveListener<String>() {
            @Override
            public void done(String objectId, BmobException e) {
                dismissProgress();
                if (e == null) {
                    // objectId is the id Bmob assigned to the new record. Storing it with the name
                    // and a false member flag leaves the app signed in without a separate login
                    // step.
                    GlobalInfo.setUserName(RegisterActivity.this, username);
                    GlobalInfo.setUserObjectId(RegisterActivity.this, objectId);
                    GlobalInfo.setIsMember(RegisterActivity.this, false);
                    Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(RegisterActivity.this, "注册失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //关闭进度框
    private void dismissProgress() {
        // The guard makes a second call, or a call after the dialog has already closed as can
        // happen from onDestroy, do nothing.
        if (mLoadProgressDialog != null && mLoadProgressDialog.isShowing()) {
            mLoadProgressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissProgress();
        System.gc();
    }
}
