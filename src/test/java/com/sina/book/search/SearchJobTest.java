/*
 * Exercises the main search screen and the tag list against the in-process book server. Each test
 * starts fresh, opens the search the way the shelf does through openSearch, then types and submits
 * words with search. It reads the result RecyclerView through rowWith, titles and rowOfType. Some
 * tests first put extra books into the shared BookServer store under its lock, so results run past
 * one page. Sign-ins change whose history and whose ordering the searches use, and because results
 * arrive off the main thread every check polls with a timeout.
 */
package com.sina.book.search;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.example.books.BookServer;
import com.example.books.Store;
import com.sina.book.AppDriver;
import com.sina.book.R;
import com.sina.book.database.BookRepository;
import com.sina.book.greendao.dao.DbBookDao;
import com.sina.book.ui.activity.read.ReadActivity;
import com.sina.book.ui.activity.search.NewSearchActivity;
import com.sina.book.ui.activity.search.TagListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The main search (history, hot words, suggestions, results, add to shelf) and the tag list. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

    @Before
    public void setUp() {
        // The later checks assume an empty history and no signed-in user left over, for example
        // the hidden history layout for a new user.
        AppDriver.freshStart();
    }

    /** Opens the main search the way the shelf's search button does. */
    static NewSearchActivity openSearch() {
        NewSearchActivity.start(AppDriver.host());
        NewSearchActivity a = (NewSearchActivity) AppDriver.follow(5000);
        // The screen counts as ready only once "星河剑主" from the server's first content is shown;
        // callers then work with the same activity.
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(a).contains("星河剑主"), 10000));
        return a;
    }

    static void search(Activity a, String key) {
        EditText edit = a.findViewById(R.id.titlebar_edit_center);
        edit.setText(key);
        // as a reader does, waits for the suggestions to the typed word (a later popup would cover the results)
        AppDriver.waitFor(() -> AppDriver.latestPopup() != null && AppDriver.latestPopup().isShowing(), 3000);
        // The search itself runs on the IME search action; setText alone only feeds the suggestion
        // popup.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Looks only at rows currently attached to the list and needs an exact match on text_title. A
     * row that is scrolled off or not yet bound gives null, which is why callers poll it with
     * waitFor.
     */
    static View rowWith(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.text_title);
            if (title != null && text.equals(title.getText().toString())) {
                return row;
            }
        }
        return null;
    }

    /**
     * Every child of the tag container is cast to TextView. The list keeps display order, so
     * equals checks order as well as content.
     */
    static List<String> tags(Activity a, int id) {
        ViewGroup tags = a.findViewById(id);
        List<String> words = new ArrayList<>();
        for (int i = 0; i < tags.getChildCount(); i++) {
            words.add(((TextView) tags.getChildAt(i)).getText().toString());
        }
        return words;
    }

    @Test
    public void searchSuggestsAddsToShelfReadsAndOpensTagList() {
        AppDriver.signIn("10001", 500);
        NewSearchActivity a = openSearch();
        EditText edit = a.findViewById(R.id.titlebar_edit_center);
        // Typing without submitting should open the suggestion popup; its first entry is checked
        // and then tapped, which runs the search.
        edit.setText("星河");
        assertTrue(AppDriver.waitFor(() -> AppDriver.latestPopup() != null && AppDriver.latestPopup().isShowing(), 10000));
        ViewGroup words = AppDriver.latestPopup().getContentView().findViewById(R.id.popup_search_list);
        AppDriver.waitFor(() -> words.getChildCount() > 0, 3000);
        assertEquals("星河剑主", ((TextView) words.getChildAt(0).findViewById(R.id.tv_search_word_title)).getText().toString());
        AppDriver.tap(words.getChildAt(0));

        RecyclerView list = a.findViewById(R.id.recycler_result);
        assertTrue(AppDriver.waitFor(() -> rowWith(list, "星河剑主") != null, 10000));
        // Exactly one book matches the suggestion, so the count text must read 搜索到1本.
        assertTrue(AppDriver.screenText(a).contains("搜索到1本"));
        View row = rowWith(list, "星河剑主");
        AppDriver.tap(row.findViewById(R.id.layout_add));
        // Adding to the shelf is asynchronous, so the local database is polled for book 1001.
        assertTrue(AppDriver.waitFor(() -> BookRepository.getUniqueBookById("1001") != null, 10000));
        // The tapped suggestion word is now the only history entry, stored as a JSON array string.
        assertEquals("[\"星河剑主\"]", BookRepository.getSearchHistoryJson());
        AppDriver.tap(row.findViewById(R.id.text_read));
        // The read button must start ReadActivity, with the book id under the key named by the
        // BookId column.
        Intent read = AppDriver.startedWithin(10000);
        assertNotNull(read);
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("1001", read.getStringExtra(DbBookDao.Properties.BookId.columnName));

        search(a, "甜宠");
        assertTrue(AppDriver.waitFor(() -> rowWith(list, "春山有信") != null, 10000));
        // Taps the first row of view type 4 for the 甜宠 results, which must open a TagListActivity
        // showing 她的星光.
        AppDriver.tap(rowOfType(list, 4));
        Activity tags = AppDriver.follow(5000);
        assertTrue(tags instanceof TagListActivity);
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(tags).contains("她的星光"), 10000));

        // an author of 22 books: after a load more, a history word shows the first page of its own results
        Store s = BookServer.store();
        // The store is filled under its own lock, the same lock lastReport-style readers take,
        // because the server serves requests on another thread; the ids run from 3001 to 3020.
        synchronized (s) {
            for (int i = 1; i <= 20; i++) {
                Store.Book book = new Store.Book();
                book.id = "" + (3000 + i);
                book.title = "短篇" + i;
                book.intro = "短篇" + i;
                book.status = "已完结";
                book.cate = "玄幻";
                book.authorId = "a01";
                book.channel = "boy";
                book.paytype = "0";
                s.books.put(book.id, book);
            }
        }
        search(a, "墨川");
        assertTrue(AppDriver.waitFor(() -> rowWith(list, "星河剑主") != null, 10000));
        // 短篇20 turns up only after the load-more, which shows that the second page was fetched and
        // appended.
        AppDriver.loadMore(list);
        assertTrue(AppDriver.waitFor(() -> AppDriver.row(list, "短篇20") != null, 10000));
        // After the search box is cleared and the history word tapped, the list must be exactly
        // one title, so the appended second page was dropped rather than kept.
        AppDriver.tap(a.findViewById(R.id.img_clear_search));
        AppDriver.tap(AppDriver.findText(a.findViewById(R.id.tag_history), "星河剑主"));
        assertTrue(AppDriver.waitFor(() -> titles(list).equals(Arrays.asList("星河剑主")), 10000));
    }

    @Test
    public void aLoadMoreThatFailsAsksForTheSamePageAgainOnceTheNetworkIsBack() {
        Store s = BookServer.store();
        synchronized (s) {
            // Thirty books by author a02, ids 3101 to 3130, so the 雾港 results run past one page;
            // 雾港第21夜 is expected only after a load-more that succeeds.
            for (int i = 1; i <= 30; i++) {
                Store.Book book = new Store.Book();
                book.id = "" + (3100 + i);
                book.title = "雾港第" + i + "夜";
                book.intro = "雾港第" + i + "夜";
                book.status = "已完结";
                book.cate = "悬疑";
                book.authorId = "a02";
                book.channel = "boy";
                book.paytype = "0";
                s.books.put(book.id, book);
            }
        }
        NewSearchActivity a = openSearch();
        search(a, "雾港");
        RecyclerView list = a.findViewById(R.id.recycler_result);
        assertTrue(AppDriver.waitFor(() -> rowWith(list, "雾港第1夜") != null, 10000));
        // The first load-more fails while offline and the retry must ask for that same page, which
        // is shown by 雾港第21夜 arriving.
        AppDriver.loadMoreOfflineThenAgain(list);
        assertTrue(AppDriver.waitFor(() -> AppDriver.row(list, "雾港第21夜") != null, 10000));
    }

    /** The book titles the result list shows, top down. */
    static List<String> titles(ViewGroup list) {
        return AppDriver.rowTexts(list, R.id.text_title);
    }

    /** The first row of the given type, scrolled into view. */
    static View rowOfType(RecyclerView list, int type) {
        // Scrolls each adapter position into view and waits 50 ms so its holder binds, then
        // compares the view type. Positions whose holder never binds are skipped. It costs one
        // scroll per position and throws AssertionError when no row matches.
        for (int pos = 0; pos < list.getAdapter().getItemCount(); pos++) {
            list.scrollToPosition(pos);
            AppDriver.settle(50);
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(pos);
            if (h != null && h.getItemViewType() == type) {
                return h.itemView;
            }
        }
        throw new AssertionError("no row of type " + type);
    }

    /** Filters from the drawer narrow the results; the reader's sex, as it is at each search, orders them. */
    @Test
    public void filtersAndCurrentSexDecideResults() {
        AppDriver.signIn("10001", 500);
        NewSearchActivity a = openSearch();
        RecyclerView list = a.findViewById(R.id.recycler_result);
        search(a, "林北");
        // The wait's result is not asserted; the assertEquals after it gives a readable diff if
        // the order never appears.
        AppDriver.waitFor(() -> titles(list).equals(Arrays.asList("机甲纪元", "雾城")), 10000);
        assertEquals(Arrays.asList("机甲纪元", "雾城"), titles(list));
        // The row of view type 0 holds the control that opens the filter drawer.
        AppDriver.tap(rowOfType(list, 0).findViewById(R.id.tv_control_drawerLayout));
        // Frames are drawn so the opened drawer's buttons are laid out before they are tapped.
        AppDriver.drawFrames(a);
        // The free-price filter, once confirmed with tv_do, leaves only 机甲纪元 out of the two 林北
        // books.
        AppDriver.tap(a.findViewById(R.id.tv_price_free));
        AppDriver.tap(a.findViewById(R.id.tv_do));
        AppDriver.waitFor(() -> titles(list).equals(Arrays.asList("机甲纪元")), 10000);
        assertEquals(Arrays.asList("机甲纪元"), titles(list));

        AppDriver.signIn("10002", 500);
        // The search button re-runs 林北 after the switch to 10002. Both books come back in reverse
        // order, so the drawer filter does not carry over and the order is taken at each search.
        AppDriver.tap(a.findViewById(R.id.titlebar_search_right));
        AppDriver.waitFor(() -> titles(list).equals(Arrays.asList("雾城", "机甲纪元")), 10000);
        assertEquals(Arrays.asList("雾城", "机甲纪元"), titles(list));
    }

    /** "Change" pages through the hot words; past the last page it starts again at page 1. */
    @Test
    public void hotWordsPageAndWrapAround() {
        // Ten extra hot words on top of what the store already offers; the screen shows 9 at a
        // time.
        for (int i = 1; i <= 10; i++) {
            BookServer.store().hotWords.add("热词" + i);
        }
        NewSearchActivity a = openSearch();
        List<String> first = tags(a, R.id.tag_hot);
        assertEquals(9, first.size());
        AppDriver.tap(a.findViewById(R.id.text_refresh_hot));
        // 热词10 shows only on the second page; a second tap on change must bring back exactly the
        // first page, so the words fill two pages.
        assertTrue(AppDriver.waitFor(() -> tags(a, R.id.tag_hot).contains("热词10"), 10000));
        assertEquals(9, tags(a, R.id.tag_hot).size());
        AppDriver.tap(a.findViewById(R.id.text_refresh_hot));
        AppDriver.waitFor(() -> tags(a, R.id.tag_hot).equals(first), 10000);
        assertEquals(first, tags(a, R.id.tag_hot));
    }

    /** Each reader has an own history; tapping a history word searches it; clearing empties it. */
    @Test
    public void historyIsKeptPerUser() {
        AppDriver.signIn("10001", 500);
        NewSearchActivity a = openSearch();
        // Searching as 10001 records 雾城 in that user's history only.
        search(a, "雾城");
        AppDriver.signIn("10002", 500);
        NewSearchActivity b = openSearch();
        // User 10002 has never searched, so the whole history layout is GONE rather than shown
        // empty.
        assertEquals(View.GONE, b.findViewById(R.id.layout_history).getVisibility());
        AppDriver.signIn("10001", 500);
        NewSearchActivity c = openSearch();
        assertEquals(Arrays.asList("雾城"), tags(c, R.id.tag_history));
        // Tapping the history chip runs its search, polled until 雾城 is among the results.
        AppDriver.tap(((ViewGroup) c.findViewById(R.id.tag_history)).getChildAt(0));
        RecyclerView list = c.findViewById(R.id.recycler_result);
        assertTrue(AppDriver.waitFor(() -> titles(list).contains("雾城"), 10000));
        ((EditText) c.findViewById(R.id.titlebar_edit_center)).setText("");
        AppDriver.tap(c.findViewById(R.id.text_clear_history));
        // Clearing leaves the stored history as the JSON text "[]" rather than removing it.
        assertEquals("[]", BookRepository.getSearchHistoryJson());
    }

    /** The tag list: a tag without books shows the empty page; a failed load offers a reload that works. */
    @Test
    public void tagListEmptyAndReloadAfterFailure() {
        // A tag with no books shows empty_layout, not the failure page.
        TagListActivity.start(AppDriver.host(), "无此标签");
        Activity empty = AppDriver.follow(5000);
        assertTrue(AppDriver.waitFor(() -> empty.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE, 10000));

        // With the server stopped, the 甜宠 tag list fails to load and shows layout_bookstore, the
        // failure page with its reload button.
        BookServer.stop();
        TagListActivity.start(AppDriver.host(), "甜宠");
        Activity tags = AppDriver.follow(5000);
        assertTrue(AppDriver.waitFor(() -> tags.findViewById(R.id.layout_bookstore).getVisibility() == View.VISIBLE, 10000));
        // After the server restarts, one tap on button_bookstore reloads the books and hides the
        // failure page again.
        AppDriver.startServer();
        AppDriver.tap(tags.findViewById(R.id.button_bookstore));
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(tags).contains("春山有信"), 10000));
        assertEquals(View.GONE, tags.findViewById(R.id.layout_bookstore).getVisibility());
    }
}
