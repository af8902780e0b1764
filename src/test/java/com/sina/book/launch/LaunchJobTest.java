package com.sina.book.launch;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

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
import com.sina.book.ui.activity.splash.FavorSettingActivity;
import com.sina.book.ui.activity.splash.SexSettingActivity;
import com.sina.book.ui.activity.splash.SplashActivity;
import com.sina.book.utils.PrefsManager;
import com.sina.book.utils.SplashBookLists;
import com.sina.book.utils.popup.PopupQueue;
import com.sina.book.utils.user.UserSession;
import com.sina.book.widget.dialog.BookInfoDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

/** J1 launch and first run, J2 home screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchJobTest {

    @Before
    public void setUp() {
        AppDriver.freshStart();
    }

    @Test
    public void j1_firstRunImportsTheChosenBundledBooksAndLaterRunsGoStraightHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppDriver.launch(SplashActivity.class);
        Activity sex = AppDriver.follow(15000);
        assertTrue(String.valueOf(sex), sex instanceof SexSettingActivity);
        sex.findViewById(R.id.iv_setting_man).performClick();
        Activity favor = AppDriver.follow(5000);
        assertTrue(favor instanceof FavorSettingActivity);
        AppDriver.waitFor(() -> SplashBookLists.getList("ALL").length > 0, 5000);
        favor.findViewById(R.id.iv_setting_man).performClick();
        favor.findViewById(R.id.bt_prefset_launchmain).performClick();
        Activity home = AppDriver.follow(15000);
        assertTrue(home instanceof BookstoreActivity);

        // a man reading web fiction gets the boy books and the ones every reader gets
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(home).contains("阅读指南"), 5000));
        assertTrue(AppDriver.screenText(home).contains("青山刀客"));
        List<String> ids = new ArrayList<>();
        for (Book b : BookRepository.getBooksByUid(UserSession.getUid())) {
            ids.add(b.getBook_id());
        }
        Collections.sort(ids);
        assertEquals(Arrays.asList("9001", "9004"), ids);
        // the chapters point into the bundled text
        Chapter first = BookRepository.getChapters("9001").get(0);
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
        assertTrue(AppDriver.follow(15000) instanceof BookstoreActivity);
        Intent page = AppDriver.nextStarted();
        assertEquals(H5SecondaryActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(AppUrls.BOOK_DETAIL_URL + "1003", page.getStringExtra("url"));
    }

    @Test
    public void j2_homeReopensTheLastBookSwitchesTabsAndBackKeyReturnsToTheShelf() {
        signIn();
        PrefsManager.getInstance().putString("read_last_tag", "1004,#,深海回声,#,,#,1");
        BookstoreActivity home = AppDriver.openHome();
        Intent read = AppDriver.nextStarted();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("1004", read.getStringExtra(DbBookDao.Properties.BookId.columnName));

        AppDriver.tap(home.findViewById(R.id.rb_user));
        assertEquals(3, home.getViewPager().getCurrentItem());
        // no red mark over the user tab while it is open
        home.showRedMark();
        assertEquals(View.GONE, home.findViewById(R.id.iv_red_mark).getVisibility());
        back(home);
        assertEquals(0, home.getViewPager().getCurrentItem());
        home.showRedMark();
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_red_mark).getVisibility());

        // back leaves shelf management first, then the app
        home.findViewById(R.id.iv_shelf_menu).performClick();
        AppDriver.latestPopup().getContentView().findViewById(R.id.layout_menu_manager).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_edit_head).getVisibility());
        back(home);
        assertEquals(View.GONE, home.findViewById(R.id.layout_edit_head).getVisibility());
        back(home);
        assertTrue(AppDriver.nextStarted().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void startUpPopupsShowOneAtATimeInPriorityOrder() {
        signIn();
        // a book handed over from the mobile site (priority 2) and the operate picture (7) wait
        PrefsManager.getInstance().putString("from_wap_book",
                "{\"books\":{\"book_id\":\"1004\",\"title\":\"深海回声\",\"author\":\"陈七\"}}");
        PrefsManager.getInstance().putBoolean("shelf_Operate", true);
        AppDriver.openHome();
        AppDriver.settle(300);
        Dialog wap = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            wap = d instanceof BookInfoDialog ? d : wap;
        }
        assertTrue(wap.isShowing());
        assertNull(AppDriver.latestPopup());

        // then the shelf welfare the server gave (6), then the operate picture
        assertTrue(AppDriver.waitFor(() -> !PrefsManager.getInstance().getBoolean("key_welfare_shelf", true), 5000));
        wap.findViewById(R.id.tv_book_close).performClick();
        AppDriver.settle(300);
        PopupWindow welfare = AppDriver.latestPopup();
        assertTrue(AppDriver.viewText(welfare.getContentView()).contains("书架福利"));
        welfare.getContentView().findViewById(R.id.iv_cancel).performClick();
        AppDriver.settle(300);
        PopupWindow operate = AppDriver.latestPopup();
        assertFalse(welfare.isShowing());
        assertTrue(operate.isShowing());
        operate.getContentView().findViewById(R.id.iv_active_cancel).performClick();
        assertFalse(operate.isShowing());
        assertFalse(PrefsManager.getInstance().getBoolean("shelf_Operate", true));
    }

    private static void signIn() {
        PopupQueue.reset();
        AppDriver.deviceSignIn();
        AppDriver.settle(300);
    }

    private static void back(Activity a) {
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppDriver.settle(100);
    }
}
