/*
 * Runs on the IntentService worker thread, uploads each cached log file with the uploader that
 * LogReporter holds, and deletes only the files the uploader reports as sent.
 */
package com.sina.read.logreport.upload;

import android.app.IntentService;
import android.content.Intent;

import com.sina.read.logreport.LogReporter;
import com.sina.read.logreport.writer.LogWriter;

import java.io.File;

/**
 * 用 LogReporter 设置的 LogUploader 依次上传缓存的 log 文件，成功的删除
 */
public class UploadService extends IntentService {

    public UploadService() {
        super("UploadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LogUploader uploader = LogReporter.getInstance().getUploader();
        // Without an uploader nothing is sent or deleted, so the files wait for a later run.
        if (uploader == null) {
            return;
        }
        for (File file : LogWriter.listLogFiles()) {
            if (uploader.upload(file)) {
                file.delete();
            }
        }
    }
}
