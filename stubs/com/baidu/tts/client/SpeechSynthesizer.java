// Stand-in for Baidu's speech synthesis SDK (not served here): hands the text on to Android's own
// TextToSpeech engine and reports start, end and errors of the speech to the SpeechSynthesizerListener.
package com.baidu.tts.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {

    public static final String PARAM_SPEAKER = "speaker";
    public static final String PARAM_VOLUME = "volume";
    public static final String PARAM_SPEED = "speed";
    public static final String PARAM_PITCH = "pitch";

    private static SpeechSynthesizer sInstance;

    private Context mContext;
    private SpeechSynthesizerListener mListener;
    private final Map<String, String> mParams = new HashMap<>();
    private TextToSpeech mTts;
    // 引擎还没连上时要读的文字，连上后再读
    private String mPendingText;
    private int mUtteranceCount;

    /**
     * 取得合成器；没有或已release时新建一个
     */
    public static synchronized SpeechSynthesizer getInstance() {
        if (sInstance == null) {
            sInstance = new SpeechSynthesizer();
        }
        return sInstance;
    }

    public void setContext(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        mListener = listener;
    }

    // 百度的账号与鉴权：系统引擎用不到
    public void setAppId(String appId) {
    }

    public void setApiKey(String apiKey, String secretKey) {
    }

    public void auth(TtsMode mode) {
    }

    /**
     * 语速、语调按百度的刻度（5为正常）换算给系统引擎；发音人和音量用系统引擎自己的设置
     */
    public void setParam(String key, String value) {
        mParams.put(key, value);
    }

    /**
     * 换一个新的系统引擎。系统引擎要在主线程建，别的线程调用时交给主线程去建
     */
    public synchronized void initTts(TtsMode mode) {
        if (mTts != null) {
            mTts.shutdown();
            mTts = null;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            createTts();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    createTts();
                }
            });
        }
    }

    /**
     * Always returns 0, whereas the Baidu SDK returns a negative code when it cannot start; a
     * failed call here only keeps the text to speak once the engine is up.
     */
    public synchronized int speak(String text) {
        if (mTts == null) {
            createTts();
        }
        String utteranceId = String.valueOf(mUtteranceCount++);
        if (mTts.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId) != TextToSpeech.SUCCESS) {
            mPendingText = text;
        }
        return 0;
    }

    public synchronized int stop() {
        mPendingText = null;
        if (mTts != null) {
            mTts.stop();
        }
        return 0;
    }

    public synchronized int release() {
        mPendingText = null;
        if (mTts != null) {
            mTts.shutdown();
            mTts = null;
        }
        synchronized (SpeechSynthesizer.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
        return 0;
    }

    private synchronized void createTts() {
        if (mTts != null) {
            return;
        }
        mTts = new TextToSpeech(mContext, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                onEngineInit(status);
            }
        });
        mTts.setOnUtteranceProgressListener(mProgressListener);
        mTts.setSpeechRate(scale(PARAM_SPEED));
        mTts.setPitch(scale(PARAM_PITCH));
    }

    private synchronized void onEngineInit(int status) {
        if (status != TextToSpeech.SUCCESS) {
            // The code handed on is TextToSpeech's own init status, not one of the Baidu SDK's
            // error codes.
            mListener.onError("", new SpeechError(status, "语音引擎初始化失败"));
        } else if (mPendingText != null && mTts != null) {
            String text = mPendingText;
            mPendingText = null;
            speak(text);
        }
    }

    private float scale(String key) {
        String value = mParams.get(key);
        return value == null ? 1f : Integer.parseInt(value) / 5f;
    }

    /**
     * Only speech start, finish and errors reach the listener; the synthesis callbacks and
     * onSpeechProgressChanged, which the Baidu SDK calls, are never called here.
     */
    private final UtteranceProgressListener mProgressListener = new UtteranceProgressListener() {
        @Override
        public void onStart(String utteranceId) {
            mListener.onSpeechStart(utteranceId);
        }

        @Override
        public void onDone(String utteranceId) {
            mListener.onSpeechFinish(utteranceId);
        }

        @Override
        public void onError(String utteranceId) {
            mListener.onError(utteranceId, new SpeechError(TextToSpeech.ERROR, "语音播放出错"));
        }
    };
}
