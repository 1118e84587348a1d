/*
 * Records speech through the Baidu speech event manager and shows the recognised text as it
 * arrives. The user can then send that text to ApiTranslateResultActivity for translation from en
 * to zh, or save it as a Bmob record under the logged-in user's name. initData requests the
 * microphone permission, and only the granted callback creates mEventManager and registers this
 * activity as its listener. For that reason the start and stop buttons check mEventManager and
 * request the permission again when it is null. Back/home must be pressed twice within two seconds
 * to close the screen, and onDestroy cancels and releases the recogniser.
 */
package com.dalletra.app.translateonline.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.dalletra.app.translateonline.Constants.Constants;
import com.dalletra.app.translateonline.Constants.GlobalInfo;
import com.dalletra.app.translateonline.Dialog.MessageDialog;
import com.dalletra.app.translateonline.R;
import com.dalletra.app.translateonline.Support.AppPermissionUtil;
import com.dalletra.app.translateonline.Tools.Tools;
import com.dalletra.app.translateonline.bmobObject.WXUserRecord;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is both the click listener and the recogniser's EventListener. mResultSB holds text
 * committed at each asr.finish, and mResultsRecognition holds the latest partial text of the
 * current segment. exitTime is the time of the last back press that was not yet confirmed.
 */
public class VoiceTranslateActivity extends Activity implements View.OnClickListener, EventListener {
    private static final String TAG = "VoiceTranslateActivity";
    /**
     * 开始识别
     */
    private Button mStartRecogneBtn = null;
    /**
     * 停止识别
     */
    private Button mStopRecogneBtn = null;
    /**
     * 语音识别事件管理器
     */
    private EventManager mEventManager = null;
    /**
     * 语音识别最终结果
     */
    private StringBuilder mResultSB = new StringBuilder();
    /**
     * 语音识别临时文本
     */
    private String mResultsRecognition = "";
    /**
     * 转化文本
     */
    private TextView mResultsRecogneTextView = null;
    /**
     * 状态图
     */
    private ImageView mStatusImageView = null;
    /**
     * 动画效果
     */
    private AnimationDrawable mAnimationDrawable = null;
    //跳转翻译
    private Button mGotoTranslateButton = null;
    //保存翻译结果按钮
    private Button mSaveResultButton = null;
    //提示Dialog
    private Dialog mTipsDialog = null;
    //退出时的时间
    private long exitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_translate);
        initView();
        // initData's permission request is what eventually creates the recogniser, so a fresh
        // screen cannot record until the permission callback has fired.
        initData();
    }

    /**
     * 控件初始化
     */
    private void initView(){
        //开始按钮
        mStartRecogneBtn = findViewById(R.id.start_recogne_btn);
        // The status image starts hidden and is shown only while recording. Its layout background
        // must be an AnimationDrawable for the cast at the end of this method to succeed.
        mStartRecogneBtn.setOnClickListener(this);
        //停止按钮
        mStopRecogneBtn = findViewById(R.id.stop_recogne_btn);
        mStopRecogneBtn.setOnClickListener(this);
        //跳转翻译结果
        mGotoTranslateButton = findViewById(R.id.goto_translate_Button);
        mGotoTranslateButton.setOnClickListener(this);
        //保存结果
        mSaveResultButton = findViewById(R.id.save_result_Button);
        mSaveResultButton.setOnClickListener(this);
        //转化后结果
        mResultsRecogneTextView = findViewById(R.id.result_tv);
        //背景状态
        mStatusImageView = findViewById(R.id.status_iv);
        //默认不显示
        mStatusImageView.setVisibility(View.GONE);
        //获取动画对象
        mAnimationDrawable = (AnimationDrawable) mStatusImageView.getBackground();
    }

    /**
     * 数据初始化
     */
    private void initData(){
        //检测权限
        checkAndRequestPermission();
    }

    @Override
    public void onClick(View view){
        // The start and stop branches drive the recogniser, while the save and translate branches
        // read whatever text the result view currently holds.
        switch (view.getId()){
            //返回
            case R.id.go_back_imageView:
                finish();
                break;
            //前往翻译
            case R.id.goto_translate_Button:
                gotoTranslate();
                break;
            //保存结果
            case R.id.save_result_Button:
                //判断用户是否登录
                if (TextUtils.isEmpty(GlobalInfo.getUserName(this))){
                    // When no user name is stored, the user is sent to LoginActivity and nothing
                    // is saved. The user has to press save again after logging in.
                    Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }else {
                    //获取到输入结果
                    String resultText = mResultsRecogneTextView.getText().toString();
                    // Saving empty text is rejected before any record is built.
                    if (TextUtils.isEmpty(resultText)){
                        Toast.makeText(this, "输入不能为空", Toast.LENGTH_SHORT).show();
                    }else {
                        // The record pairs the stored user name with the displayed text. save runs
                        // asynchronously and reports back through done.
                        WXUserRecord wxUserRecord = new WXUserRecord();
                        wxUserRecord.setWxUserNick(GlobalInfo.getUserName(this));
                        wxUserRecord.setResultContent(resultText);
                        wxUserRecord.save(new SaveListener<String>() {
                            @Override
                            public void done(String s, BmobException e) {
                                // Bmob signals success by passing a null exception. Any non-null
                                // exception counts as a failed save.
                                if (e == null) {
                                    Toast.makeText(VoiceTranslateActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(VoiceTranslateActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }

                }
                break;
            //点击开始按钮
            case R.id.start_recogne_btn:
                JSONObject params = new JSONObject();
                try {
                    // These settings reach asr.start as one JSON string. The zero endpoint timeout
                    // below selects the long-speech mode whose text onEvent reads from asr.partial
                    // events.
                    params.put("pid", 1737);
                    params.put("accept-audio-volume", false);
                    //长语音
                    params.put("vad.endpoint-timeout", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A null manager means the permission has not been granted yet. The buffers are
                // reset right after asr.start so a new session does not append to the previous
                // text. The view keeps showing the old text until the first partial result
                // overwrites it.
                if(mEventManager != null){
                    //开始录音
                    mEventManager.send("asr.start", params.toString(), null, 0, 0);
                    //清空数据
                    mResultSB = new StringBuilder();
                    //清空临时结果
                    mResultsRecognition = "";
                    //开启动画效果
                    mStatusImageView.setVisibility(View.VISIBLE);
                    mAnimationDrawable.start();
                }else {
                    //请求权限
                    checkAndRequestPermission();
                }
                break;
            //点击停止按钮
            case R.id.stop_recogne_btn:
                // asr.cancel ends the session without touching the view, so text already shown
                // stays available for saving or translating.
                if(mEventManager != null){
                    //取消识别
                    mEventManager.send("asr.cancel", "", null, 0, 0);
                    mAnimationDrawable.stop();
                    //不显示动画效果
                    mStatusImageView.setVisibility(View.GONE);
                }else {
                    //请求权限
                    checkAndRequestPermission();
                }
                break;
        }
    }

    /**
     * 跳转翻译
     */
    private void gotoTranslate(){
        //从输入框里获取内容
        String translateContent = mResultsRecogneTextView.getText().toString();
        // Empty text stops here with a toast, and recognition is left running.
        if (TextUtils.isEmpty(translateContent)){
            Toast.makeText(this, "翻译内容不能为空", Toast.LENGTH_LONG).show();
            return;
        }else {
            // Recognition is cancelled before leaving, so the microphone session does not keep
            // running behind the result screen.
            if(mEventManager != null) {
                //取消识别
                mEventManager.send("asr.cancel", "", null, 0, 0);
                mAnimationDrawable.stop();
                //不显示动画效果
                mStatusImageView.setVisibility(View.GONE);
            }
            // The source and target codes are fixed at en and zh whatever was spoken. The text
            // goes along as an extra.
            Intent intent = new Intent(this, ApiTranslateResultActivity.class);
            //源语言
            intent.putExtra(Constants.HTML_FROM_LANGUAGE, "en");
            //译文语言
            intent.putExtra(Constants.HTML_TO_LANGUAGE, "zh");
            //待翻译文本
            intent.putExtra(Constants.HTML_FROM_TRANSLATE_CONTENT, translateContent);
            //跳转页面
            startActivity(intent);
        }
    }

    @Override
    public void onEvent(String name, String params, byte[] data, int offset, int length) {
        // Only asr.ready, asr.finish and asr.partial are handled; every other event name is
        // ignored.
        if(name.equals("asr.ready")){
            Toast.makeText(this, "开始讲话", Toast.LENGTH_SHORT).show();
            //引擎准备就绪，可以开始说话
            Log.i(TAG, "可以开始讲话CALLBACK_EVENT_ASR_READY");
        } else if(name.equals("asr.finish")){
            //识别结束
            if(!TextUtils.isEmpty(params)){
                Log.i(TAG, "讲话结束CALLBACK_EVENT_ASR_FINISH, params is " + params);
                // The last partial segment is committed. For example, if mResultSB is empty and
                // the last partial was "hello ", mResultSB becomes "hello ". A following partial
                // "world " then displays "hello world ".
                mResultSB.append(mResultsRecognition);
            }
        } else if(name.equals("asr.partial")){
            //临时识别结果, 长语音模式需要从此消息中取出结果
            if(!TextUtils.isEmpty(params)){
                Log.i(TAG, "CALLBACK_EVENT_ASR_PARTIAL, params is " + params);
                try {
                    JSONObject json = new JSONObject(params);
                    // optString returns the JSON array in text form, and the brackets and quotes
                    // are stripped from it. For example, {"results_recognition":["hello"]} gives
                    // ["hello"], then hello, and the appended space gives "hello ". Each partial
                    // replaces the previous one rather than adding to it.
                    mResultsRecognition = json.optString("results_recognition", "").replace("[", "").replace("]", "").replace("\"", "");
                    mResultsRecognition += " ";
                    //显示在输入框中
                    mResultsRecogneTextView.setText(mResultSB + mResultsRecognition);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取系统权限
     */
    private void checkAndRequestPermission() {
        //请求权限
        AppPermissionUtil.requestPermissions(this, new String[]{
                Manifest.permission.RECORD_AUDIO
        }, new AppPermissionUtil.OnPermissionListener(){
            // This is the only place the recogniser is created, which is why mEventManager stays
            // null until the permission is granted.
            @Override
            public void onPermissionGranted() {
                //拥有所有权限,
                Log.i(TAG, "已全部授权");
                //创建识别类实例
                mEventManager = EventManagerFactory.create(VoiceTranslateActivity.this, "asr");
                //注册自己的输出回调函数
                mEventManager.registerListener(VoiceTranslateActivity.this);
            }

            @Override
            public void onPermissionDenied() {
                Log.e(TAG, "没有授权，或者有一个权限没有授权");
                // The dialog only offers to open the app's settings page. The next start or stop
                // press asks for the permission again.
                mTipsDialog = MessageDialog.show(VoiceTranslateActivity.this, "很抱歉，使用语音功能需要您的录音权限，请到应用信息-权限，开启麦克风权限", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mTipsDialog != null){
                            mTipsDialog.dismiss();
                        }
                    }
                }, R.string.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mTipsDialog != null){
                            mTipsDialog.dismiss();
                        }
                        //跳转到应用信息
                        Tools.getAppDetailSettingIntent(VoiceTranslateActivity.this);
                    }
                }, R.string.sure);
            }
        });
    }

    /**
     * 按键监听
     * @param keyCode 键码
     * @param event 事件
     * @return 是否已处理该按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // exitTime starts at 0, so the first press always shows the toast. If the toast
            // appears at time t, a second press at t+1500 finishes the screen. A press at t+2500
            // shows the toast again and resets exitTime.
            if ((System.currentTimeMillis() - exitTime) > 2000){
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The session is cancelled and the listener removed before the reference is cleared, so no
        // further onEvent calls reach the destroyed activity.
        if(mEventManager != null){
            //退出事件管理器
            mEventManager.send("asr.cancel", null, null, 0, 0);
            //卸载监听
            mEventManager.unregisterListener(this);
            mEventManager = null;
        }
        //停止动画
        if (null != mAnimationDrawable){
            // The animation is stopped whether or not the recogniser was ever created.
            mAnimationDrawable.stop();
        }
        System.gc();
    }
}
