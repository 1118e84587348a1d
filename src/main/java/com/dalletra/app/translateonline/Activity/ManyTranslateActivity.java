/*
 * Lets the user pick a source and a target language, type text and open ApiTranslateResultActivity
 * with both language codes and the text. Each spinner's selection is turned into a short code by
 * getRealType and stored in a field; the translate button checks that the text is not empty and
 * that the two codes differ before starting the result screen. A back or home press must be
 * repeated within two seconds to close the screen.
 */
package com.dalletra.app.translateonline.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dalletra.app.translateonline.Constants.Constants;
import com.dalletra.app.translateonline.R;

public class ManyTranslateActivity extends Activity implements View.OnClickListener{

    private static final String TAG = "ManyTranslateActivity";

    private Spinner mFromSpinner = null;
    private Spinner mToSpinner = null;

    /**
     * Language codes start empty and are set only by the spinner selection callbacks.
     */
    private String mFromTranslateType = "";
    private String mToTranslateType = "";
    private String mTranslateContent = "";

    private EditText mTranslateEditText = null;
    private Button mGotoTranslateButton = null;

    /**
     * Time of the last back or home press that showed the exit hint; 0 means none yet.
     */
    private long exitTime = 0;//退出程序

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_many_translate);

        initView();
        initData();
    }

    private void initView() {
        mFromSpinner = findViewById(R.id.from_language_spinner);
        mFromSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is looked up in R.array.language_spinner, so the spinner's entries
                // must follow that array's order.
                String [] languageList = getResources().getStringArray(R.array.language_spinner);
                mFromTranslateType = getRealType(languageList[position]);
                ((TextView)view).setTextColor(getResources().getColor(R.color.color_black));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The target spinner works like the source spinner and writes mToTranslateType.
        mToSpinner = findViewById(R.id.to_language_spinner);
        mToSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String [] languageList = getResources().getStringArray(R.array.language_spinner);
                mToTranslateType = getRealType(languageList[position]);
                ((TextView)view).setTextColor(getResources().getColor(R.color.color_black));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mTranslateEditText = findViewById(R.id.ready_translate_EditText);
        // Focus starts in the input box so the user can type at once.
        mTranslateEditText.requestFocus();//初始获取焦点

        mGotoTranslateButton = findViewById(R.id.goto_translate_Button);
        mGotoTranslateButton.setOnClickListener(this);
    }




    //选择不同语言时，同步更改语言对应字符串
    private String getRealType(String keyType) {
        // Branches are tried in order and the first substring found wins, so order matters when a
        // label contains more than one key; for example a label containing "English" gives "en",
        // and a label matching none gives "".
        String realType = "";
        if (keyType.contains("中文")) {
            realType = "zh";
        }else if (keyType.contains("粤语")) {
            realType = "yue";
        }else if (keyType.contains("文言文")) {
            realType = "wyw";
        }else if (keyType.contains("English")) {
            realType = "en";
        }else if (keyType.contains("日本語")) {
            realType = "jp";
        }else if (keyType.contains("한국어")) {
            realType = "kor";
        }else if (keyType.contains("русский")) {
            realType = "ru";
        }else if (keyType.contains("Deutsch")) {
            realType = "de";
        }else if (keyType.contains("Français")) {
            realType = "fra";
        }else if (keyType.contains("ภาษาไทย")) {
            realType = "th";
        }else if (keyType.contains("عربي")) {
            realType = "ara";
        }else if (keyType.contains("tere")) {
            realType = "est";
        }else if (keyType.contains("здравей")) {
            realType = "bul";
        }else if (keyType.contains("cześć")) {
            realType = "pl";
        }else if (keyType.contains("danmark")) {
            realType = "dan";
        }else if (keyType.contains("suomessa")) {
            realType = "fin";
        }else if (keyType.contains("Nederland")) {
            realType = "nl";
        }else if (keyType.contains("česká republika")) {
            realType = "cs";
        }else if (keyType.contains("românia")) {
            realType = "rom";
        }else if (keyType.contains("Portugal")) {
            realType = "pt";
        }else if (keyType.contains("sverige")) {
            realType = "swe";
        }else if (keyType.contains("sloveniji")) {
            realType = "slo";
        }else if (keyType.contains("España")) {
            realType = "spa";
        }else if (keyType.contains("Ελλάδα")) {
            realType = "el";
        }else if (keyType.contains("magyarország")) {
            realType = "hu";
        }else if (keyType.contains("Italia")) {
            realType = "it";
        }else if (keyType.contains("Việt Nam")) {
            realType = "vie";
        }
        return realType;
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goto_translate_Button:
                mTranslateContent = mTranslateEditText.getText().toString();
                // Empty input is refused before the language check.
                if (TextUtils.isEmpty(mTranslateContent)) {
                    Toast.makeText(this, "输入不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                //是不是可以不判断，都请求一次，待定
                if (mFromTranslateType.equals(mToTranslateType)) {
                    Toast.makeText(this,"请选择不同语言",Toast.LENGTH_SHORT).show();
                    return;
                }

                // The result screen receives the source code, target code and text under the keys
                // from Constants.
                Intent toTranslateResultIntent = new Intent(this, ApiTranslateResultActivity.class);
                toTranslateResultIntent.putExtra(Constants.HTML_FROM_LANGUAGE,mFromTranslateType);
                toTranslateResultIntent.putExtra(Constants.HTML_TO_LANGUAGE,mToTranslateType);
                toTranslateResultIntent.putExtra(Constants.HTML_FROM_TRANSLATE_CONTENT, mTranslateContent);
                startActivity(toTranslateResultIntent);
                break;
        }
    }

    //返回键实现两次返回退出APP
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back and home both go through the two-press exit; any other key gets the default
        // handling.
        if((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            // Example: exitTime is 0, a press at 10000 ms gives a gap over 2000, so the hint shows
            // and exitTime becomes 10000; a press at 11500 ms gives 1500, so the screen finishes.
            if((System.currentTimeMillis()-exitTime) > 2000){
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            }
            else {
                finish();
            }
            // Returning true consumes the key, so the default back action never runs for these two
            // keys.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    //销毁时回收资源
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After the normal teardown, a garbage collection is requested.
        System.gc();
    }


}
