/*
 * Home screen for the photo features. Its buttons open an image picker for one photo or up to
 * nine, or start the abroad translation, speech synthesis and text-to-PDF screens. A batch pick is
 * handed straight to BatchTranslateActivity. A single pick goes through translatePicture, which
 * works on a worker thread: it compresses the image, runs OCR, joins the recognised lines and
 * translates them from English to Chinese. showResult brings the outcome back to the UI thread,
 * closes the progress dialog, and either opens TranslateResultActivity or shows a toast.
 */
package com.dalletra.app.translateonline.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.dalletra.app.translateonline.Adapter.AndroidTenGlideImageLoader;
import com.dalletra.app.translateonline.Adapter.GlideImageLoader;
import com.dalletra.app.translateonline.Constants.Constants;
import com.dalletra.app.translateonline.NetWorkTools.CommonNetService;
import com.dalletra.app.translateonline.R;
import com.dalletra.app.translateonline.Tools.BitmapCompressUtils;
import com.dalletra.app.translateonline.Tools.LoadProgress;
import com.lcw.library.imagepicker.ImagePicker;
import com.lcw.library.imagepicker.utils.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 拍照翻译首页：拍照翻译、批量翻译、出国翻译、语音合成、文字转PDF 的入口
 */
public class TakePictureTranslateActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "TakePictureTranslate";

    /**
     * These request codes let onActivityResult tell whether the picker was opened for one photo or
     * for a batch.
     */
    private static final int REQUEST_SINGLE = 1001;
    private static final int REQUEST_BATCH = 1002;

    private Button mPhotoTranslateButton = null;
    private Button mBatchTranslateButton = null;
    private Button mAbroadTranslateButton = null;
    private Button mSynthesisButton = null;
    private Button mTextToPdfButton = null;

    /**
     * Shown when translatePicture starts and dismissed in showResult or onDestroy.
     */
    private Dialog mLoadProgressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_take_picture_translate);
        initView();
        initData();
    }

    private void initView() {
        mPhotoTranslateButton = findViewById(R.id.photo_translate_Button);
        mPhotoTranslateButton.setOnClickListener(this);
        mBatchTranslateButton = findViewById(R.id.batch_translate_Button);
        mBatchTranslateButton.setOnClickListener(this);
        mAbroadTranslateButton = findViewById(R.id.abroad_translate_Button);
        mAbroadTranslateButton.setOnClickListener(this);
        mSynthesisButton = findViewById(R.id.synthesis_Button);
        mSynthesisButton.setOnClickListener(this);
        mTextToPdfButton = findViewById(R.id.text_to_pdf_Button);
        mTextToPdfButton.setOnClickListener(this);
    }

    private void initData() {
        mLoadProgressDialog = LoadProgress.createDialog(this, "识别中...");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_translate_Button:
                // setMaxCount(1) limits the picker to one image, and onActivityResult then
                // translates the first returned path.
                ImagePicker.getInstance().setMaxCount(1).setImageLoader(getImageLoader())
                        .start(this, REQUEST_SINGLE);
                break;
            case R.id.batch_translate_Button:
                // Allows up to nine images. The whole path list is passed on without any
                // processing here.
                ImagePicker.getInstance().setMaxCount(9).setImageLoader(getImageLoader())
                        .start(this, REQUEST_BATCH);
                break;
            case R.id.abroad_translate_Button:
                startActivity(new Intent(this, AbroadTranslateActivity.class));
                break;
            case R.id.synthesis_Button:
                startActivity(new Intent(this, SynthesisActivity.class));
                break;
            case R.id.text_to_pdf_Button:
                startActivity(new Intent(this, TextPreToPDFActivity.class));
                break;
        }
    }

    //Android 10 及以上用 content Uri 加载图片
    private ImageLoader getImageLoader() {
        // Chooses the loader by SDK level: Q (API 29) and above get AndroidTenGlideImageLoader,
        // and older versions get GlideImageLoader.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                ? new AndroidTenGlideImageLoader() : new GlideImageLoader();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick returns without reading the data Intent.
        if (resultCode != RESULT_OK) {
            return;
        }
        ArrayList<String> paths = data.getStringArrayListExtra(ImagePicker.EXTRA_SELECT_IMAGES);
        if (requestCode == REQUEST_BATCH) {
            Intent intent = new Intent(this, BatchTranslateActivity.class);
            intent.putExtra(Constants.IMAGE_BATCH_PATH, paths);
            startActivity(intent);
        } else if (requestCode == REQUEST_SINGLE) {
            translatePicture(paths.get(0));
        }
    }

    /**
     * 压缩 → 文字识别 → 英译中，在子线程里完成，结果回到主线程
     */
    private void translatePicture(final String path) {
        mLoadProgressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The millisecond timestamp gives each compressed copy a different file name from
                // one run to the next.
                String fileName = "pzfyImage_" + System.currentTimeMillis() + ".jpg";
                // OCR reads the compressed copy at the returned path, not the file that was
                // originally picked.
                String compressPath = BitmapCompressUtils.compressBitmap(
                        TakePictureTranslateActivity.this, path, 180, fileName);
                // languageType 0 requests mixed Chinese and English recognition (CHN_ENG). A null
                // result, from a failed token request, file read or OCR request, leaves wordsArray
                // null and ends in the no-text toast.
                JSONObject ocrResult = CommonNetService.getGeneralBasicResult(
                        TakePictureTranslateActivity.this, compressPath, 0);

                //拼接识别出的文字
                StringBuilder wordsSB = new StringBuilder();
                JSONArray wordsArray = ocrResult == null ? null : ocrResult.optJSONArray("words_result");
                if (wordsArray != null) {
                    for (int i = 0; i < wordsArray.length(); i++) {
                        String words = wordsArray.optJSONObject(i).optString("words", "");
                        // A space is added only once the builder already holds text, so the lines
                        // Hello and world become Hello world.
                        if (wordsSB.length() > 0) {
                            wordsSB.append(" ");
                        }
                        wordsSB.append(words);
                    }
                }
                // trim removes leading and trailing spaces, so an image whose recognised lines are
                // all blank counts as having no text.
                final String content = wordsSB.toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showResult(null, "未识别到文字");
                    return;
                }

                //翻译成中文
                JSONObject translateResult = CommonNetService.getTranslateResult(
                        Constants.BAIDU_TRANSLATE_APPID1, Constants.BAIDU_TRANSLATE_APPSECRET1,
                        content, "en", "zh");
                // A missing response and an error reply without trans_result both end in the retry
                // toast.
                JSONArray transArray = translateResult == null ? null : translateResult.optJSONArray("trans_result");
                if (transArray == null) {
                    showResult(null, "翻译失败，请重试");
                    return;
                }
                StringBuilder resultSB = new StringBuilder();
                for (int i = 0; i < transArray.length(); i++) {
                    // Each translated segment's dst value goes on its own line.
                    if (i > 0) {
                        resultSB.append("\n");
                    }
                    resultSB.append(transArray.optJSONObject(i).optString("dst", ""));
                }
                showResult(resultSB.toString(), null);
            }
        }).start();
    }

    //回到主线程：关闭进度框，打开结果页或提示
    private void showResult(final String result, final String tips) {
        // Dialog and Toast calls must run on the UI thread, so the worker hands over here. A null
        // result means tips holds the message to show.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mLoadProgressDialog != null && mLoadProgressDialog.isShowing()) {
                    mLoadProgressDialog.dismiss();
                }
                if (result == null) {
                    Toast.makeText(TakePictureTranslateActivity.this, tips, Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(TakePictureTranslateActivity.this, TranslateResultActivity.class);
                intent.putExtra(Constants.PREFERENCES_GLOBAL_TRANSLATE_TYPE, 0);
                intent.putExtra(Constants.PREFERENCES_GLOBAL_TRANSLATE_RESULT, result);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing a dialog that is still showing keeps it from outliving the activity's window.
        if (mLoadProgressDialog != null && mLoadProgressDialog.isShowing()) {
            mLoadProgressDialog.dismiss();
        }
        System.gc();
    }
}
