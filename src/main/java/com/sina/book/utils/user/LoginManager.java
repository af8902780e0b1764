/*
 * Handles login through several providers. handleAuthResult turns each provider's auth response
 * into a token kept in the token field. It then either posts a bind event, when binding is set, or
 * calls requestLogin. On success, requestLogin runs onUserLoggedIn on a background executor, which
 * clears the previous account's cached preferences, stores the new uid and ticket, reloads account
 * data and tasks, and posts a login event. updateUserBooks merges or reassigns the books,
 * chapters, marks and summaries stored under one uid.
 */
package com.sina.book.utils.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sina.book.api.ApiCallback;
import com.sina.book.base.BaseApp;
import com.sina.book.database.BookRepository;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.custom.Book;
import com.sina.book.engine.entity.eventbusbean.EBBindLoginEvent;
import com.sina.book.engine.entity.eventbusbean.EBLoginStuteEvent;
import com.sina.book.engine.entity.eventbusbean.EBLoginType;
import com.sina.book.engine.entity.eventbusbean.net.EBGetWeiboTokenSuccess;
import com.sina.book.engine.entity.net.LoginResult;
import com.sina.book.greendao.dao.DbBookDao;
import com.sina.book.ui.view.AppToast;
import com.sina.book.useraction.tasks.TaskManager;
import com.sina.book.utils.BackgroundExecutor;
import com.sina.book.utils.BookShelfUtils;
import com.sina.book.utils.PrefsManager;
import com.sina.book.utils.SignTaskUtils;
import com.sina.book.utils.WeeklyReadTimeManager;
import com.sina.book.utils.common.AppUtils;
import com.sina.book.utils.common.Logger;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 登录流程管理类
 */
public class LoginManager {

    /**
     * Token from the latest auth response. handleAuthResult writes it and requestLogin reads it,
     * so the two must run in that order on this shared instance.
     */
    private String token;
    /**
     * When true, an auth result is posted as EBBindLoginEvent for account binding and no login
     * request is made.
     */
    private boolean binding = false;
    private static LoginManager instance;

    private LoginManager(){}

    /**
     * Created on first call, without locking. All callers share token and binding through this one
     * instance.
     */
    public static LoginManager getInstance() {
        if (instance == null){
            instance = new LoginManager();
        }
        return instance;
    }

    public void setBinding(boolean isBinding){
        this.binding = isBinding;
    }

    public enum LoginType{
        WEIXIN,QQ,WEIBO,PHONE,IMEI
    }

    /**
     * 各种登录授权回应，根据类型处理，获取必须信息，组织成登录参数。
     */
    public void handleAuthResult(final LoginType type, Object resp,final String phone,final Context activity,boolean isNeedToken){
        // Cleared first, so a failed branch never leaves an earlier provider's token behind.
        token = "";
        switch (type){
            case WEIXIN:
                token = ((SendAuth.Resp)resp).code;
                // A null or blank code counts as a failed authorization.
                if (!org.apache.commons.lang3.StringUtils.isNotBlank(token)){
                    onLoginError(type,activity);
                    return;
                }
                if (binding){
                    org.greenrobot.eventbus.EventBus.getDefault().post(new EBBindLoginEvent("", token));
                } else {
                    // requestLogin puts the empty s_uid in front of the token, so the login token
                    // is just this code.
                    requestLogin(type,"", "", "",activity);
                }
                break;
            case QQ:
                // A null response is treated as an authorization failure.
                if (resp == null ){
                    onLoginError(type,activity);
                    return;
                }
                JSONObject jsonObject = (JSONObject) resp;
                try {
                    int ret = jsonObject.getInt("");
                    // Only a ret of 0 goes on to read access_token and openid.
                    if (ret == 0){
                        token = jsonObject.getString("access_token");
                        if (binding){
                            String openid = jsonObject.getString("openid");
                            org.greenrobot.eventbus.EventBus.getDefault().post(new EBBindLoginEvent("qq", token, openid));
                        } else {
                            // QQ passes openid as token_uid. A missing key throws JSONException,
                            // which is reported through onLoginError.
                            requestLogin(type,"", jsonObject.getString("openid"),"",activity);
                        }
                    }
                } catch (JSONException e) {
                    onLoginError(type,activity);
                    return;
                }
                break;
            case WEIBO:
                // resp must be the auth Bundle. The token is saved as weibo_token only when its
                // session is valid.
                Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken((Bundle) resp);
                // 判断 Token 是否有效
                if (accessToken.isSessionValid()) {
                    token = accessToken.getToken();
                    // 保存 AccessToken 的信息
                    PrefsManager.getInstance().putString("weibo_token",token);
                } else {
                    onLoginError(type, activity);
                    return;
                }
                // With isNeedToken the flow ends after saving the token and posting
                // EBGetWeiboTokenSuccess; no binding or login runs.
                if (isNeedToken) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new EBGetWeiboTokenSuccess());
                    return;
                }
                if (binding){
                    org.greenrobot.eventbus.EventBus.getDefault().post(new EBBindLoginEvent("", token));
                } else {
                    requestLogin(type,"", "","",activity);
                }
                break;
            case PHONE:
                // For PHONE, resp is the token string itself and the phone number is passed on.
                // The binding flag is not checked in this branch.
                token = ((String)resp);
                requestLogin(type,"","", phone,activity);
                break;
            // IMEI and any other type do nothing here.
            default:
                break;
        }
    }

    /**
     * Posts the same events as onLoginError but shows the cancel toast; type is not used.
     */
    public void onLogout(LoginType type, Context activity) {
        if (binding) {
            // The same bind event that onLoginError posts when binding.
            org.greenrobot.eventbus.EventBus.getDefault().post(new EBBindLoginEvent("all", "tempCode", 2));
        } else {
            AppToast.showLogoutCancelled(activity);
            org.greenrobot.eventbus.EventBus.getDefault().post(new EBLoginStuteEvent(EBLoginStuteEvent.LOGINOUT));
            // EBGetWeiboTokenSuccess is posted here as well as after a valid token, so its
            // receivers get it either way.
            org.greenrobot.eventbus.EventBus.getDefault().post(new EBGetWeiboTokenSuccess());
        }
    }

    public void onLoginError(LoginType type,Context activity){
        if (binding){
            org.greenrobot.eventbus.EventBus.getDefault().post(new com.sina.book.engine.entity.eventbusbean.EBBindLoginEvent("all","tempCode",2));
        } else {
            AppToast.showLoginFailed(activity);
            org.greenrobot.eventbus.EventBus.getDefault().post(new EBLoginStuteEvent(EBLoginStuteEvent.LOGINOUT));
            org.greenrobot.eventbus.EventBus.getDefault().post(new EBGetWeiboTokenSuccess());
        }
    }

    /**
     * 保存微博Token
     */
    public static void saveWeiboToken(String uid,String accessToken) {
        // uid and access_token go into the com_weibo_sdk_android file that UserSession.getUid and
        // getAccessToken read. commit writes synchronously.
        SharedPreferences.Editor editor = BaseApp.context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND).edit();
        editor.putString("uid", uid);
        editor.putString("access_token", accessToken);
        editor.commit();
    }

    /**
     * 清空微博Token
     */
    public static void clearWeiboToken() {
        SharedPreferences.Editor editor = BaseApp.context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND).edit();
        // Removes every key in that file, including uid, so UserSession.getUid returns an empty
        // string afterwards.
        editor.clear();
        editor.commit();
    }

    /**
     * 是否含有微博Token
     */
    public static boolean hasWeiboToken() {
        // True for any non-blank stored access_token.
        String token = BaseApp.context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND).getString("access_token", "");
        return !AppUtils.isBlank(token);
    }

    /**
     * The login token is s_uid followed by the token field. Every caller in handleAuthResult
     * passes an empty s_uid, so the stored token is sent unchanged.
     */
    public void requestLogin(final LoginType loginType, final String s_uid, final String token_uid, final String phone, final Context context) {
        String token = s_uid + this.token;
        ModelFactory.getLoginResultModel().getLoginResult(
                token,
                token_uid,
                phone, new ApiCallback<com.sina.book.engine.entity.net.LoginResult>() {

                    @Override
                    public void success(Call<com.sina.book.engine.entity.net.LoginResult> call, retrofit2.Response<LoginResult> result) {
                        // The success work runs on the background executor, not on the callback
                        // thread.
                        BackgroundExecutor.getInstance().execute(() -> {
                            String gender = "";
                            // Gender is optional: any exception while reading it leaves an empty
                            // string, and onUserLoggedIn stores no sex for that.
                            try {
                                gender = result.body().getUserinfo().getGender();
                            } catch (Exception e) {
                            }
                            // s_uid is passed through and stored as LOGIN_TYPE.
                            onUserLoggedIn(result.body().getUserinfo().getUid(),
                                    result.body().getToken(),
                                    s_uid,
                                    result.body().getUserinfo().getScreen_name(),
                                    result.body().getUserinfo().getProfile_image_url(),
                                    gender,
                                    loginType);

                        });
                    }

                    @Override
                    public void other(Call<com.sina.book.engine.entity.net.LoginResult> call, retrofit2.Response<LoginResult> result) {
                        super.other(call, result);
                        // A non-success response and a network failure both end in onLoginError.
                        onLoginError(loginType, context);
                    }

                    @Override
                    public void onFailure(Call<com.sina.book.engine.entity.net.LoginResult> call, Throwable t) {
                        onLoginError(loginType, context);
                    }
                });
    }

    /**
     * 登录成功后的处理
     */
    public static void onUserLoggedIn(String uid,String ticket, String s_uid, String uname, String uicon,String sex,LoginType loginType) {
        // Records the previous session before the preferences are cleared, so EBLoginType can
        // report the earlier uid. It stays empty and false unless the login type code is "1".
        String lastUid = "";
        boolean isLogined = false;
        if ("1".equals(BaseApp.getLoginTypeCode())) {
            lastUid = UserSession.getUid();
            isLogined = true;
        }

        //清空微博Token值
        clearWeiboToken();

        //清除账户信息
        PrefsManager.getInstance().putString("LOGIN_TYPE", "");
        // Balances, VIP card, level and welfare values are reset to defaults, so nothing from the
        // previous account remains until the fetches below finish.
        PrefsManager.getInstance().putString("ACCOUNT_UB", "0");
        PrefsManager.getInstance().putString("ACCOUNT_DJ", "0");
        PrefsManager.getInstance().putString("ACCOUNT_IN", "0");
        PrefsManager.getInstance().putString("USER_VIP_CARD_NAME", "");
        PrefsManager.getInstance().putString("USER_VIP_CARD_ICON", "");
        PrefsManager.getInstance().putLong("USER_VIP_CARD_END_TIME", 0L);
        PrefsManager.getInstance().putInt("user_show_level", 0);
        PrefsManager.getInstance().putLong("user_welfare", 0L);

        //清除任务时间
        SignTaskUtils.resetSignAndTaskTime();

        ModelFactory.getAddExceptionModel().logout();

        //清除本地的所有任务
        TaskManager.clearEvents();

        // Writes the new uid and ticket into the file that clearWeiboToken just emptied. From here
        // on, UserSession.getUid returns the new uid, including in the log line that follows.
        saveWeiboToken(uid,ticket);
        Logger.error(Logger.getCallerInfo() + UserSession.getUid());
        // Replaces the blank LOGIN_TYPE written above with s_uid.
        PrefsManager.getInstance().putString("LOGIN_TYPE", s_uid);
        PrefsManager.getInstance().putString("PREFERENCES_UNAME", uname);
        PrefsManager.getInstance().putString("PREFERENCES_UICON", uicon);

        // null becomes an empty string because a switch on a null String throws.
        if (sex == null){
            sex = "";
        }
        // M is stored as 0, F as 1 and N as -1. Any other value keeps the previously stored sex,
        // which UserSession.isMale reads.
        switch (sex) {
            case "M":
                PrefsManager.getInstance().putInt("PREFERENCES_NET_UESR_SEX", 0);
                break;
            case "F":
                PrefsManager.getInstance().putInt("PREFERENCES_NET_UESR_SEX", 1);
                break;
            case "N":
                PrefsManager.getInstance().putInt("PREFERENCES_NET_UESR_SEX", -1);
                break;
        }

        // 初始化周阅读量
        WeeklyReadTimeManager.getInstance().loadWeeklyData();

        // 从服务器拉取用户信息
        ModelFactory.getUserAccountModel().getUserAccountData();
        ModelFactory.getNetCommentModel().getCommentCount();

        // 加载用户的任务状况
        TaskManager.syncEvents();

        // IMEI logins move the books stored under the empty uid and post LOGIN directly. Other
        // types post EBLoginType with the previous uid and login state.
        if (loginType == LoginType.IMEI) {
            updateUserBooks("", false);
            org.greenrobot.eventbus.EventBus.getDefault().post(new com.sina.book.engine.entity.eventbusbean.EBLoginStuteEvent(com.sina.book.engine.entity.eventbusbean.EBLoginStuteEvent.LOGIN));
        } else {
            org.greenrobot.eventbus.EventBus.getDefault().post(new com.sina.book.engine.entity.eventbusbean.EBLoginType(lastUid, isLogined));
        }
    }

    /**
     * 更新用户的书籍。
     * @param uid                   用户
     * @param isOnlyUpdateLocalData 是否只更新本地
     */
    public static synchronized void updateUserBooks(String uid, boolean isOnlyUpdateLocalData) {
        // The method is synchronized on the class, so two calls cannot interleave their database
        // moves. The flag is set when any book is reassigned rather than merged, and it triggers
        // one shelf sync at the end.
        boolean has_net_book = false;
        List<Book> books = BookRepository.getBooksByUid(uid);
        // Nothing is moved unless the book list exists and checkLoginState(false) reports a login.
        if (books != null && BaseApp.checkLoginState(false)) {
            for (Book book : books) {
                // Books with id -1 are matched by file path; all others are matched by book_id.
                if (book.getBook_id().equals("-1")) {
                    //如果数据库中已有同一文件路径的图书，保存章节副本
                    if (BookRepository.getBookByFilePath(book.getFilePath()) != null) {
                        // An existing book with the same path already exists, so the uid's chapter
                        // copies are saved. Unless only local data is updated, the uid's book and
                        // chapter rows are then removed.
                        BookRepository.saveChapters(BookRepository.getChapterCopies(book.getFilePath(), uid), false);
                        if (!isOnlyUpdateLocalData) {
                            BookRepository.removeBookByFilePathAndUid(book.getFilePath(), uid);
                            BookRepository.removeChaptersByTagAndUid(book.getFilePath(), uid);
                        }
                    } else {
                        // 否则更新对应书籍表和章节表上的uid
                        BookRepository.upsertBookForUser(book, uid, isOnlyUpdateLocalData);
                        BookRepository.transferChapters(book.getFilePath(), uid, isOnlyUpdateLocalData);
                        if (!isOnlyUpdateLocalData) {
                            BookRepository.transferBookMarks(book.getFilePath(), uid);
                            BookRepository.transferBookSummaries(book.getFilePath(), uid);
                        }
                        has_net_book = true;
                    }
                } else {
                    //如果数据库内含有同样book_id的图书，更新这本书的章节
                    if (BookRepository.getUniqueBookById(book.getBook_id()) != null) {
                        BookRepository.saveChapters(BookRepository.getChapterCopies(book.getBook_id(), uid), false);
                        if (!isOnlyUpdateLocalData) {
                            BookRepository.removeBookByBookIdAndUid(book.getBook_id(), uid);
                            BookRepository.removeChaptersByTagAndUid(book.getBook_id(), uid);
                            // Full updates also delete this uid's book file from disk.
                            new File(book.getFilePath()).delete();
                        }
                    } else {
                        BookRepository.replaceBookForUser(book, uid, isOnlyUpdateLocalData);
                        BookRepository.transferChapters(book.getBook_id(), uid, isOnlyUpdateLocalData);
                        if (!isOnlyUpdateLocalData) {
                            if (!book.getFilePath().equals("")) {
                                File file = new File(book.getFilePath());
                                if (file.exists()) {
                                    // The path contains "|" plus the uid. For example, "a|123.txt"
                                    // with uid 123 and current uid 456 becomes "a|456.txt", and
                                    // the file on disk and the FilePath column are both updated.
                                    file.renameTo(new File(book.getFilePath().replace("|" + uid + "", "|" + UserSession.getUid() + "")));
                                    BookRepository.updateBookField(DbBookDao.Properties.FilePath, book.getFilePath().replace("|" + uid + "", "|" + UserSession.getUid() + ""), book.getBook_id());
                                }
                            }
                            BookRepository.transferBookMarks(book.getBook_id(), uid);
                            BookRepository.transferBookSummaries(book.getBook_id(), uid);
                        }
                        has_net_book = true;
                    }
                }
            }
        }
        // Deletion sync and group transfer run only on full updates for a logged-in user.
        if (BaseApp.checkLoginState(false) && !isOnlyUpdateLocalData) {
            BookRepository.syncDeleteBooks(uid);
            BookRepository.transferBookGroups(uid);
        }
        if (has_net_book) {
            // One shelf sync per call, however many books were reassigned.
            BookShelfUtils.autoSyncShelf(null);
        }
    }
}
