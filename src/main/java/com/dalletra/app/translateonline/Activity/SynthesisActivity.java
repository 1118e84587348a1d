/*
 * Speaks typed text aloud with the Baidu SpeechSynthesizer. initData posts a message with arg1
 * 1000 to MyHandler. handleMessage then starts a background thread that gets the synthesizer
 * instance, registers this activity as its listener, sets credentials and voice parameters, and
 * calls initTts. gotoSynthesis speaks only once mSpeechSynthesizer is set. onStop halts playback
 * and onDestroy releases the engine. The listener callbacks only log what they receive.
 */
package com.dalletra.app.translateonline.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.dalletra.app.translateonline.R;

public class SynthesisActivity extends Activity implements View.OnClickListener, SpeechSynthesizerListener {
    private static final String TAG = "SynthesisActivity";  // TAG


    /* Widgets */
    private ImageView mBackImageView = null;
    private EditText mInputEditText = null;
    private Button mSynthesisButton = null;

    /* Datas */
    private SpeechSynthesizer mSpeechSynthesizer = null;    // 语音合成对象
    /**
     * Created in initData on the main thread, so its messages are handled on the main looper.
     */
    private MyHandler mMyHandler = null;                    // 处理消息的handler


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化布局与控件
        setContentView(R.layout.activity_synthesis);
        initView();
        initData();
    }

    /* 初始化控件的方法 */
    private void initView(){
        mBackImageView = findViewById(R.id.go_back_imageView);
        mBackImageView.setOnClickListener(this);

        mInputEditText = findViewById(R.id.input_text_edittext);
        mSynthesisButton = findViewById(R.id.synthesis_button);
        mSynthesisButton.setOnClickListener(this);
    }

    /* 初始化数据,发送消息以初始化语音合成 */
    private void initData(){
        mMyHandler = new MyHandler();

        // arg1 1000 is the only value handleMessage acts on.
        Message message = new Message();
        message.arg1 = 1000;
        mMyHandler.sendMessage(message);
    }

    /* 点击事件处理 */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.go_back_imageView:
                finish();
                break;
            case R.id.synthesis_button:
                gotoSynthesis();
                break;
            default:
                break;
        }
    }

    /* 合成点击 */
    private void gotoSynthesis(){
        // The field stays null until the background thread assigns it, so taps before then do
        // nothing.
        if(mSpeechSynthesizer != null){
            String str = mInputEditText.getText().toString();
            if(TextUtils.isEmpty(str)){
                // For empty input, a fixed apology phrase is spoken instead of nothing.
                mSpeechSynthesizer.speak("很抱歉 输入不能为空");
            } else {
                mSpeechSynthesizer.speak(str);
            }
        }
    }


    @Override
    public void onSynthesizeStart(String s) {
        Log.i(TAG, "onSynthesizeStart():: s is " + s);
    }

    @Override
    public void onSynthesizeDataArrived(String s, byte[] bytes, int i) {
        Log.i(TAG, "onSynthesizeDataArrived():: s is " + s);

    }

    @Override
    public void onSynthesizeFinish(String s) {
        Log.i(TAG, "onSynthesizeFinish():: s is " + s);
    }

    @Override
    public void onSpeechStart(String s) {
        Log.i(TAG, "onSpeechStart():: s is " + s);
    }

    @Override
    public void onSpeechProgressChanged(String s, int i) {
        Log.i(TAG, "onSpeechProgressChanged():: s is " + s + ", i is " + i);
    }

    @Override
    public void onSpeechFinish(String s) {
        Log.i(TAG, "onSpeechFinish():: s is " + s);
    }

    @Override
    public void onError(String s, SpeechError speechError) {
        Log.e(TAG, "onError():: s is " + s);
        Log.e(TAG, "onError():: code is " + speechError.code + ", " + speechError.description);
        // After an error, turns on the library's own logging through LoggerProxy.
        LoggerProxy.printable(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mSpeechSynthesizer != null) {
            // The code treats any non-zero result from stop as an error and shows it in a toast.
            int result = mSpeechSynthesizer.stop();
            if (result != 0) {
                Toast.makeText(SynthesisActivity.this, "Error is " + result, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mSpeechSynthesizer != null){
            // A non-zero release result is only logged, because the screen is already going away.
            int result = mSpeechSynthesizer.release();
            if (result != 0) {
                Log.e(TAG, "Error is " + result);
            }
        }
        System.gc();
    }

    /* Hanlder，处理消息的 */
    private class MyHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.arg1 == 1000){
                // Auth and engine setup run on a worker thread so they do not hold up the UI
                // thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mSpeechSynthesizer = SpeechSynthesizer.getInstance();
                        if(mSpeechSynthesizer != null){
                            // The activity is both the context and the listener, so every callback
                            // above belongs to this instance.
                            mSpeechSynthesizer.setContext(SynthesisActivity.this);
                            mSpeechSynthesizer.setSpeechSynthesizerListener(SynthesisActivity.this);

                            // 请替换为您的应用APPID，AK，SK。
                            mSpeechSynthesizer.setAppId("YOUR_APP_ID");
                            mSpeechSynthesizer.setApiKey("YOUR_API_KEY",
                                    "YOUR_SECRET_KEY");
                            // auth and initTts both use TtsMode.MIX, and the parameters are set
                            // between them, before the engine starts.
                            mSpeechSynthesizer.auth(TtsMode.MIX);
                            // Parameter values are passed as strings.
                            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");  // 设置发音人
                            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "8"); // 设置音量
                            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "5"); // 设置朗读速度
                            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, "5"); // 设置音调
                            mSpeechSynthesizer.initTts(TtsMode.MIX);
                        }
                    }
                }).start();
            }
        }
    }

}
