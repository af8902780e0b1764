/*
 * Tests the reader's auto page turn and its listen feature. The auto-read test starts it from the
 * settings popup, waits for the page to change, then uses the volume key and the pause panel to
 * change speed and mode and to stop it. AutoReadManager and PrefsManager are checked directly. The
 * listen test accepts the prompt to download the speech plug-in, and expects the download to fail
 * and leave no files behind.
 */
package com.sina.book.read;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.sina.book.AppDriver;
import com.sina.book.R;
import com.sina.book.readwidget.autoread.AutoReadManager;
import com.sina.book.readwidget.tts.TTSManager;
import com.sina.book.ui.activity.read.ReadActivity;
import com.sina.book.utils.PrefsManager;
import com.sina.book.utils.common.StorageUtils;
import com.sina.book.widget.dialog.LogoutDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Auto page turn, and listening (which first needs the speech plug-in). */
@RunWith(RobolectricTestRunner.class)
public class ListenJobTest {

    @After
    public void leave() {
        // Tears down the readers so an auto-read or speech run cannot outlive its test; loginAs
        // also drops the managers' singletons.
        ReaderSteps.closeAll();
    }

    @Test
    public void autoReadTurnsPagesAndItsKeysAndPanelSetSpeedModeAndStop() {
        ReaderSteps.loginAs("10001");
        ReadActivity reader = ReaderSteps.open("1004", "1004001");
        ReaderSteps.waitShowing(reader, "第1章");
        String first = ReaderSteps.pageText(reader);
        ReaderSteps.openMenu(reader);
        AppDriver.tap(reader.findViewById(R.id.rb_read_set));
        AppDriver.tap(ReaderSteps.popup(3000).getContentView().findViewById(R.id.layout_autoread));
        assertTrue(AutoReadManager.getInstance().isRunning());
        // Waits up to 30 seconds for auto-read to turn the first page away.
        assertTrue(AppDriver.waitFor(() -> !first.equals(ReaderSteps.pageText(reader)), 30000));

        ReaderSteps.volumeDown(reader);
        // The toast counts one above the manager's value: it shows 5 while getSpeed returns 4,
        // which is also the seek bar's progress below.
        assertEquals("阅读速度：5", ReaderSteps.toast());
        assertEquals(4, AutoReadManager.getInstance().getSpeed());

        // a tap pauses it and opens its panel
        View page = reader.findViewById(R.id.pageview);
        long t = SystemClock.uptimeMillis();
        // The touch goes straight to the page view rather than through the window as
        // ReaderSteps.tap does, and it opens the auto-read panel instead of the menu.
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 200, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 160, 200, 0));
        PopupWindow panel = ReaderSteps.popup(3000);
        String paused = ReaderSteps.pageText(reader);
        AppDriver.settle(3000);
        // Three seconds without a page change shows the tap paused auto-read.
        assertEquals(paused, ReaderSteps.pageText(reader));
        assertEquals(4, ((SeekBar) panel.getContentView().findViewById(R.id.seekbar_autoread_speed)).getProgress());
        AppDriver.tap(panel.getContentView().findViewById(R.id.bt_autoread_scrool));
        // The scroll-mode button stores the mode under auto_read_mode with the value written as it
        // stands, scrool.
        assertEquals("scrool", PrefsManager.getInstance().getString("auto_read_mode", ""));
        AppDriver.tap(panel.getContentView().findViewById(R.id.tv_autoread_out));
        assertFalse(AutoReadManager.getInstance().isRunning());
        // Stopping both clears isRunning and shows a toast saying auto page turn has ended.
        assertEquals("已退出自动翻页", ReaderSteps.toast());
    }

    @Test
    public void listeningAsksForThePlugInWhoseDownloadFailsItsCheckAndNothingIsSpoken() {
        ReaderSteps.loginAs("10001");
        ReadActivity reader = ReaderSteps.open("1004", "1004001");
        ReaderSteps.waitShowing(reader, "第1章");
        ReaderSteps.openMenu(reader);
        AppDriver.tap(reader.findViewById(R.id.titlebar_iv_tts));
        Dialog ask = AppDriver.waitDialog(LogoutDialog.class);
        // The prompt warns that downloading the plug-in uses 6M of data, and its left button
        // accepts.
        assertTrue(AppDriver.viewText(ask.getWindow().getDecorView()).contains("下载插件会消耗6M流量"));
        AppDriver.tap(ask.findViewById(R.id.tv_left));
        // The failure is reported by a toast asking the user to check the network.
        assertTrue(AppDriver.waitFor(() -> "听书插件下载失败，请检查网络".equals(ReaderSteps.toast()), 10000));
        assertFalse(new File(StorageUtils.getDirectory(29), "tts.zip").exists());
        // Neither the downloaded archive nor a file unpacked from it is left in directory 29.
        assertFalse(new File(StorageUtils.getDirectory(29) + "/tts/bd_etts_text.dat").exists());
        assertFalse(TTSManager.getInstance().isDoing());
        // Nothing is speaking, and the page still shows its text.
        assertNotEquals("", ReaderSteps.pageText(reader));
    }
}
