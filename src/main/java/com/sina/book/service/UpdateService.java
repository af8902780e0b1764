/*
 * Downloads an update package into the public Downloads directory and can show a progress
 * notification while it runs. When the download finishes, it can open the package installer and
 * close all activities. onStartCommand stores the intent extras in fields, and startDownload then
 * builds a DownloadTask whose listener reads those fields. The listener and the service share
 * lastPercent. UpdateManager's downloading flag is set while a download runs.
 */
package com.sina.book.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.sina.book.R;
import com.sina.book.base.BaseApp;
import com.sina.book.utils.ActivityStack;
import com.sina.book.utils.BackgroundExecutor;
import com.sina.book.utils.NotificationPermissionUtils;
import com.sina.book.utils.UpdateManager;
import com.sina.book.utils.download.DownloadTask;

public class UpdateService extends Service {
    private String apkUrl;
    private String saveDir;
    private String fileName;
    private boolean notify;
    /**
     * Last whole percentage reported. downloadProgress compares against it so that the
     * notification is rebuilt only when the integer percent changes.
     */
    private int lastPercent;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With a null intent there is nothing to download, so only this start request is stopped.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // saveDir is set only when storage is mounted or non-removable. Otherwise it keeps its
        // earlier value, which is null on the first start.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            saveDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
        }

        apkUrl = intent.getStringExtra("apkUrl");
        fileName = intent.getStringExtra("name");
        notify = intent.getBooleanExtra("isNotify", true);
        startDownload();
        return super.onStartCommand(intent, flags, startId);
    }

    private void startDownload() {
        DownloadTask downloadTask = new DownloadTask(1, saveDir, fileName, apkUrl, BaseApp.context);
        downloadTask.setOnDownloadListener(new DownloadTask.DownloadListener() {
            private NotificationManager notificationManager;
            private Notification notification;
            int total;
            private NotificationCompat.Builder builder;

            @Override
            public void downloadStart(int totelSzie) {
                lastPercent=0;
                UpdateManager.setDownloading(true);
                total = totelSzie;
                // The notification objects are created only when notifications are both requested
                // and enabled. downloadProgress repeats this check before it uses builder or
                // notificationManager.
                if (!notify||!NotificationPermissionUtils.isNotificationEnabled(BaseApp.context)){
                    return;
                }

                notificationManager = (NotificationManager) BaseApp.instance.getSystemService(Context.NOTIFICATION_SERVICE);
                builder = new NotificationCompat.Builder(BaseApp.instance);
                builder.setContentTitle("正在更新...").setSmallIcon(R.mipmap.ic_launcher)
                        .setLargeIcon(BitmapFactory.decodeResource(BaseApp.instance.getResources(), R.mipmap.ic_launcher))
                        .setDefaults(Notification.DEFAULT_LIGHTS)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setAutoCancel(false)
                        .setContentText("下载进度:0%")
                        .setProgress(100, 0, false);
                notification = builder.build();
            }

            @Override
            public void downloadProgress(int progress) {

                // Integer percent, with total taken from downloadStart. For example, progress 2500
                // of 10000 gives 25, and 2550 also gives 25, so the second value posts no update.
                if (lastPercent != progress * 100 / total) {
                    lastPercent = progress * 100 / total;
                    if (!notify||!NotificationPermissionUtils.isNotificationEnabled(BaseApp.context)){
                        return;
                    }

                    // The update runs on the background executor, and the lambda reads lastPercent
                    // when it runs, not when it is posted.
                    BackgroundExecutor.getInstance().execute(() -> {
                        builder.setProgress(100, lastPercent, false);
                        builder.setContentText("下载进度:" + lastPercent + "%");
                        notification = builder.build();
                        notificationManager.notify(1, notification);

                    });
                }

            }

            @Override
            public void downloadEnd() {
                UpdateManager.setDownloading(false);
                // Without notify, the file stays in saveDir and no installer is opened.
                if (!notify){
                    return;
                }

                // 安装apk
                Intent installIntent = new Intent(Intent.ACTION_VIEW);
                // The file URI uses the same saveDir and fileName that the DownloadTask was given.
                installIntent.setDataAndType(Uri.parse("file://" + saveDir + "/" + fileName), "application/vnd.android.package-archive");
                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BaseApp.context.startActivity(installIntent);
                // All app activities are finished after the installer is launched.
                ActivityStack.getInstance().finishAll();
            }
        });
        downloadTask.start();
    }
}
