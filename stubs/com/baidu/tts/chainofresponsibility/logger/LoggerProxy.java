// Stand-in for Baidu's speech synthesis SDK (not served here): its log switch. The stand-in's engine is
// Android's own TextToSpeech, which logs to logcat anyway, so there is nothing to switch.
package com.baidu.tts.chainofresponsibility.logger;

public class LoggerProxy {

    public static void printable(boolean printable) {
    }
}
