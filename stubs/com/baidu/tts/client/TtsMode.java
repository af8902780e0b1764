// Stand-in for the Baidu TTS SDK (com.baidu.tts), which no registry serves: how the engine synthesizes.
package com.baidu.tts.client;

public enum TtsMode {
    /** Online when the network is good, offline models otherwise. */
    MIX
}
