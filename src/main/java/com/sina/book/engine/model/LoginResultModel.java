/*
 * Talks to the access-token endpoint in three modes, chosen by a grant string. "token_userinfo"
 * logs in with a code. "token_logout" and "token_base" use a device account built as "imei_" plus
 * the device ID. Every request carries the current token and a sign from AppClientInfo over the
 * code or the account. SilentRegis uses a static flag so that only one registration is in flight.
 * On success it records the last login type in preferences and passes the returned user to
 * LoginManager on a new thread.
 */
package com.sina.book.engine.model;

import com.sina.book.api.ApiCallback;
import com.sina.book.api.ApiClient;
import com.sina.book.engine.entity.net.LoginResult;
import com.sina.book.utils.AppClientInfo;
import com.sina.book.utils.PrefsManager;
import com.sina.book.utils.user.DeviceIdManager;
import com.sina.book.utils.user.LoginManager;
import com.sina.book.utils.user.UserSession;

import retrofit2.Call;
import retrofit2.Response;

public class LoginResultModel {

    /**
     * The sign is derived from the code alone. The service is asked for "token_userinfo".
     */
    public void getLoginResult(String code, String openId, String phone, ApiCallback<LoginResult> apiCallback) {
        String token = UserSession.getAccessToken();
        String sign = AppClientInfo.getSign(code,false);
        Call<LoginResult> call = ApiClient.getInstance().getService().fetchAccessToken(code, openId, phone, "token_userinfo", token, sign);
        call.enqueue(apiCallback);
    }

    public void logout(ApiCallback<LoginResult> apiCallback) {
        String token = UserSession.getAccessToken();
        // The sign is taken over the same "imei_" account string that is sent, so the two must
        // stay identical.
        String account = "imei_" + DeviceIdManager.getDeviceId() ;
        String sign = AppClientInfo.getSign(account,false);
        Call<LoginResult> call = ApiClient.getInstance().getService().fetchAccessToken(account, "", "", "token_logout", token, sign);
        call.enqueue(apiCallback);
    }

    //静默注册标志位
    private static boolean isSilentRegis = false;

    /**
     * The static flag is set before the request and cleared in mustRun. A call made while a
     * registration is in flight therefore returns without sending anything, and the flag is shared
     * by all instances.
     */
    public void SilentRegis() {
        if (!isSilentRegis) {
            isSilentRegis = true;
            String token = UserSession.getAccessToken();
            String account = "imei_" + DeviceIdManager.getDeviceId();
            String sign = AppClientInfo.getSign(account,false);
            Call<LoginResult> call = ApiClient.getInstance().getService().fetchAccessToken(account, "", "", "token_base", token, sign);
            call.enqueue(new ApiCallback<LoginResult>() {
                @Override
                public void success(Call<LoginResult> call, Response<LoginResult> response) {
                    // The response is handled on a separate thread, so the preference writes and
                    // the login hand-off run off the callback's thread.
                    new Thread(() -> {
                        String gender = "M";
                        try {
                            // Only the gender read is guarded: if reading the body, the user info
                            // or the gender throws, gender stays "M".
                            gender = response.body().getUserinfo().getGender();
                        } catch (Exception ignored) {

                        }
                        //最后一次登录不是imei时记录登录方式，SilentRegis_type未标记为已显示时保存该方式
                        String clicksinleft = "";
                        String loginType = response.body().getUserinfo().getLast_login_type();
                        // Only a last login type other than "imei" is examined. A type outside
                        // tel, qq, wb and wx leaves the label empty and stores nothing.
                        if(!"imei".equals(loginType))
                        {
                            switch (loginType){
                                case "tel":
                                    clicksinleft = "手机号";
                                    PrefsManager.getInstance().putString("mc_login_type", "tel");
                                    break;
                                case "qq":
                                    clicksinleft = "QQ号";
                                    PrefsManager.getInstance().putString("mc_login_type", "qq");
                                    break;
                                case "wb":
                                    clicksinleft = "微博号";
                                    PrefsManager.getInstance().putString("mc_login_type", "wb");
                                    break;
                                case "wx":
                                    clicksinleft = "微信号";
                                    PrefsManager.getInstance().putString("mc_login_type", "wx");
                                    break;
                            }

                            // The label is saved under SilentRegis_type only while that key is not
                            // "has_show", so a value already marked as shown is not overwritten.
                            if (!"".equals(clicksinleft)) {
                                String typeIsShow=PrefsManager.getInstance().getString("SilentRegis_type", "");
                                if(!"has_show".equals(typeIsShow)){
                                    PrefsManager.getInstance().putString("SilentRegis_type", clicksinleft);
                                }
                            }
                        }

                        // The hand-off always uses the IMEI login type and "imei_" as the account,
                        // even when the server reports a different last login type.
                        LoginManager.onUserLoggedIn(response.body().getUserinfo().getUid(),
                                response.body().getToken(),
                                "imei_",
                                response.body().getUserinfo().getScreen_name(),
                                response.body().getUserinfo().getProfile_image_url(),
                                gender, LoginManager.LoginType.IMEI);
                    }).start();
                }

                @Override
                public void onFailure(Call<LoginResult> call, Throwable t) {
                        // A failed request also goes through mustRun, which clears the flag so a
                        // later call can try again.
                        mustRun(call);
                }

                @Override
                public void mustRun(Call<LoginResult> call) {
                    super.mustRun(call);
                    isSilentRegis = false;
                }
            });
        }
    }

}
