/*
 * Contract for fetching speech models, checking they are usable, resolving model paths, stopping.
 */
package com.sina.book.readwidget.tts;

public interface TTSDownloadHelperImpl {
    void download(boolean auto);

    boolean checkUse();

    String getTextModelPath(String modelName);

    String getSpeechModelPath(String modelName);

    void stop();
}
