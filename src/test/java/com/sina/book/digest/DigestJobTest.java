/*
 * Drives the digest screens end to end under Robolectric. It covers the square's two tabs, detail
 * and reading, creating and editing a digest with a clipped cover, paging and deleting in my
 * digests, and sharing with an invite code. Setup goes straight into BookServer.store(): addDigest
 * adds digests and galleryPicture puts a picture where the picker can find it. Checks read both
 * the screens and the store records, which the digest helper finds by title. Every test starts
 * from AppDriver.freshStart() and signs in as "10001".
 */
package com.sina.book.digest;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.books.BookServer;
import com.example.books.Store;
import com.sina.book.AppDriver;
import com.sina.book.R;
import com.sina.book.database.BookRepository;
import com.sina.book.engine.entity.share.ShareContent;
import com.sina.book.ui.activity.digest.CreatDigestActivity;
import com.sina.book.ui.activity.digest.DigestActivity;
import com.sina.book.ui.activity.digest.MyDigestActivity;
import com.sina.book.ui.activity.digest.ShareDigestActivity;
import com.sina.book.ui.activity.read.ReadActivity;
import com.sina.book.ui.activity.share.ShareCodeActivity;
import com.sina.book.ui.activity.share.TransShare;
import com.sina.book.ui.activity.user.profile.AvatarPickActivity;
import com.sina.book.ui.activity.user.profile.ClipActivity;
import com.sina.book.ui.fragment.DigestFragment;
import com.sina.book.utils.PrefsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The digest square, detail, my digests, create and edit with a cover, choose and share. */
@RunWith(RobolectricTestRunner.class)
public class DigestJobTest {

    @Before
    public void setUp() {
        // Resets the app and server before each test, so digests added or deleted in one test
        // never appear in another.
        AppDriver.freshStart();
    }

    /** The list of the square's essence or newest tab. */
    static RecyclerView tab(FragmentActivity square, boolean essence) {
        // Picks the DigestFragment whose "essence" argument matches. Throws AssertionError instead
        // of returning null when no tab matches, so a missing tab fails the test at once.
        for (Fragment f : square.getSupportFragmentManager().getFragments()) {
            if (f instanceof DigestFragment && f.getArguments().getBoolean("essence") == essence) {
                return f.getView().findViewById(R.id.list);
            }
        }
        throw new AssertionError("no tab");
    }

    /**
     * Matches the title exactly and skips records flagged deleted, so a deleted digest reads as
     * null.
     */
    static Store.Digest digest(String title) {
        for (Store.Digest d : BookServer.store().digests) {
            if (d.title.equals(title) && !d.deleted) {
                return d;
            }
        }
        return null;
    }

    /**
     * Adds a digest straight into the store's list; it is not sent through the app. Every added
     * digest uses book "1002" and chapter "1002001". Title and content are the same text.
     */
    static Store.Digest addDigest(String uid, String title) {
        Store s = BookServer.store();
        Store.Digest d = new Store.Digest();
        d.id = s.nextId();
        d.uid = uid;
        d.bookId = "1002";
        d.chapterId = "1002001";
        d.title = title;
        d.content = title;
        d.cover = Store.BOOKS_HOST + "cover/x.png";
        // Adding the current list size keeps createAt rising: with 12 digests stored the new one
        // gets now()+12 and the next now()+13, so digests added in a loop sort by the order they
        // were added.
        d.createAt = Store.now() + s.digests.size();
        s.digests.add(d);
        return d;
    }

    /** A picture in the phone's gallery, where the picker looks. */
    static void galleryPicture() throws IOException {
        // Storage must read as mounted before the insert, so the picker treats external images as
        // available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "cover.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // Queries back the row just inserted to learn the file path MediaStore gave it, then
        // writes real picture bytes there so the picker and clipper have an image to load.
        Cursor row = resolver.query(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values), null, null, null, null);
        row.moveToFirst();
        File file = new File(row.getString(row.getColumnIndex(MediaStore.Images.Media.DATA)));
        row.close();
        AppDriver.writePicture(file.getPath());
    }

    @Test
    public void squareTabsOpenDetailWithCommentsAndRead() {
        AppDriver.signIn("10001", 500);
        Store s = BookServer.store();
        Store.Comment c = new Store.Comment();
        c.id = s.nextId();
        c.bookId = "50001";
        // A comment with bidType 3 under id "50001", by another user, so the detail screen has one
        // comment to show and count.
        c.bidType = 3;
        c.uid = "10002";
        c.content = "这一句写得真好";
        c.createAt = Store.now();
        s.comments.add(c);
        DigestActivity.start(AppDriver.host());
        FragmentActivity square = (FragmentActivity) AppDriver.follow(5000);
        RecyclerView essence = tab(square, true);
        RecyclerView all = tab(square, false);
        assertTrue(AppDriver.waitFor(() -> AppDriver.row(all, "春山来信") != null && AppDriver.row(essence, "星河之下") != null, 10000));
        // Rows that show in all tabs but not in essence prove the essence tab filters, not just
        // the newest tab.
        assertNull(AppDriver.row(essence, "春山来信"));
        // The row shows the author, then the comment count 1 and a like count of 1.
        assertTrue(AppDriver.viewText(AppDriver.row(all, "星河之下")).contains("书友甲\n评论\n1\n1\n"));

        AppDriver.tap(AppDriver.row(essence, "星河之下"));
        Activity detail = AppDriver.follow(5000);
        String content = digest("星河之下，剑意自生").content;
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(detail).contains("这一句写得真好"), 10000));
        String shown = AppDriver.screenText(detail);
        // The detail shows title and author, the full content with a "1条" comment count, and the
        // title of book "1001" from the store.
        assertTrue(shown, shown.contains("星河之下，剑意自生\n书友甲\n") && shown.contains(content + "\n评论\n1条\n")
                && shown.contains(s.books.get("1001").title + "\n"));

        AppDriver.tap(detail.findViewById(R.id.tv_digest_detail_book_read));
        // Reading from a digest must open ReadActivity and put book "1001" into the local
        // repository.
        assertEquals(ReadActivity.class.getName(), AppDriver.startedWithin(10000).getComponent().getClassName());
        assertTrue(BookRepository.getBookById("1001") != null);
    }

    @Test
    public void createFromSelectionWithClippedCoverThenEdit() throws IOException {
        AppDriver.signIn("10001", 500);
        CreatDigestActivity.startCreate(AppDriver.host(), "1001", "1001001", "夜色压在城");
        Activity create = AppDriver.follow(5000);
        assertTrue(AppDriver.screenText(create).contains("夜色压在城"));
        ((TextView) create.findViewById(R.id.ed_creat_digest_name)).setText("城头夜色");
        // Saving before a cover is chosen must send nothing; the short settle gives any request
        // time to reach the store.
        AppDriver.tap(create.findViewById(R.id.titlebar_tv_right));
        AppDriver.settle(300);
        assertNull("no cover, nothing sent", digest("城头夜色"));

        galleryPicture();
        AppDriver.tap(create.findViewById(R.id.layout_creat_digest_head));
        Activity pick = AppDriver.follow(5000);
        assertTrue(pick instanceof AvatarPickActivity);
        // The picker is opened with type extra 2, and its grid must show exactly the one gallery
        // picture.
        assertEquals(2, pick.getIntent().getIntExtra("type", 0));
        RecyclerView grid = pick.findViewById(R.id.recycler_avatar);
        assertTrue(AppDriver.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 1, 10000));
        AppDriver.tap(grid.getChildAt(0).findViewById(R.id.img));
        Activity clip = AppDriver.follow(5000);
        assertTrue(clip instanceof ClipActivity);
        AppDriver.tap(clip.findViewById(R.id.text_confirm));
        // The edit mark on the cover becomes visible only once the clipped cover is back in the
        // create screen.
        assertTrue(AppDriver.waitFor(() -> create.findViewById(R.id.im_creat_digest_edit).getVisibility() == View.VISIBLE, 10000));
        AppDriver.tap(create.findViewById(R.id.titlebar_tv_right));
        assertTrue(AppDriver.waitFor(() -> digest("城头夜色") != null, 10000));
        Store.Digest made = digest("城头夜色");
        assertEquals("10001 1001 1001001", made.uid + " " + made.bookId + " " + made.chapterId);
        // The cover must have been uploaded under the signed-in user's upload path; it is not left
        // pointing at a local file.
        assertTrue(made.cover, made.cover.startsWith(Store.BOOKS_HOST + "upload/img/u10001_"));

        // A successful create opens my digests and finishes the create screen.
        MyDigestActivity mine = (MyDigestActivity) AppDriver.follow(5000);
        assertTrue(create.isFinishing());
        RecyclerView list = mine.findViewById(R.id.list);
        assertTrue(AppDriver.waitFor(() -> AppDriver.row(list, "城头夜色") != null, 10000));
        AppDriver.tap(AppDriver.row(list, "城头夜色"));
        Activity edit = AppDriver.follow(5000);
        TextView name = edit.findViewById(R.id.ed_creat_digest_name);
        assertTrue(AppDriver.waitFor(() -> "城头夜色".equals(name.getText().toString()), 10000));
        assertTrue(AppDriver.screenText(edit).contains(made.content));
        name.setText("城头夜色深");
        AppDriver.tap(edit.findViewById(R.id.titlebar_tv_right));
        // Waits on the store object fetched earlier, so the edit has to update the same stored
        // digest; a new digest with the changed title would not pass.
        assertTrue(AppDriver.waitFor(() -> "城头夜色深".equals(made.title), 10000));
        assertTrue(AppDriver.waitFor(edit::isFinishing, 5000));
        // Saving an edit only finishes the editor and must not start another my-digests screen.
        assertNull("an edit opens no second list", AppDriver.nextStarted());
    }

    @Test
    public void myDigestsLoadMoreWithoutRepeatsLikeAndDelete() {
        AppDriver.signIn("10001", 500);
        // Ten own digests plus one by "10002"; my digests must list only those of "10001".
        for (int i = 1; i <= 10; i++) {
            addDigest("10001", "摘" + i);
        }
        addDigest("10002", "别人的摘");
        DigestActivity.start(AppDriver.host());
        Activity square = AppDriver.follow(5000);
        AppDriver.tap(square.findViewById(R.id.titlebar_iv_right));
        AppDriver.tap(AppDriver.latestPopup().getContentView().findViewById(R.id.layout_menu_mine));
        Activity mine = AppDriver.follow(5000);
        assertTrue(mine instanceof MyDigestActivity);
        RecyclerView list = mine.findViewById(R.id.list);
        assertTrue(AppDriver.waitFor(() -> AppDriver.row(list, "摘10") != null, 10000));
        assertNull(AppDriver.row(list, "星河之下"));
        int firstPage = list.getAdapter().getItemCount();
        // Scrolling to the last row and then reporting an idle scroll state is what starts loading
        // the next page.
        list.scrollToPosition(firstPage - 1);
        AppDriver.settle(100);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertTrue(AppDriver.waitFor(() -> AppDriver.row(list, "星河之下") != null, 10000));
        // The second page must add exactly one row, the seeded "星河之下", which shows rows already on
        // the first page are not added again.
        assertEquals("the next page adds just its own row", firstPage + 1, list.getAdapter().getItemCount());
        assertNull(AppDriver.row(list, "别人的摘"));

        AppDriver.tap(AppDriver.row(list, "摘3").findViewById(R.id.layout_mark));
        assertTrue(AppDriver.waitFor(() -> digest("摘3").zans.contains("10001"), 10000));
        // After the like, the row shows 0 comments and 1 like.
        assertTrue(AppDriver.viewText(AppDriver.row(list, "摘3")).contains("评论\n0\n1\n"));

        // Deleting uses a long click and the dialog's tv_right; only the chosen digest must go, so
        // its neighbour "摘4" is checked too.
        AppDriver.row(list, "摘5").performLongClick();
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_right));
        assertTrue(AppDriver.waitFor(() -> digest("摘5") == null && AppDriver.row(list, "摘5") == null, 10000));
        assertTrue(AppDriver.row(list, "摘4") != null);
    }

    @Test
    public void choseAnEssenceDigestAndShareItWithTheInviteCode() {
        AppDriver.signIn("10001", 500);
        ShareDigestActivity.start(AppDriver.host(), "50001");
        // Without an invite code saved in prefs, the share screen finishes as soon as it opens.
        assertTrue("no invite code yet", AppDriver.follow(5000).isFinishing());

        Activity code = AppDriver.launch(ShareCodeActivity.class);
        // Opening the share-code screen loads the invite code into prefs under "share_code"; the
        // rest of the test waits for that code.
        assertTrue(AppDriver.waitFor(() -> !PrefsManager.getInstance().getString("share_code", "").isEmpty(), 10000));
        String invite = PrefsManager.getInstance().getString("share_code", "");
        AppDriver.tap(code.findViewById(R.id.tv_get_freecard));
        Activity chose = AppDriver.follow(5000);
        RecyclerView list = chose.findViewById(R.id.list);
        assertTrue(AppDriver.waitFor(() -> AppDriver.row(list, "星河之下") != null, 10000));
        // The chooser lists essence digests only.
        assertNull("essence only", AppDriver.row(list, "春山来信"));
        AppDriver.tap(AppDriver.row(list, "星河之下"));
        Activity share = AppDriver.follow(5000);
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(share).contains(digest("星河之下，剑意自生").content), 10000));
        assertTrue(AppDriver.screenText(share).contains("邀请码：" + invite + "\n" + invite + "\n"));

        AppDriver.tap(share.findViewById(R.id.layout_share_copyurl));
        ClipboardManager cm = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        String url = cm.getPrimaryClip().getItemAt(0).getText().toString();
        // The copied link carries the invite code and ends with type 6.
        assertTrue(url, url.contains("&sharecode=" + invite + "&") && url.endsWith("&type=6"));
        AppDriver.tap(share.findViewById(R.id.layout_share_wx));
        Intent sent = AppDriver.nextStarted();
        assertEquals(TransShare.class.getName(), sent.getComponent().getClassName());
        // Sharing to WeChat starts TransShare with dir 0, the digest's title, and a link that ends
        // with type 0.
        assertEquals(0, sent.getIntExtra("dir", -1));
        ShareContent<?, ?> content = (ShareContent<?, ?>) sent.getSerializableExtra("content");
        assertEquals("星河之下，剑意自生", content.getTitle());
        assertTrue(content.getUrl(), content.getUrl().contains("&sharecode=" + invite + "&") && content.getUrl().endsWith("&type=0"));
        AppDriver.tap(share.findViewById(R.id.layout_share_wb));
        // Sharing to Weibo starts TransShare with dir 4. Its link ends with type 4, and the image
        // file it carries must be non-empty.
        sent = AppDriver.startedWithin(10000);
        assertEquals(4, sent.getIntExtra("dir", -1));
        content = (ShareContent<?, ?>) sent.getSerializableExtra("content");
        assertTrue(content.getUrl(), content.getUrl().endsWith("&type=4") && new File(content.getImage().toString()).length() > 0);
    }
}
