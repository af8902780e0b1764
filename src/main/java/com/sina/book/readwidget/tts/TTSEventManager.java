/*
 * String keys that TTSManager.receive switches on: toast, download and timer progress are passed
 * to the host, while read end and timer end lead to teardown.
 */
package com.sina.book.readwidget.tts;

public class TTSEventManager {
    public final static String TTS_EVENT_TOAST = "tts_event_toast";
    public final static String TTS_EVENT_TIMER_PROGRESS = "tts_event_timer_progress";
    public final static String TTS_EVENT_TIMER_END = "tts_event_timer_end";
    public final static String TTS_READ_END = "tts_read_end";
    public final static String TTS_EVENT_DOWNLOAD_PROGRESS = "tts_event_download_progress";

}
