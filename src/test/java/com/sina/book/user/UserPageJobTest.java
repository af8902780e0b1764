/*
 * Robolectric tests of the user tab and the level page for the logged-in user 10001, against the
 * account the book server holds: nickname, level 4, VIP 2, 1000 coins. The first test walks a
 * table of view ids and activity classes, tapping each entry on the home screen and checking the
 * activity it starts, then toggles night mode. The second reads the level table, then switches to
 * the VIP tab and reads that table.
 */
package com.sina.book.user;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.example.books.BookServer;
import com.sina.book.AppDriver;
import com.sina.book.R;
import com.sina.book.ui.activity.bookstore.BookstoreActivity;
import com.sina.book.ui.activity.bookstore.SignActivity;
import com.sina.book.ui.activity.bookstore.TaskActivity;
import com.sina.book.ui.activity.mall.IntegralMallActivity;
import com.sina.book.ui.activity.monthpack.MonthPackActivity;
import com.sina.book.ui.activity.share.ShareCodeActivity;
import com.sina.book.ui.activity.user.HistoryActivity;
import com.sina.book.ui.activity.user.LevelActivity;
import com.sina.book.ui.activity.user.SettingActivity;
import com.sina.book.ui.activity.user.UserFansActivity;
import com.sina.book.ui.activity.user.account.AccountActivity;
import com.sina.book.ui.activity.user.comment.BookFriendsActivity;
import com.sina.book.ui.activity.user.comment.UserCommentManagerActivity;
import com.sina.book.ui.activity.user.profile.UserinfoChangeActivity;
import com.sina.book.ui.activity.user.welfare.WelfareActivity;
import com.sina.book.utils.display.theme.ThemeHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

/** The user page and the level page, as user 10001. */
@RunWith(RobolectricTestRunner.class)
public class UserPageJobTest {

    @Before
    public void setUp() {
        AppDriver.freshStart();
        AppDriver.loginAs("13800138000");
    }

    @Test
    public void userPageShowsTheAccountEachEntryOpensItsScreenNightToggles() {
        Activity home = AppDriver.launch(BookstoreActivity.class);
        AppDriver.tap(home.findViewById(R.id.rb_user));
        // Once the balance shows, the nickname, level and VIP text are checked in the same screen
        // read.
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(home).contains("1000书币"), 10000));
        String text = AppDriver.screenText(home);
        assertTrue(text, text.contains("书友甲") && text.contains("Lv.4") && text.contains("VIP.2"));
        AppDriver.dropStarted(); // what the home screen opened on its own
        // Pairs each view id with the activity its tap must start; the level and VIP labels both
        // lead to LevelActivity.
        Object[][] entries = {
                {R.id.iv_favicon_user, UserinfoChangeActivity.class}, {R.id.label_account, AccountActivity.class},
                {R.id.label_history, HistoryActivity.class}, {R.id.label_integral, IntegralMallActivity.class},
                {R.id.label_month, MonthPackActivity.class}, {R.id.label_share, ShareCodeActivity.class},
                {R.id.label_friend, BookFriendsActivity.class}, {R.id.label_user_comment, UserCommentManagerActivity.class},
                {R.id.label_fans, UserFansActivity.class}, {R.id.layout_button_sign, SignActivity.class},
                {R.id.layout_button_task, TaskActivity.class}, {R.id.layout_button_welfare, WelfareActivity.class},
                {R.id.layout_set, SettingActivity.class}, {R.id.tv_user_level, LevelActivity.class},
                {R.id.tv_user_vip, LevelActivity.class}};
        for (Object[] entry : entries) {
            AppDriver.tap(home.findViewById((Integer) entry[0]));
            // Each tap's start is read before the next tap, so a tap that starts nothing fails
            // with the expected activity's simple name.
            Intent started = AppDriver.nextStarted();
            assertNotNull(((Class<?>) entry[1]).getSimpleName(), started);
            assertEquals(((Class<?>) entry[1]).getName(), started.getComponent().getClassName());
        }

        // The toggle must switch the global theme off day and recolour its label with color_main.
        AppDriver.tap(home.findViewById(R.id.layout_night));
        assertFalse(ThemeHelper.isDayTheme());
        assertEquals(ContextCompat.getColor(home, R.color.color_main),
                ((TextView) home.findViewById(R.id.tv_user_night)).getCurrentTextColor());
    }

    @Test
    public void levelPageShowsTheLevelTableAndTheVipTable() {
        Activity level = AppDriver.launch(LevelActivity.class);
        // This page writes the level as LV.4, unlike the Lv.4 of the user tab.
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(level).contains("LV.4"), 10000));
        String text = AppDriver.screenText(level);
        assertTrue(text, text.contains("所需经验") && text.contains("500") && text.contains("奖励代金券"));
        // The VIP tab shows its own table, so its text is waited for before the second read.
        AppDriver.tap(AppDriver.findText(level.findViewById(R.id.titlebar_tablayout_level), "VIP等级"));
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(level).contains("VIP.2"), 10000));
        text = AppDriver.screenText(level);
        assertTrue(text, text.contains("1级") && text.contains("1000元") && text.contains("9.8折") && text.contains("购买折扣"));
    }
}
