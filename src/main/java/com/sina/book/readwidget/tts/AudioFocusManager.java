/*
 * Static helper that fetches the system AudioManager on demand, requests lasting music-stream
 * focus for a listener and gives that focus up again.
 */
package com.sina.book.readwidget.tts;

import android.content.Context;
import android.media.AudioManager;

import com.sina.book.base.BaseApp;

public class AudioFocusManager {
    private static AudioManager mAudioFocusManager;

    public static int requestAudioFocus(AudioManager.OnAudioFocusChangeListener listener) {
        if (mAudioFocusManager == null) {
            mAudioFocusManager = (AudioManager) BaseApp.context.getSystemService(Context.AUDIO_SERVICE);
        }

        // Stays 0 when the audio service is unavailable; otherwise the system's request result is
        // returned.
        int focus = 0;
        if (mAudioFocusManager != null) {
            // 获取播放焦点
            focus = mAudioFocusManager.requestAudioFocus(listener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
        }
        return focus;
    }


    public static void abandonAudioFocus(AudioManager.OnAudioFocusChangeListener listener) {
        if (mAudioFocusManager != null) {
            // 放弃音频焦点
            mAudioFocusManager.abandonAudioFocus(listener);
            // Clearing the cache makes the next request fetch the service again; abandoning before
            // any request does nothing.
            mAudioFocusManager = null;
        }
    }

}
