/*
 * Tests batch download from the reader's menu and the download that starts when the reader is left
 * on Wi-Fi. Each test opens a book, goes to ChapterDownloadActivity, ticks rows, and taps the
 * buy-and-download button twice: the first tap shows the price, the second buys and downloads.
 * Results are checked in the Store and in the book's download file through ReaderSteps.storedText.
 * row scrolls the download list until a title is in view, because rows off screen are not found.
 */
package com.sina.book.read;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.books.BookServer;
import com.example.books.Store;
import com.sina.book.AppDriver;
import com.sina.book.R;
import com.sina.book.ui.activity.adverbdownload.ChapterDownloadActivity;
import com.sina.book.ui.activity.read.ReadActivity;
import com.sina.book.utils.PrefsManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Batch download from the reader, and the download when leaving the reader on Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobTest {

    @After
    public void leave() {
        // Tears down this test's readers and deletes the download files, so chapters kept here do
        // not count as cached in the next test.
        ReaderSteps.closeAll();
    }

    @Test
    public void batchDownloadBuysTheTickedVipChaptersStoresAllAndTheReaderReadsThemOffline() {
        ReaderSteps.loginAs("10001");
        ReadActivity reader = ReaderSteps.open("1001", "1001001");
        ReaderSteps.waitShowing(reader, "第1章");
        // reading ahead keeps the free chapters 1-5
        assertTrue(AppDriver.waitFor(() -> ReaderSteps.storedText("1001", "1001005") != null, 5000));
        ReaderSteps.openMenu(reader);
        AppDriver.tap(reader.findViewById(R.id.titlebar_iv_download));
        Activity download = AppDriver.follow(5000);
        assertTrue(download instanceof ChapterDownloadActivity);
        TextView chosen = download.findViewById(R.id.tv_choose_num);
        assertTrue(AppDriver.waitFor(() -> row(download, "第1-12章") != null, 5000));
        // The chapter group is collapsed at first, and its rows can only be found after it is
        // opened.
        AppDriver.tap(row(download, "第1-12章").findViewById(R.id.iv_open_group));
        AppDriver.settle(300);
        // the free chapters are kept already, so nothing is ticked at first
        assertEquals("0", chosen.getText().toString());
        assertTrue(AppDriver.viewText(row(download, "第5章 试锋")).contains("已缓存"));
        AppDriver.tap(download.findViewById(R.id.titlebar_download_choose));
        // Choose-all ticks only the 7 chapters that are not kept yet, 6 to 12, and the second tap
        // clears them again.
        assertEquals("7", chosen.getText().toString());
        AppDriver.tap(download.findViewById(R.id.titlebar_download_choose));
        assertEquals("0", chosen.getText().toString());
        AppDriver.tap(row(download, "第6章 归途"));
        AppDriver.tap(row(download, "第7章 惊变"));
        // Tapping a row toggles it, so chapters 6 and 7 give a count of 2.
        assertEquals("2", chosen.getText().toString());

        View go = download.findViewById(R.id.bt_buywithdownload);
        AppDriver.tap(go);
        TextView price = download.findViewById(R.id.tv_price);
        // The first tap only prices the selection: two chapters at 10 each make 20.
        assertTrue(AppDriver.waitFor(() -> "20".contentEquals(price.getText()), 5000));
        AppDriver.tap(go);
        assertTrue(AppDriver.waitFor(() -> ReaderSteps.storedText("1001", "1001007") != null, 8000));
        Store.User u = ReaderSteps.user("10001");
        synchronized (BookServer.store()) {
            assertTrue(u.bought.contains("1001006") && u.bought.contains("1001007"));
            // The second tap buys both chapters, and the 20 vouchers are taken, leaving 180.
            assertEquals(180, u.vouchers);
        }
        // Chapter 8 was not ticked, so it is neither bought nor downloaded.
        assertNull(ReaderSteps.storedText("1001", "1001008"));
        assertTrue(AppDriver.waitFor(() -> AppDriver.viewText(row(download, "第7章 惊变")).contains("已缓存"), 3000));

        // without a network the reader reads the kept chapter from the download file
        ReaderSteps.network(null);
        ReadActivity again = ReaderSteps.open("1001", "1001007");
        ReaderSteps.waitShowing(again, "第7章 惊变");
    }

    @Test
    public void freeChaptersDownloadStraightAwayAndTooLittleMoneyBuysWhatItCovers() {
        ReaderSteps.loginAs("10002");
        synchronized (BookServer.store()) {
            // A balance of 10 is enough for some VIP chapters of book 1002 but not for all of
            // those picked below.
            ReaderSteps.user("10002").balance = 10;
        }
        ReadActivity reader = ReaderSteps.open("1002", "1002012");
        // the user closes the buy prompt, which covers the screen, and opens the menu
        AppDriver.tap(ReaderSteps.popup(8000).getContentView().findViewById(R.id.iv_cancel));
        ReaderSteps.openMenu(reader);
        AppDriver.tap(reader.findViewById(R.id.titlebar_iv_download));
        Activity download = AppDriver.follow(5000);
        TextView chosen = download.findViewById(R.id.tv_choose_num);
        // The download page starts with the 5 free chapters not yet kept already ticked.
        assertTrue(AppDriver.waitFor(() -> "5".contentEquals(chosen.getText()), 5000));
        View go = download.findViewById(R.id.bt_buywithdownload);
        // Free chapters download on the first tap, without a price step.
        AppDriver.tap(go);
        assertTrue(AppDriver.waitFor(() -> ReaderSteps.storedText("1002", "1002005") != null, 8000));

        AppDriver.settle(500);
        AppDriver.tap(row(download, "第1-12章").findViewById(R.id.iv_open_group));
        AppDriver.tap(row(download, "第6章 归途"));
        AppDriver.tap(row(download, "第7章 惊变"));
        AppDriver.tap(go);
        // Chapters 6 and 7 cost 16 together, so 8 each.
        assertTrue(AppDriver.waitFor(() -> "16".contentEquals(((TextView) download.findViewById(R.id.tv_price)).getText()), 5000));
        AppDriver.tap(go);
        PopupWindow noMoney = ReaderSteps.popup(3000);
        String shown = AppDriver.viewText(noMoney.getContentView());
        // The prompt says the balance is too low and offers 1 chapter, the most that a balance of
        // 10 covers at 8 each.
        assertTrue(shown, shown.contains("很抱歉，您的余额不足！") && shown.contains("1章"));
        // The right-hand button takes the offer, buying and downloading only the chapter the money
        // covers.
        AppDriver.tap(noMoney.getContentView().findViewById(R.id.tv_right));
        assertTrue(AppDriver.waitFor(() -> ReaderSteps.storedText("1002", "1002006") != null, 8000));
        assertNull(ReaderSteps.storedText("1002", "1002007"));
        synchronized (BookServer.store()) {
            assertEquals(java.util.Collections.singleton("1002006"), ReaderSteps.user("10002").bought);
            // Only chapter 6 is bought, and 10 minus 8 leaves a balance of 2.
            assertEquals(2, ReaderSteps.user("10002").balance);
        }
    }

    @Test
    public void leavingTheReaderOnWifiDownloadsTheBooksFreeChapters() {
        ReaderSteps.loginAs("10001");
        ReaderSteps.network(android.net.ConnectivityManager.TYPE_WIFI);
        // Setting read_chaptercache_count to 1 limits how far reading keeps chapters ahead, so
        // chapter 5 is not stored while reading.
        PrefsManager.getInstance().putInt("read_chaptercache_count", 1);
        ReadActivity reader = ReaderSteps.open("1002", "1002001");
        ReaderSteps.waitShowing(reader, "第1章");
        assertNull(ReaderSteps.storedText("1002", "1002005"));
        // back asks whether to keep the book on the shelf; keeping it leaves the reader
        reader.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The left button of the leave dialog keeps the book on the shelf and leaves the reader,
        // which starts the Wi-Fi download.
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_left));
        assertTrue(AppDriver.waitFor(() -> ReaderSteps.storedText("1002", "1002005") != null, 8000));
        assertTrue(ReaderSteps.storedText("1002", "1002005").contains("的第5章"));
        // The download leaves out chapter 6, so only the free chapters are kept.
        assertNull(ReaderSteps.storedText("1002", "1002006"));
    }

    /** The row of the download list that shows the title, scrolled into view; null if there is none. */
    private static View row(Activity download, String title) {
        return AppDriver.row(download.findViewById(R.id.xrc_download), title);
    }
}
