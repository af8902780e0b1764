/*
 * Contract for feeding text to speech: load, append, queue or remove keyed utterances, end.
 */
package com.sina.book.readwidget.tts;

public interface TTSDataHelperImpl {

    void loadData(int start, Object param);

    void addData(Object param);

    void addSpeck(String text, String key);

    void removeSpeck(String key);

    void readEnd();

}
