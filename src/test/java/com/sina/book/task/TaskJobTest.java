/*
 * Drives the app's points mall, points log and rules, daily sign-in quiz, welfare popup, task list
 * and month packs through Robolectric, starting each test from a fresh app state with popups and
 * tasks reset. Each test logs in a phone number, launches a screen, taps through it, and then
 * checks both the UI and the user record in the in-process BookServer store. The shownTasks and
 * row helpers find a task row by scrolling the task list, and several task tests share them. The
 * expected figures assume user 10001 starts with 520 points, 1000 balance and 200 vouchers, and
 * user 10002 starts with 30 points.
 */
package com.sina.book.task;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.example.books.BookServer;
import com.example.books.Store;
import com.sina.book.AppDriver;
import com.sina.book.R;
import com.sina.book.ui.activity.bookstore.BookstoreActivity;
import com.sina.book.ui.activity.bookstore.SignActivity;
import com.sina.book.ui.activity.bookstore.TaskActivity;
import com.sina.book.ui.activity.mall.IntegralMallActivity;
import com.sina.book.ui.activity.mall.MallDetailActivity;
import com.sina.book.ui.activity.mall.MallHistoryActivity;
import com.sina.book.ui.activity.monthpack.MonthPackActivity;
import com.sina.book.ui.activity.monthpack.MyMonthPackActivity;
import com.sina.book.ui.activity.splash.SplashActivity;
import com.sina.book.ui.activity.user.integral.IntegralDetailActivity;
import com.sina.book.ui.activity.user.integral.IntegralRuleActivity;
import com.sina.book.ui.activity.user.welfare.WelfareActivity;
import com.sina.book.utils.PrefsManager;
import com.sina.book.widget.dialog.MonthPackBuyDialog;
import com.sina.book.widget.dialog.ReadGoTaskDialog;
import com.sina.book.widget.dialog.TaskRewardDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Points and mall, daily sign-in, welfare, tasks, month packs. */
@RunWith(RobolectricTestRunner.class)
public class TaskJobTest {

    /**
     * PHONE_A logs in as user 10001, and PHONE_B logs in as user 10002.
     */
    static final String PHONE_A = "13800138000";
    static final String PHONE_B = "13900139000";

    @Before
    public void setUp() {
        // Every test begins with a fresh start plus reset popups and tasks, so points, vouchers
        // and the per-day sign-in and task records are at their starting values.
        AppDriver.freshStart();
        AppDriver.freshPopupsAndTasks();
    }

    /** The task screen's list, once it lists tasks. */
    static RecyclerView shownTasks(Activity tasks) {
        // The list may be empty at first; the wait below fails the test if no item appears within
        // the 5000 timeout.
        RecyclerView list = tasks.findViewById(R.id.recyclerview);
        assertTrue(AppDriver.waitFor(() -> list.getAdapter().getItemCount() > 0, 5000));
        return list;
    }

    /** Scrolls the list until a row shows the text and returns that row. */
    static View row(RecyclerView list, String text) {
        // Scrolls to positions 0, 1, 2 and so on, stopping as soon as the text is on screen or the
        // last position is passed.
        for (int i = 0; i < list.getAdapter().getItemCount() && AppDriver.findText(list, text) == null; i++) {
            list.scrollToPosition(i);
            AppDriver.settle(50);
        }
        View v = AppDriver.findText(list, text);
        assertNotNull(text, v);
        // The found view may be a TextView nested inside the row, so this climbs parents until it
        // reaches the list's direct child, which is the whole row.
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void mallExchangeTakesPointsAndListsTheOrder() {
        AppDriver.loginAs(PHONE_A);
        Activity mall = AppDriver.launch(IntegralMallActivity.class);
        AppDriver.waitText(AppDriver.root(mall), "10代金券");
        // The mall screen shows the current balance of 520 points.
        assertNotNull(AppDriver.findText(AppDriver.root(mall), "520"));
        AppDriver.clickText(AppDriver.root(mall), "10代金券");
        Activity detail = AppDriver.follow(3000);
        assertTrue(detail instanceof MallDetailActivity);
        AppDriver.waitText(AppDriver.root(detail), "立即兑换");
        // Exchanging prompts a confirm dialog before anything is spent; the dialog quotes the cost
        // of 80 against the 520 held.
        AppDriver.tap(detail.findViewById(R.id.bt_exchange));
        Dialog confirm = AppDriver.waitDialog(R.id.tv_left);
        assertTrue(AppDriver.viewText(confirm.getWindow().getDecorView()).contains("兑换将消耗80积分，当前积分520"));
        AppDriver.tap(confirm.findViewById(R.id.tv_left));
        Activity history = AppDriver.follow(5000);
        assertTrue(history instanceof MallHistoryActivity);
        AppDriver.waitText(AppDriver.root(history), "已发放到账户");
        assertNotNull(AppDriver.findText(AppDriver.root(history), "10代金券"));
        // 520 - 80 = 440 points left after the exchange.
        assertEquals(440, (int) AppDriver.user("10001", u -> u.points));
        // The item adds 10 vouchers to the starting 200, giving 210.
        assertEquals(210, (int) AppDriver.user("10001", u -> u.vouchers));
        // The mall activity is still alive under the detail and history screens, so its title-bar
        // button opens the exchange history too.
        AppDriver.tap(mall.findViewById(R.id.titlebar_tv_right));
        assertTrue(AppDriver.follow(3000) instanceof MallHistoryActivity);
    }

    @Test
    public void pointsDetailGroupsRowsUnderTheirDayAndRulesStressEveryFigure() {
        AppDriver.loginAs(PHONE_A);
        Store s = BookServer.store();
        // The store is locked while its user record is edited, so the edits do not race the
        // server's handling of the app's requests.
        synchronized (s) {
            Store.User u = s.users.get("10001");
            u.earnPoints("签到", 15);
            // Moves the +15 sign-in, the only log entry at this point, back 86400 seconds so that
            // it falls under yesterday's heading, while the later +5 and +10 stay today.
            u.pointsLog.get(0).time -= 86400L;
            u.earnPoints("完成任务：逛逛书城", 5);
            u.earnPoints("签到", 10);
        }
        Activity mall = AppDriver.launch(IntegralMallActivity.class);
        AppDriver.waitText(AppDriver.root(mall), "10代金券");
        AppDriver.tap(mall.findViewById(R.id.bt_user_integral));
        Activity detail = AppDriver.follow(3000);
        assertTrue(detail instanceof IntegralDetailActivity);
        AppDriver.waitText(AppDriver.root(detail), "逛逛书城");
        String today = Store.today();
        String yesterday = Store.day(Store.now() - 86400L);
        String screen = AppDriver.screenText(detail);
        // Newest rows come first within each day: today's +10 sign-in precedes the +5 task, then
        // yesterday's heading and its +15.
        assertTrue(screen, screen.matches("(?s).*" + today + "\n签到\n\\S+\n积分\\+10\n完成任务：逛逛书城\n\\S+\n积分\\+5\n"
                + yesterday + "\n签到\n\\S+\n积分\\+15\n.*"));
        // 520 + 15 + 5 + 10 = 550, which the app has stored as the cached balance.
        assertEquals("550", PrefsManager.getInstance().getString("ACCOUNT_IN", ""));

        AppDriver.tap(detail.findViewById(R.id.titlebar_tv_right));
        Activity rules = AppDriver.follow(3000);
        assertTrue(rules instanceof IntegralRuleActivity);
        TextView rule = rules.findViewById(R.id.tv_rule);
        assertTrue(AppDriver.waitFor(() -> rule.getText() instanceof Spanned, 5000));
        Spanned text = (Spanned) rule.getText();
        int tens = 0;
        // Every coloured span must be a number followed by 积分, and the spans that read exactly
        // 10积分 are counted.
        for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
            String stressed = text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
            assertTrue(stressed, stressed.matches("\\d+积分"));
            tens += "10积分".equals(stressed) ? 1 : 0;
        }
        // sign-in, daily login, one share, one search: every "10积分" is stressed, from the start on
        assertEquals(4, tens);
    }

    @Test
    public void exchangeRefusesSoldOutItemsGoodsWithoutAddressAndTooFewPoints() {
        // User 10002 holds only 30 points, too few for the item bought below.
        AppDriver.loginAs(PHONE_B);
        Activity mall = AppDriver.launch(IntegralMallActivity.class);
        AppDriver.waitText(AppDriver.root(mall), "签名实体书");
        AppDriver.clickText(AppDriver.root(mall), "签名实体书");
        Activity soldOut = AppDriver.follow(3000);
        AppDriver.waitText(AppDriver.root(soldOut), "已兑完");
        // For a sold-out item, the detail screen disables the exchange button instead of offering
        // it.
        assertFalse(soldOut.findViewById(R.id.bt_exchange).isEnabled());

        AppDriver.clickText(AppDriver.root(mall), "定制书签");
        Activity goods = AppDriver.follow(3000);
        AppDriver.waitText(AppDriver.root(goods), "立即兑换");
        assertEquals(View.VISIBLE, goods.findViewById(R.id.layout_address).getVisibility());
        // For a physical item, a tap with the address fields empty is stopped by a toast before
        // any dialog appears.
        AppDriver.tap(goods.findViewById(R.id.bt_exchange));
        assertEquals("请填写完整的收货信息", ShadowToast.getTextOfLatestToast());
        ((TextView) goods.findViewById(R.id.et_user_name)).setText("书友乙");
        ((TextView) goods.findViewById(R.id.et_user_phone)).setText(PHONE_B);
        ((TextView) goods.findViewById(R.id.et_user_addr)).setText("北京市海淀区1号");
        AppDriver.tap(goods.findViewById(R.id.bt_exchange));
        AppDriver.tap(AppDriver.waitDialog(R.id.tv_left).findViewById(R.id.tv_left));
        // Once confirmed, the server refuses the exchange for lack of points and the app shows
        // that refusal as a toast.
        assertTrue(AppDriver.waitFor(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The points are unchanged, yet the address typed in was saved on the user record.
        assertEquals(30, (int) AppDriver.user("10002", u -> u.points));
        assertEquals("北京市海淀区1号", AppDriver.user("10002", u -> u.addrText));
        assertNotNull(AppDriver.findText(AppDriver.root(goods), "立即兑换"));
    }

    @Test
    public void signAnswersTheDaysQuestionOncePerDay() {
        AppDriver.loginAs(PHONE_A);
        Activity sign = AppDriver.launch(SignActivity.class);
        AppDriver.waitText(AppDriver.root(sign), "《星河剑主》的主角叫什么名字？");
        View button = sign.findViewById(R.id.bt_sign);
        // The sign button stays disabled until one of the quiz answers is picked.
        assertFalse(button.isEnabled());
        AppDriver.clickText(AppDriver.root(sign), "林澈");
        assertTrue(button.isEnabled());
        AppDriver.tap(button);
        // The expected reward line joins +5 vouchers and +15 points using the app's own string
        // resources.
        String reward = "+5" + sign.getString(R.string.vouchers_all) + "+15" + sign.getString(R.string.integral);
        AppDriver.waitText(AppDriver.root(sign), reward);
        assertFalse(button.isEnabled());
        assertTrue(AppDriver.user("10001", u -> u.signDays.contains(Store.today())));
        // 520 + 15 = 535 after the sign-in; the vouchers part is not checked here.
        assertEquals(535, (int) AppDriver.user("10001", u -> u.points));
        assertEquals("535", PrefsManager.getInstance().getString("ACCOUNT_IN", ""));

        Activity again = AppDriver.launch(SignActivity.class);
        AppDriver.waitText(AppDriver.root(again), reward);
        assertFalse(again.findViewById(R.id.bt_sign).isEnabled());
        // On a second visit the same day, picking a different answer does not re-enable signing,
        // and the points stay at 535.
        AppDriver.clickText(AppDriver.root(again), "叶凡");
        assertFalse(again.findViewById(R.id.bt_sign).isEnabled());
        assertEquals(535, (int) AppDriver.user("10001", u -> u.points));
    }

    @Test
    public void shelfWelfarePopupLeadsToTheWelfareList() {
        AppDriver.loginAs(PHONE_A);
        Activity empty = AppDriver.launch(WelfareActivity.class);
        // The welfare list starts empty until the shelf popup hands out its reward.
        AppDriver.waitText(AppDriver.root(empty), "虽然现在什么都没有");

        AppDriver.launch(BookstoreActivity.class);
        // A one-slot array lets the lambda record which window holds the popup, since a lambda
        // cannot assign a local.
        View[] popup = new View[1];
        assertTrue(AppDriver.waitFor(() -> {
            for (View v : AppDriver.windowViews()) {
                if (AppDriver.findText(v, "书架福利：20代金券”，已存入福利袋") != null) {
                    popup[0] = v;
                }
            }
            return popup[0] != null;
        }, 8000));
        // Earlier started intents are dropped before the click, and the activity then followed
        // must be the welfare list.
        AppDriver.dropStarted();
        AppDriver.clickText(popup[0], "已存入福利袋");
        Activity welfare = AppDriver.follow(3000);
        assertTrue(welfare instanceof WelfareActivity);
        AppDriver.waitText(AppDriver.root(welfare), "书架福利：20代金券");
        assertTrue(AppDriver.user("10001", u -> u.welfareTaken.containsKey("w2")));
        // The shelf welfare adds 20 vouchers to the starting 200, giving 220.
        assertEquals(220, (int) AppDriver.user("10001", u -> u.vouchers));
    }

    @Test
    public void openingTheBookstoreMeetsTheTaskAndTheDialogClaimsIt() {
        AppDriver.loginAs(PHONE_A);
        BookServer.store().release = null; // the start offers no update, which would outlive the test
        // a signed-in start meets the daily login
        AppDriver.launch(SplashActivity.class);
        // Gives the splash start time to report the daily login, which the task list then shows as
        // 1/1.
        AppDriver.settle(1000);
        Activity tasks = AppDriver.launch(TaskActivity.class);
        RecyclerView list = shownTasks(tasks);
        // The daily-login row's progress reads 1/1 because the splash start above completed it.
        assertEquals("1/1", ((TextView) row(list, "每日登录").findViewById(R.id.tv_task_progress)).getText().toString());
        View row = row(list, "逛逛书城");
        assertEquals("去完成", ((TextView) row.findViewById(R.id.button)).getText().toString());
        AppDriver.tap(row.findViewById(R.id.button));
        Activity home = AppDriver.follow(3000);
        assertTrue(home instanceof BookstoreActivity);

        TaskRewardDialog reward = (TaskRewardDialog) AppDriver.waitDialog(TaskRewardDialog.class);
        assertTrue(AppDriver.viewText(reward.getWindow().getDecorView()).contains("逛逛书城"));
        AppDriver.tap(reward.findViewById(R.id.bt_task_get));
        AppDriver.waitText(reward.getWindow().getDecorView(), "已完成逛逛书城任务");
        // A claimed task is recorded as the task id, @, and today's date, so the claim is per day.
        assertTrue(AppDriver.user("10001", u -> u.tasksTaken.contains("2@" + Store.today())));
        // The browse task pays 5 points: 520 + 5 = 525.
        assertEquals(525, (int) AppDriver.user("10001", u -> u.points));

        Activity again = AppDriver.launch(TaskActivity.class);
        RecyclerView list2 = shownTasks(again);
        // A fresh task screen reads the claim back and labels the row as claimed instead of
        // offering it again.
        assertEquals("已领取", ((TextView) row(list2, "逛逛书城").findViewById(R.id.button)).getText().toString());
    }

    @Test
    public void readingTaskWithNothingReadOffersTheShelf() {
        AppDriver.loginAs(PHONE_A);
        Activity tasks = AppDriver.launch(TaskActivity.class);
        RecyclerView list = shownTasks(tasks);
        // With no local reading history, the reading task opens a dialog pointing to the shelf
        // instead of the reader.
        AppDriver.tap(row(list, "阅读30分钟").findViewById(R.id.button));
        Dialog go = AppDriver.waitDialog(ReadGoTaskDialog.class);
        assertTrue(AppDriver.viewText(go.getWindow().getDecorView()).contains("本地暂无阅读记录"));
        AppDriver.dropStarted();
        AppDriver.clickText(go.getWindow().getDecorView(), "进入书架");
        assertEquals(BookstoreActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        // Going to the shelf also finishes the task screen.
        assertTrue(tasks.isFinishing());
    }

    @Test
    public void monthPackBoughtFromTheBalanceShowsItsEnd() {
        AppDriver.loginAs(PHONE_A);
        Activity packs = AppDriver.launch(MonthPackActivity.class);
        AppDriver.waitText(AppDriver.root(packs), "男频畅读包");
        AppDriver.clickText(AppDriver.root(packs), "男频畅读包");
        Activity detail = AppDriver.follow(3000);
        AppDriver.waitText(AppDriver.root(detail), "都市医王");
        assertNotNull(AppDriver.findText(AppDriver.root(detail), "星河剑主"));
        AppDriver.tap(detail.findViewById(R.id.bt_month_buy));
        Dialog buy = AppDriver.waitDialog(MonthPackBuyDialog.class);
        // The buy dialog shows the starting balance of 1000 before paying.
        assertTrue(AppDriver.viewText(buy.getWindow().getDecorView()).contains("余额：1000浪花"));
        AppDriver.tap(buy.findViewById(R.id.bt_month_dialog_buy));
        // The success dialog is a separate dialog, so the test polls the latest dialog until it
        // holds the success button and is showing.
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.bt_month_success) != null
                && ShadowDialog.getLatestDialog().isShowing(), 5000));
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_month_success));
        AppDriver.waitText(AppDriver.root(detail), "到期");
        // The pack costs 800 of the 1000 balance, leaving 200.
        assertEquals(200, (int) AppDriver.user("10001", u -> u.balance));
        long end = AppDriver.user("10001", u -> u.monthPacks.get("p1"));
        // The pack ends 30 days of 86400 seconds after purchase; a tolerance of 60 allows for the
        // time the test itself takes.
        assertEquals(Store.now() + 30 * 86400L, end, 60);

        // The pack list's title-bar button opens the user's own packs, which must list the new
        // pack with its end.
        AppDriver.tap(packs.findViewById(R.id.titlebar_tv_right));
        Activity mine = AppDriver.follow(3000);
        assertTrue(mine instanceof MyMonthPackActivity);
        AppDriver.waitText(AppDriver.root(mine), "男频畅读包");
        assertNotNull(AppDriver.findText(AppDriver.root(mine), "到期"));
    }
}
