// Stand-in for the Baidu TTS SDK (com.baidu.tts), which no registry serves. It plays no sound: utterances are
// queued and "spoken" one after another, each taking a time that grows with its length and shrinks with the
// speed parameter (0-9); the listener is told each start and finish on the main thread. pause keeps the queue,
// resume speaks the interrupted utterance again, stop empties the queue and ends a pause, release ends this engine.
package com.baidu.tts.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    public static final String PARAM_SPEAKER = "spk";
    public static final String PARAM_SPEED = "spd";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String PARAM_TTS_TEXT_MODEL_FILE = "tts_text_model_file";
    public static final String PARAM_TTS_SPEECH_MODEL_FILE = "tts_speech_model_file";
    public static final String MIX_MODE_HIGH_SPEED_SYNTHESIZE_WIFI = "MIX_MODE_HIGH_SPEED_SYNTHESIZE_WIFI";

    private static SpeechSynthesizer instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private final ArrayDeque<String[]> queue = new ArrayDeque<>();
    private final Runnable finishCurrent = this::finishCurrent;
    private SpeechSynthesizerListener listener;
    private Context context;
    private TtsMode mode;
    /** {text, utteranceId} of the utterance being spoken, or null. */
    private String[] current;
    private boolean paused;

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public synchronized void setContext(Context context) {
        this.context = context;
    }

    public synchronized void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public synchronized int setParam(String key, String value) {
        params.put(key, value);
        return 0;
    }

    public synchronized int setAppId(String appId) {
        params.put("app_id", appId);
        return 0;
    }

    public synchronized int setApiKey(String apiKey, String secretKey) {
        params.put("api_key", apiKey);
        params.put("secret_key", secretKey);
        return 0;
    }

    /**
     * In this stub initTts always returns 0 and checks no app id or keys, whereas the Baidu SDK's
     * initTts authorizes with them and can return an error code.
     */
    public synchronized int initTts(TtsMode mode) {
        this.mode = mode;
        return 0;
    }

    /** Returns 0 when both model files exist, -1 otherwise. */
    public synchronized int loadModel(String speechModelPath, String textModelPath) {
        if (speechModelPath == null || textModelPath == null
                || !new File(speechModelPath).isFile() || !new File(textModelPath).isFile()) {
            return -1;
        }
        params.put(PARAM_TTS_SPEECH_MODEL_FILE, speechModelPath);
        params.put(PARAM_TTS_TEXT_MODEL_FILE, textModelPath);
        return 0;
    }

    public synchronized void setAudioStreamType(int streamType) {
        params.put("stream_type", String.valueOf(streamType));
    }

    public synchronized int speak(String text, String utteranceId) {
        queue.add(new String[]{text == null ? "" : text, utteranceId});
        if (current == null && !paused) {
            mainHandler.post(this::speakNext);
        }
        return 0;
    }

    public synchronized int pause() {
        paused = true;
        mainHandler.removeCallbacks(finishCurrent);
        return 0;
    }

    public synchronized int resume() {
        if (paused) {
            paused = false;
            if (current != null) {
                mainHandler.post(this::speakCurrent);
            } else {
                mainHandler.post(this::speakNext);
            }
        }
        return 0;
    }

    public synchronized int stop() {
        queue.clear();
        current = null;
        paused = false;
        mainHandler.removeCallbacks(finishCurrent);
        return 0;
    }

    public int release() {
        synchronized (SpeechSynthesizer.class) {
            if (instance == this) {
                instance = null;
            }
        }
        synchronized (this) {
            stop();
            listener = null;
        }
        return 0;
    }

    private void speakNext() {
        synchronized (this) {
            if (current != null || paused) {
                return;
            }
            current = queue.poll();
        }
        speakCurrent();
    }

    private void speakCurrent() {
        SpeechSynthesizerListener l;
        String[] utterance;
        synchronized (this) {
            utterance = current;
            if (utterance == null || paused) {
                return;
            }
            l = listener;
            mainHandler.postDelayed(finishCurrent, duration(utterance[0]));
        }
        if (l != null) {
            l.onSpeechStart(utterance[1]);
        }
    }

    private void finishCurrent() {
        SpeechSynthesizerListener l;
        String[] utterance;
        synchronized (this) {
            utterance = current;
            current = null;
            l = listener;
        }
        if (utterance != null && l != null) {
            l.onSpeechFinish(utterance[1]);
        }
        speakNext();
    }

    /** About 100 ms a character at the middle speed 5. */
    private long duration(String text) {
        int speed = 5;
        try {
            speed = Math.max(0, Math.min(9, Integer.parseInt(params.get(PARAM_SPEED))));
        } catch (NumberFormatException e) {
            // keeps the middle speed
        }
        return Math.max(1, text.length()) * 1000L / (speed + 5);
    }
}
