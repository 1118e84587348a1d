/*
 * Handler bound to the creating thread's Looper that holds its IHandler target weakly and drops
 * messages once the target has been collected.
 */
package com.dalletra.app.translateonline.Tools.toutiaoAD;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 只弱引用目标的Handler：页面销毁后不被消息队列拖住，目标已回收时消息直接丢弃
 */
public class WeakHandler extends Handler {

    public interface IHandler {
        void handleMsg(Message msg);
    }

    private final WeakReference<IHandler> mWeakHandler;

    public WeakHandler(IHandler handler) {
        // Looper.myLooper() is null on a thread without a Looper, so construct this on a thread
        // that has one.
        super(Looper.myLooper());
        mWeakHandler = new WeakReference<>(handler);
    }

    @Override
    public void handleMessage(Message msg) {
        IHandler handler = mWeakHandler.get();
        if (handler != null) {
            handler.handleMsg(msg);
        }
    }
}
