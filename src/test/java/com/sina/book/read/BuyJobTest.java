/*
 * Drives the reader through buying chapters and checks both what the app shows and what the
 * BookServer's Store records. Each test logs a user in with ReaderSteps.loginAs, opens a book
 * through ReaderSteps.open, and works the popup or dialog that comes up. It then waits for the
 * Store or the book's download file to change. Store fields are read only inside synchronized
 * (BookServer.store()) blocks, the same monitor the owns helper takes. The @After step tears down
 * every reader opened through ReaderSteps.open and deletes the app's kept files, so purchases
 * stored on disk by one test are not seen by the next.
 */
package com.sina.book.read;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.example.books.BookServer;
import com.example.books.Store;
import com.sina.book.AppDriver;
import com.sina.book.R;
import com.sina.book.database.BookRepository;
import com.sina.book.greendao.dao.ChapterDao;
import com.sina.book.ui.activity.read.ReadActivity;
import com.sina.book.ui.activity.user.account.PayActivity;
import com.sina.book.widget.dialog.TopUpWithBuyDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buying chapters while reading. */
@RunWith(RobolectricTestRunner.class)
public class BuyJobTest {

    @After
    public void leave() {
        // Pauses, stops and destroys the readers this test opened, then deletes the app root
        // directory that storedText reads from.
        ReaderSteps.closeAll();
    }

    @Test
    public void vipChapterStopsForItsPriceAndIsBoughtWithAutoBuyAhead() {
        ReaderSteps.loginAs("10001");
        // Chapter 6 of book 1001 is the one the prompt prices at 10, so opening there brings up
        // the buy popup instead of a page.
        ReadActivity reader = ReaderSteps.open("1001", "1001006");
        PopupWindow buy = ReaderSteps.popup(8000);
        assertNotNull("no buy prompt", buy);
        String shown = AppDriver.viewText(buy.getContentView());
        // The prompt text is the failure message, so a wrong title or price shows what was
        // actually displayed.
        assertTrue(shown, shown.contains("第6章 归途") && shown.contains("价格：10"));

        // Auto-buy is ticked before buying, which is why chapters past 6 end up bought without
        // another tap.
        AppDriver.tap(buy.getContentView().findViewById(R.id.layout_auto_buy));
        AppDriver.tap(buy.getContentView().findViewById(R.id.bt_buy));
        // chapter 6 is bought from the vouchers, read and kept; auto-buy then buys the chapters the
        // reader loads ahead (six in all by default)
        Store.User u = ReaderSteps.user("10001");
        // Both conditions are needed: 1001011 is the last chapter bought ahead, and chapter 6's
        // stored text shows the bought chapter itself was downloaded and kept.
        assertTrue(AppDriver.waitFor(() -> owns(u, "1001011") && ReaderSteps.storedText("1001", "1001006") != null, 10000));
        AppDriver.settle(1000);
        // The pause before this check lets any further purchase arrive, so the check proves
        // auto-buy stops at chapter 11 rather than just not having reached 12 yet.
        assertFalse(owns(u, "1001012"));
        assertTrue(ReaderSteps.storedText("1001", "1001006").contains("这是《星河剑主》的第6章"));
        ReaderSteps.waitShowing(reader, "第6章 归途");
        synchronized (BookServer.store()) {
            // Chapters 6 to 11 are six chapters at 10 each, 60 in all, and vouchers are left at
            // 140 while the balance stays at 1000.
            assertEquals(140, u.vouchers);
            assertEquals(1000, u.balance);
        }
        assertFalse(buy.isShowing());
        // The auto-buy choice is kept on the book's stored record, not only on the popup.
        assertTrue(BookRepository.getUniqueBookById("1001").isAutobuy());

        // another book's prompt turns to the batch offers at its switch
        ReaderSteps.open("2001", "2001006");
        View other = ReaderSteps.popup(8000).getContentView();
        // Tapping the adverb switch makes the batch offers layout visible in the same popup.
        AppDriver.tap(other.findViewById(R.id.layout_adverb));
        assertTrue(AppDriver.waitFor(() -> other.findViewById(R.id.layout_wrap_rec).getVisibility() == View.VISIBLE, 5000));
    }

    @Test
    public void batchBuyFromTheToolbarBuysTheRestAndDownloadsThemOnRequest() {
        ReaderSteps.loginAs("10001");
        ReadActivity reader = ReaderSteps.open("1001", "1001005");
        ReaderSteps.waitShowing(reader, "第5章");
        ReaderSteps.openMenu(reader);
        // The buy button in the menu opens the batch prompt rather than the single-chapter one.
        AppDriver.tap(reader.findViewById(R.id.tv_buybook_group));
        PopupWindow buy = ReaderSteps.popup(8000);
        assertNotNull("no batch prompt", buy);
        // The first prompt is only closed, to show that cancel dismisses it without buying.
        AppDriver.tap(buy.getContentView().findViewById(R.id.iv_cancel));
        assertFalse(buy.isShowing());
        // Gives the closed popup time to go away before the same menu button is tapped a second
        // time.
        AppDriver.settle(250);
        AppDriver.tap(reader.findViewById(R.id.tv_buybook_group));
        buy = ReaderSteps.popup(8000);
        // This entry offers the last 7 chapters, 6 to 12, which is all the book has left.
        View all = AppDriver.findText(buy.getContentView(), "后7章（全部）");
        assertNotNull(AppDriver.viewText(buy.getContentView()), all);
        // The text view sits two levels below the clickable row, so the tap goes to its
        // grandparent.
        AppDriver.tap((View) all.getParent().getParent());
        AppDriver.settle(1500);
        AppDriver.tap(buy.getContentView().findViewById(R.id.bt_buy));

        Store.User u = ReaderSteps.user("10001");
        assertTrue(AppDriver.waitFor(() -> owns(u, "1001012"), 8000));
        synchronized (BookServer.store()) {
            assertTrue(u.bought.containsAll(java.util.Arrays.asList("1001006", "1001007", "1001011")));
            // Seven chapters at 10 each take 70 vouchers, leaving 130.
            assertEquals(130, u.vouchers);
        }
        // on a mobile network the app asks before downloading what was bought
        PopupWindow ask = ReaderSteps.popup(5000);
        // The prompt after buying announces that the purchase is complete, with its download
        // button below.
        assertTrue(AppDriver.viewText(ask.getContentView()).contains("购买完成"));
        AppDriver.tap(ask.getContentView().findViewById(R.id.tv_download));
        // Chapter 12 is only downloaded after the download button is tapped, so its stored text
        // appearing proves the tap started it.
        assertTrue(AppDriver.waitFor(() -> ReaderSteps.storedText("1001", "1001012") != null, 8000));
        assertTrue(ReaderSteps.storedText("1001", "1001012").contains("的第12章"));
    }

    @Test
    public void closingTheUnboughtChaptersPromptLeavesTheVolumeKeyNothingToTurn() {
        // User 10002 is used here, and book 2004 chapter 6 brings up an unbought-chapters prompt
        // for this user.
        ReaderSteps.loginAs("10002");
        ReadActivity reader = ReaderSteps.open("2004", "2004006");
        PopupWindow buy = ReaderSteps.popup(8000);
        AppDriver.tap(buy.getContentView().findViewById(R.id.iv_cancel));
        assertFalse(buy.isShowing());
        String shown = ReaderSteps.pageText(reader);
        // The volume key must neither leave the reader nor turn the page, because the page behind
        // the prompt has no chapter to go on to.
        ReaderSteps.volumeDown(reader);
        assertFalse(reader.isFinishing());
        assertEquals(shown, ReaderSteps.pageText(reader));
    }

    @Test
    public void tooLittleMoneyLeadsToPaymentAndBackToTheTopUpDialog() {
        ReaderSteps.loginAs("10002");
        // User 10002 cannot pay the price of 10 for chapter 6 (the balance is 5 at the end of this
        // test, and nothing is bought).
        ReadActivity reader = ReaderSteps.open("1001", "1001006");
        PopupWindow buy = ReaderSteps.popup(8000);
        AppDriver.tap(buy.getContentView().findViewById(R.id.bt_buy));
        Intent toPay = AppDriver.nextStarted();
        assertEquals(PayActivity.class.getName(), toPay.getComponent().getClassName());
        // The chapter id travels to PayActivity under the ChapterDao column name, so the payment
        // screen knows which chapter to buy afterwards.
        assertEquals("1001006", toPay.getStringExtra(ChapterDao.Properties.C_id.columnName));

        // the user leaves the recharge page unpaid: the reader tries to buy again and offers the top-up
        PayActivity pay = AppDriver.launch(PayActivity.class, toPay);
        // Back on the payment page ends it unpaid, and its result is handed to the reader by hand
        // because Robolectric does not route results between activities on its own.
        pay.onKeyUp(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP,
                android.view.KeyEvent.KEYCODE_BACK));
        shadowOf(reader).receiveResult(toPay, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        // The reader answers the unpaid result with TopUpWithBuyDialog, and the test waits until
        // that dialog is the latest and showing.
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof TopUpWithBuyDialog
                && ShadowDialog.getLatestDialog().isShowing(), 8000));
        Dialog topUp = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.viewText(topUp.getWindow().getDecorView()).contains("当前余额："));
        AppDriver.tap(topUp.findViewById(R.id.button_dialog_topupwithbuy));
        Intent again = AppDriver.nextStarted();
        assertEquals(PayActivity.class.getName(), again.getComponent().getClassName());
        // The second trip to PayActivity carries the same chapter id as the first.
        assertEquals("1001006", again.getStringExtra(ChapterDao.Properties.C_id.columnName));
        synchronized (BookServer.store()) {
            assertFalse(ReaderSteps.user("10002").bought.contains("1001006"));
            // Nothing was charged: chapter 6 is still unbought and the balance is still 5.
            assertEquals(5, ReaderSteps.user("10002").balance);
        }
    }

    @Test
    public void aFreeCardReadsVipChaptersAndLeavesNothingToBuy() {
        ReaderSteps.loginAs("10002");
        synchronized (BookServer.store()) {
            // A free-card end later than Store.now lets this user read VIP chapter 6 without any
            // buy prompt.
            ReaderSteps.user("10002").freeCardEnd = Store.now() + 3600;
        }
        ReadActivity reader = ReaderSteps.open("1001", "1001006");
        ReaderSteps.waitShowing(reader, "第6章 归途");
        ReaderSteps.openMenu(reader);
        AppDriver.tap(reader.findViewById(R.id.tv_buybook_group));
        // With the free card, batch buying is refused with a toast saying the book does not
        // support it, instead of opening a prompt.
        assertTrue(AppDriver.waitFor(() -> "本书暂不支持批量购买".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    private static boolean owns(Store.User u, String chapterId) {
        // Takes the store's lock so the bought set is not read while the server is writing to it.
        synchronized (BookServer.store()) {
            return u.bought.contains(chapterId);
        }
    }
}
