/*
 * Robolectric tests for start-up and the home screen, each starting from AppDriver.freshStart.
 * They cover the first run from the splash screen, which imports the bundled books, and later
 * runs, which go straight home and follow a book detail link. They also cover the home screen
 * reopening the last book, tab switching by tap and by real touch events, and the back key. The
 * last test checks that start-up popups queued through PopupQueue show one at a time in priority
 * order. The helpers sign a device in with an empty popup queue and send a back key.
 */
package com.sina.book.launch;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.sina.book.AppDriver;
import com.sina.book.R;
import com.sina.book.api.AppUrls;
import com.sina.book.database.BookRepository;
import com.sina.book.engine.entity.custom.Book;
import com.sina.book.engine.entity.custom.Chapter;
import com.sina.book.greendao.dao.DbBookDao;
import com.sina.book.ui.activity.bookstore.BookstoreActivity;
import com.sina.book.ui.activity.bookstore.H5SecondaryActivity;
import com.sina.book.ui.activity.read.ReadActivity;
import com.sina.book.ui.activity.splash.SplashActivity;
import com.sina.book.utils.PrefsManager;
import com.sina.book.utils.popup.PopupQueue;
import com.sina.book.utils.user.UserSession;
import com.sina.book.widget.dialog.BookInfoDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Launch and first run, home screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchJobTest {

    @Before
    public void setUp() {
        AppDriver.freshStart();
    }

    @Test
    public void firstRunImportsTheChosenBundledBooksAndLaterRunsGoStraightHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // toHome follows the splash screen through to the home activity.
        Activity home = AppDriver.toHome(AppDriver.launch(SplashActivity.class));

        // a man reading web fiction gets the boy books and the ones every reader gets
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(home).contains("阅读指南"), 5000));
        assertTrue(AppDriver.screenText(home).contains("青山刀客"));
        // The ids are sorted so the check does not depend on the order the repository returns.
        List<String> ids = new ArrayList<>();
        for (Book b : BookRepository.getBooksByUid(UserSession.getUid())) {
            ids.add(b.getBook_id());
        }
        Collections.sort(ids);
        assertEquals(Arrays.asList("9001", "9004"), ids);
        // the chapters point into the bundled text
        Chapter first = BookRepository.getChapters("9001").get(0);
        // The first chapter's start position and length come from the database; reading those
        // bytes from the book file and decoding them as UTF-8 proves they point at the chapter's
        // own text.
        assertEquals(3, BookRepository.getChapters("9001").size());
        String path = BookRepository.getUniqueBookById("9001").getFilePath();
        byte[] text = new byte[first.getLength().intValue()];
        try (RandomAccessFile f = new RandomAccessFile(path, "r")) {
            f.seek(first.getStartPos());
            f.readFully(text);
        }
        assertTrue(new String(text, "UTF-8").startsWith("天刚亮"));

        // a later run goes straight home, and a book detail link opens there
        AppDriver.launch(SplashActivity.class, new Intent(app, SplashActivity.class)
                .setData(Uri.parse("https://books.example/open?bookdetail=1003")));
        // With a bookdetail query in the launch data, the later run lands on BookstoreActivity and
        // then opens BOOK_DETAIL_URL followed by the id.
        assertTrue(AppDriver.follow(15000) instanceof BookstoreActivity);
        Intent page = AppDriver.nextStarted();
        assertEquals(H5SecondaryActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(AppUrls.BOOK_DETAIL_URL + "1003", page.getStringExtra("url"));
    }

    @Test
    public void homeReopensTheLastBookSwitchesTabsAndBackKeyReturnsToTheShelf() {
        signIn();
        // the app was left while the reader showed book 1004, and the system ended it there
        ReadActivity.startReader(AppDriver.host(), "1004", null, null, null, false);
        // The reader writes read_last_tag as "1004,…" once the book is open; pause and stop then
        // leave the reader as the system would.
        ActivityController<ReadActivity> reader = Robolectric.buildActivity(ReadActivity.class, AppDriver.nextStarted()).setup();
        assertTrue(AppDriver.waitFor(() -> PrefsManager.getInstance().getString("read_last_tag", "").startsWith("1004,"), 8000));
        reader.pause().stop();
        // A home screen built with index 0 reopens the last book at once, passing its id under the
        // BookId column name.
        ActivityController<BookstoreActivity> shown = Robolectric.buildActivity(BookstoreActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BookstoreActivity.class).putExtra("index", 0)).setup();
        BookstoreActivity home = shown.get();
        Intent read = AppDriver.nextStarted();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("1004", read.getStringExtra(DbBookDao.Properties.BookId.columnName));

        AppDriver.tap(home.findViewById(R.id.rb_user));
        // Index 3 is the user tab's page.
        assertEquals(3, home.getViewPager().getCurrentItem());
        // not signed today: coming back to the home screen marks the user tab, unless it is open
        shown.pause().resume();
        assertEquals(View.GONE, home.findViewById(R.id.iv_red_mark).getVisibility());
        // Back on the user tab returns to tab 0 instead of leaving; after the next resume the red
        // mark shows.
        back(home);
        assertEquals(0, home.getViewPager().getCurrentItem());
        shown.pause().resume();
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_red_mark).getVisibility());

        // back leaves shelf management first, then the app
        AppDriver.tap(home.findViewById(R.id.iv_shelf_menu));
        // The shelf menu's manager item puts the shelf into edit mode, which the first back key
        // leaves; the second back key starts the launcher.
        AppDriver.tap(AppDriver.latestPopup().getContentView().findViewById(R.id.layout_menu_manager));
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_edit_head).getVisibility());
        back(home);
        assertEquals(View.GONE, home.findViewById(R.id.layout_edit_head).getVisibility());
        back(home);
        assertTrue(AppDriver.nextStarted().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void aTouchOnTheUserTabOpensTheUserPage() {
        signIn();
        BookstoreActivity home = AppDriver.openHome();
        View user = home.findViewById(R.id.rb_user);
        // Real down and up events at the tab's centre, 50 ms apart, check the touch path rather
        // than performClick.
        float x = user.getWidth() / 2f;
        float y = user.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        user.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        user.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppDriver.settle(100);
        assertTrue(((RadioButton) user).isChecked());
        assertEquals(3, home.getViewPager().getCurrentItem());
    }

    @Test
    public void startUpPopupsShowOneAtATimeInPriorityOrder() {
        // the mobile site left a book on the clipboard (priority 2); the server pushes an activity picture (7)
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // A clipboard entry of type 0 for book 1004, stamped with the current time, makes start-up
        // show BookInfoDialog.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "{\"type\":\"0\",\"bid\":\"1004\",\"time\":" + System.currentTimeMillis() + "}"));
        AppDriver.toHome(AppDriver.launch(SplashActivity.class));
        AppDriver.settle(300);
        Dialog wap = null;
        // The last BookInfoDialog among the shown dialogs wins.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            wap = d instanceof BookInfoDialog ? d : wap;
        }
        assertTrue(wap.isShowing());
        // No popup window may show while that dialog is up.
        assertNull(AppDriver.latestPopup());

        // then the update the server offers (5), the shelf welfare it gave (6), the activity picture
        assertTrue(AppDriver.waitFor(() -> !PrefsManager.getInstance().getBoolean("key_welfare_shelf", true), 5000));
        AppDriver.tap(wap.findViewById(R.id.tv_book_close));
        AppDriver.settle(300);
        assertNull(AppDriver.latestPopup());
        // Closing the book dialog brings up the update window, not a popup; its text button
        // dismisses it, and the welfare popup follows.
        AppDriver.tap(AppDriver.findText(AppDriver.lastWindow(), "以后再说"));
        AppDriver.settle(300);
        PopupWindow welfare = AppDriver.latestPopup();
        assertTrue(AppDriver.viewText(welfare.getContentView()).contains("书架福利"));
        AppDriver.tap(welfare.getContentView().findViewById(R.id.iv_cancel));
        AppDriver.settle(300);
        // Cancelling the welfare popup shows the activity picture; cancelling that sets
        // shelf_Operate to false.
        PopupWindow operate = AppDriver.latestPopup();
        assertFalse(welfare.isShowing());
        assertTrue(operate.isShowing());
        AppDriver.tap(operate.getContentView().findViewById(R.id.iv_active_cancel));
        assertFalse(operate.isShowing());
        assertFalse(PrefsManager.getInstance().getBoolean("shelf_Operate", true));
    }

    private static void signIn() {
        // Emptying PopupQueue first keeps queued start-up popups out of the test.
        PopupQueue.reset();
        AppDriver.deviceSignIn();
        AppDriver.settle(300);
    }

    private static void back(Activity a) {
        // Only ACTION_DOWN is sent, straight to onKeyDown, and then the main looper gets 100 ms to
        // settle.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppDriver.settle(100);
    }
}
