/*
 * Robolectric test of the reading-history screen for the logged-in user 10001. It seeds one book
 * on the local shelf and two read marks in that user's history on the in-memory book server. It
 * then checks four things: the list shows all three books; the title bar's right control hides the
 * shelf book; tapping a row opens the reader at the server's chapter; and a row's add button saves
 * the book with that chapter. setUp logs in before taking the store, and readOnServer writes into
 * that store.
 */
package com.sina.book.user;

import android.content.Intent;
import android.view.View;

import com.example.books.BookServer;
import com.example.books.Store;
import com.sina.book.AppDriver;
import com.sina.book.R;
import com.sina.book.database.BookRepository;
import com.sina.book.engine.entity.custom.Book;
import com.sina.book.greendao.dao.DbBookDao;
import com.sina.book.ui.activity.read.ReadActivity;
import com.sina.book.ui.activity.user.HistoryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

/** Reading history, as user 10001. */
@RunWith(RobolectricTestRunner.class)
public class HistoryJobTest {

    private Store store;

    @Before
    public void setUp() {
        AppDriver.freshStart();
        AppDriver.loginAs("13800138000");
        store = BookServer.store();
    }

    /**
     * Marks are keyed by book id, so a second mark for the same book replaces the first.
     */
    private void readOnServer(String bookId, String chapterId, long time) {
        Store.ReadMark mark = new Store.ReadMark();
        mark.bookId = bookId;
        mark.chapterId = chapterId;
        mark.time = time;
        store.users.get("10001").history.put(bookId, mark);
    }

    /** The row of the list whose title is the book's. */
    private static View row(HistoryActivity history, String title) {
        return AppDriver.rowOf(history.findViewById(R.id.rv_history), title);
    }

    @Test
    public void localAndServerHistoryMergedFilteredOpenedAndAddedToShelf() {
        // The local book is stamped now * 1000 - 5000, while the marks get now - 60 and now - 120.
        // With now = 1000, that is 995000 against 940 and 880, so the local stamp is on a
        // thousandfold scale of the marks'.
        long now = Store.now();
        Book shelf = new Book();
        shelf.setBook_id("1001");
        shelf.setTitle(store.books.get("1001").title);
        shelf.setLastreadtime(now * 1000 - 5000);
        BookRepository.saveBook(shelf, false);
        readOnServer("2001", "2001003", now - 60);
        readOnServer("1003", "1003002", now - 120);
        String t1001 = store.books.get("1001").title;
        String t2001 = store.books.get("2001").title;
        String t1003 = store.books.get("1003").title;

        HistoryActivity history = AppDriver.launch(HistoryActivity.class);
        // Waits up to 10 s for the 1003 title, then reads the screen once. The shelf book must
        // carry the on-shelf label, and 2001 must show the title of its marked chapter.
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(history).contains(t1003), 10000));
        String text = AppDriver.screenText(history);
        assertTrue(text, text.contains(t1001) && text.contains("已加书架") && text.contains(t2001)
                && text.contains("读到：" + store.books.get("2001").chapter("2001003").title));

        // The right title-bar control is expected to drop books already on the local shelf: 1001
        // goes, and 2001, which is only on the server, stays.
        AppDriver.tap(history.findViewById(R.id.titlebar_tv_right));
        assertTrue(AppDriver.waitFor(() -> !AppDriver.screenText(history).contains(t1001), 5000));
        assertTrue(AppDriver.screenText(history).contains(t2001));

        AppDriver.tap(row(history, t2001));
        Intent reader = AppDriver.startedWithin(10000);
        assertNotNull(reader);
        assertEquals(ReadActivity.class.getName(), reader.getComponent().getClassName());
        // The reader must open at the server mark's chapter, passed under the OnlineReadChapterId
        // column name as the extra key.
        assertEquals("2001003", reader.getStringExtra(DbBookDao.Properties.OnlineReadChapterId.columnName));

        // Adding from history must carry the mark's chapter into the saved book, so the wait
        // checks both that 1003 exists locally and its online read chapter.
        AppDriver.tap(row(history, t1003).findViewById(R.id.bt_history_add));
        assertTrue(AppDriver.waitFor(() -> BookRepository.getBookById("1003") != null
                && "1003002".equals(BookRepository.getBookById("1003").getOnlineReadChapterId()), 10000));
    }
}
