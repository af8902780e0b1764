// Stand-in for the Baidu TTS SDK (com.baidu.tts), which no registry serves: why an utterance failed (the stand-in
// engine never fails one).
package com.baidu.tts.client;

public class SpeechError {
    public int code;
    public String description;
}
