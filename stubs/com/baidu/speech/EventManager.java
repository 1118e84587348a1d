// Stand-in for Baidu's speech recognition SDK (not served here): hands recognition on to Android's own
// SpeechRecognizer. "asr.start" starts listening with partial results, "asr.cancel" cancels; the recognizer's
// answers come back to the listeners as "asr.ready", "asr.partial" {"results_recognition":[...]} and
// "asr.finish" {"error":code}. SpeechRecognizer calls back on the main thread, so the events arrive there.
package com.baidu.speech;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class EventManager {

    private final SpeechRecognizer mRecognizer;
    private final List<EventListener> mListeners = new ArrayList<>();

    EventManager(Context context) {
        // 要在主线程创建
        mRecognizer = SpeechRecognizer.createSpeechRecognizer(context);
        mRecognizer.setRecognitionListener(mRecognitionListener);
    }

    /**
     * The params JSON and the audio arguments are ignored, so options the Baidu SDK reads from
     * params have no effect here, and any other event name, asr.stop included, does nothing.
     */
    public void send(String name, String params, byte[] data, int offset, int length) {
        if ("asr.start".equals(name)) {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
            mRecognizer.startListening(intent);
        } else if ("asr.cancel".equals(name)) {
            mRecognizer.cancel();
        }
    }

    public void registerListener(EventListener listener) {
        mListeners.add(listener);
    }

    /**
     * 最后一个监听者离开时释放系统识别器
     */
    public void unregisterListener(EventListener listener) {
        mListeners.remove(listener);
        if (mListeners.isEmpty()) {
            mRecognizer.destroy();
        }
    }

    private void dispatch(String name, String params) {
        for (EventListener listener : new ArrayList<>(mListeners)) {
            listener.onEvent(name, params, null, 0, 0);
        }
    }

    /**
     * 只取第一个（最可信的）候选：页面把整个数组当一句话显示
     */
    private void dispatchResults(Bundle results) {
        JSONArray array = new JSONArray();
        List<String> texts = results == null ? null : results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (texts != null && !texts.isEmpty()) {
            array.put(texts.get(0));
        }
        dispatch("asr.partial", json("results_recognition", array));
    }

    private static String json(String key, Object value) {
        try {
            return new JSONObject().put(key, value).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private final RecognitionListener mRecognitionListener = new RecognitionListener() {
        @Override
        public void onReadyForSpeech(Bundle params) {
            dispatch("asr.ready", "{}");
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
            dispatchResults(partialResults);
        }

        @Override
        public void onResults(Bundle results) {
            dispatchResults(results);
            dispatch("asr.finish", json("error", 0));
        }

        @Override
        public void onError(int error) {
            dispatch("asr.finish", json("error", error));
        }

        // Start and end of speech and volume changes are dropped here, whereas the Baidu SDK
        // reports them to listeners as events of their own.
        @Override
        public void onBeginningOfSpeech() {
        }

        @Override
        public void onRmsChanged(float rmsdB) {
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }
    };
}
