/*
 * Covers the quote-card share, invite codes and the invite history, the clipboard invite import
 * and the face-to-face QR screen, run against the in-process BookServer. Tests sign in by phone
 * through AppDriver, and switchTo moves the session to another user through the SMS login path. qr
 * decodes the bitmap an ImageView shows, so links are checked from the pixels drawn. Effects on
 * the server side, such as task progress, invitedBy, points and claimed invites, are read back
 * through AppDriver.user. setUp resets the app, then the popups and tasks, then the share SDK
 * handles, in that order.
 */
package com.sina.book.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.books.BookServer;
import com.example.books.Store;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sina.book.AppDriver;
import com.sina.book.R;
import com.sina.book.api.ApiCallback;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.net.Common;
import com.sina.book.ui.activity.bookstore.BookstoreActivity;
import com.sina.book.ui.activity.share.ShareActivity;
import com.sina.book.ui.activity.share.ShareCodeActivity;
import com.sina.book.ui.activity.share.ShareCodeHistoryActivity;
import com.sina.book.ui.activity.share.ShareToFaceActivity;
import com.sina.book.ui.activity.share.TransShare;
import com.sina.book.utils.ClipboardImporter;
import com.sina.book.utils.PrefsManager;
import com.sina.book.utils.user.LoginManager;
import com.sina.book.utils.user.ShareApiManager;
import com.sina.book.utils.user.UserSession;
import com.sina.book.widget.dialog.TaskRewardDialog;
import com.sina.book.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Call;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The quote card and its share, invite codes, the invite history, the clipboard import. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {

    @Before
    public void setUp() {
        AppDriver.freshStart();
        AppDriver.freshPopupsAndTasks();
        // a fresh process: the share SDK handles are made again on the app of this test
        ShareApiManager.resetInstance();
    }

    /** Turns the logged-in session into another user's, as LoginManager does after a phone login. */
    static void switchTo(String phone, String uid) {
        // The callback does nothing; the code that was issued is read straight from the server,
        // which is polled until it holds one for this phone.
        ModelFactory.getVerificationCodeModel().getVerificationCode(phone, "login", new ApiCallback<Common>() {
            @Override
            public void success(Call<Common> call, Response<Common> response) {
            }
        }, null);
        assertTrue(AppDriver.waitFor(() -> BookServer.smsCode(phone) != null, 5000));
        // Feeds that code into the same handler a phone login uses, with the app context; the
        // session uid is then polled until it becomes the expected user.
        LoginManager.getInstance().handleAuthResult(LoginManager.LoginType.PHONE, BookServer.smsCode(phone), phone,
                RuntimeEnvironment.getApplication(), false);
        assertTrue(AppDriver.waitFor(() -> uid.equals(UserSession.getUid()), 5000));
    }

    /** What the QR code an image view shows says. */
    static String qr(ImageView view) throws Exception {
        // Needs a BitmapDrawable, or the cast throws. The pixels are copied row by row with the
        // bitmap's width as stride, then turned into luminance and binarised. QRCodeReader.decode
        // throws if it finds no code, which fails the test.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    @Test
    public void quoteCardSharedToWeChatCreditsTheShareTask() throws Exception {
        AppDriver.loginAs("13800138000");
        Activity reader = AppDriver.host();
        // The arguments are the book id, the chapter id, the quoted line and the book title.
        ShareActivity.start(reader, "1001", "1001006", "少年林澈于星河之下拾得一柄断剑。", "星河剑主");
        Activity card = AppDriver.follow(3000);
        assertTrue(card instanceof ShareActivity);
        String screen = AppDriver.screenText(card);
        // The card must show the quote, the title and the nickname 书友甲 of the signed-in user.
        assertTrue(screen, screen.contains("少年林澈于星河之下拾得一柄断剑。") && screen.contains("星河剑主") && screen.contains("书友甲"));
        // The QR code must carry the book page link for bid=1001.
        assertEquals("http://reader.example/dpool/newbook/bookv1/vipc.php?bid=1001", qr(card.findViewById(R.id.share_qrcode)));
        // Choosing background 4 must recolour the quote text to share_theme4.
        AppDriver.tap(card.findViewById(R.id.civ_share_bg_4));
        assertEquals(ContextCompat.getColor(card, R.color.share_theme4),
                ((TextView) card.findViewById(R.id.share_content)).getCurrentTextColor());

        AppDriver.settle(100);
        // A share first passes through TransShare, then reaches the platform entry activity, and
        // each hop is followed in turn.
        AppDriver.tap(card.findViewById(R.id.rb_share_wx));
        Activity trans = AppDriver.follow(3000);
        assertTrue(trans instanceof TransShare);
        Activity wechat = AppDriver.follow(5000);
        assertTrue(wechat instanceof WXEntryActivity);
        // Delivering the share must raise the signed-in user's counter under key "4@" plus
        // Store.today() from 0 to 1 within 5 s.
        assertTrue(AppDriver.waitFor(() -> AppDriver.user("10001", u -> u.taskProgress.getOrDefault("4@" + Store.today(), 0)) == 1, 5000));
    }

    @Test
    public void inviteCodeEnteredByAFriendIsClaimedByItsOwner() {
        AppDriver.loginAs("13900139000");
        Activity friend = AppDriver.launch(ShareCodeActivity.class);
        // This phone signs in as user 10002, whose own code YQ10002 is awaited before the buttons
        // are used.
        AppDriver.waitText(AppDriver.root(friend), "YQ10002");
        AppDriver.tap(friend.findViewById(R.id.bt_share_copy));
        ClipboardManager clipboard = (ClipboardManager) friend.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button must put the plain code on the system clipboard.
        assertEquals("YQ10002", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        AppDriver.settle(100);
        AppDriver.tap(friend.findViewById(R.id.bt_add_code));
        Dialog invite = AppDriver.waitDialog(R.id.et_invite_code);
        // The invite dialog reminds the friend of their own code, which must appear in its text.
        assertTrue(AppDriver.viewText(invite.getWindow().getDecorView()).contains("填写我的邀请码YQ10002"));
        ((TextView) invite.findViewById(R.id.et_invite_code)).setText("YQ10001");
        AppDriver.tap(invite.findViewById(R.id.tv_confirm));
        // Once YQ10001 is accepted, the screen shows the inviter 书友甲, and the server records
        // invitedBy 10001 and 80 points for 10002.
        AppDriver.waitText(AppDriver.root(friend), "书友甲");
        assertEquals("免费卡领取成功，已生效", ShadowToast.getTextOfLatestToast());
        assertEquals("10001", AppDriver.user("10002", u -> u.invitedBy));
        assertEquals(80, (int) AppDriver.user("10002", u -> u.points));

        // The session moves to 13800138000 (user 10001), the owner of YQ10001, to claim the
        // invite.
        switchTo("13800138000", "10001");
        Activity owner = AppDriver.launch(ShareCodeActivity.class);
        AppDriver.waitText(AppDriver.root(owner), "YQ10001");
        AppDriver.tap(owner.findViewById(R.id.layout_invite_history));
        Activity history = AppDriver.follow(3000);
        assertTrue(history instanceof ShareCodeHistoryActivity);
        AppDriver.waitText(AppDriver.root(history), "书友乙");
        // clickText reports whether a "领取" text was found and clicked in the history list.
        assertTrue(AppDriver.clickText(AppDriver.root(history), "领取"));
        AppDriver.tap(AppDriver.waitDialog(R.id.tv_right).findViewById(R.id.tv_right));
        TaskRewardDialog reward = (TaskRewardDialog) AppDriver.waitDialog(R.id.bt_task_get);
        // Once the claim is confirmed, the row's claim button is hidden and 10002 is recorded as
        // claimed, with 10001 at 620 points.
        assertEquals(View.GONE, history.findViewById(R.id.tv_get_card).getVisibility());
        assertTrue(AppDriver.user("10001", u -> u.inviteClaimed.contains("10002")));
        assertEquals(620, (int) AppDriver.user("10001", u -> u.points));
        // Pressing the reward dialog's button adds the task reward: 670 − 620 = 50 more points.
        AppDriver.tap(reward.findViewById(R.id.bt_task_get));
        AppDriver.waitText(reward.getWindow().getDecorView(), "已完成邀请好友任务");
        assertEquals(670, (int) AppDriver.user("10001", u -> u.points));
    }

    @Test
    public void inviteHistoryPageThatFailedToLoadComesOnTheNextLoadMore() {
        AppDriver.loginAs("13800138000");
        // 25 friends invited, the newest (好友25) first: pages of ten, 好友15 leads the second
        Store s = BookServer.store();
        synchronized (s) {
            for (int i = 1; i <= 25; i++) {
                // Each friend gets invitedAt equal to its index, so the order has no ties; the
                // writes run under the store's lock.
                Store.User friend = s.addUser("好友" + i);
                friend.invitedBy = "10001";
                friend.invitedAt = i;
            }
        }
        Activity owner = AppDriver.launch(ShareCodeActivity.class);
        AppDriver.waitText(AppDriver.root(owner), "YQ10001");
        AppDriver.tap(owner.findViewById(R.id.layout_invite_history));
        Activity history = AppDriver.follow(3000);
        AppDriver.waitText(AppDriver.root(history), "好友25");
        RecyclerView list = history.findViewById(R.id.xrv);
        // the second page fails while the network is down; the next load-more brings it
        AppDriver.loadMoreOfflineThenAgain(list);
        // 好友15 can arrive only with the second page, so its row proves the retried load-more
        // fetched that page.
        assertTrue(AppDriver.waitFor(() -> AppDriver.row(list, "好友15") != null, 5000));
    }

    @Test
    public void clipboardInviteOfFreshShareOffersTheRedeemPopupOnTheShelf() {
        AppDriver.loginAs("13900139000");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard text is this JSON with a millisecond time appended and the brace closed on
        // each use.
        String wap = "{\"type\":\"1\",\"sharename\":\"书友甲\",\"sharecode\":\"YQ10001\",\"time\":";
        // A share three hours old (3 × 3,600,000 = 10,800,000 ms) is ignored, and after a 1 s
        // settle the stored inviter code stays "".
        clipboard.setPrimaryClip(ClipData.newPlainText(null, wap + (System.currentTimeMillis() - 3 * 3600000L) + "}"));
        ClipboardImporter.importClipboardBook();
        AppDriver.settle(1000);
        assertEquals("", PrefsManager.getInstance().getString("share_otheruser_code", ""));
        clipboard.setPrimaryClip(ClipData.newPlainText(null, wap + System.currentTimeMillis() + "}"));
        ClipboardImporter.importClipboardBook();
        // A fresh share is taken at once: the clipboard is emptied within the call, while the code
        // is stored asynchronously and polled.
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(AppDriver.waitFor(() -> "YQ10001".equals(PrefsManager.getInstance().getString("share_otheruser_code", "")), 5000));

        AppDriver.launch(BookstoreActivity.class);
        // A one-element array, so the polling lambda can hand back the window it found.
        View[] popup = new View[1];
        assertTrue(AppDriver.waitFor(() -> {
            for (View v : AppDriver.windowViews()) {
                // Every window view is searched and the last one holding the prompt is kept.
                popup[0] = AppDriver.findText(v, "书友甲的邀请码为YQ10001，请核对") != null ? v : popup[0];
            }
            return popup[0] != null;
        }, 8000));
        // The popup's claim button opens a confirm dialog, and its right button binds 10002 to
        // inviter 10001 for 80 points.
        AppDriver.tap(popup[0].findViewById(R.id.tv_get_card));
        AppDriver.tap(AppDriver.waitDialog(R.id.tv_right).findViewById(R.id.tv_right));
        assertTrue(AppDriver.waitFor(() -> "10001".equals(AppDriver.user("10002", u -> u.invitedBy)), 5000));
        assertEquals(80, (int) AppDriver.user("10002", u -> u.points));
    }

    @Test
    public void faceToFaceShowsTheQrOfTheLink() throws Exception {
        Activity digest = AppDriver.host();
        // The link given to the face-to-face screen must come back unchanged from the decoded QR
        // image.
        ShareToFaceActivity.startShareToFace(digest, "https://books.example/dpool/newbook/client/invite.php?code=YQ10001", "3");
        Activity face = AppDriver.follow(3000);
        assertEquals("https://books.example/dpool/newbook/client/invite.php?code=YQ10001", qr(face.findViewById(R.id.im_zxing)));
    }
}
