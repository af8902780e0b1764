/*
 * Robolectric tests for settings and about, app updates, push, usage and crash logs, weekly read
 * time and the H5 asset zip. Each test starts from AppDriver.freshStart, then launches activities,
 * taps views and checks what lands in screen text, preferences, files, started intents, toasts and
 * the server's Store. AppDriver.waitFor polls a condition up to a timeout, because much of the
 * work finishes asynchronously. Every read or write of the Store happens while holding its
 * monitor. The helpers at the end log a user in, read install intents, find stat logs and build
 * the server's week key.
 */
package com.sina.book.infra;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.example.books.BookServer;
import com.example.books.Store;
import com.igexin.sdk.PushManager;
import com.sina.book.AppDriver;
import com.sina.book.R;
import com.sina.book.base.BaseApp;
import com.sina.book.database.BookRepository;
import com.sina.book.service.DSIntentService;
import com.sina.book.service.DSPushService;
import com.sina.book.service.UpdateService;
import com.sina.book.ui.activity.adverbdownload.ChapterDownloadActivity;
import com.sina.book.ui.activity.bookstore.H5SecondaryActivity;
import com.sina.book.ui.activity.splash.PushService;
import com.sina.book.ui.activity.splash.SexSettingActivity;
import com.sina.book.ui.activity.splash.SplashActivity;
import com.sina.book.ui.activity.user.AboutActivity;
import com.sina.book.ui.activity.user.SettingActivity;
import com.sina.book.ui.view.CommonLabel;
import com.sina.book.useraction.newactionlog.ActionLogManager;
import com.sina.book.useraction.tasks.ReadTimeTasks;
import com.sina.book.utils.PrefsManager;
import com.sina.book.utils.UpdateManager;
import com.sina.book.utils.WeeklyReadTimeManager;
import com.sina.book.utils.common.StorageUtils;
import com.sina.book.utils.user.LoginManager;
import com.sina.book.utils.user.UserSession;
import com.sina.book.widget.dialog.UpdateAppDialog;
import com.sina.book.widget.dialog.UpdateAppNewDialog;
import com.sina.read.logreport.crash.CrashHandler;
import com.umeng.analytics.MobclickAgent;
import com.sina.read.logreport.writer.LogWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings and about, app update, push, usage logs and crash reports, weekly read time,
 * the H5 static zip.
 */
@RunWith(RobolectricTestRunner.class)
public class InfraJobTest {

    /**
     * Robolectric's application, used here for preferences, broadcasts and the package manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Assigned in setUp after freshStart, so each test uses the Store returned at that point.
     */
    private Store store;

    @Before
    public void setUp() {
        AppDriver.freshStart();
        store = BookServer.store();
        // a fresh process knows of no update yet (SplashActivity does the same at start)
        UpdateManager.getInstance().reset();
    }

    // ---- settings and about

    @Test
    public void settingsSwitchPushClearCacheFeedbackAndLogout() throws Exception {
        // A 1572864-byte file is 1.5 × 1048576 bytes, which the settings screen must show as
        // "1.5MB"; clearing the cache later has to delete it.
        File cached = new File(StorageUtils.getDirectory(21), "1001.dat");
        try (RandomAccessFile f = new RandomAccessFile(cached, "rw")) {
            // setLength sizes the file without writing data, which is enough for the size count.
            f.setLength(1572864);
        }
        // The login is needed for the logout step; the token is kept to check that the server
        // drops it.
        String token = loginPhoneUser();
        SettingActivity settings = AppDriver.launch(SettingActivity.class);
        assertTrue(AppDriver.screenText(settings).contains("1.5MB"));

        // The switch starts checked because key_push_switch defaults to true.
        SwitchCompat push = ((CommonLabel) settings.findViewById(R.id.label_push)).getSwitchbtEnd();
        assertTrue(push.isChecked());
        // Turning push off stores false and removes reg_id from the push preferences.
        AppDriver.tap(push);
        assertFalse(PrefsManager.getInstance().getBoolean("key_push_switch", true));
        assertFalse(miPush().contains("reg_id"));
        AppDriver.tap(push);
        // Turning it back on registers again asynchronously; the topics set must then name version
        // 4.5.0.
        assertTrue(AppDriver.waitFor(() -> String.valueOf(miPush().getStringSet("topics", null)).contains("version=4.5.0"), 5000));

        // Confirming the clean dialog deletes the cache file, and the size text drops to "0.0MB".
        AppDriver.tap(settings.findViewById(R.id.label_clean));
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.text_confirm));
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(settings).contains("0.0MB"), 5000));
        assertFalse(cached.exists());

        // Counting before and after makes the check independent of requests made earlier.
        int asked = FeedbackAPI.openRequests();
        AppDriver.tap(settings.findViewById(R.id.label_tickling));
        assertEquals(asked + 1, FeedbackAPI.openRequests());

        AppDriver.tap(settings.findViewById(R.id.button_logout));
        // tv_left confirms logout: the login type code becomes "1", the screen finishes and the
        // server forgets the token.
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_left));
        assertTrue(AppDriver.waitFor(() -> "1".equals(BaseApp.getLoginTypeCode()) && settings.isFinishing(), 5000));
        synchronized (store) {
            assertFalse(store.tokens.containsKey(token));
        }
    }

    @Test
    public void aboutShowsVersionTogglesLogOnThirdTapAndOpensAgreement() {
        SettingActivity settings = AppDriver.launch(SettingActivity.class);
        AppDriver.tap(settings.findViewById(R.id.label_about));
        // follow waits up to 3000 ms for the next activity to start.
        Activity about = AppDriver.follow(3000);
        assertTrue(about instanceof AboutActivity);
        assertTrue(AppDriver.screenText(about).contains("v.4.5.0"));
        // The first two taps on the version text show no toast; only the third one toggles logging
        // and shows one.
        AppDriver.tap(about.findViewById(R.id.tv_vision));
        AppDriver.tap(about.findViewById(R.id.tv_vision));
        assertNull(ShadowToast.getTextOfLatestToast());
        AppDriver.tap(about.findViewById(R.id.tv_vision));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("日志已"));

        AppDriver.tap(about.findViewById(R.id.text_agreement));
        Intent page = AppDriver.nextStarted();
        assertEquals(H5SecondaryActivity.class.getName(), page.getComponent().getClassName());
        // The agreement URL carries the client, app version and channel as query parameters.
        assertEquals("https://books.example/dpool/newbook/client/comsumptionProtocol.php?from_client=android&version=4.5.0&app_channel=14",
                page.getStringExtra("url"));
        AppDriver.tap(about.findViewById(R.id.text_phone));
        Intent dial = AppDriver.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The phone link opens the dialer with the number rather than calling it.
        assertEquals("tel:01055550100", dial.getDataString());
        AppDriver.tap(about.findViewById(R.id.titlebar_iv_left));
        assertTrue(about.isFinishing());
    }

    @Test
    public void clearingTheCacheUnmarksEveryDownloadedChapterEvenTheOneAtTheStartOfTheFile() {
        loginPhoneUser();
        // Opening the download screen for book 1002 preselects 5 chapters; buying downloads them,
        // so 5 chapters get a stored length.
        ChapterDownloadActivity.launch(AppDriver.host(), "1002");
        Activity download = AppDriver.follow(5000);
        TextView chosen = download.findViewById(R.id.tv_choose_num);
        assertTrue(AppDriver.waitFor(() -> "5".contentEquals(chosen.getText()), 5000));
        AppDriver.tap(download.findViewById(R.id.bt_buywithdownload));
        // 8000 ms covers both the purchase and the download.
        assertTrue(AppDriver.waitFor(() -> BookRepository.getChaptersWithLength("1002").size() == 5, 8000));

        SettingActivity settings = AppDriver.launch(SettingActivity.class);
        AppDriver.tap(settings.findViewById(R.id.label_clean));
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.text_confirm));
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(settings).contains("0.0MB"), 5000));
        // no chapter is left marked as stored in the deleted file, the first one in it included
        assertEquals(Long.valueOf(0), BookRepository.getChapterByCId("1002", "1002001").getLength());
        assertEquals(0, BookRepository.getChaptersWithLength("1002").size());
    }

    // ---- app update

    @Test
    public void newerVersionIsOfferedDownloadedMd5CheckedAndInstalled() {
        // A newer release is offered in UpdateAppDialog; OK starts UpdateService, and an install
        // intent for reader-9.9.0.apk must follow within 10000 ms while settings finishes.
        SettingActivity settings = AppDriver.launch(SettingActivity.class);
        AppDriver.tap(settings.findViewById(R.id.label_update));
        Dialog offer = AppDriver.waitDialog(UpdateAppDialog.class);
        assertTrue(text(offer, R.id.textview_dialog_msg).contains("阅读更流畅"));
        AppDriver.tap(offer.findViewById(R.id.textview_dialog_ok));
        assertNotNull(AppDriver.runService(UpdateService.class, 3000));
        File apk = installed(AppDriver.startedWithin(10000));
        assertEquals("reader-9.9.0.apk", apk.getName());
        assertTrue(settings.isFinishing());

        // the downloaded file is checked against the md5 the server gave before it is installed
        settings = AppDriver.launch(SettingActivity.class);
        // The apk is already on disk and matches the server's md5, so UpdateAppNewDialog appears
        // and its textview_dialog_cancal button installs that same file without downloading again.
        AppDriver.tap(settings.findViewById(R.id.label_update));
        Dialog ready = AppDriver.waitDialog(UpdateAppNewDialog.class);
        AppDriver.tap(ready.findViewById(R.id.textview_dialog_cancal));
        assertEquals(apk, installed(AppDriver.nextStarted()));
    }

    @Test
    public void theUpdateServiceRestartedWithNoIntentAfterItWasKilledStops() {
        // A null intent with START_FLAG_RETRY is what the system passes when it restarts a killed
        // service; the service must then stop itself.
        UpdateService restarted = Robolectric.buildService(UpdateService.class).create().get();
        restarted.onStartCommand(null, Service.START_FLAG_RETRY, 2);
        assertTrue(shadowOf(restarted).isStoppedBySelf());
    }

    @Test
    public void noReleaseOffersNothingAndABadDownloadIsDeletedAndOfferedAgain() throws Exception {
        synchronized (store) {
            // With no release on the server, the update check shows the R.string.isUpdate toast
            // and no offer dialog.
            store.release = null;
        }
        SettingActivity settings = AppDriver.launch(SettingActivity.class);
        AppDriver.tap(settings.findViewById(R.id.label_update));
        assertTrue(AppDriver.waitFor(() -> settings.getString(R.string.isUpdate).equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateAppDialog);

        // A 9.9.1 release combined with a file of that name already in Downloads but with the
        // wrong contents: the check must delete the file, toast the failure and offer the download
        // again.
        synchronized (store) {
            store.release = new Store.Release();
            store.release.version = "9.9.1";
        }
        File apk = new File(android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_DOWNLOADS), "reader-9.9.1.apk");
        apk.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write("not the release".getBytes(StandardCharsets.UTF_8));
        }
        AppDriver.tap(settings.findViewById(R.id.label_update));
        AppDriver.waitDialog(UpdateAppDialog.class);
        assertFalse(apk.exists());
        assertEquals("新版本文件下载失败,请尝试重新下载", ShadowToast.getTextOfLatestToast());
    }

    // ---- push

    @Test
    public void pushRegistersAtStartReportsClientIdAndHomeOpensPushedPage() throws Exception {
        // Launching the splash screen must start DSPushService within 10000 ms; DSIntentService
        // then reports the client id to the server.
        Activity splash = AppDriver.launch(SplashActivity.class);
        assertNotNull(AppDriver.runService(DSPushService.class, 10000));
        assertNotNull(AppDriver.runService(DSIntentService.class, 3000));
        // A one-element array lets the lambda pass the id it found back out.
        String[] cid = new String[1];
        assertTrue(AppDriver.waitFor(() -> {
            synchronized (store) {
                cid[0] = store.pushDevices.isEmpty() ? null : store.pushDevices.keySet().iterator().next();
                return cid[0] != null;
            }
        }, 5000));
        synchronized (store) {
            // The server keeps each device under its client id, and the second field must be "gt";
            // the id is also saved in push_id.
            assertEquals("gt", store.pushDevices.get(cid[0])[1]);
        }
        assertEquals(cid[0], PrefsManager.getInstance().getString("push_id", ""));

        String page = "https://books.example/h5/activity.html?id=7";
        // A pushed message whose payload is a page URL is handled by DSIntentService; going home
        // then opens that page in H5SecondaryActivity, and DSIntent_url is empty afterwards.
        assertTrue(PushManager.getInstance().deliverMessage(page.getBytes(StandardCharsets.UTF_8)));
        assertNotNull(AppDriver.runService(DSIntentService.class, 3000));
        AppDriver.toHome(splash);
        Intent opened = AppDriver.startedWithin(5000);
        assertEquals(H5SecondaryActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(page, opened.getStringExtra("url"));
        assertEquals("", PrefsManager.getInstance().getString("DSIntent_url", ""));
        // getServiceInfo throws NameNotFoundException unless PushService is declared in the
        // manifest.
        assertNotNull(app.getPackageManager().getServiceInfo(new ComponentName(app, PushService.class), 0));
    }

    // ---- usage logs, crash reports, weekly read time, H5 static zip

    @Test
    public void startInstallsCrashHandlerUnzipsH5AssetsAndHomeKeySendsDeviceUserAndPageLogs() throws Exception {
        // Start-up installs CrashHandler as the default handler and unpacks the H5 zip into
        // files/h5Res; once key_res_level is "2", app.js must hold the level-2 contents.
        AppDriver.launch(SplashActivity.class);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        File js = new File(app.getFilesDir(), "h5Res/build/static/app.js");
        assertTrue(AppDriver.waitFor(js::exists, 10000));
        assertTrue(AppDriver.waitFor(() -> "2".equals(PrefsManager.getInstance().getString("key_res_level", "")), 3000));
        assertTrue(new String(Files.readAllBytes(js.toPath()), StandardCharsets.UTF_8).contains("'2'"));

        // The splash screen starts SexSettingActivity within 15000 ms; it is built from that
        // intent so the test can drive it.
        ActivityController<SexSettingActivity> sex = Robolectric.buildActivity(SexSettingActivity.class,
                AppDriver.startedWithin(15000)).setup();
        // Choosing the male option records the keyClickMan event.
        AppDriver.tap(sex.get().findViewById(R.id.iv_setting_man));
        assertTrue(MobclickAgent.events().contains("keyClickMan"));
        // Pausing ends the page before going home; the home-key broadcast
        // (ACTION_CLOSE_SYSTEM_DIALOGS with reason homekey) sends event, user and device logs to
        // stat.html.
        sex.pause();
        AppDriver.toHome(AppDriver.follow(15000));
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        assertTrue(AppDriver.waitFor(() -> statLog("event") != null && statLog("user") != null
                && statLog("device") != null, 10000));
        // Robolectric reports "robolectric" as the device model.
        assertEquals("robolectric", statLog("device").get("model"));
        assertEquals(UserSession.getUid(), statLog("user").get("uid"));
        assertTrue(statLog("event").get("data").contains("\"key\":\"guide_gender\""));
        assertTrue(statLog("event").get("data").contains("\"type\":\"page\""));
    }

    @Test
    public void countedEventsAreMergedBeforeTheyAreSent() {
        // Two taps on the push switch log the same key twice; settle lets both be recorded before
        // flushLogs sends them.
        AppDriver.launch(SplashActivity.class);
        SettingActivity settings = AppDriver.launch(SettingActivity.class);
        SwitchCompat push = ((CommonLabel) settings.findViewById(R.id.label_push)).getSwitchbtEnd();
        AppDriver.tap(push);
        AppDriver.tap(push);
        AppDriver.settle(500);
        ActionLogManager.flushLogs();
        assertTrue(AppDriver.waitFor(() -> statLog("event") != null, 5000));
        String data = statLog("event").get("data");
        // indexOf equal to lastIndexOf proves the push key appears once, merged with count 2.
        assertEquals(data, data.indexOf("\"key\":\"push\""), data.lastIndexOf("\"key\":\"push\""));
        assertTrue(data, data.contains("\"count\":2"));
    }

    @Test
    public void aCrashIsWrittenAndReportedAtTheNextStart() throws Exception {
        // The exception thrown on a fresh thread reaches the default uncaught handler, which
        // writes a crash log file; join waits up to 10000 ms.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        crashing.start();
        crashing.join(10000);
        File crashLog = null;
        // The last file whose name starts with the crash prefix wins.
        for (File log : LogWriter.listLogFiles()) {
            crashLog = log.getName().startsWith(LogWriter.FILE_PREFIX_CRASH) ? log : crashLog;
        }
        assertTrue(new String(Files.readAllBytes(crashLog.toPath()), StandardCharsets.UTF_8)
                .contains("IllegalStateException: boom"));

        // The next start reports the crash: PREFERENCES_alarm turns false and the server holds
        // exactly one alarm, whose second field is the crash label.
        AppDriver.launch(SplashActivity.class);
        assertTrue(AppDriver.waitFor(() -> !PrefsManager.getInstance().getBoolean("PREFERENCES_alarm", false), 10000));
        synchronized (store) {
            assertEquals(1, store.alarms.size());
            assertEquals("崩溃", store.alarms.get(0)[1]);
        }
        // the start's H5 asset download ends here, or it may set the next test's asset level when it lands
        AppDriver.waitFor(() -> "2".equals(PrefsManager.getInstance().getString("key_res_level", "")), 10000);
    }

    @Test
    public void weeklyReadTimeLoadsFromServerAtStartAndReadingIsReported() {
        synchronized (store) {
            // The server holds 90 minutes for this week; the text asserted below shows 1 for them,
            // so only whole hours are displayed.
            store.users.get("10001").weekMinutes.put(week(), 90);
        }
        loginPhoneUser();
        AppDriver.launch(SplashActivity.class);
        assertTrue(AppDriver.waitFor(() -> WeeklyReadTimeManager.getInstance().getReadTimeText().toString()
                .equals("本周已读 1 小时"), 10000));
        // 7 * 60 * 1000 ms is 7 minutes, reported to the server and added there, so 90 becomes 97.
        ReadTimeTasks.recordReadTime(7 * 60 * 1000L, false);
        assertTrue(AppDriver.waitFor(() -> {
            synchronized (store) {
                return store.users.get("10001").weekMinutes.get(week()) == 97;
            }
        }, 5000));
    }

    // ---- helpers

    /** Logs user 10001 in as a phone account with a token the stand-in issued. */
    private String loginPhoneUser() {
        // lets a guest sign-up still on its way land first, so this login is the one that stays
        AppDriver.settle(1500);
        String token;
        synchronized (store) {
            // The token is issued by the server's own Store for user 10001, so later requests with
            // it are accepted there.
            token = store.newToken(store.users.get("10001"));
        }
        LoginManager.onUserLoggedIn("10001", token, "tel", "reader", "", "M", LoginManager.LoginType.PHONE);
        return token;
    }

    private static String text(Dialog d, int id) {
        // Throws ClassCastException if the view with this id is not a TextView.
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** The apk an install intent names. */
    private static File installed(Intent install) {
        // An install intent must be ACTION_VIEW with the apk MIME type and point at a file that
        // exists.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertTrue(apk.exists());
        return apk;
    }

    private android.content.SharedPreferences miPush() {
        // Mode 0 is Context.MODE_PRIVATE.
        return app.getSharedPreferences("mipush_stand_in", 0);
    }

    /** The newest parameter map the stand-in's stat.html received with this log_type, or null. */
    private static Map<String, String> statLog(String type) {
        // Every stat log is scanned and the last match in list order wins; null when no log has
        // this type.
        Map<String, String> found = null;
        for (Map<String, String> log : BookServer.statLogs()) {
            if (type.equals(log.get("log_type"))) {
                found = log;
            }
        }
        return found;
    }

    /** The stand-in's week key of now: "yyyy-ww", weeks starting on Monday. */
    private static String week() {
        // Weeks start on Monday; getWeekYear is used so that days late in December counted in week
        // 1 get the next year, giving "year-1" instead of a key from the wrong year.
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        return calendar.getWeekYear() + "-" + calendar.get(Calendar.WEEK_OF_YEAR);
    }
}
