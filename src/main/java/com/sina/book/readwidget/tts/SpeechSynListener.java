package com.sina.book.readwidget.tts;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.sina.book.utils.common.Logger;

/**
 * Passes the speech engine's playback events to TTSManager, keyed by the utterance id given to
 * speak. A piece that fails is treated as spoken, so reading goes on with the next one.
 */
public class SpeechSynListener implements SpeechSynthesizerListener {
    private TTSManager manager;

    public SpeechSynListener(TTSManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSynthesizeStart(String utteranceId) {
    }

    @Override
    public void onSynthesizeDataArrived(String utteranceId, byte[] data, int progress) {
    }

    @Override
    public void onSynthesizeFinish(String utteranceId) {
    }

    @Override
    public void onSpeechStart(String utteranceId) {
        manager.speakStart(utteranceId);
    }

    @Override
    public void onSpeechProgressChanged(String utteranceId, int progress) {
    }

    @Override
    public void onSpeechFinish(String utteranceId) {
        manager.speakEnd(utteranceId);
    }

    @Override
    public void onError(String utteranceId, SpeechError error) {
        Logger.error(Logger.getCallerInfo() + utteranceId + ":" + (error == null ? "" : error.description));
        manager.speakEnd(utteranceId);
    }
}
