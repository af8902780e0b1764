/*
 * Checks the server for a newer app build. It then installs an APK that is already downloaded,
 * asks the user through a dialog, or downloads the APK with the system DownloadManager or with
 * UpdateService. checkAppVersion fills the static fields (URL, APK name, intro, MD5, force flag)
 * that the other methods read, so those methods are meaningful only after a successful check.
 * checkDownloadStatus looks at the expected file in the public Downloads folder, the request id
 * stored under "DownloadManagerID" and the downloading flag. It returns 0 when the file is ready
 * to install, 1 while a download is in progress, and 2 when nothing is usable. Dialogs are either
 * shown at once or queued through PopupQueue.
 */
package com.sina.book.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.sina.book.R;
import com.sina.book.api.ApiCallback;
import com.sina.book.callback.ProgressListener;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.net.CheckAppVersion;
import com.sina.book.service.UpdateService;
import com.sina.book.utils.net.NetworkUtils;
import com.sina.book.utils.popup.DialogPopupTask;
import com.sina.book.utils.popup.PopupQueue;
import com.sina.book.widget.dialog.DialogManager;
import com.sina.book.widget.dialog.OnDialogConfirmListener;
import com.sina.book.widget.dialog.UpdateAppDialog;
import com.sina.book.widget.dialog.UpdateAppNewDialog;
import com.sina.book.widget.hint.ToastUtil;

import java.io.File;

import retrofit2.Call;
import retrofit2.Response;

public class UpdateManager {
    private static boolean hasNewVersion = false;    // 有新版本更新
    private static boolean forceUpdate = false;        // 强制更新
    public static String downloadUrl;    // 下载链接
    private static String updateIntro;        // 更新内容
    private static String md5 = "";    //md5
    public static String apkName;//apk name
    /**
     * When true and md5 is non-empty, the downloaded file's hash must equal md5 before it counts
     * as installable.
     */
    private static boolean useMd5Check = false;
    public static String apkFilePath;//apk的路径
    private static UpdateManager updateManager = new UpdateManager();//单例模式对象
    /**
     * Set to true here when a DownloadManager request is made; otherwise it changes only through
     * setDownloading.
     */
    private static boolean downloading = false;

    private DownloadManager downloadManager;
    /**
     * Id of the last request this instance enqueued; it is also persisted under
     * "DownloadManagerID" for checkDownloadStatus.
     */
    public long downloadId;

    public static UpdateManager getInstance() {
        return updateManager;
    }

    /**
     * Clears only the server-provided update fields; apkFilePath, downloading and the stored
     * request id are left as they are.
     */
    public void reset() {
        hasNewVersion = false;
        forceUpdate = false;
        downloadUrl = "";
        updateIntro = "";
        md5 = "";
        apkName = "";
        useMd5Check = false;
    }

    /**
     * onFinished fires before the request is sent, and onSuccess(true) fires from mustRun; when
     * there is no network the listener is never called.
     */
    public void checkAppVersion(final ProgressListener listener) {
        if (NetworkUtils.isNetworkAvailable(null)) {
            if (listener != null) {
                listener.onFinished();
            }
            ModelFactory.getCheckAppVersionModel().getCheckAppVersionData(new ApiCallback<CheckAppVersion>() {
                @Override
                public void success(Call<CheckAppVersion> call, Response<CheckAppVersion> response) {
                    CheckAppVersion.DataBean data = response.body().getData();
                    // Update details are overwritten only on "Y". Otherwise hasNewVersion becomes
                    // false but earlier URL and name values stay. forceUpdate is set from the
                    // response in both cases.
                    if ("Y".equals(data.getUpdate())) {
                        hasNewVersion = true;
                        downloadUrl = data.getUrl();
                        updateIntro = data.getIntro();
                        md5 = data.getMd5();
                        apkName = data.getApkName();
                        useMd5Check = data.isUseMd5Check();
                    } else {
                        hasNewVersion = false;
                    }
                    forceUpdate = "Y".equals(data.getForce());
                }

                @Override
                public void other(Call<CheckAppVersion> call, Response<CheckAppVersion> response) {

                }

                @Override
                public void mustRun(Call<CheckAppVersion> call) {
                    super.mustRun(call);
                    if (listener != null) {
                        listener.onSuccess(true);
                    }
                }
            }, null);
        }
    }

    /**
     * Passes requestPermission false, so after the install check this always ends in
     * showNewVersionDialog rather than a silent download.
     */
    public void startUpdate(Context context, boolean showReady) {
        handleUpdate(context, false, showReady, false);
    }

    public void handleUpdate(final Context context, boolean requestPermission, boolean showToast, boolean enqueue) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            // The path is the public Downloads folder plus apkName; when storage is neither
            // mounted nor non-removable, the previous path is kept.
            apkFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/" + apkName;
        }

        // 直接安装
        if (forceUpdate || !installApk(context, showToast, true, enqueue)) {
            // 用户选择
            if (!NetworkUtils.isNetworkAvailable(context)
                    || NetworkUtils.getNetworkType(context) != NetworkUtils.NetworkStateCallback.NETWORK_WIFI
                    || apkFilePath == null || apkFilePath.isEmpty()
                    || forceUpdate
                    || !requestPermission) {
                // A forced update skips installApk and always lands here. Otherwise only an
                // online, Wi-Fi call with a path and requestPermission true downloads silently.
                // All other cases show the dialog.
                showNewVersionDialog(context, enqueue);
            } else {
                // 下载新版
                downloadApk(context, false);
            }
        }
    }

    /**
     * The OK listener does nothing. The listener set through setCancelListener opens the package
     * installer on apkFilePath and then finishes every activity.
     */
    public void showReadyDialog(Context context, final boolean enqueue) {
        final UpdateAppNewDialog dialog = DialogManager.createListDialog(context);
        dialog.setMessage(updateIntro);
        dialog.setOkListener(new OnDialogConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog) {
            }
        });
        dialog.setCancelListener(new OnDialogConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse("file://" + apkFilePath), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                ActivityStack.getInstance().finishAll();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // Only queued dialogs call PopupQueue.dismissShown when cancelled; directly shown
                // ones do not.
                if (enqueue) {
                    PopupQueue.dismissShown();
                }
            }
        });
        if (enqueue) {
            PopupQueue.enqueue(new DialogPopupTask(dialog, 5));
        } else {
            dialog.show();
        }
    }

    public void showNewVersionDialog(final Context context, final boolean enqueue) {
        final UpdateAppDialog dialog = DialogManager.createPickerDialog(context);
        dialog.setMessage(updateIntro);
        dialog.setOkText(context.getString(R.string.update_app_new));
        dialog.setOkListener(new OnDialogConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                // Confirming installs a file that is already downloaded, or otherwise starts a
                // download with a notification.
                installOrDownload(context, enqueue);
            }
        });
        // In force mode the dialog cannot be cancelled, its cancel button finishes every activity,
        // and onCancel calls dismissShown even when enqueue is false.
        if (forceUpdate) {
            dialog.setCancelText(context.getString(R.string.update_app_quit));
            dialog.setCancelable(false);
            dialog.setCancelListener(new OnDialogConfirmListener() {
                @Override
                public void onConfirm(Dialog dialog) {
                    ActivityStack.getInstance().finishAll();
                }
            });
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    PopupQueue.dismissShown();
                }
            });
        } else {
            dialog.setCancelText(context.getString(R.string.update_app_not));
            dialog.setCancelListener(new OnDialogConfirmListener() {
                @Override
                public void onConfirm(Dialog dialog) {
                    // on wifi, download in the background if the apk is not there yet
                    if (NetworkUtils.isNetworkAvailable(context)
                            && NetworkUtils.getNetworkType(context) == NetworkUtils.NetworkStateCallback.NETWORK_WIFI
                            && apkFilePath != null && !apkFilePath.isEmpty() && !new File(apkFilePath).exists()) {
                        // The background download runs with a hidden notification over Wi-Fi only,
                        // through the else branch in downloadApk.
                        downloadApk(context, false);
                    }
                }
            });
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    if (enqueue) {
                        PopupQueue.dismissShown();
                    }
                }
            });
        }
        if (enqueue) {
            PopupQueue.enqueue(new DialogPopupTask(dialog, 5));
        } else {
            dialog.show();
        }
    }

    public boolean installApk(Context context, boolean showToast, boolean showInstallDialog, boolean enqueue) {
        // Maps the status code: 0 installs (through showReadyDialog or a direct installer intent)
        // and returns true; 1 returns true without acting; 2 returns false, which callers treat as
        // a need to download or ask.
        switch (checkDownloadStatus(context, showToast)) {
            case 0: {
                if (showInstallDialog) {
                    showReadyDialog(context, enqueue);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse("file://" + apkFilePath), "application/vnd.android.package-archive");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    ActivityStack.getInstance().finishAll();
                }
                return true;
            }
            case 1://当前有任务在下载
                return true;
            default:
                return false;
        }
    }

    public int checkDownloadStatus(Context context, boolean showToast) {
        // Without a path there is no file to check, so the result is 2.
        if (apkFilePath == null || apkFilePath.isEmpty()) {
            return 2;
        }
        File file = new File(apkFilePath);
        if (file.exists()) {   //本地已下载
            // With no stored request id (-1), an existing file is judged only by the downloading
            // flag and the MD5 check.
            if (PrefsManager.getInstance().getLong("DownloadManagerID", -1L) == -1L) {
                //当前有任务在下载
                if (downloading) {
                    if (showToast) {
                        ToastUtil.showToast((Activity) context, context.getResources().getString(R.string.isDownLoad));
                    }
                    return 1;
                }

                // The expected md5 is compared case-sensitively with the file's hash in lowercase.
                // A mismatch shows a toast, deletes the file and returns 2.
                if (useMd5Check && !TextUtils.isEmpty(md5)) {
                    String fileMd5 = SignUtils.md5File(file).toLowerCase();
                    if (TextUtils.isEmpty(md5) || TextUtils.isEmpty(fileMd5) || !md5.equals(fileMd5)) {
                        ToastUtil.showToast("新版本文件下载失败,请尝试重新下载");

                        try {
                            file.delete();
                        } catch (Exception e) {

                        }
                        return 2;
                    }
                }
                return 0;
            } else if (isDownloadManagerEnabled(context)) {
                Cursor c = null;
                try {
                    DownloadManager.Query query = new DownloadManager.Query();
                    // Looks up the stored request. Any status other than successful counts as
                    // still downloading and returns 1.
                    query.setFilterById(PrefsManager.getInstance().getLong("DownloadManagerID", -1L));
                    downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                    c = downloadManager.query(query);
                    c.moveToFirst();
                    if (c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)) != DownloadManager.STATUS_SUCCESSFUL) {
                        if (showToast) {
                            ToastUtil.showToast((Activity) context, context.getResources().getString(R.string.isDownLoad));
                        }
                        return 1;
                    } else {
                        //是否需要md5check
                        if (!useMd5Check || TextUtils.isEmpty(md5)) {
                            PrefsManager.getInstance().putLong("DownloadManagerID", -1L);
                            return 0;
                        }
                        String fileMd5 = SignUtils.md5File(file).toLowerCase();
                        if (!TextUtils.isEmpty(md5) && !TextUtils.isEmpty(fileMd5) && md5.equals(fileMd5)) {
                            PrefsManager.getInstance().putLong("DownloadManagerID", -1L);
                            return 0;
                        } else {
                            // After a hash mismatch the try block ends, the file is deleted below
                            // and 2 is returned, while the stored id is kept.
                            ToastUtil.showToast("新版本文件下载失败,请尝试重新下载");
                        }
                    }
                } catch (Exception e) {

                    // Any exception from the query lands here, for example an empty cursor for an
                    // id DownloadManager no longer knows. The file survives only if the MD5 check
                    // is on and matches. Otherwise it is deleted, the id is cleared and 2 is
                    // returned.
                    if (useMd5Check && !TextUtils.isEmpty(md5)) {
                        String fileMd5 = SignUtils.md5File(file).toLowerCase();

                        if (!TextUtils.isEmpty(md5) && !TextUtils.isEmpty(fileMd5) && md5.equals(fileMd5)) {
                            PrefsManager.getInstance().putLong("DownloadManagerID", -1L);
                            return 0;
                        }
                    }
                    if (file.exists()) {
                        file.delete();
                    }

                    PrefsManager.getInstance().putLong("DownloadManagerID", -1L);
                    return 2;
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
                try {
                    file.delete();
                } catch (Exception e) {

                }
                return 2;
            } else {
                // With DownloadManager disabled, the id is cleared and 2 is returned; on the next
                // call the id is -1, so the same file can then pass through the first branch.
                PrefsManager.getInstance().putLong("DownloadManagerID", -1L);
            }
        }
        // A missing file always yields 2, whatever id is stored.
        return 2;
    }

    public boolean isDownloadManagerEnabled(Context context) {
        try {
            // Any of the three disabled states, or an exception from the lookup, counts as not
            // enabled; the default state counts as enabled.
            int state = context.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
            if (state == context.getPackageManager().COMPONENT_ENABLED_STATE_DISABLED_USER
                    || state == context.getPackageManager().COMPONENT_ENABLED_STATE_DISABLED
                    || state == context.getPackageManager().COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    // silent download, do not popup dialog asking whether to update
    public void downloadApk(Context context, final boolean showNotification) {
        boolean downloadManagerEnabled = isDownloadManagerEnabled(context);
        if (downloadManagerEnabled) {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkName);
            // The visible-notification request is made only when showNotification is true and
            // notifications are allowed; it may use mobile data, Wi-Fi and roaming.
            if (showNotification && NotificationPermissionUtils.isNotificationEnabled(context)) {
                // 自动下载，默认显示通知栏进度
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                request.setTitle(context.getString(R.string.update_app_loading));
                request.setDescription(context.getString(R.string.update_app_load));
                request.setVisibleInDownloadsUi(true);//VISIBILITY_VISIBLE下可使用
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                request.setAllowedOverRoaming(true);
                downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                downloadId = downloadManager.enqueue(request);
                // The id is persisted so checkDownloadStatus can query this request later.
                PrefsManager.getInstance().putLong("DownloadManagerID", downloadId);
            } else {
                try {
                    // 更新界面或后台下载，不显示通知栏进度
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
                    // The hidden request is limited to Wi-Fi. If enqueuing it throws, the download
                    // is handed to UpdateService with the URL, name and notify flag.
                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
                    downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                    downloadId = downloadManager.enqueue(request);
                    PrefsManager.getInstance().putLong("DownloadManagerID", downloadId);
                } catch (Exception e) {
                    Intent intent = new Intent(context, UpdateService.class);
                    intent.putExtra("apkUrl", downloadUrl);
                    intent.putExtra("name", apkName);
                    intent.putExtra("isNotify", showNotification);
                    context.startService(intent);
                }
            }
            // Set whenever DownloadManager is enabled, including after the UpdateService fallback
            // above; the UpdateService branch below does not set it.
            downloading = true;
        } else {
            Intent intent = new Intent(context, UpdateService.class);
            intent.putExtra("apkUrl", downloadUrl);
            intent.putExtra("name", apkName);
            intent.putExtra("isNotify", showNotification);
            context.startService(intent);
        }
    }

    public void installOrDownload(Context context, boolean enqueue) {
        // Tries a direct install with toasts; only when the status is 2 does it start a download
        // with a notification.
        if (!installApk(context, true, false, enqueue)) {
            downloadApk(context, true);
        }
    }


    public static boolean isUpdateAvailable() {
        // endsWith is case-sensitive, so an apkName of "app.APK" makes this false.
        return hasNewVersion && downloadUrl != null && apkName != null && !apkName.isEmpty() && apkName.endsWith(".apk");
    }

    public static boolean isForceUpdate() {
        return forceUpdate;
    }

    public static String getMd5() {
        return md5;
    }

    public static boolean isUseMd5Check() {
        return useMd5Check;
    }

    public static void setDownloading(boolean downloading) {
        UpdateManager.downloading = downloading;
    }

    public static boolean isDownloading() {
        return downloading;
    }
}
