/*
 * Robolectric tests of signing in and out: phone plus SMS login from the user tab, input checks on
 * the login screen, area-code picks and the third-party buttons. Robolectric only records
 * activities started for a result. So each step finds the recorded intent with startedFor,
 * launches the target itself with that intent and drives it, then hands its result back to the
 * caller with returnResult. userTab and loginScreen each leave the app in a guest session (login
 * type code "1") before any screen is driven, and the profile tests reuse startedFor. The
 * BookServer store is asserted on to see what reached the server.
 */
package com.sina.book.user;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.books.BookServer;
import com.sina.book.AppDriver;
import com.sina.book.R;
import com.sina.book.base.BaseApp;
import com.sina.book.database.BookRepository;
import com.sina.book.engine.entity.custom.Book;
import com.sina.book.ui.activity.bookstore.BookstoreActivity;
import com.sina.book.ui.activity.user.SettingActivity;
import com.sina.book.ui.activity.user.VerifyActivity;
import com.sina.book.ui.activity.user.login.AreaActivity;
import com.sina.book.ui.activity.user.login.NewLoginActivity;
import com.sina.book.utils.PrefsManager;
import com.sina.book.utils.user.UserSession;
import com.sina.book.utils.user.ShareApiManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Login and logout. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    /**
     * The book server maps this number to user 10001, as the first test asserts after login.
     */
    private static final String PHONE = "13800138000";

    @Before
    public void setUp() {
        AppDriver.freshStart();
        ShareApiManager.resetInstance(); // its SDK handles hold an earlier test's app
    }

    /** The home screen's user tab, with the guest (device) session the app makes at first start. */
    static Activity userTab() {
        Activity home = AppDriver.launch(BookstoreActivity.class);
        // Login type code "1" is what these tests treat as the guest session; after the phone
        // login the code is expected to be "2".
        assertTrue("guest session", AppDriver.waitFor(() -> "1".equals(BaseApp.getLoginTypeCode()), 10000));
        AppDriver.tap(home.findViewById(R.id.rb_user));
        AppDriver.settle(300);
        AppDriver.dropStarted(); // what the home screen opened on its own
        return home;
    }

    /**
     * What caller asked to start for a result, of class cls, or an outside app's (no class) for null;
     * earlier starts of others passed over.
     */
    static ShadowActivity.IntentForResult startedFor(Activity caller, Class<?> cls) {
        // A one-element array, because the lambda cannot assign a local. It ends holding the
        // matched entry, since the loop returns as soon as one matches.
        ShadowActivity.IntentForResult[] r = new ShadowActivity.IntentForResult[1];
        assertTrue(AppDriver.waitFor(() -> {
            // Each getNextStartedActivityForResult call removes the oldest recorded start, so
            // entries that don't match are discarded, not kept for a later call. For example, with
            // ReadActivity then VerifyActivity recorded and cls VerifyActivity, the first is
            // dropped and the second returned.
            while ((r[0] = shadowOf(caller).getNextStartedActivityForResult()) != null) {
                // An intent with no component, an implicit one like the camera's, matches only
                // when cls is null. An explicit intent matches only when its class name equals
                // cls's.
                if (r[0].intent.getComponent() == null ? cls == null
                        : cls != null && cls.getName().equals(r[0].intent.getComponent().getClassName())) {
                    return true;
                }
            }
            // Returning false leaves the match to a later check within the 10 s; if none comes,
            // the assertTrue fails.
            return false;
        }, 10000));
        return r[0];
    }

    @Test
    public void phoneLoginMovesGuestShelfAndLogoutReturnsToGuest() {
        Activity home = userTab();
        // The guest uid is kept so the end of the test can check that logout returns to this same
        // guest.
        String guestUid = UserSession.getUid();
        // The stored guest login type is the bare prefix, while the server's device id for that
        // guest begins with it.
        assertEquals("imei_", PrefsManager.getInstance().getString("LOGIN_TYPE", ""));
        assertTrue(BookServer.store().users.get(guestUid).device.startsWith("imei_"));
        // A book saved while still a guest. After login it must be the first book of user 10001,
        // which shows that the guest shelf was moved.
        Book book = new Book();
        book.setBook_id("1001");
        book.setTitle("星河剑歌");
        BookRepository.saveBook(book, false);

        AppDriver.tap(home.findViewById(R.id.tv_name_user));
        NewLoginActivity login = (NewLoginActivity) AppDriver.follow(5000);
        AppDriver.type(login.findViewById(R.id.edt_phone_num), PHONE);
        AppDriver.tap(login.findViewById(R.id.text_next_step));
        // VerifyActivity is only recorded, so it is started here with the recorded intent, and its
        // result is handed back to login below.
        ShadowActivity.IntentForResult v = startedFor(login, VerifyActivity.class);
        VerifyActivity verify = AppDriver.launch(VerifyActivity.class, v.intent);
        // Uses the code the server issued for this number, read directly from the server.
        AppDriver.type(verify.findViewById(R.id.edt_code), BookServer.smsCode(PHONE));
        AppDriver.tap(verify.findViewById(R.id.text_next_step));
        assertTrue(AppDriver.waitFor(verify::isFinishing, 10000));
        // The result is handed back only after verify is finishing, so login receives what verify
        // set when it closed.
        AppDriver.returnResult(login, v.requestCode, verify);
        assertTrue(AppDriver.waitFor(login::isFinishing, 10000));
        assertEquals("10001", UserSession.getUid());
        assertEquals("10001", BookServer.store().tokens.get(UserSession.getAccessToken()));
        assertEquals("2", BaseApp.getLoginTypeCode());
        assertEquals("1001", BookRepository.getBooksByUid("10001").get(0).getBook_id());
        assertTrue(AppDriver.screenText(home).contains("书友甲"));

        SettingActivity.start(home);
        SettingActivity setting = (SettingActivity) AppDriver.follow(5000);
        AppDriver.tap(setting.findViewById(R.id.button_logout));
        // tv_left of the newest window is the logout confirmation's button. Logout must bring back
        // the sign-in prompt on the home tab and the original guest uid.
        AppDriver.tap(AppDriver.lastWindow().findViewById(R.id.tv_left));
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(home).contains("去登录"), 10000));
        assertEquals(guestUid, UserSession.getUid());
    }

    /** A guest session (as the app makes at start) and the login screen the app opens for it. */
    static NewLoginActivity loginScreen() {
        // Makes the guest session without the home screen; the wait ensures it exists before the
        // login screen opens.
        BaseApp.checkLoginState(false);
        assertTrue(AppDriver.waitFor(() -> "1".equals(BaseApp.getLoginTypeCode()), 10000));
        return AppDriver.launch(NewLoginActivity.class);
    }

    @Test
    public void wrongPhoneRefusedAreaCodeReturnedWrongSmsCodeRefused() {
        NewLoginActivity login = loginScreen();
        TextView phone = login.findViewById(R.id.edt_phone_num);
        // An 11-digit number the app refuses before any request: a toast appears and the server
        // issues no SMS code.
        AppDriver.type(phone, "12345678901");
        AppDriver.tap(login.findViewById(R.id.text_next_step));
        assertEquals("手机号输入错误", ShadowToast.getTextOfLatestToast());
        assertNull(BookServer.smsCode("12345678901"));
        AppDriver.tap(login.findViewById(R.id.img_clear_phone));
        assertEquals("", phone.getText().toString());

        // layout_phone opens the area list for a result. Closing it with the title-bar back icon
        // still returns the picked area, whose code 93 then prefixes the number.
        AppDriver.tap(login.findViewById(R.id.layout_phone));
        ShadowActivity.IntentForResult a = startedFor(login, AreaActivity.class);
        AreaActivity area = AppDriver.launch(AreaActivity.class, a.intent);
        assertTrue(AppDriver.clickText(area.findViewById(R.id.list_area), "阿富汗"));
        AppDriver.tap(area.findViewById(R.id.titlebar_iv_left));
        AppDriver.returnResult(login, a.requestCode, area);
        assertEquals("93", ((TextView) login.findViewById(R.id.text_pre_phone_code)).getText().toString());

        AppDriver.type(phone, PHONE);
        AppDriver.tap(login.findViewById(R.id.text_next_step));
        VerifyActivity verify = AppDriver.launch(VerifyActivity.class, startedFor(login, VerifyActivity.class).intent);
        // Picks a code sure to differ from the issued one: if the server sent "0000", the test
        // types "1111", otherwise "0000".
        AppDriver.type(verify.findViewById(R.id.edt_code), "0000".equals(BookServer.smsCode(PHONE)) ? "1111" : "0000");
        AppDriver.tap(verify.findViewById(R.id.text_next_step));
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(verify).contains("验证码错误或已失效"), 10000));
        // A wrong code keeps the guest session and leaves the verify screen open.
        assertEquals("1", BaseApp.getLoginTypeCode());
        assertFalse(verify.isFinishing());
    }

    @Test
    public void spacesTypedOutsideTheGroupGapsAreDropped() {
        TextView phone = loginScreen().findViewById(R.id.edt_phone_num);
        AppDriver.type(phone, " 1 3800138000");
        // The field groups digits 3-4-4, and the typed spaces that fall outside those gaps are not
        // kept.
        assertEquals("138 0013 8000", phone.getText().toString());
    }

    @Test
    public void pickingGrenadaOrTrinidadShowsTheirOwnCallingCode() {
        NewLoginActivity login = loginScreen();
        TextView code = login.findViewById(R.id.text_pre_phone_code);
        // Both codes begin with 1, which many areas of the North American numbering plan share, so
        // the check on all four digits shows each country's own entry was taken.
        String[][] picks = {{"格林纳达", "1473"}, {"特立尼达和多巴哥", "1868"}};
        for (String[] pick : picks) {
            AppDriver.tap(login.findViewById(R.id.layout_phone));
            ShadowActivity.IntentForResult a = startedFor(login, AreaActivity.class);
            AreaActivity area = AppDriver.launch(AreaActivity.class, a.intent);
            View row = AppDriver.row(area.findViewById(R.id.list_area), pick[0]);
            // A missing row fails with the country name as its message instead of at the tap.
            assertNotNull(pick[0], row);
            AppDriver.tap(row);
            AppDriver.tap(area.findViewById(R.id.titlebar_iv_left));
            AppDriver.returnResult(login, a.requestCode, area);
            // Each pick reopens the list from the same login screen, so the second pick must
            // replace the first code on the same label.
            assertEquals(pick[0], pick[1], code.getText().toString());
        }
    }

    @Test
    public void thirdPartyButtonsEndInTheCancelledSignInFallback() {
        NewLoginActivity login = loginScreen();
        String guest = UserSession.getUid();
        RecyclerView others = login.findViewById(R.id.recycler_other_login_type);
        // The first three entries of the other-login list. Each must end with the cancelled toast
        // and leave the user unchanged.
        for (int i = 0; i < 3; i++) {
            AppDriver.tap(others.getChildAt(i));
            if (i == 0) {
                AppDriver.follow(5000); // WeChat answers through WXEntryActivity
            }
            assertTrue(AppDriver.waitFor(() -> login.isReady, 5000));
            assertEquals("登录取消", AppDriver.viewText(ShadowToast.getLatestToast().getView()).trim());
            // Cleared so the next button's check reads its own toast and not this one.
            ShadowToast.reset();
        }
        assertEquals(guest, UserSession.getUid());
        assertFalse(login.isFinishing());
    }
}
