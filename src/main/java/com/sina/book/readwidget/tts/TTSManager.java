/*
 * Runs read-aloud as a singleton over the Baidu SpeechSynthesizer. init works on a background
 * thread: it takes audio focus and checks the offline voice plugin, sending download prompts or
 * toasts to the host when the plugin is unusable. Otherwise it configures the engine and then
 * starts, or restarts through the data helper. Voice and speed changes only set paramsChange,
 * which the next onResume applies by stopping and re-running init. Timer ticks and other events go
 * through receive, where read end or timer end release everything through onDestory.
 */
package com.sina.book.readwidget.tts;

import android.media.AudioManager;

import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.TtsMode;
import com.sina.book.base.BaseApp;
import com.sina.book.engine.entity.taskbean.growtask.TaskGrowTTS;
import com.sina.book.useraction.tasks.TaskManager;
import com.sina.book.utils.BackgroundExecutor;
import com.sina.book.utils.common.Logger;
import com.sina.book.utils.net.NetworkUtils;
import com.sina.book.utils.user.UserSession;

public class TTSManager implements TTSManagerImpl {
    /**
     * Set true in onStart and false in onDestory; the focus listener ignores every change while
     * this is false.
     */
    private boolean isDoing = false;
    private SpeechSynthesizer mSpeechSynthesizer;
    private static TTSManager mTTSManager;
    private TTSHost host;

    private boolean isMale = false;
    /**
     * Serves both as the speaker parameter and as the key for choosing the offline model files.
     */
    private String tag = "0";
    private String speed = "5";
    /**
     * Set by setSex and setSpeed; cleared by onStart, or in init after onRestrat, and read by
     * onResume to decide on a full re-init.
     */
    private boolean paramsChange = false;


    /**
     * Countdown length in ms as last set; 0 means no timer.
     */
    private long millisInFuture = 0;
    /**
     * Routes ticks and expiry through receive, so a timer that reaches zero tears playback down
     * like a read end does.
     */
    private TTSTimer mTTSTimer = new TTSTimer() {
        @Override
        public void onTick(long millisUntilFinished) {
            receive(TTSEventManager.TTS_EVENT_TIMER_PROGRESS, String.valueOf(millisUntilFinished));
        }

        @Override
        public void onFinish() {
            receive(TTSEventManager.TTS_EVENT_TIMER_END, "");
        }
    };

    /**
     * Transient or permanent focus loss pauses playback and regaining focus resumes it, which may
     * re-init if parameters changed.
     */
    AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (isDoing()) {
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        onPause();
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS:
                        onPause();
                        break;
                    case AudioManager.AUDIOFOCUS_GAIN:
                        onResume();
                        break;
                    default:
                }
            }
        }
    };
    private TTSDownloadHelper mTTSDownloadHelper;
    private TTSDataHelper mTTSDataHelper;

    private TTSManager() {
        mTTSDownloadHelper = TTSDownloadHelper.getInstance(this);
        mTTSDataHelper = new TTSDataHelper(this);
    }

    /**
     * Double-checked lazy creation; the constructor also builds the download and data helpers
     * bound to this instance.
     */
    public static TTSManager getInstance() {
        if (mTTSManager == null) {
            synchronized (TTSManager.class) {
                if (mTTSManager == null)
                    mTTSManager = new TTSManager();
            }
        }
        return mTTSManager;
    }

    @Override
    public void checkUse() {
        // Fetches the plugin in the background only when it is unusable and the device is on wifi.
        if (!mTTSDownloadHelper.checkUse() && NetworkUtils.isWifi(null)) {
            mTTSDownloadHelper.download(false);
        }
    }

    @Override
    public void setHost(TTSHost host) {
        this.host = host;
    }

    @Override
    public void download() {
        mTTSDownloadHelper.download(true);
    }

    @Override
    public void init() {
        BackgroundExecutor.getInstance().execute(() -> {
            // Local copy keeps this run's host fixed even if onDestory clears the field while the
            // task is running.
            final TTSHost host = this.host;
            if (host == null) {
                receive(TTSEventManager.TTS_EVENT_TOAST, "听书设置错误，请重试");
                return;
            }

            host.loading(true);
            // Focus must be granted before anything else; a refusal toasts, clears loading and
            // ends the run.
            int result = AudioFocusManager.requestAudioFocus(mOnAudioFocusChangeListener);
            if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                receive(TTSEventManager.TTS_EVENT_TOAST, "语音焦点获取失败，请先关闭其他语音输出");
                host.loading(false);
                return;
            }

            // Unusable plugin: if a download is already running, it is set to auto and the run
            // ends; on wifi or another network the host gets "start_wifi" or "start_net"; with no
            // network a toast is shown. None of these branches reaches the engine setup.
            if (!mTTSDownloadHelper.checkUse()) {
                if (TTSDownloadHelper.isDownloading()) {
                    receive(TTSEventManager.TTS_EVENT_TOAST, "正在下载语音插件");
                    TTSDownloadHelper.setAuto(true);
                    host.loading(false);
                    return;
                } else if (NetworkUtils.isNetworkAvailable(null)) {
                    if (NetworkUtils.isWifi(null)) {
                        host.loading(false);
                        Logger.error(Logger.getCallerInfo()+"!!!!!");
                        receive(TTSEventManager.TTS_EVENT_DOWNLOAD_PROGRESS, "start_wifi");
                    } else {
                        host.loading(false);
                        receive(TTSEventManager.TTS_EVENT_DOWNLOAD_PROGRESS, "start_net");
                    }
                } else {
                    host.loading(false);
                    receive(TTSEventManager.TTS_EVENT_TOAST, "听书插件请求失败，请检查网络状态");
                    return;
                }
            } else {
                try {
                    mSpeechSynthesizer = SpeechSynthesizer.getInstance();
                    mSpeechSynthesizer.setContext(BaseApp.context);
                    mSpeechSynthesizer.setSpeechSynthesizerListener(new SpeechSynListener(mTTSManager));

                    // Text and model files come from the offline resource for the current tag and
                    // are set both as parameters and through loadModel.
                    OfflineResource resource = OfflineResource.createOfflineResource(BaseApp.context, tag);
                    mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, resource.getTextFilename());
                    mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, resource.getModelFilename());
                    mSpeechSynthesizer.setAppId("YOUR_APP_ID");
                    mSpeechSynthesizer.setApiKey("YOUR_API_KEY", "YOUR_SECRET_KEY");
                    mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, tag);
                    mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, speed);
                    mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_HIGH_SPEED_SYNTHESIZE_WIFI);
                    mSpeechSynthesizer.initTts(TtsMode.MIX);
                    mSpeechSynthesizer.loadModel(resource.getModelFilename(), resource.getTextFilename());
                    mSpeechSynthesizer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                } catch (Exception e) {
                    Logger.error(Logger.getCallerInfo() + e.getMessage());
                    receive(TTSEventManager.TTS_EVENT_TOAST, "听书设置错误，请重试");
                    if (host != null)
                        host.loading(false);
                    return;
                }
                // A first start reports to the host; after a voice or speed change, onRestrat
                // reloads text through the data helper instead.
                if (!paramsChange) {
                    onStart();
                } else {
                    onRestrat();
                    paramsChange = false;
                }
            }
        });
    }

    @Override
    public boolean isDoing() {
        return isDoing;
    }

    /**
     * Like setSpeed, this only marks the change; the engine picks it up on the next
     * onResume-triggered init.
     */
    public void setSex(boolean male, String tag) {
        this.isMale = male;
        this.tag = tag;
        paramsChange = true;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
        paramsChange = true;
    }

    /**
     * 0 stops the countdown; any other value, e.g. 1800000, restarts it so the host gets the
     * remaining ms about once a second.
     */
    public void setTimer(long yushu) {
        millisInFuture = yushu;
        if (millisInFuture == 0)
            mTTSTimer.stop();
        else
            mTTSTimer.setMillisInFuture(millisInFuture)
                    .start();
    }

    @Override
    public void onStart() {
        final TTSHost host = this.host;
        // onDestory ran while init was still working: nothing starts.
        if (host == null)
            return;
        isDoing = true;

        // Records a listening task event for the current user on every start, restarts included.
        TaskManager.addEvent(new TaskGrowTTS(UserSession.getUid()));
        paramsChange = false;
        host.ttsStart();
    }

    @Override
    public void onRestrat() {
        // Direction -1 with null data asks the data helper to reload; the meaning of -1 is defined
        // there.
        mTTSDataHelper.loadData(-1, null);
    }

    @Override
    public void onPause() {
        // Needs a non-null host and synthesizer; the host is told about the pause before the
        // engine pauses.
        host.ttsPause();
        mSpeechSynthesizer.pause();
    }

    @Override
    public void onResume() {
        // A pending voice or speed change stops the engine and gives up focus, then re-runs init,
        // which asks for focus again. The host is told about the resume right away, before the
        // background init finishes.
        if (paramsChange) {
            onStop();
            AudioFocusManager.abandonAudioFocus(mOnAudioFocusChangeListener);
            init();
        } else if (mSpeechSynthesizer != null)
            mSpeechSynthesizer.resume();
        host.ttsResume(true);
    }

    @Override
    public void onStop() {
        mSpeechSynthesizer.stop();
    }

    /**
     * Releases the engine, resets the host's timer display and play state, ends the data, stops
     * the timer and the download, then drops the host and gives up focus. The synthesizer field
     * keeps its reference.
     */
    @Override
    public void onDestory() {
        if (mSpeechSynthesizer != null)
            mSpeechSynthesizer.release();
        isDoing = false;

        if (host != null) {
            host.remainTime(0);
            host.ttsResume(false);
        }
        mTTSDataHelper.readEnd();
        millisInFuture = 0;

        mTTSTimer.stop();
        mTTSDownloadHelper.stop();

        if (host != null)
            host = null;
        mTTSManager.setHost(null);
        AudioFocusManager.abandonAudioFocus(mOnAudioFocusChangeListener);
    }

    @Override
    public void receiveData(int direction, Object data) {
        mTTSDataHelper.loadData(direction, data);
    }

    @Override
    public void addNewData(Object data) {
        mTTSDataHelper.addData(data);
    }

    /**
     * Host-bound events are dropped when no host is set.
     */
    @Override
    public void receive(String key, String data) {
        switch (key) {
            case TTSEventManager.TTS_EVENT_TOAST:
                if (host != null)
                    host.toast(data);
                break;
            case TTSEventManager.TTS_EVENT_DOWNLOAD_PROGRESS:
                if (host != null)
                    host.download(data);
                break;
            case TTSEventManager.TTS_EVENT_TIMER_PROGRESS:
                if (host != null)
                    host.remainTime(Long.valueOf(data));
                break;
            // A read end notifies the host and stops the engine, then falls into the timer-end
            // case to release everything.
            case TTSEventManager.TTS_READ_END:
                if (host != null)
                    host.ttsEnd();
                onStop();
                // falls through to release everything
            case TTSEventManager.TTS_EVENT_TIMER_END:
                onDestory();
                break;
            default:
                break;
        }
    }

    /**
     * The utteranceId given here comes back through speakStart and speakEnd.
     */
    @Override
    public void addSpeck(String content, String utteranceId) {
        mSpeechSynthesizer.speak(content, utteranceId);
    }

    @Override
    public void speakStart(String utteranceId) {
        // Passes the id of the utterance now speaking to the host as its tag.
        host.getTag(utteranceId);
    }

    @Override
    public void speakEnd(String utteranceId) {
        mTTSDataHelper.removeSpeck(utteranceId);
    }

    public boolean isMale() {
        return isMale;
    }
    public String getTag() {
        return tag;
    }

    /**
     * Unlike setSex, this does not set paramsChange, so the engine keeps its old speaker until
     * something else triggers a re-init.
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getSpeed() {
        return speed;
    }

    /**
     * The configured length, not the time left; onDestory resets it to 0.
     */
    public long getMillisInFuture() {
        return millisInFuture;
    }
}
