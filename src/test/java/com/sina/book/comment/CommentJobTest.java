/*
 * Drives the app's comment screens end to end under Robolectric and checks results against the
 * local book server's store. Each test starts from AppDriver.freshStart() and signs in as user
 * "10001". It then acts through taps, popups, dialogs and lifecycle replays. Results are checked
 * both on screen and in BookServer.store() or BookRepository. The helpers comment, type, contents
 * and badge turn store records and views into values that the assertions compare.
 */
package com.sina.book.comment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.TextView;

import com.example.books.BookServer;
import com.example.books.Store;
import com.sina.book.AppDriver;
import com.sina.book.R;
import com.sina.book.database.BookRepository;
import com.sina.book.engine.entity.custom.Book;
import com.sina.book.ui.activity.user.comment.BookCommentDetailActivity;
import com.sina.book.ui.activity.user.comment.BookFriendsActivity;
import com.sina.book.ui.activity.user.comment.CommentDetailActivity;
import com.sina.book.ui.activity.user.comment.UserCommentManagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Book comments and threads, book friends and circles, my comments. */
@RunWith(RobolectricTestRunner.class)
public class CommentJobTest {

    @Before
    public void setUp() {
        // Runs before every test, so seeded store data, drafts and shelved books from one test
        // never carry into the next.
        AppDriver.freshStart();
    }

    /**
     * Needs the full text to match exactly, so callers pass whole sentences, not the prefixes used
     * for row lookups. A match flagged deleted is skipped, so a deleted comment reads as null, the
     * same as a comment that never existed.
     */
    static Store.Comment comment(String content) {
        for (Store.Comment c : BookServer.store().comments) {
            if (c.content.equals(content) && !c.deleted) {
                return c;
            }
        }
        return null;
    }

    /** Opens the input popup from the screen's bar, types, and returns the popup's content. */
    static View type(Activity a, String text) {
        // Only opens the popup and fills the box without sending, so callers can cancel, send, or
        // look at the draft first.
        AppDriver.tap(a.findViewById(R.id.layout_comment_reply));
        View input = AppDriver.latestPopup().getContentView();
        ((EditText) input.findViewById(R.id.ed_content)).setText(text);
        return input;
    }

    @Test
    public void bookCommentsLikePostWithDraftThenThreadReplyAndReport() {
        AppDriver.signIn("10001", 500);
        BookCommentDetailActivity.start(AppDriver.host(), "1001", false);
        Activity a = AppDriver.follow(5000);
        RecyclerView list = a.findViewById(R.id.list);
        // Waits for the first load before reading the screen, because the counts and rows arrive
        // from the server after the activity starts.
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(a).contains("更新能再快一点吗"), 10000));
        String shown = AppDriver.screenText(a);
        assertTrue(shown, shown.contains("热门评论\n(1)") && shown.contains("新鲜评论\n(1)") && shown.contains("开篇就很抓人"));

        // Likes by tapping the row's layout_mark, then waits until the server's record of that
        // comment has "10001" among its zans keys.
        AppDriver.tap(AppDriver.row(list, "更新能再快一点吗").findViewById(R.id.layout_mark));
        assertTrue(AppDriver.waitFor(() -> comment("更新能再快一点吗，等得好辛苦。").zans.containsKey("10001"), 5000));

        View input = type(a, "断剑重铸之日");
        // Cancelling the popup must close it and keep the typed text as the draft for book "1001".
        AppDriver.tap(input.findViewById(R.id.iv_cancel));
        assertTrue(!AppDriver.latestPopup().isShowing());
        assertEquals("断剑重铸之日", BookRepository.getCommentContent("1001", "", ""));
        // Reopening the bar fills the box from the saved draft, and sending it must clear the
        // draft again.
        AppDriver.tap(a.findViewById(R.id.layout_comment_reply));
        input = AppDriver.latestPopup().getContentView();
        assertEquals("断剑重铸之日", ((TextView) input.findViewById(R.id.ed_content)).getText().toString());
        AppDriver.tap(input.findViewById(R.id.bt_send));
        assertTrue(AppDriver.waitFor(() -> comment("断剑重铸之日") != null && AppDriver.row(list, "断剑重铸之日") != null, 10000));
        assertEquals("", BookRepository.getCommentContent("1001", "", ""));
        // The newest count goes from (1) to (2) because of the one comment just sent.
        assertTrue(AppDriver.screenText(a).contains("新鲜评论\n(2)"));

        // Tapping a comment row opens its thread, which must be a CommentDetailActivity.
        AppDriver.tap(AppDriver.row(list, "开篇就很抓人"));
        Activity thread = AppDriver.follow(5000);
        assertTrue(thread instanceof CommentDetailActivity);
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(thread).contains("老剑客这个角色"), 10000));
        View reply = type(thread, "谢谢喜欢");
        AppDriver.tap(reply.findViewById(R.id.bt_send));
        assertTrue(AppDriver.waitFor(() -> comment("谢谢喜欢") != null, 10000));
        // The reply is stored under the thread's post "40001", which shows the reply was tied to
        // the opened post and not posted as a new top-level comment.
        assertEquals("40001", comment("谢谢喜欢").postId);
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(thread).contains("谢谢喜欢"), 5000));

        // The report flow runs twice. First the dialog is cancelled and no report may be stored;
        // then an item is picked and sent, which must store exactly one report.
        AppDriver.tap(thread.findViewById(R.id.titlebar_iv_right));
        AppDriver.tap(AppDriver.latestPopup().getContentView().findViewById(R.id.layout_menu_ware));
        Dialog report = ShadowDialog.getLatestDialog();
        AppDriver.tap(report.findViewById(R.id.image_cancel));
        assertTrue(!report.isShowing());
        AppDriver.tap(thread.findViewById(R.id.titlebar_iv_right));
        AppDriver.tap(AppDriver.latestPopup().getContentView().findViewById(R.id.layout_menu_ware));
        report = ShadowDialog.getLatestDialog();
        AppDriver.tap(report.findViewById(R.id.item_notice_error2));
        AppDriver.tap(report.findViewById(R.id.bt_notice));
        assertTrue(AppDriver.waitFor(() -> BookServer.store().reports.size() == 1, 5000));
        // The stored message pairs the post id checked earlier with a suffix that comes from the
        // picked item.
        assertEquals("40001:2", BookServer.store().reports.get(0).msg);
    }

    /** The tv_content texts a list shows, top down. */
    static List<String> contents(RecyclerView list) {
        // Reads the tv_content view of each row in order, so the result holds the full comment
        // texts that the order asserts compare.
        return AppDriver.rowTexts(list, R.id.tv_content);
    }

    @Test
    public void bookFriendsShowNewPostsAndCirclesSortHotOrNew() {
        AppDriver.signIn("10001", 500);
        Book book = new Book();
        book.setBook_id("1001");
        book.setTitle("星河剑主");
        book.setAuthor("墨川");
        // Putting the book on the shelf first is what makes it show up as a row in the
        // book-friends list.
        BookRepository.saveBook(book, false);
        BookFriendsActivity.start(AppDriver.host());
        // Builds the activity from the intent that start() just fired, so the controller can
        // replay its lifecycle later.
        ActivityController<BookFriendsActivity> c = Robolectric.buildActivity(BookFriendsActivity.class, AppDriver.nextStarted()).setup();
        BookFriendsActivity a = c.get();
        RecyclerView list = a.findViewById(R.id.list);
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(a).contains("玄幻书友圈"), 10000));
        View shelfRow = AppDriver.row(list, "星河剑主");
        // A post count of "2" and a visible red mark show that the book has posts the user has not
        // yet seen.
        assertEquals("2", ((TextView) shelfRow.findViewById(R.id.tv_postcount)).getText().toString());
        assertEquals(View.VISIBLE, shelfRow.findViewById(R.id.iv_red_mark).getVisibility());

        AppDriver.tap(shelfRow);
        Activity comments = AppDriver.follow(5000);
        assertTrue(comments instanceof BookCommentDetailActivity);
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(comments).contains("更新能再快一点吗"), 10000));
        comments.finish();
        // Replays pause through resume, the way a user comes back from another screen. This is
        // what makes the list reload and hide the post count after the comments were viewed.
        c.pause().stop().restart().start().resume();
        assertTrue(AppDriver.waitFor(() -> AppDriver.row(list, "星河剑主").findViewById(R.id.tv_postcount).getVisibility() == View.INVISIBLE, 10000));

        // Opens a circle from the hot list; by default its posts are in one order, and after
        // tapping the newest header the same two posts appear in reverse order.
        AppDriver.tap(AppDriver.row((RecyclerView) a.findViewById(R.id.rv_book_friend_hot), "玄幻书友圈"));
        Activity circle = AppDriver.follow(5000);
        RecyclerView posts = circle.findViewById(R.id.list);
        // The wait result is not asserted; the following assertEquals fails if the two posts have
        // not arrived.
        AppDriver.waitFor(() -> contents(posts).size() == 2, 10000);
        assertEquals(Arrays.asList("开篇就很抓人，断剑那段写得太好了！", "更新能再快一点吗，等得好辛苦。"), contents(posts));
        AppDriver.tap(circle.findViewById(R.id.tv_community_head_new));
        AppDriver.waitFor(() -> contents(posts).get(0).startsWith("更新"), 10000);
        assertEquals(Arrays.asList("更新能再快一点吗，等得好辛苦。", "开篇就很抓人，断剑那段写得太好了！"), contents(posts));
    }

    @Test
    public void bookFriendsListBooksShelvedAfterAnEmptyStartAndDropThemWhenTheyGo() {
        AppDriver.signIn("10001", 500);
        BookFriendsActivity.start(AppDriver.host());
        ActivityController<BookFriendsActivity> c = Robolectric.buildActivity(BookFriendsActivity.class, AppDriver.nextStarted()).setup();
        BookFriendsActivity a = c.get();
        View empty = a.findViewById(R.id.empty_layout);
        RecyclerView list = a.findViewById(R.id.list);
        // With nothing shelved, the empty page shows at once.
        assertEquals(View.VISIBLE, empty.getVisibility());
        Book book = new Book();
        book.setBook_id("1001");
        book.setTitle("星河剑主");
        BookRepository.saveBook(book, false);
        // Each lifecycle replay makes the screen reread the shelf. After the save a row appears
        // and the empty page goes GONE. After removeBookById the row goes and the empty page comes
        // back.
        c.pause().stop().restart().start().resume();
        assertTrue(AppDriver.waitFor(() -> AppDriver.row(list, "星河剑主") != null, 10000));
        assertEquals(View.GONE, empty.getVisibility());
        BookRepository.removeBookById("1001");
        c.pause().stop().restart().start().resume();
        assertTrue(AppDriver.waitFor(() -> AppDriver.row(list, "星河剑主") == null, 10000));
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    static String badge(Activity a, int label) {
        View sub = a.findViewById(label).findViewById(R.id.label_tv_center_right);
        // Returns "" when the badge view is hidden, so a hidden badge and a badge with no text
        // read the same.
        return sub.getVisibility() == View.VISIBLE ? ((TextView) sub).getText().toString() : "";
    }

    @Test
    public void myCommentsBadgesLikesRepliesAndDelete() {
        AppDriver.signIn("10001", 500);
        UserCommentManagerActivity.start(AppDriver.host());
        ActivityController<UserCommentManagerActivity> c = Robolectric.buildActivity(UserCommentManagerActivity.class, AppDriver.nextStarted()).setup();
        UserCommentManagerActivity a = c.get();
        // Both badges start at "+1", one new like and one new reply taken from the seeded store.
        assertTrue(AppDriver.waitFor(() -> "+1".equals(badge(a, R.id.label_my_zan)), 10000));
        assertEquals("+1", badge(a, R.id.label_my_reply));

        AppDriver.tap(a.findViewById(R.id.label_my_zan));
        Activity zans = AppDriver.follow(5000);
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(zans).contains("书友乙"), 10000));
        zans.finish();
        // After the likes list has been viewed and the screen comes back, only the like badge
        // clears; the reply badge still shows "+1".
        c.pause().stop().restart().start().resume();
        assertTrue(AppDriver.waitFor(() -> "".equals(badge(a, R.id.label_my_zan)), 10000));
        assertEquals("+1", badge(a, R.id.label_my_reply));

        AppDriver.tap(a.findViewById(R.id.label_my_reply));
        Activity replies = AppDriver.follow(5000);
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(replies).contains("老剑客这个角色很有味道"), 10000));

        AppDriver.tap(a.findViewById(R.id.label_my_comment));
        Activity mine = AppDriver.follow(5000);
        RecyclerView list = mine.findViewById(R.id.list);
        assertTrue(AppDriver.waitFor(() -> AppDriver.row(list, "开篇就很抓人") != null, 10000));
        // Deleting needs two steps: the row's delete icon, then the dialog's tv_left button. After
        // that the server copy must be gone and, as it was the only comment, the empty page shows.
        AppDriver.tap(AppDriver.row(list, "开篇就很抓人").findViewById(R.id.iv_detele));
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_left));
        assertTrue(AppDriver.waitFor(() -> comment("开篇就很抓人，断剑那段写得太好了！") == null, 5000));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.empty_layout).getVisibility());
    }

    /** A filtered post comes back into the box unposted; a failed send keeps the draft and re-enables send. */
    @Test
    public void postFilteredOrFailedKeepsTextAndSend() {
        AppDriver.signIn("10001", 500);
        BookCommentDetailActivity.start(AppDriver.host(), "1001", false);
        Activity a = AppDriver.follow(5000);
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(a).contains("更新能再快一点吗"), 10000));
        View input = type(a, "有人代充吗");
        AppDriver.tap(input.findViewById(R.id.bt_send));
        TextView box = input.findViewById(R.id.ed_content);
        // The filtered post comes back into the box with the word masked and is not stored under
        // its original text.
        assertTrue(AppDriver.waitFor(() -> "有人**吗".equals(box.getText().toString()), 5000));
        assertEquals(null, comment("有人代充吗"));

        // With the server stopped, the send must fail. The button is enabled again, the popup
        // stays open, and the text is kept as the draft.
        BookServer.stop();
        box.setText("好看");
        AppDriver.tap(input.findViewById(R.id.bt_send));
        assertTrue(AppDriver.waitFor(() -> input.findViewById(R.id.bt_send).isEnabled(), 10000));
        assertTrue(AppDriver.latestPopup().isShowing());
        assertEquals("好看", BookRepository.getCommentContent("1001", "", ""));
    }

    /** A long press on a reply in a thread shows its options only; letting go does not also open the reply box. */
    @Test
    public void longPressOnAReplyShowsOptionsWithoutTheReplyBox() {
        AppDriver.signIn("10001", 500);
        BookCommentDetailActivity.start(AppDriver.host(), "1001", false);
        Activity a = AppDriver.follow(5000);
        assertTrue(AppDriver.waitFor(() -> AppDriver.row(a.findViewById(R.id.list), "开篇就很抓人") != null, 10000));
        AppDriver.tap(AppDriver.row(a.findViewById(R.id.list), "开篇就很抓人"));
        Activity thread = AppDriver.follow(5000);
        RecyclerView list = thread.findViewById(R.id.list);
        assertTrue(AppDriver.waitFor(() -> AppDriver.row(list, "老剑客这个角色") != null, 10000));

        View reply = AppDriver.row(list, "老剑客这个角色");
        int[] at = new int[2];
        reply.getLocationInWindow(at);
        // Aims at the reply row's centre in window coordinates: the row's left edge plus half its
        // width, and its top edge plus half its height.
        float x = at[0] + reply.getWidth() / 2f, y = at[1] + reply.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        reply.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advances the main looper past the long-press timeout by 100 ms, so the long press fires
        // before the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        // The up event reuses downtime t, so it ends the same gesture that the down event began.
        reply.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        AppDriver.settle(300);

        // Any window that holds an ed_content box must not be showing it.
        for (View w : AppDriver.windowViews()) {
            assertTrue("no reply box opens", w.findViewById(R.id.ed_content) == null || !w.isShown());
        }
        assertTrue(AppDriver.latestPopup().isShowing());
        assertTrue("the options show", AppDriver.latestPopup().getContentView().findViewById(R.id.layout_menu_ware) != null);
    }

    /** Replying to a reply sends the post and the reply answered; the thread shows whom it answers. */
    /** A book without comments shows the empty page; a failed load shows reload, which loads again. */
    @Test
    public void bookCommentsEmptyAndReloadAfterFailure() {
        AppDriver.signIn("10001", 500);
        BookCommentDetailActivity.start(AppDriver.host(), "1002", false);
        Activity empty = AppDriver.follow(5000);
        assertTrue(AppDriver.waitFor(() -> empty.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE, 10000));

        // With the server stopped, book "1001" fails to load and shows the reload layout. Once the
        // server is running again, the reload button must fetch the comments.
        BookServer.stop();
        BookCommentDetailActivity.start(AppDriver.host(), "1001", false);
        Activity a = AppDriver.follow(5000);
        assertTrue(AppDriver.waitFor(() -> a.findViewById(R.id.layout_bookstore).getVisibility() == View.VISIBLE, 10000));
        AppDriver.startServer();
        AppDriver.tap(a.findViewById(R.id.button_bookstore));
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(a).contains("更新能再快一点吗"), 10000));
    }
}
