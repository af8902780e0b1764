/*
 * Callbacks through which TTSManager reports playback state, plugin download status, remaining
 * timer milliseconds, the current utterance id, toast text and loading state.
 */
package com.sina.book.readwidget.tts;

public interface TTSHost {
    void ttsStart();

    void ttsResume(boolean show);

    void ttsPause();

    void ttsEnd();

    void download(String status);

    void remainTime(long time);

    void getTag(String tag);

    void toast(String message);

    void loading(boolean loading);
}
