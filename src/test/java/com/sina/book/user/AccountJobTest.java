/*
 * Exercises the account screens for user 10001 under Robolectric: the balance display, recharge
 * through the web pay page, and the pay, purchase and gift record lists. Each test starts fresh,
 * logs in, and keeps the BookServer store so it can seed orders, purchases and gifts or check them
 * afterwards. Recharge is driven by calling the page's script bridge, which is fetched from the
 * WebView's shadow through page(). Record tests seed the store first, open the account screen, and
 * then walk each record list, including paging and a load-more that fails once.
 */
package com.sina.book.user;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.example.books.BookServer;
import com.example.books.Store;
import com.sina.book.AppDriver;
import com.sina.book.R;
import com.sina.book.greendao.dao.DbBookDao;
import com.sina.book.ui.activity.bookstore.bookdetail.BookDetailActivity;
import com.sina.book.ui.activity.read.ReadActivity;
import com.sina.book.ui.activity.user.account.AccountActivity;
import com.sina.book.ui.activity.user.account.PayActivity;
import com.sina.book.ui.view.MyWebView;
import com.sina.book.ui.view.xrecyclerview.XRecyclerView;
import com.sina.book.utils.H5HelpBridge;
import com.sina.book.wxapi.QQPayEntryActivity;
import com.sina.book.wxapi.WXPayEntryActivity;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Account, recharge and records, as user 10001 (balance 1000). */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {

    /**
     * The same store the app's requests reach, so the tests can seed data and read results from it
     * directly.
     */
    private Store store;

    @Before
    public void setUp() {
        AppDriver.freshStart();
        AppDriver.loginAs("13800138000");
        store = BookServer.store();
    }

    /** The recharge page's bridge, as the page's script sees it. */
    static H5HelpBridge page(PayActivity pay) {
        WebView web = ((MyWebView) pay.findViewById(R.id.webview)).getWebView();
        // Fetches the object registered under the name H5Help on the page's WebView, which is the
        // bridge the recharge page's script calls.
        return (H5HelpBridge) shadowOf(web).getJavascriptInterface("H5Help");
    }

    @Test
    public void balanceShownRechargeUnpaidThenPaidAndBalanceRefreshed() {
        ActivityController<AccountActivity> c = Robolectric.buildActivity(AccountActivity.class).setup();
        AccountActivity account = c.get();
        assertEquals("1000", AppDriver.viewText(account.findViewById(R.id.tv_balance_account)).trim());

        AppDriver.tap(account.findViewById(R.id.button_recharge));
        PayActivity pay = (PayActivity) AppDriver.follow(5000);
        // A wxpay charge of 30 opens the WeChat entry screen, but the order is left unpaid and the
        // pay page stays open.
        page(pay).pay("wxpay", 30);
        assertTrue(AppDriver.follow(5000) instanceof WXPayEntryActivity);
        AppDriver.settle(300);
        assertEquals(1, store.orders.size());
        // The first order exists but is unpaid, so the balance must not count it.
        assertFalse(store.orders.get(0).paid);
        assertFalse(pay.isFinishing());

        // Only the next payment is marked paid, so the qpay charge of 50 below succeeds and the
        // pay page finishes.
        OpenApiFactory.markNextPaymentPaid();
        page(pay).pay("qpay", 50);
        assertTrue(AppDriver.follow(5000) instanceof QQPayEntryActivity);
        assertTrue(AppDriver.waitFor(pay::isFinishing, 5000));
        assertEquals("qpay", store.orders.get(1).paytype);
        store.payOrder(store.orders.get(1).id); // the wallet tells the service

        // Taking the account screen through a stop and restart makes it fetch the balance again.
        c.pause().stop().restart().start().resume();
        // Only the paid 50 counts: 1000 + 50 = 1050, while the unpaid 30 is ignored.
        assertTrue(AppDriver.waitFor(() -> "1050".equals(AppDriver.viewText(account.findViewById(R.id.tv_balance_account)).trim()), 10000));
        assertEquals(1050, store.users.get("10001").balance);
    }

    /** Input: 21 paid recharges (the first a year and more ago), chapters of 1001 and all of 2001 bought, gifts in two months. */
    private void records() {
        long now = Store.now();
        for (int i = 0; i < 21; i++) {
            Store.Order o = new Store.Order();
            // Ids run from R900 to R920, with R920 the newest.
            o.id = "R" + (900 + i);
            o.uid = "10001";
            o.paytype = i % 2 == 0 ? "wxpay" : "qpay";
            o.amount = 10 + i;
            // R900 lies 400 days back, in last year; the rest are minutes old, with R920 only 60
            // seconds old.
            o.created = i == 0 ? now - 400 * 86400L : now - (21 - i) * 60;
            o.paid = true;
            store.orders.add(o);
        }
        Store.User u = store.users.get("10001");
        for (String chapter : new String[]{"1001006", "1001007", null}) {
            Store.Purchase p = new Store.Purchase();
            // A whole-book purchase has a null chapter, so its id becomes the string Pnull.
            p.id = "P" + chapter;
            p.bookId = chapter == null ? "2001" : "1001";
            p.chapterId = chapter;
            // Each chapter costs 12 and the whole of book 2001 costs 120; the chapter price is the
            // -12 the chapter list must show.
            p.balance = chapter == null ? 120 : 12;
            p.time = now - 30;
            u.purchases.add(p);
        }
        for (int i = 0; i < 2; i++) {
            Store.Give g = new Store.Give();
            g.id = "G" + i;
            g.uid = "10001";
            g.bookId = "100" + (i + 1);
            g.type = "1";
            g.giftId = store.gifts.get(0).id;
            g.num = 3 + i;
            g.amount = 30 + i;
            // G0 (book 1001, *3) is dated now and G1 (book 1002, *4) 40 days back, which puts them
            // in two different months.
            g.time = now - i * 40 * 86400L;
            store.gives.add(g);
        }
    }

    @Test
    public void payRecordsByYearPagedBoughtChaptersOpenReaderGiftsByMonth() {
        records();
        String thisYear = new java.text.SimpleDateFormat("yyyy").format(new java.util.Date());
        String lastYear = new java.text.SimpleDateFormat("yyyy").format(new java.util.Date(System.currentTimeMillis() - 400 * 86400000L));
        AccountActivity account = AppDriver.launch(AccountActivity.class);

        AppDriver.tap(account.findViewById(R.id.label_payrecord));
        Activity pays = AppDriver.follow(5000);
        XRecyclerView payList = pays.findViewById(R.id.xrv_record);
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(pays).contains("订单号：R920"), 10000));
        assertTrue(AppDriver.screenText(pays).contains(thisYear));
        // The first page holds 20 of the 21 seeded orders.
        assertEquals(20, payList.getAdapter().getItemCount() - 2); // less the header and footer rows
        payList.scrollToPosition(payList.getAdapter().getItemCount() - 1);
        AppDriver.settle(200);
        // Reporting an idle scroll at the end of the list triggers load-more, which brings the
        // 21st order, R900.
        payList.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertTrue(AppDriver.waitFor(() -> payList.getAdapter().getItemCount() - 2 == 21, 10000));
        payList.scrollToPosition(payList.getAdapter().getItemCount() - 1);
        // The oldest order lies under last year's heading, as lastYear is computed from the same
        // 400-day offset.
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(pays).contains("订单号：R900"), 5000));
        assertTrue(AppDriver.screenText(pays).contains(lastYear));

        AppDriver.tap(account.findViewById(R.id.label_buyrecord));
        Activity books = AppDriver.follow(5000);
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(books).contains(store.books.get("2001").title), 10000));
        assertTrue(AppDriver.clickText(books.findViewById(R.id.xrv_record), store.books.get("1001").title));
        Activity chapters = AppDriver.follow(5000);
        String title6 = store.books.get("1001").chapter("1001006").title;
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(chapters).contains(title6), 10000));
        // Each bought chapter of book 1001 shows its price of 12 as a deduction.
        assertTrue(AppDriver.screenText(chapters).contains("-12"));
        assertTrue(AppDriver.clickText(chapters.findViewById(R.id.xrv), title6));
        Intent reader = AppDriver.nextStarted();
        assertEquals(ReadActivity.class.getName(), reader.getComponent().getClassName());
        // The reader is opened at the tapped chapter, whose id is passed under the DbBookDao
        // chapter column's name.
        assertEquals("1001006", reader.getStringExtra(DbBookDao.Properties.OnlineReadChapterId.columnName));
        assertTrue(AppDriver.clickText(books.findViewById(R.id.xrv_record), store.books.get("2001").title));
        Activity whole = AppDriver.follow(5000);
        // The whole-book row's 全本购买 opens the book detail screen instead of the reader.
        assertTrue(AppDriver.waitFor(() -> AppDriver.clickText(whole.findViewById(R.id.xrv), "全本购买"), 10000));
        assertEquals(BookDetailActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());

        AppDriver.tap(account.findViewById(R.id.label_gift_record));
        Activity gifts = AppDriver.follow(5000);
        String month = new java.text.SimpleDateFormat("yyyy年MM月").format(new java.util.Date());
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(gifts).contains(month), 10000));
        String text = AppDriver.screenText(gifts);
        // Both gifts appear, with counts *3 and *4.
        assertTrue(text, text.contains(store.books.get("1001").title) && text.contains("*3") && text.contains("*4"));
        // The 40-day-old gift sits under its own month heading.
        assertTrue(text.contains(new java.text.SimpleDateFormat("yyyy年MM月").format(new java.util.Date(System.currentTimeMillis() - 40 * 86400000L))));
    }

    @Test
    public void giftRecordsPageThatFailedToLoadComesOnTheNextLoadMore() {
        // 25 gifts, the newest (*25) first: pages of ten, *15 leads the second
        for (int i = 1; i <= 25; i++) {
            Store.Give g = new Store.Give();
            g.uid = "10001";
            g.bookId = "1001";
            g.type = "1";
            g.giftId = store.gifts.get(0).id;
            g.num = i;
            g.amount = 10 * i;
            // All 25 gifts share the same time, so the count in each row tells them apart.
            g.time = Store.now();
            store.gives.add(g);
        }
        AccountActivity account = AppDriver.launch(AccountActivity.class);
        AppDriver.tap(account.findViewById(R.id.label_gift_record));
        Activity gifts = AppDriver.follow(5000);
        XRecyclerView list = gifts.findViewById(R.id.list);
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(gifts).contains("*25"), 10000));
        // the second page fails while the network is down; the next load-more brings it
        AppDriver.loadMoreOfflineThenAgain(list);
        // After the retry, the row for *15 is listed, so the failed page was loaded and not
        // skipped.
        assertTrue(AppDriver.waitFor(() -> AppDriver.row(list, "*15") != null, 5000));
    }
}
