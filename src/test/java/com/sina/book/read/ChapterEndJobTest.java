/*
 * Reads book 1004 to its end and checks three things: the recommend tag drawn at a chapter's end,
 * the reading welfare overlay, and the end page the reader starts after the last page. The test
 * seeds the Store's chapterRecommends with one recommender, turns pages with the volume key until
 * the tag appears, and taps it. It then keeps turning until ReadEndActivity is started, recording
 * the welfare text whenever the overlay is visible. recommendTag finds the tag among the elements
 * laid out on the current page of the reader's PageFactory, which ReaderSteps.field reaches by
 * reflection.
 */
package com.sina.book.read;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.books.BookServer;
import com.sina.book.AppDriver;
import com.sina.book.R;
import com.sina.book.readwidget.page.PageFactory;
import com.sina.book.readwidget.page.layout.TextPage;
import com.sina.book.readwidget.page.layout.element.PageElement;
import com.sina.book.readwidget.page.layout.element.RecommendTag;
import com.sina.book.ui.activity.read.ReadActivity;
import com.sina.book.ui.activity.read.ReadEndActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The recommend tag at a chapter's end, the welfare overlay, and the end page of the book. */
@RunWith(RobolectricTestRunner.class)
public class ChapterEndJobTest {

    @After
    public void leave() {
        ReaderSteps.closeAll();
    }

    @Test
    public void readingToTheEndRecommendsAChapterEarnsTheWelfareAndOpensTheEndPage() {
        ReaderSteps.loginAs("10001");
        synchronized (BookServer.store()) {
            // Seeding user 10002 as the only recommender of chapter 1004001 makes the tag start at
            // a count of 1.
            BookServer.store().chapterRecommends.put("1004001", new java.util.HashSet<>(java.util.Collections.singleton("10002")));
        }
        ReadActivity reader = ReaderSteps.open("1004", "1004001");
        ReaderSteps.waitShowing(reader, "第1章");
        // In the first book read, the help layer covers the page and would swallow the page turns.
        ReaderSteps.takeHelpAway(reader);
        RecommendTag tag = null;
        // Up to 8 page turns, stopping as soon as the page holding the tag is shown; the tag is
        // only laid out on the chapter's last page.
        for (int i = 0; i < 8 && (tag = recommendTag(reader)) == null; i++) {
            ReaderSteps.volumeDown(reader);
        }
        assertNotNull("no recommend tag at the chapter's end", tag);
        assertEquals("1人推荐", tag.getText());
        // The tap lands at the centre of the tag's bounds inside the page view, so it hits the tag
        // rather than turning the page.
        ReaderSteps.tap(reader.findViewById(R.id.pageview), (tag.getLeft() + tag.getRight()) / 2, (tag.getTop() + tag.getBottom()) / 2);
        // The count goes from 1 to 2 once 10001's recommendation is taken.
        assertTrue(AppDriver.waitFor(() -> "2人推荐".equals(recommendTag(reader).getText()), 5000));
        synchronized (BookServer.store()) {
            assertTrue(BookServer.store().chapterRecommends.get("1004001").contains("10001"));
        }

        // on through the book: the reading welfare turns up on the way, the end page after the last page
        Intent end = null;
        String welfare = null;
        // Up to 80 turns, stopping once an activity has been started.
        for (int i = 0; i < 80 && end == null; i++) {
            ReaderSteps.volumeDown(reader);
            // The next started activity is only peeked at, so AppDriver.follow can still take it
            // below.
            end = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            if (reader.findViewById(R.id.layout_welfare).getVisibility() == View.VISIBLE) {
                // Records the welfare text each time the overlay is visible, so the check below
                // sees the last text shown on the way.
                welfare = ((TextView) reader.findViewById(R.id.tv_welfare)).getText().toString();
            }
        }
        assertNotNull("the end page did not open", end);
        assertEquals(ReadEndActivity.class.getName(), end.getComponent().getClassName());
        assertEquals("1004", end.getStringExtra("bookid"));
        assertEquals("1004012", end.getStringExtra("cid"));
        assertEquals("阅读福利：10代金券", welfare);
        synchronized (BookServer.store()) {
            // The welfare adds 10 vouchers, bringing this user to 210.
            assertEquals(210, ReaderSteps.user("10001").vouchers);
        }
        // follow opens the activity that was peeked at above, so its WebView can be inspected.
        ReadEndActivity endPage = (ReadEndActivity) AppDriver.follow(1000);
        android.webkit.WebView web = ((com.sina.book.ui.view.MyWebView) endPage.findViewById(R.id.webview)).getWebView();
        android.net.Uri url = android.net.Uri.parse(shadowOf(web).getLastLoadedUrl());
        // The end page loads read_end.php with the book id and the last chapter id, the same
        // values passed in the intent.
        assertTrue(url.getPath().endsWith("/read_end.php"));
        assertEquals("1004", url.getQueryParameter("bid"));
        assertEquals("1004012", url.getQueryParameter("cid"));
    }

    private static RecommendTag recommendTag(ReadActivity reader) {
        PageFactory pages = (PageFactory) ReaderSteps.field(reader, "readController");
        int i = pages.getPageIndex();
        // pageIndex is negative before a page is set, so the index is checked before get.
        if (i >= 0 && i < pages.getPages().size()) {
            TextPage page = pages.getPages().get(i);
            for (PageElement e : page.getElements()) {
                if (e instanceof RecommendTag) {
                    return (RecommendTag) e;
                }
            }
        }
        // Null means the current page has no tag, which lets the loop above keep turning.
        return null;
    }
}
