/*
 * Robolectric tests that open the reader activity as the shelf would, drive it with simulated
 * taps, swipes, key events and clicks, and then check what the page factory, the book repository,
 * the preferences and the book server recorded. Each test starts with the static database and
 * preference singletons cleared, the book server started and permissions granted. The helpers open
 * a book from the intent that AppDriver captured and wait until a chapter is laid out. They read
 * private reader state through ReaderSteps.field by field name, so renaming those fields breaks
 * these tests. Moves between screens are simulated with follow and deliverResult, which reproduce
 * Android's lifecycle order by hand.
 */
package com.sina.book.read;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.books.BookServer;
import com.example.books.Store;
import com.sina.book.AppDriver;
import com.sina.book.R;
import com.sina.book.database.BookRepository;
import com.sina.book.callback.ProgressListener;
import com.sina.book.engine.entity.custom.Book;
import com.sina.book.engine.entity.custom.BookMark;
import com.sina.book.engine.entity.custom.BookSummary;
import com.sina.book.readwidget.page.PageFactory;
import com.sina.book.readwidget.page.layout.TextLine;
import com.sina.book.ui.activity.digest.CreatDigestActivity;
import com.sina.book.ui.activity.read.ChapterActivity;
import com.sina.book.ui.activity.read.ReadActivity;
import com.sina.book.ui.activity.share.ShareActivity;
import com.sina.book.ui.activity.user.comment.BookCommentDetailActivity;
import com.sina.book.utils.BookFileParser;
import com.sina.book.utils.PrefsManager;
import com.sina.book.utils.common.ScreenUtils;
import com.sina.book.utils.common.StorageUtils;
import com.sina.book.utils.display.theme.ThemeHelper;
import com.sina.book.utils.display.theme.WakeLockHelper;
import com.sina.book.utils.db.DaoManager;
import com.sina.book.utils.font.FontManager;
import com.sina.book.utils.user.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static com.sina.book.read.ReaderSteps.pageText;
import static com.sina.book.read.ReaderSteps.tap;
import static com.sina.book.read.ReaderSteps.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reading a book (online from the book service stand-in, and a local TXT file), the
 * directory with bookmarks and underlines, and the reader's settings.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadingJobTest {

    /** The database and preferences of a test stay open in static singletons: each test gets its own. */
    @Before
    @After
    public void freshState() {
        // Nulling these static fields by reflection drops the previous test's database session and
        // preferences singleton. The string names must match the private field names exactly.
        ReaderSteps.set(DaoManager.class, "daoSession", null);
        ReaderSteps.set(PrefsManager.class, "instance", null);
        FontManager.reset();
    }

    @Before
    public void setUp() {
        // The server must be running before any test opens an online book, and the permissions
        // must be granted before the reader touches storage.
        AppDriver.startServer();
        AppDriver.grantPermissions();
        // A phone has a screen timeout; the reader keeps it for its "system" choice.
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "screen_off_timeout", 30000);
    }

    /**
     * Each page turn in this book changes the chapter id, so each chapter here fits on one page,
     * and the assertions rely on that.
     */
    @Test
    public void onlineBookTurnsPagesSavesPositionAndReopensThere() {
        // Signing in gives a token, so the reading position is also sent to the server's user
        // history, which readMark reads.
        login();
        ActivityController<ReadActivity> c = openFromShelf("1001");
        ReadActivity a = c.get();
        PageFactory pf = factory(a);
        assertTrue(pf.isCoverPage());
        View pv = a.findViewById(R.id.pageview);

        // A tap on the right part of the page (x 300) turns forward, here from the cover into
        // chapter 1.
        tap(pv, 300, 200);
        assertEquals("1001001", ReaderSteps.field(a, "currentChapterId"));
        String text = BookServer.store().books.get("1001").chapters.get(0).text;
        assertTrue(pageText(a).contains("第1章 初见"));
        assertTrue(pageText(a).contains(text.substring(0, text.indexOf('\n'))));
        // Volume down also turns forward. The 250 ms settle lets the page animation finish before
        // the chapter id is read.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        AppDriver.settle(250);
        assertEquals("1001002", ReaderSteps.field(a, "currentChapterId"));
        swipe(pv, 300, 40);
        assertEquals("1001003", ReaderSteps.field(a, "currentChapterId"));
        swipe(pv, 40, 300);
        assertEquals("1001002", ReaderSteps.field(a, "currentChapterId"));

        // Pausing and stopping stores the chapter in the local book row right away. The server's
        // read mark arrives later, hence the five-second wait.
        c.pause().stop();
        assertEquals("1001002", BookRepository.getUniqueBookById("1001").getOnlineReadChapterId());
        assertTrue(AppDriver.waitFor(() -> readMark("1001") != null, 5000));
        assertEquals("1001002", readMark("1001").chapterId);
        c.destroy();

        // Opening the book again from the shelf must restore the saved chapter, not show the
        // cover.
        ReadActivity again = openFromShelf("1001").get();
        assertEquals("1001002", ReaderSteps.field(again, "currentChapterId"));
        assertTrue(pageText(again).contains("第2章"));
    }

    @Test
    public void localTxtBookTurnsAndSeeksPagesAndReopensAtSavedPage() throws Exception {
        login();
        // With 3 chapters of 60 paragraphs, chapter 1 spans several pages, which the page-seeking
        // steps below need (pages > 2).
        String path = importTxt("雪夜行.txt", 3, 60);
        ActivityController<ReadActivity> c = openLocal(path);
        ReadActivity a = c.get();
        PageFactory pf = factory(a);
        View pv = a.findViewById(R.id.pageview);
        assertTrue(pf.isCoverPage());

        tap(pv, 300, 200);
        assertEquals("1", ReaderSteps.field(a, "currentChapterId"));
        assertTrue(pageText(a).contains("第1章 出城"));
        assertTrue(pageText(a).contains("卷1段1："));
        int pages = pf.getPages().size();
        assertTrue(pages > 2);
        tap(pv, 300, 200);
        assertEquals(1, pf.getPageIndex());
        // A tap near the left edge (x 20) turns back, from page index 1 to 0.
        tap(pv, 20, 200);
        assertEquals(0, pf.getPageIndex());

        // A tap in the middle (x 160) opens the toolbars instead of turning the page.
        tap(pv, 160, 200);
        SeekBar seek = (SeekBar) a.findViewById(R.id.seekbar);
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_bottom_toolbar).getVisibility());
        // Dragging the thumb to the bar's last pixel seeks within the current chapter to its final
        // page, index pages - 1. The seek is applied asynchronously.
        drag(seek, seek.getWidth() - 1);
        assertTrue(AppDriver.waitFor(() -> pf.getPageIndex() == pages - 1, 5000));
        // The next-chapter button opens chapter 2 at its first page.
        AppDriver.tap(a.findViewById(R.id.bt_read_nestchapter));
        AppDriver.settle(300);
        assertEquals("2", ReaderSteps.field(a, "currentChapterId"));
        assertEquals(0, pf.getPageIndex());
        // The first middle tap closes the toolbars, so only the second tap turns the page.
        tap(pv, 160, 200);
        tap(pv, 300, 200);
        assertEquals(1, pf.getPageIndex());

        // The full teardown saves both the chapter id and the page index, and reopening must land
        // on page 1 of chapter 2.
        c.pause().stop().destroy();
        Book saved = BookRepository.getBookByFilePath(path);
        assertEquals("2", saved.getOnlineReadChapterId());
        assertEquals(1, (int) saved.getLastPage());
        ReadActivity again = openLocal(path).get();
        assertEquals("2", ReaderSteps.field(again, "currentChapterId"));
        assertEquals(1, factory(again).getPageIndex());
        assertTrue(pageText(again).contains("卷2段"));
    }

    /**
     * Two failures are covered: a missing local file, and an online book with the server stopped.
     */
    @Test
    public void readerClosesWhenTheBookCannotBeHad() {
        Activity shelf = AppDriver.host();
        ReadActivity.startLocalReader(shelf, "/sdcard/gone.txt");
        ReadActivity local = Robolectric.buildActivity(ReadActivity.class, AppDriver.nextStarted()).setup().get();
        // For a missing file the reader finishes during setup, so no wait is needed.
        assertTrue(local.isFinishing());
        assertEquals("获取本地书籍失败，请检查书籍是否存在或重新载入书籍", ShadowToast.getTextOfLatestToast());

        BookServer.stop();
        ReadActivity.startReaderWithTitle(shelf, "1002", null, null, true);
        ReadActivity online = Robolectric.buildActivity(ReadActivity.class, AppDriver.nextStarted()).setup().get();
        // The network failure is reported asynchronously, so the finish is awaited for up to 10 s.
        // No book row may be left behind for 1002.
        assertTrue(AppDriver.waitFor(online::isFinishing, 10000));
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
        assertEquals(null, BookRepository.getUniqueBookById("1002"));
    }

    /**
     * Two chapters of three paragraphs give one page per chapter: cover, chapter 1, chapter 2.
     * This test does not sign in.
     */
    @Test
    public void firstChapterAndBookEndAreToldNotTurned() throws Exception {
        String path = importTxt("短篇.txt", 2, 3);
        ReadActivity a = openLocal(path).get();
        View pv = a.findViewById(R.id.pageview);
        // Turning back from the cover only shows a toast.
        tap(pv, 20, 200);
        assertEquals("已经是第一章了", ShadowToast.getTextOfLatestToast());
        tap(pv, 300, 200);
        tap(pv, 300, 200);
        assertEquals("2", ReaderSteps.field(a, "currentChapterId"));
        tap(pv, 300, 200);
        // Turning forward past the last page shows a toast and keeps chapter 2.
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
        assertEquals("2", ReaderSteps.field(a, "currentChapterId"));
    }

    /**
     * This test runs without signing in, so bookmarks are only checked in the local repository.
     */
    @Test
    public void directoryPicksChapterAndBookmarksAreAddedListedAndRemoved() {
        ActivityController<ReadActivity> c = openFromShelf("1001");
        ReadActivity a = c.get();
        PageFactory pf = factory(a);
        View pv = a.findViewById(R.id.pageview);
        // A pull-down on the cover is refused with a toast and stores no bookmark.
        pullDown(pv);
        assertEquals("扉页不能添加书签", ShadowToast.getTextOfLatestToast());
        assertTrue(BookRepository.getBookMarks("1001", null).isEmpty());

        tap(pv, 160, 200);
        click(a, R.id.rb_read_cetalog);
        ChapterActivity d = follow(c, ChapterActivity.class).get();
        TabLayout tabs = (TabLayout) d.findViewById(R.id.titlebar_tablayout);
        assertEquals("目录", tabs.getTabAt(0).getText());
        assertEquals("书签", tabs.getTabAt(1).getText());
        assertEquals("划线", tabs.getTabAt(2).getText());
        RecyclerView list = (RecyclerView) d.findViewById(R.id.chapterlist_xrecyclerview);
        // The directory loads chapters asynchronously. The test waits until all 12 are stored and
        // more than 5 rows are bound before it looks for a row.
        assertTrue(AppDriver.waitFor(() -> BookRepository.getChapters("1001").size() == 12 && list.getChildCount() > 5, 5000));
        // Directory rows space their characters out, hence the spaced title text.
        AppDriver.tap(AppDriver.row(list, "第 5 章"));
        deliverResult(c, d);
        assertTrue(AppDriver.waitFor(() -> shown(a) && pageText(a).contains("第5章 试锋"), 5000));
        assertEquals("1001005", ReaderSteps.field(a, "currentChapterId"));

        // Pulling down on a chapter page adds a bookmark titled with the chapter, and the mark
        // icon appears.
        pullDown(pv);
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_mark).getVisibility());
        List<BookMark> marks = BookRepository.getBookMarks("1001", "1001005");
        assertEquals(1, marks.size());
        assertEquals("第5章 试锋", marks.get(0).getTitle());
        tap(pv, 160, 200);
        // Clearing the queue of started intents makes nextStarted return the comment screen's
        // intent and not an older one.
        AppDriver.dropStarted();
        AppDriver.tap(a.findViewById(R.id.layout_comment));
        assertEquals(BookCommentDetailActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        AppDriver.settle(250);
        click(a, R.id.titlebar_iv_menu);
        View menu = ReaderSteps.popup(3000).getContentView();
        // The menu's mark item reads as delete-bookmark because the page is already bookmarked,
        // and clicking it removes the mark.
        assertEquals("删除书签", ((TextView) menu.findViewById(R.id.tv_read_menu_mark)).getText().toString());
        click(menu, R.id.layout_menu_mark);
        assertTrue(BookRepository.getBookMarks("1001", null).isEmpty());
        assertEquals(View.GONE, a.findViewById(R.id.iv_mark).getVisibility());
        tap(pv, 160, 200);
        // The bookmark is added again so it can be removed through the directory's bookmark tab
        // below.
        pullDown(pv);
        assertEquals(1, BookRepository.getBookMarks("1001", "1001005").size());

        tap(pv, 160, 200);
        AppDriver.tap(a.findViewById(R.id.rb_read_cetalog));
        d = follow(c, ChapterActivity.class).get();
        // A long click on a bookmark row offers a delete popup, and deleting there removes the row
        // from the repository.
        AppDriver.row(tab(d, 1), "第5章 试锋").performLongClick();
        View delete = ReaderSteps.popup(3000).getContentView().findViewById(R.id.popup_edit_delete);
        AppDriver.tap(delete);
        assertTrue(BookRepository.getBookMarks("1001", null).isEmpty());
        AppDriver.tap(d.findViewById(R.id.titlebar_iv_left));
        // After the directory closes, its result must clear the mark icon and the bookmarks cached
        // on the factory's chapters.
        deliverResult(c, d);
        assertEquals(View.GONE, a.findViewById(R.id.iv_mark).getVisibility());
        assertTrue(pf.getChapters().get(0).getBookmarks().isEmpty());
    }

    /**
     * Signing in first, then selecting text on chapter 1 and checking the copy, share, digest and
     * underline actions, and then deleting the underline from the page.
     */
    @Test
    public void selectedTextUnderlinedCopiedListedAndDeleted() {
        login();
        ActivityController<ReadActivity> c = openFromShelf("1001");
        ReadActivity a = c.get();
        PageFactory pf = factory(a);
        View pv = a.findViewById(R.id.pageview);
        tap(pv, 300, 200);
        TextLine line = lineWith(pf, "夜色压在城头");

        // Offsets 2 to 6 of the line's trimmed text give the five characters the assertions
        // expect, so both end characters are selected.
        select(pv, line, 2, 6);
        View popup = ReaderSteps.popup(3000).getContentView();
        AppDriver.tap(popup.findViewById(R.id.tv_selector_copy));
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("夜色压在城", cm.getPrimaryClip().getItemAt(0).getText().toString());
        // Each of copy and share ends the selection, so the text is selected again before the next
        // action.
        select(pv, line, 2, 6);
        AppDriver.tap(ReaderSteps.popup(3000).getContentView().findViewById(R.id.tv_selector_share));
        Intent share = AppDriver.nextStarted();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("夜色压在城", share.getStringExtra("share_content"));

        select(pv, line, 2, 6);
        AppDriver.tap(ReaderSteps.popup(3000).getContentView().findViewById(R.id.tv_selector_digest));
        Intent digest = AppDriver.nextStarted();
        assertEquals(CreatDigestActivity.class.getName(), digest.getComponent().getClassName());
        assertEquals("夜色压在城", digest.getStringExtra("content"));
        // The popup is still shown after the digest screen is started, so the underline action is
        // tapped with no new selection.
        AppDriver.tap(ReaderSteps.popup(3000).getContentView().findViewById(R.id.tv_selector_summary));
        List<BookSummary> saved = BookRepository.getBookSummaries("1001", "1001001");
        assertEquals(1, saved.size());
        assertEquals("夜色压在城", saved.get(0).getContent());

        // The reader moves to chapter 2 first, so choosing the underline in the directory must
        // jump back to chapter 1.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        AppDriver.settle(250);
        tap(pv, 160, 200);
        AppDriver.tap(a.findViewById(R.id.rb_read_cetalog));
        ChapterActivity d = follow(c, ChapterActivity.class).get();
        AppDriver.tap(AppDriver.row(tab(d, 2), "夜色压在城"));
        deliverResult(c, d);
        assertTrue(AppDriver.waitFor(() -> shown(a) && pageText(a).contains("夜色压在城头"), 5000));

        line = lineWith(pf, "夜色压在城头");
        // x 16 + 4.5 is the middle of the line's fifth character (one pixel per character after
        // the 16 margin), which lies inside the underline. A tap there opens the popup with its
        // delete item.
        tap(pv, 16 + 4.5f, line.getCoordinateY() - 2);
        View del = ReaderSteps.popup(3000).getContentView().findViewById(R.id.tv_selector_det);
        assertEquals(View.VISIBLE, del.getVisibility());
        AppDriver.tap(del);
        assertTrue(BookRepository.getBookSummaries("1001", null).isEmpty());
    }

    /**
     * One bookmark (pulled down on chapter 1) and one underline are added, so that the bookmark
     * tab (1) and the underline tab (2) each hold one row.
     */
    @Test
    public void aLongPressOnABookmarkOrUnderlineRowOffersDeletionAndKeepsTheDirectoryOpen() {
        login();
        ActivityController<ReadActivity> c = openFromShelf("1001");
        ReadActivity a = c.get();
        View pv = a.findViewById(R.id.pageview);
        tap(pv, 300, 200);
        pullDown(pv);
        select(pv, lineWith(factory(a), "夜色压在城头"), 2, 6);
        AppDriver.tap(ReaderSteps.popup(3000).getContentView().findViewById(R.id.tv_selector_summary));
        tap(pv, 160, 200);
        click(a, R.id.rb_read_cetalog);
        ChapterActivity d = follow(c, ChapterActivity.class).get();
        String[] rows = {"第1章 初见", "夜色压在城"};
        for (int i = 1; i <= 2; i++) {
            View row = AppDriver.row(tab(d, i), rows[i - 1]);
            AppDriver.drawFrames(d); // the pager slides to the tab as the screen is drawn
            // A finger held on the row past the long-press time, then lifted.
            long t = SystemClock.uptimeMillis();
            // Holding 300 ms past the platform's long-press timeout makes the long press fire
            // before the finger is lifted.
            long held = ViewConfiguration.getLongPressTimeout() + 300;
            assertTrue(touch(row, t, MotionEvent.ACTION_DOWN, 40, 20));
            AppDriver.settle(held);
            touch(row, t + held, MotionEvent.ACTION_UP, 40, 20);
            AppDriver.settle(300);
            // The lift after the long press must not also act as a row click that closes the
            // directory.
            assertFalse("the directory closed after a long press on " + rows[i - 1], d.isFinishing());
            assertTrue(ReaderSteps.popup(3000).getContentView().findViewById(R.id.popup_edit_delete).isShown());
        }
    }

    @Test
    public void theDirectoryListsEveryChapterInOrderAfterItsSortIsToggledBack() {
        ActivityController<ReadActivity> c = openFromShelf("1001");
        ReadActivity a = c.get();
        View pv = a.findViewById(R.id.pageview);
        tap(pv, 300, 200);
        tap(pv, 160, 200);
        click(a, R.id.rb_read_cetalog);
        ChapterActivity d = follow(c, ChapterActivity.class).get();
        RecyclerView list = (RecyclerView) d.findViewById(R.id.chapterlist_xrecyclerview);
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() > 5, 5000));
        // Two clicks are made, each followed by the 250 ms debounce wait, so the second is not
        // dropped.
        click(d, R.id.ll_asc);
        click(d, R.id.ll_asc);
        List<String> titles = new ArrayList<>();
        for (Store.Chapter chapter : BookServer.store().books.get("1001").chapters) {
            // Server titles are stripped of spaces, as shownTitles does for the rows, so the two
            // lists compare equal.
            titles.add(chapter.title.replace(" ", ""));
        }
        // The first screen shows 11 rows, chapters 1 to 11. After scrolling to the end, chapters 2
        // to 12 are shown.
        assertEquals(titles.subList(0, 11), shownTitles(list));
        list.scrollToPosition(12);
        AppDriver.settle(300);
        assertEquals(titles.subList(1, 12), shownTitles(list));
    }

    @Test
    public void fontSizeThemeNightBrightnessAndOptionsApplyToTheReader() throws Exception {
        String path = importTxt("风雪夜归人.txt", 3, 40);
        ActivityController<ReadActivity> c = openLocal(path);
        ReadActivity a = c.get();
        PageFactory pf = factory(a);
        View pv = a.findViewById(R.id.pageview);
        // Two forward taps leave the cover and then show page 1 of chapter 1. The passage and the
        // line count of page 0 are recorded for comparison after the font change.
        tap(pv, 300, 200);
        tap(pv, 300, 200);
        String passage = pageText(a);
        int lines = pf.getPages().get(0).getLines().size();

        tap(pv, 160, 200);
        click(a, R.id.rb_read_night);
        assertFalse(ThemeHelper.isDayTheme());
        // Night mode sets the asserted dark background, and the toggle's label switches. The
        // second click returns to the day theme.
        assertEquals(0xff3e3e3e, pf.getBgColor());
        assertEquals("白天", ((TextView) a.findViewById(R.id.rb_read_night_tv)).getText().toString());
        click(a, R.id.rb_read_night);
        assertTrue(ThemeHelper.isDayTheme());

        click(a, R.id.rb_read_set);
        View set = ReaderSteps.popup(3000).getContentView();
        click(set, R.id.iv_read_fontup);
        // One font-up click takes the stored size from the default 18 to 20.
        assertEquals(20, PrefsManager.getInstance().getInt("fontsize", 18));
        // A larger font fits fewer lines per page. The middle eight characters of the earlier
        // passage must still be on the current page, so the reading position is kept across
        // re-layout.
        assertTrue(pf.getPages().get(0).getLines().size() < lines);
        assertTrue(pageText(a).contains(passage.substring(passage.length() / 2, passage.length() / 2 + 8)));
        click(set, R.id.civ_read_bg_4);
        assertEquals("#FF051c2c", ThemeHelper.getCurrentTheme());
        assertEquals(0xff051c2c, pf.getBgColor());
        ((CheckBox) set.findViewById(R.id.checkbox_read_followsystem)).setChecked(false);
        ((SeekBar) set.findViewById(R.id.seekbar_read_sunlight)).setProgress(204);
        // 0.8 equals 204/255, so the check expects the progress to be read on a 0 to 255 scale.
        assertEquals(0.8f, a.getWindow().getAttributes().screenBrightness, 0.001f);

        click(set, R.id.layout_otherset);
        View more = ReaderSteps.popup(3000).getContentView();
        click(more, R.id.tv_line_space_big);
        click(more, R.id.tv_anim_emulation);
        click(more, R.id.tv_chche_1);
        click(more, R.id.light_timeout_five);
        ((CompoundButton) more.findViewById(R.id.statusBar_Control)).setChecked(true);
        // The options apply when their popup closes with the back arrow, so the assertions below
        // follow that tap.
        AppDriver.tap(more.findViewById(R.id.titlebar_iv_left));
        assertTrue(AppDriver.waitFor(() -> shown(a), 5000));
        assertEquals(1, PrefsManager.getInstance().getInt("read_line_space", 2));
        // The emulation animation is expected to set page mode 0, and the first cache choice a
        // cache count of 2.
        assertEquals(0, ReaderSteps.field(pv, "pageMode"));
        assertEquals(2, ReaderSteps.field(pf, "cacheCount"));
        assertFalse(PrefsManager.getInstance().getBoolean("read_full_all", true));
        // With the status bar control checked, the full-screen preference is false and the window
        // drops FLAG_FULLSCREEN.
        assertEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(5, PrefsManager.getInstance().getInt("readlighttime", 10));
        // A five-minute screen timeout in place of the system setting makes the reader hold the
        // wake lock.
        assertTrue(WakeLockHelper.getWakeLock().isHeld());
    }

    @Test
    public void fontFromTheServiceFailsItsChecksumAndTheSystemFontStays() {
        ActivityController<ReadActivity> c = openFromShelf("1001");
        ReadActivity a = c.get();
        View pv = a.findViewById(R.id.pageview);
        tap(pv, 160, 200);
        click(a, R.id.rb_read_set);
        click(ReaderSteps.popup(3000).getContentView(), R.id.bt_read_changefont);
        View fonts = ReaderSteps.popup(3000).getContentView();
        assertEquals("22M", ((TextView) fonts.findViewById(R.id.tv_font_syst_pre)).getText().toString());
        assertEquals("1.7M", ((TextView) fonts.findViewById(R.id.tv_font_zkklt_pre)).getText().toString());
        AppDriver.tap(fonts.findViewById(R.id.tv_font_syst));
        // The download runs in the background, so the test waits up to 10 s for its failure toast.
        assertTrue(AppDriver.waitFor(() -> "下载失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The font state and the storage directory number are checked as the values the reader
        // sets after a failed download.
        assertEquals(2, FontManager.getInstance().getFontState("syst.otf"));
        assertFalse(new File(StorageUtils.getDirectory(28), "syst.otf").exists());
        assertEquals("", FontManager.getInstance().getCurrentFont());
    }

    // ---- driving the reader

    /** The device account the app signs in with silently. */
    private static void login() {
        // Tests that call this need an access token, so readMark can find their server user.
        assertTrue(AppDriver.deviceSignIn());
    }

    /**
     * A TXT book of the given chapters and paragraphs, imported as the SD card screen does: added
     * to the shelf and split into chapters.
     */
    private static String importTxt(String name, int chapters, int paragraphs) throws Exception {
        // Lines end in CRLF, and each chapter line starts with a numbered heading. The titles
        // array has three entries, so more than 3 chapters would index past its end.
        StringBuilder sb = new StringBuilder();
        String[] titles = {"出城", "渡河", "入山"};
        for (int n = 1; n <= chapters; n++) {
            sb.append("第").append(n).append("章 ").append(titles[n - 1]).append("\r\n");
            for (int k = 1; k <= paragraphs; k++) {
                sb.append("卷").append(n).append("段").append(k).append("：雪落在路上。\r\n");
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(file.toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
        // addLocalBook must return 0 here, the result these tests need to continue.
        assertEquals(0, BookRepository.addLocalBook(file));
        // A one-element array lets the anonymous listener set the flag the waiting lambda reads.
        boolean[] done = new boolean[1];
        BookFileParser.splitChapters(file.getAbsolutePath(), new ProgressListener() {
            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(boolean isSuccess) {
                // Any call to onSuccess ends the wait, whatever isSuccess is. Only the chapter
                // assertions in the tests show whether splitting worked.
                done[0] = true;
            }

            @Override
            public void onProgress(int progress) {
            }
        });
        assertTrue(AppDriver.waitFor(() -> done[0], 5000));
        return file.getAbsolutePath();
    }

    private static Store.ReadMark readMark(String bookId) {
        // The server user is found by the current access token. Without a signed-in user, or
        // without history for the book, the result is null.
        Store.User user = BookServer.store().userByToken(UserSession.getAccessToken());
        return user == null ? null : user.history.get(bookId);
    }

    /** Opens the book as a shelf item does, and waits until its first page is shown. */
    private static ActivityController<ReadActivity> openFromShelf(String bookId) {
        Activity shelf = AppDriver.host();
        // The null arguments and true are passed exactly as the online shelf item passes them for
        // a plain book open.
        ReadActivity.startReaderWithTitle(shelf, bookId, null, null, true);
        return open(AppDriver.nextStarted());
    }

    /** Opens the local book file as a shelf item does, and waits until its first page is shown. */
    private static ActivityController<ReadActivity> openLocal(String path) {
        ReadActivity.startLocalReader(AppDriver.host(), path);
        return open(AppDriver.nextStarted());
    }

    private static ActivityController<ReadActivity> open(Intent intent) {
        // setup takes the activity through create, start and resume. The page may still be loading
        // afterward, hence the wait of up to 10 s.
        ActivityController<ReadActivity> c = Robolectric.buildActivity(ReadActivity.class, intent).setup();
        ReadActivity a = c.get();
        assertTrue(AppDriver.waitFor(() -> shown(a), 10000));
        // This step runs only after the first page is shown.
        ReaderSteps.takeHelpAway(a);
        return c;
    }

    /** A chapter is laid out and the loading dialog gone. */
    private static boolean shown(ReadActivity a) {
        Dialog loading = (Dialog) ReaderSteps.field(a, "bookLoadingDialog");
        // A loading dialog that is null means it was not created yet, and the reader does not
        // count as shown. The chapter count must also be above zero.
        return factory(a).getChapterCount() > 0 && loading != null && !loading.isShowing();
    }

    private static PageFactory factory(ReadActivity a) {
        // The reader's PageFactory is held in the private field readController.
        return (PageFactory) ReaderSteps.field(a, "readController");
    }

    /**
     * Down, two moves and up, 20 ms apart at y 200, form one horizontal drag. The 600 ms settle
     * lets the page animation end.
     */
    private static void swipe(View v, float x0, float x1) {
        long t = SystemClock.uptimeMillis();
        touch(v, t, MotionEvent.ACTION_DOWN, x0, 200);
        touch(v, t + 20, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, 200);
        touch(v, t + 40, MotionEvent.ACTION_MOVE, x1, 200);
        touch(v, t + 60, MotionEvent.ACTION_UP, x1, 200);
        AppDriver.settle(600);
    }

    private static TextLine lineWith(PageFactory pf, String text) {
        // Only the current page's lines are searched. A missing line fails the test with an
        // AssertionError and does not return null.
        for (TextLine line : pf.getCurrentPage().getLines()) {
            if (line.getContent().contains(text)) {
                return line;
            }
        }
        throw new AssertionError("no line " + text);
    }

    /**
     * Long-presses the line's character from and drags to character to (text offsets in the line;
     * each character is one pixel wide in Robolectric's text measure, after the 16 dp margin).
     */
    private static void select(View v, TextLine line, int from, int to) {
        // k counts the leading whitespace of the line, because indexOf finds the trimmed text
        // where it starts. For example, two leading spaces and from = 2 give x = 16 + 2 + 2 + 0.5
        // = 20.5.
        int k = line.getContent().indexOf(line.getContent().trim());
        // Two pixels above the line's y coordinate falls inside the line's glyphs.
        float y = line.getCoordinateY() - 2;
        long t = SystemClock.uptimeMillis();
        assertTrue(touch(v, t, MotionEvent.ACTION_DOWN, 16 + k + from + 0.5f, y));
        // The 700 ms hold lets the long press start the selection before the finger moves.
        AppDriver.settle(700);
        // The move overshoots the target by 20 and then returns to it, so the selection end is
        // moved and then lands on the target character.
        touch(v, t + 800, MotionEvent.ACTION_MOVE, 16 + k + to + 0.5f + 20, y);
        touch(v, t + 900, MotionEvent.ACTION_MOVE, 16 + k + to + 0.5f, y);
        touch(v, t + 1000, MotionEvent.ACTION_UP, 16 + k + to + 0.5f, y);
        AppDriver.settle(300);
    }

    /** A click, then the time the reader's click debounce (200 ms) needs. */
    private static void click(Activity a, int id) {
        // AppDriver.tap alone would leave the next click inside the 200 ms debounce window.
        AppDriver.tap(a.findViewById(id));
        AppDriver.settle(250);
    }

    private static void click(View root, int id) {
        AppDriver.tap(root.findViewById(id));
        AppDriver.settle(250);
    }

    /** Pulls the page down past the bookmark threshold and lets go. */
    private static void pullDown(View v) {
        long t = SystemClock.uptimeMillis();
        // The drag goes from y 40 to 160 dp plus 60 px, which is more than 160 dp of travel.
        float y = ScreenUtils.dpToPx(160) + 60;
        assertTrue(touch(v, t, MotionEvent.ACTION_DOWN, 160, 40));
        touch(v, t + 20, MotionEvent.ACTION_MOVE, 160, 60);
        touch(v, t + 40, MotionEvent.ACTION_MOVE, 160, y);
        touch(v, t + 60, MotionEvent.ACTION_UP, 160, y);
        AppDriver.settle(300);
    }

    /** The activity the screen started for its result, started as Android would (the screen stops). */
    private static <T extends Activity> ActivityController<T> follow(ActivityController<?> from, Class<T> cls) {
        // The screen must have started an activity for its result, and its class must match, or
        // the test fails here.
        Intent next = shadowOf(from.get()).getNextStartedActivityForResult().intent;
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // The caller is paused before the new screen is set up and stopped after it, the order
        // Android uses when one activity covers another.
        from.pause();
        ActivityController<T> c = Robolectric.buildActivity(cls, next).setup();
        from.stop();
        AppDriver.settle(300);
        return c;
    }

    /** Hands the finished screen's result back to the one that asked for it, which comes back. */
    private static void deliverResult(ActivityController<?> to, Activity finished) {
        // Only a screen that has finished can hand back its result.
        assertTrue(finished.isFinishing());
        // Restart, result, resume: the result arrives before the caller resumes, as it does on a
        // device.
        to.restart();
        shadowOf(to.get()).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        to.resume();
        AppDriver.settle(300);
    }

    /** The list of the directory's tab (1 bookmarks, 2 underlines), shown. */
    private static RecyclerView tab(ChapterActivity d, int index) {
        ViewPager pager = (ViewPager) d.findViewById(R.id.viewpager);
        // Selecting the page first and settling lets the pager bring the tab's fragment up before
        // its list is read.
        pager.setCurrentItem(index);
        AppDriver.settle(300);
        return (RecyclerView) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(index).getView().findViewById(R.id.xrv);
    }

    /** The chapter titles of the directory's shown rows, top down (the rows space their characters out). */
    private static List<String> shownTitles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Row texts space their characters out. Stripping the spaces makes them comparable with
        // the chapter titles.
        for (String title : AppDriver.rowTexts(list, R.id.label_tv_center)) {
            titles.add(title.replace(" ", ""));
        }
        return titles;
    }

    /** Drags a seek bar's thumb from its start to x. */
    private static void drag(View v, float x) {
        long t = SystemClock.uptimeMillis();
        // Pressing at x 1, y 5 grabs the bar at its start, and the single move then carries the
        // thumb to x.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, 5, 0));
        AppDriver.settle(300);
    }

}
