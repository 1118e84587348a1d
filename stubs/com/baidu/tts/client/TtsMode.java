// Stand-in for Baidu's speech synthesis SDK (not served here): the engine mode the screens ask for.
package com.baidu.tts.client;

public enum TtsMode {
    MIX
}
