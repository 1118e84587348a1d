/*
 * Takes a list of image paths from the launching intent, compresses each image and sends it for
 * text recognition on a background thread, and collects the recognised words in the editable text
 * box. The user can then open a translation page for that text or save it to a user record. The
 * main-thread MyHandler is the meeting point: messages keyed by arg1 show the progress dialog
 * (1002, 1003), refresh the text box (1005) or close the dialog (1004). mFinalContentSB and
 * mTranslateContent are shared between the worker thread and the main thread, and the worker
 * changes views only by sending messages to the handler.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.dalletra.app.translateonline.Constants.Constants;
import com.dalletra.app.translateonline.Constants.GlobalInfo;
import com.dalletra.app.translateonline.NetWorkTools.CommonNetService;
import com.dalletra.app.translateonline.R;
import com.dalletra.app.translateonline.Tools.BitmapCompressUtils;
import com.dalletra.app.translateonline.Tools.LoadProgress;
import com.dalletra.app.translateonline.bmobObject.WXUserRecord;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BatchTranslateActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "BatchTranslate";

    private ImageView mBackImageView = null;

    /**
     * Paths read from the intent extra in initData; it stays null when the activity starts without
     * extras, and then no recognition runs.
     */
    private List<String> mSelectPaths = null;
    /**
     * Grows across every image of a batch: each recognised image adds its words plus a closing
     * "。". It is never cleared, so the text box shows the whole batch so far.
     */
    private StringBuilder mFinalContentSB = new StringBuilder();

    /**
     * Holds the latest recognised text for message 1005 to copy into the box, and is overwritten
     * by the button handlers with the box's current text.
     */
    private String mTranslateContent = "";
    private EditText mTranslateEditText = null;
    private Button mGotoTranslateButton = null;
    private Button mSaveResultButton = null;
    private Dialog mLoadProgressDialog = null;
    private MyHandler mMyHandler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature above has to come before this call, because a window feature cannot
        // be requested once content has been added.
        setContentView(R.layout.activity_batch_translate);
        // Keeps the soft keyboard closed when the screen opens, even though initView gives the
        // text box focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initView();
        // initData runs after initView because the 1002 message it may queue ends up writing into
        // the text box; the message is only handled after onCreate returns.
        initData();
    }

    private void initView() {
        mBackImageView = this.findViewById(R.id.go_back_imageView);
        mBackImageView.setOnClickListener(this);
        mTranslateEditText = this.findViewById(R.id.ready_translate_EditText);
        mTranslateEditText.requestFocus();
        mGotoTranslateButton = this.findViewById(R.id.goto_translate_Button);
        mGotoTranslateButton.setOnClickListener(this);
        mSaveResultButton = this.findViewById(R.id.save_result_Button);
        mSaveResultButton.setOnClickListener(this);
    }

    private void initData() {
        // The dialog is built before any message is sent, since messages 1002, 1003 and 1004 all
        // show or dismiss it.
        mLoadProgressDialog = LoadProgress.createDialog(BatchTranslateActivity.this, "处理中...");
        // Created on the main thread, so handleMessage runs there even when the worker thread
        // sends to it.
        mMyHandler = new MyHandler();
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Unchecked cast: the extra must hold a serializable List of path strings.
            mSelectPaths = (List<String>) getIntent().getExtras().getSerializable(Constants.IMAGE_BATCH_PATH);
            //开始识别所选图片
            Message msg = new Message();
            msg.arg1 = 1002;
            mMyHandler.sendMessage(msg);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.go_back_imageView:
                finish();
                break;
            case R.id.goto_translate_Button:
                mTranslateContent = mTranslateEditText.getText().toString();
                if (TextUtils.isEmpty(mTranslateContent)) {
                    Toast.makeText(BatchTranslateActivity.this, "输入不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                //这个表示 点击翻译时
                mTranslateContent = "Thank you for using our app Here is the translate result: " + mTranslateContent;

                //配置启动activity加载 HTML
                Intent intent = new Intent(BatchTranslateActivity.this, ApiTranslateResultActivity.class);
                // The text sent on is the box content with a fixed English sentence in front, so
                // "Hello" becomes "Thank you for using our app Here is the translate result:
                // Hello", and the language pair is always English to Chinese.
                intent.putExtra(Constants.HTML_FROM_LANGUAGE, "en");
                intent.putExtra(Constants.HTML_TO_LANGUAGE, "zh");
                intent.putExtra(Constants.HTML_FROM_TRANSLATE_CONTENT, mTranslateContent);
                startActivity(intent);
                break;
            case R.id.save_result_Button:
                // An empty stored user name counts as logged out; the user is sent to
                // LoginActivity and nothing is saved.
                if (TextUtils.isEmpty(GlobalInfo.getUserName(BatchTranslateActivity.this))) {
                    Toast.makeText(BatchTranslateActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
                    Intent intent1 = new Intent(BatchTranslateActivity.this, LoginActivity.class);
                    startActivity(intent1);
                } else {
                    mTranslateContent = mTranslateEditText.getText().toString();
                    if (TextUtils.isEmpty(mTranslateContent)) {
                        Toast.makeText(BatchTranslateActivity.this, "输入不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    //显示加载框
                    Message msg = new Message();
                    // 1003 only shows the dialog; the save below starts at once without waiting
                    // for it.
                    msg.arg1 = 1003;
                    mMyHandler.sendMessage(msg);
                    final WXUserRecord wxUserRecord = new WXUserRecord();
                    wxUserRecord.setWxUserNick(GlobalInfo.getUserName(BatchTranslateActivity.this));
                    wxUserRecord.setResultContent(mTranslateContent);
                    // The save runs asynchronously; its done callback reports success when the
                    // exception is null and sends 1004 to close the dialog in both cases.
                    wxUserRecord.save(new SaveListener<String>() {
                        @Override
                        public void done(String s, BmobException e) {
                            Toast.makeText(BatchTranslateActivity.this, e == null ? "保存成功" : "保存失败", Toast.LENGTH_SHORT).show();
                            //执行执行调用完毕
                            Message msg = new Message();
                            msg.arg1 = 1004;
                            mMyHandler.sendMessage(msg);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Dispatches on arg1 rather than what; any other value is ignored.
     */
    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.arg1) {
                case 1002:
                    if (mLoadProgressDialog != null) {
                        mLoadProgressDialog.show();
                    }
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Images are handled one at a time in list order, so the builder
                            // receives each image's words in that order.
                            for (int i = 0; i < mSelectPaths.size(); i++) {
                                //压缩后图片的文件名
                                String fileName = "pzfyImage_" + System.currentTimeMillis() + ".jpg";
                                // Each compressed copy gets a file name stamped with the current
                                // time in milliseconds, and the returned path is what the
                                // recognition call reads.
                                String compressImagePath = BitmapCompressUtils.compressBitmap(
                                        BatchTranslateActivity.this, mSelectPaths.get(i), 180, fileName);
                                Log.i(TAG, compressImagePath);
                                // A null result skips this image with no message and the loop
                                // moves on.
                                JSONObject jsonObject = CommonNetService.getGeneralBasicResult(
                                        BatchTranslateActivity.this, compressImagePath, 0);
                                if (jsonObject != null) {
                                    try {
                                        // Parsing happens per image, so a JSONException drops only
                                        // that image's words and later images still run.
                                        JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                                        // A response without "words_result" adds nothing and sends
                                        // no message.
                                        JSONArray wordsArray = jsonObject1.optJSONArray("words_result");
                                        if (wordsArray != null) {
                                            // Example: words "Hello" and "world" build "Hello
                                            // world ", and the append below adds "。", giving
                                            // "Hello world 。".
                                            StringBuffer translateSB = new StringBuffer();
                                            for (int j = 0; j < wordsArray.length(); j++) {
                                                JSONObject wordsJsonObject = wordsArray.optJSONObject(j);
                                                String wordsStr = wordsJsonObject.optString("words", "");
                                                translateSB.append(wordsStr);
                                                translateSB.append(" ");
                                            }
                                            mFinalContentSB.append(translateSB.toString()).append("。");
                                            Log.i(TAG, i + "-------translate sb is------- " + translateSB);
                                            // Copied into the shared string before 1005 is sent,
                                            // so the handler shows everything recognised up to
                                            // this image.
                                            mTranslateContent = mFinalContentSB.toString();

                                            //刷新输入框内容
                                            Message msg = new Message();
                                            msg.arg1 = 1005;
                                            mMyHandler.sendMessage(msg);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // 1004 follows the last image whatever its recognition gave, so the
                            // dialog always closes.
                            Message msg1 = new Message();
                            msg1.arg1 = 1004;
                            mMyHandler.sendMessage(msg1);
                        }
                    }).start();

                    break;
                case 1005:
                    // Each 1005 replaces the whole box text, so anything the user typed meanwhile
                    // is overwritten.
                    mTranslateEditText.setText(mTranslateContent);
                    break;
                case 1003:
                    if (mLoadProgressDialog != null) {
                        mLoadProgressDialog.show();
                    }
                    break;
                case 1004:
                    // The isShowing check lets 1004 arrive when the dialog is already closed
                    // without effect.
                    if (mLoadProgressDialog != null && mLoadProgressDialog.isShowing()) {
                        mLoadProgressDialog.dismiss();
                    }
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume, the first one after onCreate as well as each return from the translate or
        // login screens, adds one to the stored count.
        GlobalInfo.setTranslateSucTimes(BatchTranslateActivity.this,
                GlobalInfo.getTranslateSucTimes(BatchTranslateActivity.this) + 1);
        Log.i(TAG, "getTranslateSucTimes is " + GlobalInfo.getTranslateSucTimes(BatchTranslateActivity.this));
    }

    @Override
    protected void onDestroy() {
        // System.gc is only a request, which the runtime may ignore.
        super.onDestroy();
        //进行资源的回收
        System.gc();
    }
}
