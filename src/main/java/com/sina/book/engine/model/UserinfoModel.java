/*
 * Fetches the logged-in user's profile by uid and token and stores the name, avatar URL and gender
 * in PrefsManager. It posts EBUpdateUserInfoEvent on the default EventBus only when the name or
 * avatar differs from what was stored before. UpdateUserInfoModel calls this to re-fetch the
 * avatar.
 */
package com.sina.book.engine.model;

import android.text.TextUtils;

import com.sina.book.api.ApiCallback;
import com.sina.book.api.ApiClient;
import com.sina.book.base.BaseApp;
import com.sina.book.engine.entity.eventbusbean.EBUpdateUserInfoEvent;
import com.sina.book.engine.entity.user.Userinfo;
import com.sina.book.utils.PrefsManager;
import com.sina.book.utils.user.UserSession;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 拉取当前用户的昵称、头像与性别，存入本地
 */
public class UserinfoModel {

    public void getUserinfoData() {
        // When logged out, no request is sent.
        if (!BaseApp.checkLoginState(false)) {
            return;
        }
        ApiClient.getInstance().getService().fetchUserInfo(UserSession.getUid(), UserSession.getAccessToken())
                .enqueue(new ApiCallback<Userinfo>() {
                    @Override
                    public void success(Call<Userinfo> call, Response<Userinfo> response) {
                        Userinfo.DataBean data = response.body().getData();
                        // A response without data changes nothing and posts no event.
                        if (data == null) {
                            return;
                        }
                        // Null fields become "" so that the comparisons below and the stored prefs
                        // never hold null.
                        String name = data.getScreen_name() == null ? "" : data.getScreen_name();
                        String avatar = data.getProfile_image_url() == null ? "" : data.getProfile_image_url();
                        // The change test must run before the puts below, because they overwrite
                        // the values it compares against.
                        boolean changed = !name.equals(PrefsManager.getInstance().getString("PREFERENCES_UNAME", ""))
                                || !avatar.equals(PrefsManager.getInstance().getString("PREFERENCES_UICON", ""));
                        PrefsManager.getInstance().putString("PREFERENCES_UNAME", name);
                        PrefsManager.getInstance().putString("PREFERENCES_UICON", avatar);
                        // M maps to 0, F to 1 and N to -1. Any other gender, or null, leaves the
                        // stored sex value as it was.
                        if ("M".equals(data.getGender())) {
                            PrefsManager.getInstance().putInt("PREFERENCES_NET_UESR_SEX", 0);
                        } else if ("F".equals(data.getGender())) {
                            PrefsManager.getInstance().putInt("PREFERENCES_NET_UESR_SEX", 1);
                        } else if ("N".equals(data.getGender())) {
                            PrefsManager.getInstance().putInt("PREFERENCES_NET_UESR_SEX", -1);
                        }
                        // 只在有变化时通知，头像为空时界面会再次请求
                        if (changed && (!TextUtils.isEmpty(avatar) || !TextUtils.isEmpty(name))) {
                            // Example: stored name "a" and new name "b" with an empty avatar posts
                            // ("", "b"). A change where both values end up empty posts nothing.
                            EventBus.getDefault().post(new EBUpdateUserInfoEvent(avatar, name));
                        }
                    }
                });
    }
}
