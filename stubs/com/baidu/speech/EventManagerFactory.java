// Stand-in for Baidu's speech recognition SDK (not served here): makes the "asr" event manager.
package com.baidu.speech;

import android.content.Context;

public class EventManagerFactory {

    public static EventManager create(Context context, String name) {
        return new EventManager(context);
    }
}
