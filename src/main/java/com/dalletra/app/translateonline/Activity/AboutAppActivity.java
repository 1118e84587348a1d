/*
 * Shows the installed app's version name on a screen with a back button. onCreate hides the title
 * bar and inflates the layout, then initView binds the views before initData fills the version
 * text; initData depends on that order because it writes into a view that initView looks up.
 */
package com.dalletra.app.translateonline.Activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalletra.app.translateonline.R;

/**
 * 关于：显示应用名称和版本
 */
public class AboutAppActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "AboutAppActivity";

    private ImageView mBackImageView = null;
    private TextView mVersionTextView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_about_app);
        initView();
        initData();
    }

    private void initView() {
        mBackImageView = findViewById(R.id.go_back_imageView);
        mBackImageView.setOnClickListener(this);
        mVersionTextView = findViewById(R.id.version_textView);
    }

    private void initData() {
        try {
            // Flags 0 asks the package manager for basic package info only. A version name of 1.2
            // shows as 版本：V1.2.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            mVersionTextView.setText("版本：V" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getPackageInfo error : " + e.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back_imageView:
                finish();
                break;
        }
    }
}
