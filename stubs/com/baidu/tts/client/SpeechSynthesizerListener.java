// Stand-in for the Baidu TTS SDK (com.baidu.tts), which no registry serves: told what the engine does with each
// utterance, on the main thread. The stand-in synthesizes nothing, so it reports only each start and finish of
// speaking (onSpeechStart, onSpeechFinish).
package com.baidu.tts.client;

public interface SpeechSynthesizerListener {

    void onSynthesizeStart(String utteranceId);

    void onSynthesizeDataArrived(String utteranceId, byte[] data, int progress);

    void onSynthesizeFinish(String utteranceId);

    void onSpeechStart(String utteranceId);

    void onSpeechProgressChanged(String utteranceId, int progress);

    void onSpeechFinish(String utteranceId);

    void onError(String utteranceId, SpeechError error);
}
