/*
 * Contract for the read-aloud controller: lifecycle calls from init through destroy, plugin checks
 * and downloads, feeding text and utterances, and callbacks keyed by utterance id or event string.
 */
package com.sina.book.readwidget.tts;

public interface TTSManagerImpl {
    void init();

    void onStart();

    void onRestrat();

    void onPause();

    void onResume();

    void onStop();

    void onDestory();

    boolean isDoing();

    void checkUse();

    void receiveData(int direction, Object data);

    void addNewData(Object data);

    void addSpeck(String content, String utteranceId);

    void setHost(TTSHost host);

    void download();

    void receive(String key, String data);

    void speakStart(String utteranceId);

    void speakEnd(String utteranceId);
}
