/*
 * Drives the booklist screens end to end under Robolectric against BookServer. Each test starts
 * from AppDriver.freshStart, seeds or reads the server's Store directly, opens screens through
 * their static start methods and AppDriver.follow, then checks both what the screens show and what
 * the Store holds afterwards. The helpers log a user in and wait for the fetched level, look
 * titles and booklists up in the Store, open the square and its menu, add searchable books and
 * build a two-page collected list. The paging tests reuse AppDriver's offline and refused
 * load-more sequences to check that a failed page is asked for again.
 */
package com.sina.book.booklist;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.example.books.BookServer;
import com.example.books.Store;
import com.sina.book.AppDriver;
import com.sina.book.R;
import com.sina.book.database.BookRepository;
import com.sina.book.engine.entity.custom.Book;
import com.sina.book.ui.activity.bookstore.booklist.BooklistCreateActivity;
import com.sina.book.ui.activity.bookstore.booklist.BooklistStoreActivity;
import com.sina.book.ui.activity.bookstore.booklist.MyBooklistActivity;
import com.sina.book.ui.activity.bookstore.booklist.MyCollectBooklistActivity;
import com.sina.book.ui.activity.search.SearchNewActivity;
import com.sina.book.utils.PrefsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The booklist square, detail and like, my and collected booklists, create and edit, publish. */
@RunWith(RobolectricTestRunner.class)
public class BooklistJobTest {

    @Before
    public void setUp() {
        // Each test gets new app statics, new server state and granted permissions, so Store edits
        // and signed-in users never carry over between tests.
        AppDriver.freshStart();
    }

    /** Logs in as the phone login does; the account the app then fetches gives the level. */
    static void login(String uid) {
        AppDriver.signIn(uid);
        // The empty default means no level has been stored yet. The wait ends once the account
        // fetch that signIn starts has stored one, or fails after 10 s.
        assertTrue(AppDriver.waitFor(() -> !PrefsManager.getInstance().getString("user_level", "").isEmpty(), 10000));
    }

    static String title(String bookId) {
        // Reads the Store without its lock. An unknown id makes get return null, and reading title
        // then throws.
        return BookServer.store().books.get(bookId).title;
    }

    static Store.Booklist booklist(String title) {
        // Exact-title linear search in which the first match wins, and null means none. Since a
        // title can change, tests that rename keep the returned object instead of searching again.
        for (Store.Booklist b : BookServer.store().booklists) {
            if (b.title.equals(title)) {
                return b;
            }
        }
        return null;
    }

    /** Taps an entry of the square's menu. */
    static void menu(Activity store, int entry) {
        // The right title-bar button opens a popup. The entry is looked up in the most recent
        // popup, so this must run right after that tap.
        AppDriver.tap(store.findViewById(R.id.titlebar_iv_right));
        AppDriver.tap(AppDriver.latestPopup().getContentView().findViewById(entry));
    }

    static Activity openSquare() {
        BooklistStoreActivity.start(AppDriver.host(), "1");
        // follow waits up to 5 s for the intent the start call fired and launches that screen, or
        // gives null.
        return AppDriver.follow(5000);
    }

    /** Books 雾港第1夜 to 雾港第count夜 (no other title or author holds 雾港). */
    static void addMistBooks(int count) {
        for (int i = 1; i <= count; i++) {
            // Ids are 3100 + i. For example, count 20 gives ids 3101 to 3120, all by author a02.
            Store.Book book = new Store.Book();
            book.id = "" + (3100 + i);
            book.title = "雾港第" + i + "夜";
            book.authorId = "a02";
            book.channel = "boy";
            book.cate = "悬疑";
            book.status = "已完结";
            BookServer.store().books.put(book.id, book);
        }
    }

    /** The search that adds books to a booklist, opened as its "搜索添加" does; its results for word. */
    static RecyclerView searchToAdd(String word) {
        SearchNewActivity.launch(AppDriver.host(), "", "booklist");
        Activity search = AppDriver.follow(5000);
        ((EditText) search.findViewById(R.id.titlebar_et_center)).setText(word);
        AppDriver.tap(search.findViewById(R.id.titlebar_search_right));
        return search.findViewById(R.id.recycle_search_result);
    }

    /** 10002's collected booklists, shown with 收藏书单A to 收藏书单J of 10001 added: with 热血玄幻必读, two pages of ten. */
    static RecyclerView openTwoPagesOfCollected() {
        login("10002");
        // Ten booklists with ids 3100A to 3100J, owned by 10001 and liked by 10002. Together with
        // the seeded 热血玄幻必读 they make eleven entries, and callers expect 热血玄幻必读 only after a
        // load-more.
        for (char c = 'A'; c <= 'J'; c++) {
            Store.Booklist b = new Store.Booklist();
            b.id = "3100" + c;
            b.uid = "10001";
            b.title = "收藏书单" + c;
            b.bids.add("1001");
            b.likes.add("10002");
            BookServer.store().booklists.add(b);
        }
        MyCollectBooklistActivity.start(AppDriver.host());
        RecyclerView lists = AppDriver.follow(5000).findViewById(R.id.list);
        // A row of the new booklists showing means the first page has arrived.
        assertTrue(AppDriver.waitFor(() -> AppDriver.row(lists, "收藏书单E") != null, 10000));
        return lists;
    }

    @Test
    public void squareFiltersOpensDetailAndLikes() {
        login("10001");
        Activity square = openSquare();
        RecyclerView lists = square.findViewById(R.id.list);
        // The default filter lists 热血玄幻必读 but not 甜宠小说合集. Switching to 女生 and 最新 must swap the
        // two.
        assertTrue(AppDriver.waitFor(() -> AppDriver.row(lists, "热血玄幻必读") != null, 10000));
        assertNull(AppDriver.row(lists, "甜宠小说合集"));
        // The filter options live in a list row, so row() finds that row by its label before the
        // option is tapped.
        AppDriver.tap(AppDriver.row(lists, "女生").findViewById(R.id.tv_option_girl));
        AppDriver.tap(AppDriver.row(lists, "最新").findViewById(R.id.tv_option_lastissue));
        assertTrue(AppDriver.waitFor(() -> AppDriver.row(lists, "甜宠小说合集") != null && AppDriver.row(lists, "热血玄幻必读") == null, 10000));

        AppDriver.tap(AppDriver.row(lists, "甜宠小说合集"));
        Activity detail = AppDriver.follow(5000);
        // A title of book 2004 showing means the detail's book list has loaded.
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(detail).contains(title("2004")), 10000));
        String shown = AppDriver.screenText(detail);
        // screenText joins shown TextViews line by line in view order. The expected run is the
        // title, the intro, the 收藏 label with count 0, then the first book 2001.
        assertTrue(shown, shown.contains("甜宠小说合集\n心情不好就看这几本。\n收藏\n0\n" + title("2001") + "\n"));
        Store.Booklist sweet = booklist("甜宠小说合集");
        AppDriver.tap(detail.findViewById(R.id.titlebar_tv_right));
        // The first tap likes (the count shows 1) and the second takes the like back. Both are
        // checked in the Store's likes.
        assertTrue(AppDriver.waitFor(() -> sweet.likes.contains("10001"), 10000));
        assertTrue(AppDriver.screenText(detail).contains("收藏\n1\n"));
        AppDriver.tap(detail.findViewById(R.id.titlebar_tv_right));
        assertTrue(AppDriver.waitFor(() -> sweet.likes.isEmpty(), 10000));

        // With the booklist gone from the Store, the next like is refused, and the shown count
        // must go back to 0.
        BookServer.store().booklists.remove(sweet);
        AppDriver.tap(detail.findViewById(R.id.titlebar_tv_right));
        assertTrue("a refused like is taken back", AppDriver.waitFor(() -> AppDriver.screenText(detail).contains("收藏\n0\n"), 10000));
    }

    @Test
    public void squareLoadsTheFailedPageWhenLoadingMoreAgain() {
        // pages of 10: 热血玄幻必读 and A to I, then J to S, then T
        for (char c = 'A'; c <= 'T'; c++) {
            Store.Booklist b = new Store.Booklist();
            b.id = "3200" + c;
            b.uid = "10002";
            b.title = "广场书单" + c;
            b.channel = "boy";
            // Twenty booklists marked picked in channel boy. With 热血玄幻必读 they fill the pages laid
            // out in the comment above.
            b.picked = true;
            b.bids.add("1001");
            BookServer.store().booklists.add(b);
        }
        RecyclerView lists = openSquare().findViewById(R.id.list);
        assertTrue(AppDriver.waitFor(() -> AppDriver.row(lists, "广场书单I") != null, 10000));
        // The offline load-more fails. The second, sent after the network returns, must ask for
        // page two again, which brings J.
        AppDriver.loadMoreOfflineThenAgain(lists);
        assertTrue("the failed second page is asked for again",
                AppDriver.waitFor(() -> AppDriver.row(lists, "广场书单J") != null, 10000));
    }

    @Test
    public void createWithBooksFromShelfAndSearchThenPublish() {
        login("10001");
        // Books 1002 and 1004 are saved to the local shelf as online books, so the shelf picker
        // lists them.
        for (String id : new String[]{"1002", "1004"}) {
            Book book = new Book();
            book.setBook_id(id);
            book.setTitle(title(id));
            book.setIsOnlineBook(true);
            BookRepository.saveBook(book, false);
        }
        // 10001's level allows creating. creatingNeedsALevelAboveOne shows the same menu entry
        // doing nothing at level 1.
        menu(openSquare(), R.id.layout_menu_create);
        Activity create = AppDriver.follow(5000);
        ((EditText) create.findViewById(R.id.tv_booklist_title)).setText("夜读清单");
        ((EditText) create.findViewById(R.id.tv_booklist_subtitle)).setText("睡前读几页");
        AppDriver.tap(create.findViewById(R.id.titlebar_tv_right));
        Activity books = AppDriver.follow(5000);
        // Saving the title and intro closes the create screen and opens the book editor.
        assertTrue(create.isFinishing());
        RecyclerView list = books.findViewById(R.id.list);
        assertTrue(AppDriver.screenText(books).contains("夜读清单\n睡前读几页\n"));

        AppDriver.tap(AppDriver.row(list, "从书架添加").findViewById(R.id.tv_addbook_shelf));
        Activity shelf = AppDriver.follow(5000);
        RecyclerView shelfList = shelf.findViewById(R.id.list);
        AppDriver.waitFor(() -> AppDriver.row(shelfList, title("1004")) != null, 5000);
        // Only 1004 is ticked, so 1002 must stay out of the editor's list.
        AppDriver.tap(AppDriver.row(shelfList, title("1004")).findViewById(R.id.ccb_choose));
        AppDriver.tap(shelf.findViewById(R.id.titlebar_tv_right));
        assertTrue(shelf.isFinishing());
        assertTrue(AppDriver.row(list, title("1004")) != null && AppDriver.row(list, title("1002")) == null);

        AppDriver.tap(AppDriver.row(list, "搜索添加").findViewById(R.id.tv_addbook_search));
        Activity search = AppDriver.follow(5000);
        assertTrue(search instanceof SearchNewActivity);
        ((EditText) search.findViewById(R.id.titlebar_et_center)).setText(title("1003"));
        AppDriver.tap(search.findViewById(R.id.titlebar_search_right));
        RecyclerView results = search.findViewById(R.id.recycle_search_result);
        assertTrue(AppDriver.waitFor(() -> AppDriver.row(results, title("1003")) != null, 10000));
        AppDriver.tap(AppDriver.row(results, title("1003")).findViewById(R.id.img_add));
        // Finishing the search returns to the editor, where the book added from the results must
        // already show.
        search.finish();
        assertTrue(AppDriver.row(list, title("1003")) != null);

        AppDriver.tap(books.findViewById(R.id.titlebar_tv_right));
        // Publishing is checked in the Store, polled until the new booklist appears.
        assertTrue(AppDriver.waitFor(() -> booklist("夜读清单") != null, 10000));
        Store.Booklist made = booklist("夜读清单");
        // The books keep the order they were added in: the shelf pick 1004, then the search pick
        // 1003.
        assertEquals("10001 睡前读几页 [1004, 1003]", made.uid + " " + made.intro + " " + made.bids);
        // After publishing, the app opens the user's own booklists.
        Activity mine = AppDriver.follow(5000);
        assertTrue(mine instanceof MyBooklistActivity);
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(mine).contains("夜读清单\n睡前读几页\n"), 10000));
    }

    @Test
    public void searchToAddKeepsItsTwentyResultsWhenTheNextPageComesBackEmpty() {
        // Twenty matches fill the first page of results, so the request for the next page comes
        // back empty.
        addMistBooks(20);
        RecyclerView results = searchToAdd("雾港");
        assertTrue(AppDriver.waitFor(() -> AppDriver.row(results, "雾港第20夜") != null, 10000));
        int shown = results.getAdapter().getItemCount();
        AppDriver.loadMore(results);
        // the empty second page has come back once the list has changed
        assertTrue(AppDriver.waitFor(() -> results.getAdapter().getItemCount() < shown, 10000));
        // An empty next page must not hide the results already shown.
        assertEquals("the results stay shown", View.VISIBLE, results.getRootView().findViewById(R.id.layout_result).getVisibility());
        // Every one of the twenty books must still be reachable by scrolling.
        for (int i = 1; i <= 20; i++) {
            assertTrue("雾港第" + i + "夜", AppDriver.row(results, "雾港第" + i + "夜") != null);
        }
    }

    @Test
    public void searchToAddAsksForAFailedSecondPageAgain() {
        // Thirty matches: 雾港第1夜 to 雾港第20夜 on the first page, and the rest, 雾港第25夜 among them, on
        // the second.
        addMistBooks(30);
        RecyclerView results = searchToAdd("雾港");
        assertTrue(AppDriver.waitFor(() -> AppDriver.row(results, "雾港第20夜") != null, 10000));
        AppDriver.loadMoreOfflineThenAgain(results);
        assertTrue("the second page's books come", AppDriver.waitFor(() -> AppDriver.row(results, "雾港第25夜") != null, 10000));
    }

    @Test
    public void editMyBooklistTitleAndBooks() {
        login("10001");
        MyBooklistActivity.start(AppDriver.host());
        Activity mine = AppDriver.follow(5000);
        RecyclerView lists = mine.findViewById(R.id.list);
        assertTrue(AppDriver.waitFor(() -> AppDriver.row(lists, "热血玄幻必读") != null, 10000));
        AppDriver.tap(AppDriver.row(lists, "热血玄幻必读"));
        Activity books = AppDriver.follow(5000);
        RecyclerView list = books.findViewById(R.id.list);
        assertTrue(AppDriver.waitFor(() -> AppDriver.row(list, title("1005")) != null, 10000));
        // The delete only changes the editor's list. The Store is checked after the save at the
        // end.
        AppDriver.tap(AppDriver.row(list, title("1005")).findViewById(R.id.iv_delete));
        assertNull(AppDriver.row(list, title("1005")));
        // Back with unsaved changes raises a dialog. Its tv_right button keeps the editor open, as
        // isFinishing confirms.
        books.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_right));
        assertFalse(books.isFinishing());

        // The edit entry sits in the header row that shows the booklist's title.
        AppDriver.tap(AppDriver.row(list, "热血玄幻必读").findViewById(R.id.iv_edit));
        Activity edit = AppDriver.follow(5000);
        // The edit screen shows its heading and button, then the current title and intro as
        // prefilled values.
        assertTrue(AppDriver.screenText(edit).contains("修改书单\n完成\n热血玄幻必读\n一口气读完的热血之作。\n"));
        ((EditText) edit.findViewById(R.id.tv_booklist_title)).setText("热血玄幻精选");
        // Saving closes the edit screen and renames the header at once, before anything is
        // published.
        AppDriver.tap(edit.findViewById(R.id.titlebar_tv_right));
        assertTrue(edit.isFinishing());
        assertTrue(AppDriver.row(list, "热血玄幻精选") != null);

        // Fetched before publishing, because afterwards the title no longer matches.
        Store.Booklist hot = booklist("热血玄幻必读");
        AppDriver.tap(books.findViewById(R.id.titlebar_tv_right));
        assertTrue(AppDriver.waitFor(() -> "热血玄幻精选".equals(hot.title), 10000));
        // 1005 is gone, and 1001 and 1003 remain in their order.
        assertEquals(Arrays.asList("1001", "1003"), hot.bids);
    }

    @Test
    public void myBooklistsLoadTheFailedPageWhenLoadingMoreAgain() {
        login("10001");
        // newest first, pages of 10: T to K, then J to A, then 热血玄幻必读
        for (char c = 'A'; c <= 'T'; c++) {
            Store.Booklist b = new Store.Booklist();
            b.id = "3300" + c;
            b.uid = "10001";
            b.title = "我的书单" + c;
            b.bids.add("1001");
            BookServer.store().booklists.add(b);
        }
        // The same list is reached through the square's menu entry instead of
        // MyBooklistActivity.start.
        menu(openSquare(), R.id.layout_menu_mine);
        RecyclerView lists = AppDriver.follow(5000).findViewById(R.id.list);
        // Newest first, K closes the first page.
        assertTrue(AppDriver.waitFor(() -> AppDriver.row(lists, "我的书单K") != null, 10000));
        AppDriver.loadMoreOfflineThenAgain(lists);
        assertTrue("the failed second page is asked for again",
                AppDriver.waitFor(() -> AppDriver.row(lists, "我的书单J") != null, 10000));
        // The third page is tried while the server knows no session token, then again once the
        // tokens are restored. It holds only 热血玄幻必读.
        AppDriver.loadMoreRefusedThenAgain(lists);
        assertTrue("the refused third page is asked for again",
                AppDriver.waitFor(() -> AppDriver.row(lists, "热血玄幻必读") != null, 10000));
    }

    @Test
    public void collectedBooklistLetGoOnLongPressOnly() {
        login("10002");
        MyCollectBooklistActivity.start(AppDriver.host());
        Activity collected = AppDriver.follow(5000);
        RecyclerView lists = collected.findViewById(R.id.list);
        assertTrue(AppDriver.waitFor(() -> AppDriver.row(lists, "热血玄幻必读") != null, 10000));
        // A long press, not a tap: it must start no detail screen, only a confirmation dialog.
        AppDriver.row(lists, "热血玄幻必读").performLongClick();
        assertNull("a long press opens no detail", AppDriver.nextStarted());
        // Confirming drops 10002 from the booklist's likes. The list then empties and shows
        // empty_layout.
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_right));
        assertTrue(AppDriver.waitFor(() -> booklist("热血玄幻必读").likes.isEmpty(), 10000));
        assertTrue(AppDriver.waitFor(() -> collected.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE
                && AppDriver.row(lists, "热血玄幻必读") == null, 10000));
    }

    @Test
    public void collectingAgainAfterLoadMoreListsTheFirstPageAgain() {
        RecyclerView lists = openTwoPagesOfCollected();
        // The list is moved past page one first, so the reload checked below has to start over
        // from the first page.
        AppDriver.loadMore(lists);
        assertTrue(AppDriver.waitFor(() -> AppDriver.row(lists, "热血玄幻必读") != null, 10000));

        AppDriver.tap(AppDriver.row(lists, "收藏书单E"));
        Activity detail = AppDriver.follow(5000);
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(detail).contains(title("1001")), 10000));
        // Unlike, then like again, each confirmed in the Store before the next tap.
        AppDriver.tap(detail.findViewById(R.id.titlebar_tv_right));
        assertTrue(AppDriver.waitFor(() -> booklist("收藏书单E").likes.isEmpty(), 10000));
        AppDriver.tap(detail.findViewById(R.id.titlebar_tv_right));
        assertTrue(AppDriver.waitFor(() -> booklist("收藏书单E").likes.contains("10002"), 10000));
        detail.finish();
        // A and E come from the first page, so both showing means the list was reloaded from the
        // start.
        assertTrue("the reload after collecting lists the first page",
                AppDriver.waitFor(() -> AppDriver.row(lists, "收藏书单E") != null && AppDriver.row(lists, "收藏书单A") != null, 10000));
    }

    @Test
    public void collectedBooklistsAskForAFailedSecondPageAgain() {
        RecyclerView lists = openTwoPagesOfCollected();
        AppDriver.loadMoreOfflineThenAgain(lists);
        assertTrue("the second page's booklist comes", AppDriver.waitFor(() -> AppDriver.row(lists, "热血玄幻必读") != null, 10000));
    }

    @Test
    public void collectedBooklistsAskForARefusedSecondPageAgain() {
        RecyclerView lists = openTwoPagesOfCollected();
        // The same as the offline case, but with the server's session tokens cleared for that one
        // request.
        AppDriver.loadMoreRefusedThenAgain(lists);
        assertTrue("the second page's booklist comes", AppDriver.waitFor(() -> AppDriver.row(lists, "热血玄幻必读") != null, 10000));
    }

    @Test
    public void creatingNeedsALevelAboveOne() {
        login("10002");
        // 10002's account comes back at level 1, and creating needs more.
        assertEquals("1", PrefsManager.getInstance().getString("user_level", ""));
        menu(openSquare(), R.id.layout_menu_create);
        // At level 1, neither the menu entry nor the tv_button on the user's own booklists starts
        // any screen.
        assertNull(AppDriver.nextStarted());
        MyBooklistActivity.start(AppDriver.host());
        Activity mine = AppDriver.follow(5000);
        AppDriver.tap(mine.findViewById(R.id.tv_button));
        assertNull(AppDriver.nextStarted());

        // exp is raised under the Store's lock. Opening the user tab makes the app fetch the
        // account again, and the stored level becomes 2.
        AppDriver.user("10002", u -> u.exp = 100);
        AppDriver.tap(AppDriver.openHome().findViewById(R.id.rb_user));
        assertTrue(AppDriver.waitFor(() -> "2".equals(PrefsManager.getInstance().getString("user_level", "")), 10000));
        // Drops the intents fired so far, home screen included, so the next check sees only what
        // the button starts.
        AppDriver.dropStarted();
        MyBooklistActivity.start(AppDriver.host());
        AppDriver.tap(AppDriver.follow(5000).findViewById(R.id.tv_button));
        assertEquals(BooklistCreateActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }
}
