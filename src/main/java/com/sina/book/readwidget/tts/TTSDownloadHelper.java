/*
 * Downloads a zip of speech model files, checks its MD5 against TTS_MD5 on a background thread and
 * unzips it into the tts folder under StorageUtils.getDirectory(29), reporting progress and toasts
 * to the TTSManagerImpl through receive(message, args). checkUse tells whether the five expected
 * model files are already in that folder with accepted hashes, and the path getters resolve model
 * files through the TTS library's ModelManager. Download state, progress, the auto flag and the
 * hash list are static, so every caller of the singleton shares them.
 */
package com.sina.book.readwidget.tts;

import android.text.TextUtils;

import com.baidu.tts.client.model.ModelManager;
import com.sina.book.base.BaseApp;
import com.sina.book.utils.SignUtils;
import com.sina.book.utils.common.BitmapSaver;
import com.sina.book.utils.common.Logger;
import com.sina.book.utils.common.StorageUtils;
import com.sina.book.utils.common.ZipUtils;
import com.sina.book.utils.download.DownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TTSDownloadHelper implements TTSDownloadHelperImpl {
    private static TTSDownloadHelper mTTSDownloadHelper;
    /**
     * Set when a download starts and checked on entry, so a second download call returns without
     * creating another task.
     */
    private static boolean isDownloading = false;
    private TTSManagerImpl mTTSManager;
    private static int curProgress = 0;
    private static int downloadCount = 4;
    private static final String TTS_MD5 = "8ef8ca33d33854584ef20063c27f3e53";
    /**
     * When true, a successful unzip also sends a progress event of "0" and stop sends "end";
     * download overwrites it with each call's argument, even when that call returns early.
     */
    private static boolean auto = false;
    /**
     * Hashes that checkUse accepts; the constructor fills it.
     */
    private static final List<String> md5 = new ArrayList<>();


    public static void setAuto(boolean auto) {
        TTSDownloadHelper.auto = auto;
    }

    private static Map<String, Integer> data;

    private ModelManager mModelManager;


    public static Map<String, Integer> getData() {
        return data;
    }

    public static boolean isDownloading() {

        return isDownloading;
    }

    private TTSDownloadHelper(TTSManagerImpl ttsManager) {

        mModelManager = new ModelManager(BaseApp.context);
        md5.add("be1f93f92821faf6129ecd95b0ffc22c");
        md5.add("926d416d3ce3f91de866389d870c4f22");
        md5.add("8205cfd0dd8699457be6cf6ad01260d0");
        md5.add("e4e6b7bd08a8077c3c760dc460d2a0c3");
        md5.add("bfd7fab13da6a889c87853ed5f609a03");
        mTTSManager = ttsManager;
        data = null;
    }

    /**
     * The manager passed on the first call is kept; arguments to later calls are ignored.
     */
    public static TTSDownloadHelper getInstance(TTSManagerImpl ttsManager) {
        if (mTTSDownloadHelper == null) {
            mTTSDownloadHelper = new TTSDownloadHelper(ttsManager);
        }
        return mTTSDownloadHelper;
    }

    @Override
    public boolean checkUse() {
        // Each of the five files must exist and have a lowercase MD5 found anywhere in md5, so a
        // file passes with any listed hash; the first file that fails makes the method return
        // false.
        boolean ret = false;

        File model = new File(StorageUtils.getDirectory(29) + "/tts/bd_etts_text.dat");
        if (model.exists() && md5.contains(SignUtils.md5File(model).toLowerCase())) {
        } else {
            return ret;
        }
        model = new File(StorageUtils.getDirectory(29) + "/tts/bd_etts_common_speech_m15_mand_eng_high_am-mix_v3.0.0_20170505.dat");
        if (model.exists() && md5.contains(SignUtils.md5File(model).toLowerCase())) {
        } else {
            return ret;
        }

        model = new File(StorageUtils.getDirectory(29) + "/tts/bd_etts_common_speech_f7_mand_eng_high_am-mix_v3.0.0_20170512.dat");
        if (model.exists() && md5.contains(SignUtils.md5File(model).toLowerCase())) {
        } else {
            return ret;
        }

        model = new File(StorageUtils.getDirectory(29) + "/tts/bd_etts_common_speech_yyjw_mand_eng_high_am-mix_v3.0.0_20170512.dat");
        if (model.exists() && md5.contains(SignUtils.md5File(model).toLowerCase())) {
        } else {
            return ret;
        }

        model = new File(StorageUtils.getDirectory(29) + "/tts/bd_etts_common_speech_as_mand_eng_high_am_v3.0.0_20170516.dat");
        if (model.exists() && md5.contains(SignUtils.md5File(model).toLowerCase())) {
        } else {
            return ret;
        }

        ret = true;
        return ret;
    }

    @Override
    public void download(boolean auto) {
        this.auto = auto;
        if (isDownloading()) {
            return;
        }
        isDownloading = true;
        final File descFile = new File(StorageUtils.getDirectory(29), "tts");
        BitmapSaver.createDirectory(descFile);
        // DownloadTask saves tts.zip in getDirectory(29), the same path the listener later reads
        // as srcFile.
        DownloadTask task = new DownloadTask(1,
                StorageUtils.getDirectory(29),
                "tts.zip",
                getTTSUrl(),
                BaseApp.context
        );

        task.setOnDownloadListener(new DownloadTask.DownloadListener() {
            final String filepath = StorageUtils.getDirectory(29) + "/tts.zip";
            File srcFile = new File(filepath);
            int max = 0;

            @Override
            public void downloadStart(int max) {
                isDownloading = true;
                this.max = max;
            }

            @Override
            public void downloadProgress(int progress) {
                // A max of 0 skips the event, avoiding division by zero; otherwise the percent
                // uses integer math, e.g. progress 512 of 2048 gives 25.
                if (max != 0) {
                    curProgress = progress * 100 / max;
                    callback("tts_event_download_progress", String.valueOf(curProgress));
                }
            }

            @Override
            public void downloadEnd() {
                // 校验并解压在后台线程完成
                new Thread(() -> {
                    descFile.mkdirs();

                    // A missing zip sends no event; a zip with an empty or different hash is
                    // deleted, stop runs, and a failure toast follows.
                    if (srcFile.exists()) {
                        String fileMd5 = SignUtils.md5File(srcFile).toLowerCase();
                        if (!TextUtils.isEmpty(fileMd5) && fileMd5.equals(TTS_MD5)) {
                            ZipUtils.unzip(srcFile, descFile);
                            if (TTSDownloadHelper.auto) {
                                callback("tts_event_download_progress", String.valueOf(0));
                            }
                            callback("tts_event_toast", "听书插件下载完成");
                        } else {
                            Logger.info(Logger.getCallerInfo(), " \n 下载文件md5:" + fileMd5);
                            srcFile.delete();
                            TTSDownloadHelper.this.stop();
                            callback("tts_event_toast", "听书插件下载失败，请检查网络");
                        }
                    }
                }
                ).

                        start();
                // Cleared as soon as the thread is started, without waiting for the hash check or
                // the unzip.
                isDownloading = false;
            }
        }

        );
        task.start();
    }

    private String getTTSUrl() {
        return "https://downloads.example/static/font/tts.zip";
    }

    @Override
    public String getTextModelPath(String relativeTextModelPath) {
        return mModelManager.getTextModelFileAbsPath(relativeTextModelPath);
    }

    @Override
    public String getSpeechModelPath(String relativeSpeechModelPath) {
        return mModelManager.getSpeechModelFileAbsPath(relativeSpeechModelPath);
    }

    @Override
    public void stop() {
        // Leaves isDownloading unchanged; data is reset to null, as in the constructor.
        mModelManager.stop();
        if (auto) {
            callback("tts_event_download_progress", "end");
        }

        data = null;
    }

    /**
     * Every event goes through receive; events from downloadEnd arrive on the background thread.
     */
    private void callback(String message, String args) {
        mTTSManager.receive(message, args);
    }

}
