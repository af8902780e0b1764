/*
 * Checks, through the reader's overflow menu, the two feedback dialogs: the chapter error report
 * and the update request. Each test calls openFromMenu to sign in as 10001, open book 1001 at
 * chapter 1001002 and tap one menu row. It then ticks the dialog's items, submits, and reads what
 * reached the server through lastReport. The @After hook closes what the steps opened, so no
 * screen carries over into the next test.
 */
package com.sina.book.read;

import android.app.Dialog;
import android.widget.PopupWindow;

import com.example.books.BookServer;
import com.example.books.Store;
import com.sina.book.AppDriver;
import com.sina.book.R;
import com.sina.book.ui.activity.read.ReadActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Report a chapter error / ask for an update, from the reader's menu. */
@RunWith(RobolectricTestRunner.class)
public class ReportJobTest {

    @After
    public void leave() {
        // Runs after every test, failing ones included, so a reader left open by one test cannot
        // disturb the next.
        ReaderSteps.closeAll();
    }

    @Test
    public void errorReportFromTheMenuSendsTheTickedKindsForTheChapter() {
        Dialog report = openFromMenu(R.id.layout_menu_error);
        // Cancel must close the dialog without sending anything; lastReport later confirms that
        // only one report exists.
        AppDriver.tap(report.findViewById(R.id.image_cancel));
        assertFalse(report.isShowing());
        // Reopens the report from the menu popup's content, so the next line must fetch the newly
        // shown dialog instead of reusing the dismissed one.
        AppDriver.tap(AppDriver.latestPopup().getContentView().findViewById(R.id.layout_menu_error));
        report = ShadowDialog.getLatestDialog();
        // Submitting with nothing ticked is refused: a toast appears and the dialog stays open for
        // another try.
        AppDriver.tap(report.findViewById(R.id.bt_notice));
        assertEquals("您至少要选择一项，才能提交", ReaderSteps.toast());
        assertTrue(report.isShowing());

        // Items 1 and 3 are both kept, and the report carries them joined as "1,3".
        AppDriver.tap(report.findViewById(R.id.item_notice_error1));
        AppDriver.tap(report.findViewById(R.id.item_notice_error3));
        AppDriver.tap(report.findViewById(R.id.bt_notice));
        assertFalse(report.isShowing());
        // The submit goes out asynchronously, so the success toast is polled for up to 5 s before
        // the store is read.
        assertTrue(AppDriver.waitFor(() -> ReaderSteps.toast().startsWith("提交成功"), 5000));
        Store.Report sent = lastReport();
        assertEquals("10001", sent.uid);
        assertEquals("1001", sent.bookId);
        assertEquals("1001002", sent.chapterId);
        assertEquals("1,3", sent.types);
    }

    @Test
    public void updateRequestSendsTheOneKindPickedLastWithItsWords() {
        Dialog ask = openFromMenu(R.id.layout_menu_more);
        // Item 1 is tapped and then item 2, but only "2" is sent, together with that item's preset
        // words as msg.
        AppDriver.tap(ask.findViewById(R.id.item_notice_error1));
        AppDriver.tap(ask.findViewById(R.id.item_notice_error2));
        AppDriver.tap(ask.findViewById(R.id.bt_notice));
        assertTrue(AppDriver.waitFor(() -> "催更成功，小编收到，一路小跑！".equals(ReaderSteps.toast()), 5000));
        Store.Report sent = lastReport();
        assertEquals("1001002", sent.chapterId);
        assertEquals("2", sent.types);
        assertEquals("等不及了", sent.msg);
    }

    /** Reader at chapter 2 of book 1001, menu opened from the toolbar, the row tapped: the dialog it opens. */
    private static Dialog openFromMenu(int row) {
        ReaderSteps.loginAs("10001");
        ReadActivity reader = ReaderSteps.open("1001", "1001002");
        ReaderSteps.waitShowing(reader, "第2章");
        ReaderSteps.openMenu(reader);
        // openMenu runs first because the menu icon tapped here sits on the toolbar that call
        // brings up; the popup is then awaited for up to 3 s.
        AppDriver.tap(reader.findViewById(R.id.titlebar_iv_menu));
        PopupWindow menu = ReaderSteps.popup(3000);
        AppDriver.tap(menu.getContentView().findViewById(row));
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Scans every stored report under the store's lock, skipping those whose types is "exception".
     * It fails as soon as a second report remains, so each test sees exactly the one report it
     * caused. It returns null when there is none, and the field asserts that follow then fail.
     */
    private static Store.Report lastReport() {
        Store.Report found = null;
        synchronized (BookServer.store()) {
            for (Store.Report r : BookServer.store().reports) {
                if (!"exception".equals(r.types)) {
                    assertEquals(null, found);
                    found = r;
                }
            }
        }
        return found;
    }
}
