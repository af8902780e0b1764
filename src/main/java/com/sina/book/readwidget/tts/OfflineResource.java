/*
 * Resolves the two file paths the offline speech engine needs for one speaker: a text model shared
 * by every speaker and a voice model picked by the speaker code, both under the tts folder of
 * StorageUtils.getDirectory(29). Instances come only from the static factory, and both paths are
 * fixed at construction and then read through the getters.
 */
package com.sina.book.readwidget.tts;

import android.content.Context;

import com.sina.book.utils.common.StorageUtils;

/**
 * The offline model files for one speaker, in the tts folder of directory 29 where
 * TTSDownloadHelper unpacks the plug-in. Speakers "1" (man), "3" and "4" have their own voice
 * file; every other speaker uses the woman's.
 */
public class OfflineResource {
    private static final String TEXT_MODEL = "bd_etts_text.dat";
    private static final String MALE_MODEL = "bd_etts_common_speech_m15_mand_eng_high_am-mix_v3.0.0_20170505.dat";
    private static final String FEMALE_MODEL = "bd_etts_common_speech_f7_mand_eng_high_am-mix_v3.0.0_20170512.dat";
    private static final String YYJW_MODEL = "bd_etts_common_speech_yyjw_mand_eng_high_am-mix_v3.0.0_20170512.dat";
    private static final String AS_MODEL = "bd_etts_common_speech_as_mand_eng_high_am_v3.0.0_20170516.dat";

    private String textFilename;
    private String modelFilename;

    private OfflineResource(Context context, String speaker) {
        String dir = StorageUtils.getDirectory(29) + "/tts/";
        String model;
        // A null speaker is turned into an empty string because switching on a null String throws
        // NullPointerException; the empty string then falls to the default, so null gets the
        // woman's model.
        switch (speaker == null ? "" : speaker) {
            case "1":
                model = MALE_MODEL;
                break;
            case "3":
                model = YYJW_MODEL;
                break;
            case "4":
                model = AS_MODEL;
                break;
            default:
                model = FEMALE_MODEL;
                break;
        }
        // Both paths are plain string joins; nothing here checks that the files exist.
        textFilename = dir + TEXT_MODEL;
        modelFilename = dir + model;
    }

    public static OfflineResource createOfflineResource(Context context, String speaker) {
        return new OfflineResource(context, speaker);
    }

    public String getTextFilename() {
        return textFilename;
    }

    public String getModelFilename() {
        return modelFilename;
    }
}
