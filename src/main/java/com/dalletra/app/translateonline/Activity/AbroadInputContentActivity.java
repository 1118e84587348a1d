/*
 * Takes Chinese text from the user and forwards it for translation into a target language chosen
 * on an earlier screen. initData reads the target language code and its display name from the
 * starting Intent and shows the name. When the translate button is clicked, onClick checks that
 * the input is not empty, then starts ApiTranslateResultActivity with source language zh, the
 * stored target code and the text. The back image finishes the activity.
 */
package com.dalletra.app.translateonline.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalletra.app.translateonline.Constants.Constants;
import com.dalletra.app.translateonline.R;

/**
 * 出国翻译：输入中文，翻译成所选国家的语言
 */
public class AbroadInputContentActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "AbroadInputContent";

    private ImageView mBackImageView = null;
    private TextView mToLanguageTextView = null;
    private EditText mTranslateEditText = null;
    private Button mGotoTranslateButton = null;

    //目标语言及国家名称
    private String mToLanguage = "";
    private String mToLanguageDescribe = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_abroad_input_content);
        initView();
        initData();
    }

    private void initView() {
        mBackImageView = findViewById(R.id.go_back_imageView);
        mBackImageView.setOnClickListener(this);
        mToLanguageTextView = findViewById(R.id.to_language_textView);
        mTranslateEditText = findViewById(R.id.ready_translate_EditText);
        mGotoTranslateButton = findViewById(R.id.goto_translate_Button);
        mGotoTranslateButton.setOnClickListener(this);
    }

    private void initData() {
        mToLanguage = getIntent().getStringExtra(Constants.HTML_TO_LANGUAGE);
        mToLanguageDescribe = getIntent().getStringExtra(Constants.HTML_TO_LANGUAGE_DRCRIBTE);
        // The label reads, for example, 翻译成：日语 when the description extra carries 日语.
        mToLanguageTextView.setText("翻译成：" + mToLanguageDescribe);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back_imageView:
                finish();
                break;
            case R.id.goto_translate_Button:
                String content = mTranslateEditText.getText().toString();
                // TextUtils.isEmpty treats null and zero-length text as empty. Input made only of
                // spaces passes this check and is sent unchanged.
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(this, "输入不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(this, ApiTranslateResultActivity.class);
                // The source is fixed to zh because this screen only takes Chinese input. The
                // target code is passed through unchanged from the Intent that opened this screen.
                intent.putExtra(Constants.HTML_FROM_LANGUAGE, "zh");
                intent.putExtra(Constants.HTML_TO_LANGUAGE, mToLanguage);
                intent.putExtra(Constants.HTML_FROM_TRANSLATE_CONTENT, content);
                startActivity(intent);
                break;
        }
    }
}
