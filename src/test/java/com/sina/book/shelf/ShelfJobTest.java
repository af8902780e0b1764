/*
 * Drives the shelf tab of the home screen: its listing and order, manage mode with delete and
 * grouping, long-press menus, cloud backup and restore, TXT import from external storage, and the
 * VIP card banner. Books are written straight into the local database with addBook and groupBooks
 * before openHome opens the home screen and waits for the expected number of visible entries. The
 * shelf is read back through cells, titles, cell and cover, which look only at the RecyclerView's
 * attached children. setUp resets the app and the static popup queue, then signs in the device
 * account, so every uid-keyed query sees that user.
 */
package com.sina.book.shelf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.example.books.BookServer;
import com.example.books.Store;
import com.sina.book.AppDriver;
import com.sina.book.R;
import com.sina.book.database.BookRepository;
import com.sina.book.engine.entity.custom.Book;
import com.sina.book.engine.entity.custom.BookGroup;
import com.sina.book.engine.entity.custom.Chapter;
import com.sina.book.engine.entity.bookshelf.CompareShelf;
import com.sina.book.engine.entity.greendaobean.DbBook;
import com.sina.book.greendao.dao.DbBookDao;
import com.sina.book.ui.activity.bookstore.BookstoreActivity;
import com.sina.book.ui.activity.bookstore.SDCardActivity;
import com.sina.book.ui.activity.bookstore.bookdetail.BookDetailActivity;
import com.sina.book.ui.activity.read.ReadActivity;
import com.sina.book.ui.view.bookshelfview.BookShelfBaseView;
import com.sina.book.utils.RecommendBookManager;
import com.sina.book.utils.popup.PopupQueue;
import com.sina.book.utils.user.UserSession;

import com.sina.book.engine.entity.eventbusbean.EventBusEvent;
import com.sina.book.utils.BookShelfUtils;
import com.sina.book.utils.PrefsManager;
import com.sina.book.utils.db.DaoManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Bookshelf, shelf editing and groups, cloud backup and restore, local TXT import. */
@RunWith(RobolectricTestRunner.class)
public class ShelfJobTest {

    @Before
    public void setUp() {
        AppDriver.freshStart();
        // The popup queue is static, so it is reset for each test.
        PopupQueue.reset();
        // the device account the app signs up with on its own
        AppDriver.deviceSignIn();
        // Lets the device sign-in settle before the test writes books, which the database lookups
        // then match against the signed-in uid.
        AppDriver.settle(300);
    }

    @Test
    public void shelfListsBooksAndGroupsByLastReadAndOpensTheReader() {
        addBook("1001", "星河剑主", 1000L);
        addBook("1002", "都市医王", 2000L);
        addBook("1004", "深海回声", 3000L);
        groupBooks("收藏", "1002");
        // the splash screen fetches the recommended books
        RecommendBookManager.fetchRecommendBooks();
        // The fetch is asynchronous; a non-empty recommend_books_tag preference shows that it has
        // finished.
        assertTrue(AppDriver.waitFor(() -> !PrefsManager.getInstance().getString("recommend_books_tag", "").isEmpty(), 5000));
        BookstoreActivity home = openHome(3);

        // newest read first; a group just filled counts as read now
        assertEquals(Arrays.asList("收藏", "深海回声", "星河剑主"), titles(home));
        assertTrue(((TextView) home.findViewById(R.id.tv_shelf_weeklyread)).getText().toString().startsWith("本周已读"));
        AppDriver.tap(home.findViewById(R.id.iv_recommend_center));
        Intent detail = AppDriver.nextStarted();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail page must open for one of books 1001 to 1005: the extras text must contain
        // such an id followed by a comma or closing brace.
        assertTrue(detail.getExtras().toString(), detail.getExtras().toString().matches(".*=100[1-5][,}].*"));

        // the shelf fetched the chapter lists; a tap opens the reader
        assertTrue(AppDriver.waitFor(() -> BookRepository.getChapters("1004").size() == 12, 5000));
        AppDriver.tap(cover(home, "深海回声"));
        Intent read = AppDriver.nextStarted();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        // The reader gets the book id under the key named by the BookId column.
        assertEquals("1004", read.getStringExtra(DbBookDao.Properties.BookId.columnName));

        // manage mode sorts by the time each book came in (深海回声 long ago)
        DbBook early = dbBook("1004");
        // A download time of 0 makes 1004 the earliest arrival, so the by-arrival sort puts it
        // after 星河剑主, with the group still first.
        early.setDownloadTime(0L);
        DaoManager.getDaoSession().getDbBookDao().update(early);
        AppDriver.tap(home.findViewById(R.id.iv_shelf_menu));
        AppDriver.tap(popup().findViewById(R.id.layout_menu_manager));
        AppDriver.tap(home.findViewById(R.id.layout_shelf_edit_sort));
        AppDriver.tap(popup().findViewById(R.id.popup_sort_intotime));
        assertTrue(AppDriver.waitFor(() -> titles(home).equals(Arrays.asList("收藏", "星河剑主", "深海回声")), 5000));
        // The right header button leaves manage mode.
        AppDriver.tap(home.findViewById(R.id.layout_edit_head_right));

        // "+" goes to the handpick tab
        View addArt = addCell(home).findViewById(R.id.iv_shelf_cover);
        // The cover must be laid out with a height before it is tapped.
        assertTrue(AppDriver.waitFor(() -> addArt.getHeight() > 0, 5000));
        AppDriver.tap(addArt);
        // Page 1 of the home ViewPager is the handpick tab.
        assertEquals(1, home.getViewPager().getCurrentItem());
    }

    @Test
    public void manageModeDeletesSelectedBooksAndMovesOthersToANewGroup() {
        addBook("1001", "星河剑主", 1000L);
        addBook("1004", "深海回声", 3000L);
        addBook("1005", "机甲纪元", 2000L);
        BookstoreActivity home = openHome(3);
        AppDriver.tap(home.findViewById(R.id.iv_shelf_menu));
        AppDriver.tap(popup().findViewById(R.id.layout_menu_manager));
        AppDriver.settle(200);
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_edit_head).getVisibility());
        // The edit popup is kept in a variable because later popups replace latestPopup.
        View edit = popup();

        TextView delete = edit.findViewById(R.id.popup_edit_delete);
        // The left header button toggles select-all: all 3 books are selected, then 0.
        AppDriver.tap(home.findViewById(R.id.layout_edit_head_left));
        assertTrue(AppDriver.waitFor(() -> "删除(3)".equals(delete.getText().toString()), 5000));
        AppDriver.tap(home.findViewById(R.id.layout_edit_head_left));
        assertTrue(AppDriver.waitFor(() -> "删除(0)".equals(delete.getText().toString()), 5000));
        AppDriver.tap(cover(home, "星河剑主"));
        assertEquals("删除(1)", delete.getText().toString());
        AppDriver.tap(delete);
        // tv_left confirms the delete; the book's database row for this uid must then be gone.
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_left));
        assertTrue(AppDriver.waitFor(() -> titles(home).equals(Arrays.asList("深海回声", "机甲纪元")), 5000));
        assertNull(dbBook("1001"));

        AppDriver.tap(cover(home, "深海回声"));
        AppDriver.tap(cover(home, "机甲纪元"));
        AppDriver.tap(edit.findViewById(R.id.popup_edit_addgroup));
        // Lays out the group picker popup so its RecyclerView binds the rows read next; this
        // picker hides the "all" header.
        layout(popup());
        assertFalse(popup().findViewById(R.id.tv_pop_head_all).isShown());
        RecyclerView groups = popup().findViewById(R.id.popup_edit_recycler);
        // rows: the shelf itself, then the groups, then "new group"
        BookShelfBaseView newGroup = (BookShelfBaseView) ((ViewGroup) groups.getChildAt(groups.getChildCount() - 1)).getChildAt(0);
        View newGroupArt = newGroup.findViewById(R.id.iv_shelf_cover);
        assertTrue(AppDriver.waitFor(() -> newGroupArt.getHeight() > 0, 5000));
        AppDriver.tap(newGroupArt);
        AppDriver.settle(300);
        DialogFragment create = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("tag");
        // The name has 11 characters, one over the limit of 10, so it is refused with a toast and
        // the dialog stays open.
        AppDriver.type(create.getView().findViewById(R.id.et_group_name), "星辰大海与深海回声之歌");
        AppDriver.tap(create.getView().findViewById(R.id.tv_confirm));
        assertEquals("您的输入已超过10个字", AppDriver.viewText(ShadowToast.getLatestToast().getView()).trim());
        assertTrue(create.getDialog().isShowing());
        ((EditText) create.getView().findViewById(R.id.et_group_name)).setText("科幻");
        AppDriver.tap(create.getView().findViewById(R.id.tv_confirm));
        // Both remaining books move into the new group, so the shelf shows only 科幻, and both
        // database rows carry its group id.
        assertTrue(AppDriver.waitFor(() -> titles(home).equals(Arrays.asList("科幻")), 5000));
        BookGroup group = BookRepository.getBookGroupsByName("科幻").get(0);
        assertEquals(group.getId(), dbBook("1004").getGroupId());
        assertEquals(group.getId(), dbBook("1005").getGroupId());
        AppDriver.tap(home.findViewById(R.id.layout_edit_head_right));
        // Leaving manage mode hides the edit header.
        assertEquals(View.GONE, home.findViewById(R.id.layout_edit_head).getVisibility());
    }

    @Test
    public void longPressPinsABookRenamesAGroupAndDeletesItWithItsBooks() {
        addBook("1001", "星河剑主", 3000L);
        addBook("1004", "深海回声", 1000L);
        addBook("1005", "机甲纪元", 2000L);
        groupBooks("科幻", "1005");
        BookstoreActivity home = openHome(3);
        // 科幻 was just filled and counts as read now, then 星河剑主 at 3000 and 深海回声 at 1000.
        assertEquals(Arrays.asList("科幻", "星河剑主", "深海回声"), titles(home));

        cover(home, "深海回声").performLongClick();
        layout(popup());
        RecyclerView rows = popup().findViewById(R.id.popup_edit_recycler);
        // Row 1 of a book's long-press menu is 置顶, which pins the book above everything else.
        assertEquals("置顶", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_pop_edit)).getText().toString());
        AppDriver.tap(rows.getChildAt(1));
        assertTrue(AppDriver.waitFor(() -> titles(home).get(0).equals("深海回声"), 5000));

        // group rows: top, rename, delete
        cell(home, "科幻").getChildAt(0).performLongClick();
        layout(popup());
        AppDriver.tap(((RecyclerView) popup().findViewById(R.id.popup_edit_recycler)).getChildAt(1));
        AppDriver.settle(300);
        // The rename dialog is found by its fragment tag "tag" and must start with the current
        // name and no "all" header.
        EditText name = ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("tag")).getView().findViewById(R.id.ed_pop_head);
        assertFalse(name.getRootView().findViewById(R.id.tv_pop_head_all).isShown());
        assertEquals("科幻", name.getText().toString());
        name.setText("机甲");
        // The IME done action commits the rename without a separate button.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(AppDriver.waitFor(() -> titles(home).contains("机甲"), 5000));
        ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("tag")).dismiss();

        cell(home, "机甲").getChildAt(0).performLongClick();
        layout(popup());
        AppDriver.tap(((RecyclerView) popup().findViewById(R.id.popup_edit_recycler)).getChildAt(2));
        Dialog ask = ShadowDialog.getLatestDialog();
        // Ticking check_delete_book deletes the group's books along with the group, so 1005 leaves
        // the database too.
        AppDriver.tap(ask.findViewById(R.id.check_delete_book));
        AppDriver.tap(ask.findViewById(R.id.tv_delete_yes));
        // The pinned 深海回声 stays ahead of 星河剑主 even though its read time is older.
        assertTrue(AppDriver.waitFor(() -> titles(home).equals(Arrays.asList("深海回声", "星河剑主")), 5000));
        assertTrue(BookRepository.getBookGroupsByName("机甲").isEmpty());
        assertNull(dbBook("1005"));
    }

    @Test
    public void backupToTheCloudThenRestoreReplacesTheLocalShelf() {
        addBook("1001", "星河剑主", 1000L);
        addBook("1002", "都市医王", 2000L);
        groupBooks("收藏", "1002");
        BookstoreActivity home = openHome(2);
        // nothing backed up yet: the restore says so and leaves the shelf as it is
        syncMenu(home, 1);
        // text_confirm accepts the restore prompt.
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.text_confirm));
        assertTrue(AppDriver.waitFor(() -> ShadowToast.getLatestToast() != null
                && AppDriver.viewText(ShadowToast.getLatestToast().getView()).contains("无备份数据"), 5000));
        assertEquals(Arrays.asList("收藏", "星河剑主"), titles(home));

        syncMenu(home, 0);
        // The backup lands on the server user found by the current access token, polled until its
        // shelfJson is set.
        Store.User user = BookServer.store().userByToken(UserSession.getAccessToken());
        assertTrue(AppDriver.waitFor(() -> user.shelfJson != null, 5000));
        // The backup JSON must hold both the book id 1001 and the group name 收藏.
        assertTrue(user.shelfJson, user.shelfJson.contains("1001") && user.shelfJson.contains("收藏"));

        // The local shelf is changed directly in the database; posting EventBusEvent(1) makes the
        // open shelf reload and show it.
        BookRepository.removeBookByBookIdAndUid("1001", UserSession.getUid());
        addBook("1003", "长安十二策", 3000L);
        EventBus.getDefault().post(new EventBusEvent(1));
        assertTrue(AppDriver.waitFor(() -> titles(home).equals(Arrays.asList("收藏", "长安十二策")), 5000));
        syncMenu(home, 1);
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.text_confirm));
        // Restoring replaces the local shelf: 1003 is gone, 1001 is back, and 1002 is again in the
        // restored 收藏 group.
        assertTrue(AppDriver.waitFor(() -> titles(home).equals(Arrays.asList("收藏", "星河剑主")), 5000));
        assertNull(dbBook("1003"));
        assertEquals(BookRepository.getBookGroupsByName("收藏").get(0).getId(), dbBook("1002").getGroupId());
        // the restored book shows the cover the stand-in serves (a loaded picture, after the placeholder)
        ImageView cover = (ImageView) cover(home, "星河剑主");
        // The cover may be either a TransitionDrawable during a crossfade, whose second layer must
        // be the loaded Glide bitmap, or the Glide bitmap itself.
        assertTrue(AppDriver.waitFor(() -> cover.getDrawable() instanceof TransitionDrawable
                ? ((TransitionDrawable) cover.getDrawable()).getDrawable(1) instanceof GlideBitmapDrawable
                : cover.getDrawable() instanceof GlideBitmapDrawable, 5000));
    }

    @Test
    public void importATxtFromTheSdcardSplitsItsChaptersAndOpensIt() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "books");
        // Three chapter headings with CRLF line ends; the last chapter has no trailing newline,
        // and its title must still split off cleanly.
        File txt = write(new File(dir, "山居.txt"), "第一章 入山\r\n" + repeat("山路很长，走了一整天。\r\n", 3)
                + "第二章 夜雨\r\n" + repeat("夜里下起了雨。\r\n", 3) + "第三章 天晴\r\n雨停了，山里很安静。");
        BookstoreActivity home = openHome(0);
        AppDriver.tap(home.findViewById(R.id.iv_shelf_menu));
        AppDriver.tap(popup().findViewById(R.id.layout_menu_input));
        SDCardActivity sdcard = (SDCardActivity) AppDriver.follow(3000);

        // The first tap enters the books folder and the second opens the file, each after a short
        // settle.
        tapRow(sdcard, "books");
        tapRow(sdcard, "山居.txt");
        Intent opened = AppDriver.startedWithin(5000);
        assertNotNull(opened);
        assertEquals(ReadActivity.class.getName(), opened.getComponent().getClassName());
        // The reader gets the file's absolute path under the key named by the FilePath column.
        assertEquals(txt.getAbsolutePath(), opened.getStringExtra(DbBookDao.Properties.FilePath.columnName));
        // Chapters of a local book are stored under its file path; the third title must be the
        // heading line without its line end, with a non-zero length.
        List<Chapter> chapters = BookRepository.getChapters(txt.getAbsolutePath());
        assertEquals(3, chapters.size());
        Chapter last = chapters.get(2);
        assertEquals("第三章 天晴", last.getTitle());
        assertTrue(last.getLength() > 0);
    }

    @Test
    public void vipCardShowsOnlyWhileItRuns() {
        BookstoreActivity home = openHome(0);
        View card = home.findViewById(R.id.welfare_layout);
        synchronized (BookServer.store()) {
            Store.User user = BookServer.store().users.get("10001");
            user.vipCard = "月卡";
            // Runs under the store's lock; the start is just before Store.now() and the end after
            // it, so the card is running.
            user.vipCardStart = Store.now() - 60;
            user.vipCardEnd = Store.now() + 3600;
        }
        // user 10001 holds a card that runs, user 10002 none
        AppDriver.signIn("10001");
        assertTrue(AppDriver.waitFor(() -> card.getVisibility() == View.VISIBLE, 5000));
        // The banner title begins with the card name followed by 月卡生效中.
        assertTrue(((TextView) home.findViewById(R.id.welfare_tv_title)).getText().toString().startsWith("月卡生效中"));
        AppDriver.signIn("10002");
        // Signing in as 10002, who holds no card, must hide the banner again.
        assertTrue(AppDriver.waitFor(() -> card.getVisibility() == View.GONE, 5000));
    }

    // --- helpers ---

    private static void addBook(String id, String title, long readTime) {
        // Builds an online book whose net read time sets its place in the shelf's last-read order.
        Book book = new Book();
        book.setBook_id(id);
        book.setTitle(title);
        book.setIsOnlineBook(true);
        book.setNetReadTime(readTime);
        BookRepository.saveBook(book, false);
    }

    /**
     * Looks up the current uid's row for this book id, or null; greenDAO's unique() throws if more
     * than one row matches.
     */
    private static DbBook dbBook(String id) {
        return DaoManager.getDaoSession().getDbBookDao().queryBuilder()
                .where(DbBookDao.Properties.BookId.eq(id), DbBookDao.Properties.Uid.eq(UserSession.getUid())).unique();
    }

    /** Puts the books in a new group as the "new group" dialog does. */
    private static void groupBooks(String name, String... ids) {
        // Keyed by database row id, with each book wrapped in CompareShelf with 0; an id missing
        // from the database throws a NullPointerException here.
        HashMap<Long, CompareShelf<DbBook>> picked = new HashMap<>();
        for (String id : ids) {
            DbBook book = dbBook(id);
            picked.put(book.getId(), new CompareShelf<>(book, 0));
        }
        BookShelfUtils.createGroup(name, picked);
    }

    /** The home screen as the splash screen opens it, once the shelf shows this many entries. */
    private static BookstoreActivity openHome(int entries) {
        BookstoreActivity home = AppDriver.openHome();
        // Polls until exactly this many titles are visible, within 5 s.
        assertTrue(AppDriver.waitFor(() -> titles(home).size() == entries, 5000));
        return home;
    }

    private static List<BookShelfBaseView> cells(Activity home) {
        RecyclerView rv = home.findViewById(R.id.rv_shelf);
        List<BookShelfBaseView> cells = new ArrayList<>();
        // Only attached children are seen; children without base_shelf_item are skipped.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View cell = rv.getChildAt(i).findViewById(R.id.base_shelf_item);
            if (cell != null) {
                cells.add((BookShelfBaseView) cell);
            }
        }
        return cells;
    }

    private static List<String> titles(Activity home) {
        List<String> titles = new ArrayList<>();
        for (BookShelfBaseView cell : cells(home)) {
            TextView title = cell.findViewById(R.id.tv_shelf_title);
            // Cells whose title is hidden are skipped, which leaves out the "+" cell; addCell
            // finds that cell the same way.
            if (title.getVisibility() == View.VISIBLE) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    /** The cell's content: a book or the "+" item (ShelfItemView) or a group (ShelfGroupView). */
    private static ViewGroup cell(Activity home, String title) {
        for (BookShelfBaseView cell : cells(home)) {
            // Matches the title text whether or not it is visible, and on failure the error lists
            // the titles currently shown.
            if (title.equals(((TextView) cell.findViewById(R.id.tv_shelf_title)).getText().toString())) {
                return (ViewGroup) cell.findViewById(R.id.layout_add);
            }
        }
        throw new AssertionError("no " + title + " in " + titles(home));
    }

    private static View cover(Activity home, String title) {
        return cell(home, title).findViewById(R.id.iv_shelf_cover);
    }

    private static BookShelfBaseView addCell(Activity home) {
        RecyclerView rv = home.findViewById(R.id.rv_shelf);
        // The "+" cell sits at the last adapter position; after scrolling there, a 200 ms settle
        // lets it bind before the cells are read.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        AppDriver.settle(200);
        for (BookShelfBaseView cell : cells(home)) {
            if (cell.findViewById(R.id.tv_shelf_title).getVisibility() != View.VISIBLE) {
                return cell;
            }
        }
        throw new AssertionError("no + item");
    }

    private static View popup() {
        return AppDriver.latestPopup().getContentView();
    }

    /** Lays out a popup's content so its lists bind their rows. */
    private static void layout(View v) {
        // Exact 480 × 800 measure and layout, since the popup content has not been laid out in a
        // window.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
    }

    /** Shelf menu -> sync -> row (0 backup, 1 restore). */
    private static void syncMenu(BookstoreActivity home, int row) {
        AppDriver.tap(home.findViewById(R.id.iv_shelf_menu));
        AppDriver.tap(popup().findViewById(R.id.layout_menu_syc));
        Dialog menu = ShadowDialog.getLatestDialog();
        // Each menu item is found by an Integer tag equal to its row.
        View item = menu.getWindow().getDecorView().findViewWithTag(row);
        AppDriver.tap(item);
    }

    private static void tapRow(SDCardActivity sdcard, String name) {
        // A 300 ms settle lets the file list load before it is read.
        AppDriver.settle(300);
        ListView list = sdcard.findViewById(R.id.file_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh through the adapter, so matching works for rows that are not
            // laid out; the click passes the position as both position and id.
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.text_list_childs)).getText().toString())) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static File write(File f, String text) throws Exception {
        // Creates missing parent folders and writes the text as UTF-8 bytes, replacing any
        // existing file.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(text.getBytes("UTF-8"));
        }
        return f;
    }

    private static String repeat(String s, int n) {
        // Concatenates n copies; n of 0 or less gives "".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(s);
        }
        return sb.toString();
    }
}
