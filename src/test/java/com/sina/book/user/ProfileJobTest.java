/*
 * Robolectric tests of the profile editor and the account-binding screen for the logged-in user
 * 10001, checked against that user's record in the in-memory book server's store. PhoneMedia is
 * registered as the media-store provider before each test so the camera and album flows have
 * something to query. Screens started for a result are found with LoginJobTest.startedFor,
 * launched with the recorded intent and answered with returnResult, innermost screen first. The
 * user field is also written directly to set up server state, such as a qq binding or a missing
 * phone.
 */
package com.sina.book.user;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.books.BookServer;
import com.example.books.Store;
import com.sina.book.AppDriver;
import com.sina.book.R;
import com.sina.book.ui.activity.user.VerifyActivity;
import com.sina.book.ui.activity.user.profile.ClipActivity;
import com.sina.book.ui.activity.user.profile.PhoneBindActivity;
import com.sina.book.ui.activity.user.profile.PhoneChangeBindActivity;
import com.sina.book.ui.activity.user.profile.ProfileBindActivity;
import com.sina.book.ui.activity.user.profile.UserinfoChangeActivity;
import com.sina.book.ui.view.CommonLabel;
import com.sina.book.utils.PrefsManager;
import com.sina.book.utils.common.CameraUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Profile and bindings, as user 10001 (phone 13800138000). */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {

    /**
     * The store's record for 10001, read after login. Tests assert on its name, gender, avatar,
     * binds and phone after the app's requests, and write to it to set up a case.
     */
    private Store.User user;

    @Before
    public void setUp() {
        AppDriver.freshStart();
        // Routes the MediaStore authority to PhoneMedia for this test.
        Robolectric.setupContentProvider(PhoneMedia.class, MediaStore.AUTHORITY);
        // photos is static, so without this a photo added by the album test would still be listed
        // in later tests.
        PhoneMedia.photos.clear();
        AppDriver.loginAs("13800138000");
        user = BookServer.store().users.get("10001");
    }

    /** The phone's media store: answers the scan the camera intent asks for, and lists the photos given. */
    public static class PhoneMedia extends ContentProvider {
        /**
         * Returned in the DATA column by query, in the order added.
         */
        static final List<String> photos = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable("out", Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Ignores uri, projection, selection and sort order. An empty list gives a cursor that
            // has the column but no rows.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String photo : photos) {
                cursor.addRow(new Object[]{photo});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri reports PNG, whatever it points to.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes change nothing: insert gives no uri, and delete and update report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void nicknameGenderAndCameraAvatarReachTheServer() throws Exception {
        UserinfoChangeActivity info = AppDriver.launch(UserinfoChangeActivity.class);
        assertTrue(AppDriver.screenText(info).contains("书友甲"));
        // Tapping the nickname row opens a dialog; its edit field is filled, then confirmed with
        // text_ok in the same newest window.
        AppDriver.tap(info.findViewById(R.id.layout_user_nickname));
        ((TextView) AppDriver.lastWindow().findViewById(R.id.edit_user_nickname)).setText("夜读人");
        AppDriver.tap(AppDriver.lastWindow().findViewById(R.id.text_ok));
        // The new name is checked first in local preferences, then on the server record.
        assertTrue(AppDriver.waitFor(() -> "夜读人".equals(PrefsManager.getInstance().getString("PREFERENCES_UNAME", "")), 10000));
        assertEquals("夜读人", user.name);

        AppDriver.tap(info.findViewById(R.id.text_sex_woman));
        // Choosing woman must reach the server as the one-letter gender F.
        assertTrue(AppDriver.waitFor(() -> "F".equals(user.gender), 10000));

        AppDriver.tap(info.findViewById(R.id.layout_user_icon));
        assertTrue(AppDriver.clickText(AppDriver.lastWindow(), "拍照"));
        // The camera is an implicit intent with no component, so startedFor is asked for class
        // null.
        ShadowActivity.IntentForResult camera = LoginJobTest.startedFor(info, null);
        // The picture is written at the app's photo path before the camera result arrives. The
        // result carries null data, and the clip screen is expected to open all the same.
        AppDriver.writePicture(CameraUtils.getPhotoPath());
        shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult clip = LoginJobTest.startedFor(info, ClipActivity.class);
        ClipActivity clipper = AppDriver.launch(ClipActivity.class, clip.intent);
        AppDriver.tap(clipper.findViewById(R.id.text_confirm));
        // The uploaded avatar path names the user, and the store must hold exactly one upload. The
        // clip screen is expected to close itself after confirm.
        assertTrue(AppDriver.waitFor(() -> user.avatar != null && user.avatar.contains("upload/img/u10001_"), 10000));
        assertEquals(1, BookServer.store().uploads.size());
        assertTrue(clipper.isFinishing());
    }

    @Test
    public void aRefusedNicknameGoesBackAndALaterGenderChangeIsSaved() {
        UserinfoChangeActivity info = AppDriver.launch(UserinfoChangeActivity.class);
        TextView nickname = info.findViewById(R.id.text_user_nickname);
        AppDriver.tap(info.findViewById(R.id.layout_user_nickname));
        ((TextView) AppDriver.lastWindow().findViewById(R.id.edit_user_nickname)).setText("书友乙");
        AppDriver.tap(AppDriver.lastWindow().findViewById(R.id.text_ok));
        // The server refuses this nickname as already used. String.valueOf turns a missing toast
        // into "null", so the wait goes on instead of throwing.
        assertTrue(AppDriver.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("昵称已被使用"), 10000));
        // After the refusal the label keeps the old nickname.
        assertEquals("书友甲", nickname.getText().toString());

        AppDriver.tap(info.findViewById(R.id.text_sex_woman));
        // Here the server record is read through AppDriver.user. The name must still be the old
        // one once the gender change is saved.
        assertTrue(AppDriver.waitFor(() -> AppDriver.user("10001", u -> "F".equals(u.gender)), 10000));
        assertEquals("书友甲", AppDriver.user("10001", u -> u.name));
    }

    @Test
    public void avatarPickedFromTheAlbumIsClippedAndUploaded() throws Exception {
        // Storage is marked mounted before the photo is written under it and listed in PhoneMedia,
        // so the picker should show exactly one photo.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String photo = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/p1.png").getPath();
        AppDriver.writePicture(photo);
        PhoneMedia.photos.add(photo);
        UserinfoChangeActivity info = AppDriver.launch(UserinfoChangeActivity.class);
        AppDriver.tap(info.findViewById(R.id.layout_user_icon));
        assertTrue(AppDriver.clickText(AppDriver.lastWindow(), "从相册中选择"));
        Activity pick = AppDriver.follow(5000);
        RecyclerView photos = pick.findViewById(R.id.recycler_avatar);
        // Waits for the single PhoneMedia row; its img child is the tap target.
        assertTrue(AppDriver.waitFor(() -> photos.getChildCount() == 1, 10000));
        AppDriver.tap(photos.getChildAt(0).findViewById(R.id.img));
        ShadowActivity.IntentForResult clip = LoginJobTest.startedFor(pick, ClipActivity.class);
        ClipActivity clipper = AppDriver.launch(ClipActivity.class, clip.intent);
        AppDriver.tap(clipper.findViewById(R.id.text_confirm));
        assertTrue(AppDriver.waitFor(() -> user.avatar != null && user.avatar.contains("upload/img/u10001_"), 10000));
        // The upload is checked first, as it follows confirm. Then the clip result goes back to
        // the picker, which must close.
        AppDriver.returnResult(pick, clip.requestCode, clipper);
        assertTrue(pick.isFinishing());
    }

    @Test
    public void bindingsShownQqUnboundWechatCancelledPhoneChanged() {
        // Sets up a qq binding on the server; the switch must turn on once the screen has loaded
        // it.
        user.binds.put("qq", "qq-openid-1");
        ProfileBindActivity bind = AppDriver.launch(ProfileBindActivity.class);
        CommonLabel qq = bind.findViewById(R.id.label_accountbind_qq);
        CommonLabel wx = bind.findViewById(R.id.label_accountbind_wx);
        assertTrue(AppDriver.waitFor(() -> qq.getSwitchbtEnd().isChecked(), 10000));
        // The phone is shown masked: the first three and last three digits with five stars
        // between.
        assertTrue(AppDriver.screenText(bind).contains("138*****000"));

        // Turning the switch off must unbind on the server, leaving no bindings.
        AppDriver.tap(qq.getSwitchbtEnd());
        assertTrue(AppDriver.waitFor(() -> !qq.getSwitchbtEnd().isChecked() && user.binds.isEmpty(), 10000));

        // The wx attempt ends cancelled: the switch stays off and nothing is bound.
        AppDriver.tap(wx.getSwitchbtEnd());
        AppDriver.follow(5000); // WeChat answers (cancelled) through WXEntryActivity
        assertFalse(wx.getSwitchbtEnd().isChecked());
        assertTrue(user.binds.isEmpty());

        // With a phone bound, this label opens the change screen. The SMS code goes to the new
        // number, and results pass back from verify to change to bind, in that order.
        AppDriver.tap(bind.findViewById(R.id.label_account_bind));
        ShadowActivity.IntentForResult c = LoginJobTest.startedFor(bind, PhoneChangeBindActivity.class);
        PhoneChangeBindActivity change = AppDriver.launch(PhoneChangeBindActivity.class, c.intent);
        ((TextView) change.findViewById(R.id.edt_phone_num_old)).setText("13800138000");
        ((TextView) change.findViewById(R.id.edt_phone_num_new)).setText("13700137000");
        AppDriver.tap(change.findViewById(R.id.text_next_step));
        ShadowActivity.IntentForResult v = LoginJobTest.startedFor(change, VerifyActivity.class);
        VerifyActivity verify = AppDriver.launch(VerifyActivity.class, v.intent);
        ((TextView) verify.findViewById(R.id.edt_code)).setText(BookServer.smsCode("13700137000"));
        AppDriver.tap(verify.findViewById(R.id.text_next_step));
        assertTrue(AppDriver.waitFor(verify::isFinishing, 10000));
        AppDriver.returnResult(change, v.requestCode, verify);
        assertTrue(change.isFinishing());
        AppDriver.returnResult(bind, c.requestCode, change);
        // Both the server phone and the masked label must show the new number.
        assertEquals("13700137000", user.phone);
        assertTrue(AppDriver.screenText(bind).contains("137*****000"));
    }

    @Test
    public void phoneBindTakesAPhoneBoundElsewhereAfterConfirm() {
        // With no phone on the server, the same label must open the bind screen instead of the
        // change screen.
        user.phone = null;
        ProfileBindActivity bind = AppDriver.launch(ProfileBindActivity.class);
        AppDriver.settle(500);
        AppDriver.tap(bind.findViewById(R.id.label_account_bind));
        ShadowActivity.IntentForResult p = LoginJobTest.startedFor(bind, PhoneBindActivity.class);
        PhoneBindActivity phone = AppDriver.launch(PhoneBindActivity.class, p.intent);
        ((TextView) phone.findViewById(R.id.edt_phone_num)).setText("13900139000");
        AppDriver.tap(phone.findViewById(R.id.text_get_code));
        // The code is issued only after text_get_code is tapped, so the wait comes before reading
        // it.
        assertTrue(AppDriver.waitFor(() -> BookServer.smsCode("13900139000") != null, 10000));
        ((TextView) phone.findViewById(R.id.edt_verify_code)).setText(BookServer.smsCode("13900139000"));
        AppDriver.tap(phone.findViewById(R.id.text_next_step));
        assertTrue(AppDriver.waitFor(phone::isFinishing, 10000));
        AppDriver.returnResult(bind, p.requestCode, phone);
        // The number belongs to user 10002, so a confirm dialog appears. Confirming moves the
        // number and leaves 10002 with no phone.
        assertTrue(AppDriver.viewText(AppDriver.lastWindow()).contains("该账号已绑定其他用户"));
        AppDriver.tap(AppDriver.lastWindow().findViewById(R.id.text_confirm));
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(bind).contains("139*****000"), 10000));
        assertEquals("13900139000", user.phone);
        assertNull(BookServer.store().users.get("10002").phone);
    }
}
