/*
 * Holds the SDK clients for the login and share providers in one singleton. Each client except the
 * SsoHandler is built once from BaseApp.context. createWeiboApi is the exception: it builds a new
 * SsoHandler for the given activity on every call and replaces the previous one. The static
 * helpers check which apps are installed and whether the stored weibo_token is still accepted.
 * resetInstance drops the singleton, so the next getInstance starts with no clients.
 */
package com.sina.book.utils.user;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.sina.book.api.ApiClient;
import com.sina.book.base.BaseApp;
import com.sina.book.callback.BooleanCallback;
import com.sina.book.engine.entity.user.WeiboAccount;
import com.sina.book.utils.PrefsManager;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.tauth.Tencent;

import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShareApiManager {

    private static ShareApiManager instance;
    private com.sina.weibo.sdk.auth.sso.SsoHandler weiboApi;
    private IWXAPI wxApi;
    private IWeiboShareAPI weiboShareApiClient;
    /**
     * Holds the Tencent client returned by getTencentApi.
     */
    private Tencent weiboShareApi;
    private IOpenApi qqApi;

    public static ShareApiManager getInstance() {
        if (instance == null) {
            synchronized (ShareApiManager.class) {
                if (instance == null) {
                    instance = new ShareApiManager();
                }
            }
        }
        return instance;
    }

    public com.sina.weibo.sdk.auth.sso.SsoHandler createWeiboApi(Activity activity) {
        if (weiboApi != null) {
            weiboApi = null;
        }
        com.sina.weibo.sdk.auth.AuthInfo weiboInfo = new com.sina.weibo.sdk.auth.AuthInfo(activity, "", "", "");
        // Tied to the activity passed in, so callers need a new handler for each screen that
        // starts authorization.
        weiboApi = new com.sina.weibo.sdk.auth.sso.SsoHandler(activity, weiboInfo);
        return weiboApi;
    }


    public IWeiboShareAPI getWeiboShareApi() {
        if (weiboShareApiClient == null) {
            synchronized (ShareApiManager.class) {
                if (weiboShareApiClient == null) {
                    // Created once under the class lock, using the application context, which
                    // outlives any activity.
                    weiboShareApiClient = WeiboShareSDK.createWeiboAPI(BaseApp.context, "");
                }
            }
        }
        return weiboShareApiClient;
    }

    public Tencent getTencentApi() {
        if (weiboShareApi == null) {
            synchronized (ShareApiManager.class) {
                if (weiboShareApi == null) {
                    weiboShareApi = Tencent.createInstance("", BaseApp.context);
                }
            }
        }
        return weiboShareApi;
    }

    public IOpenApi getQQOpenApi(){
        if (qqApi == null){
            synchronized (ShareApiManager.class){
                if (qqApi == null){
                    qqApi = OpenApiFactory.getInstance(BaseApp.context, "");
                }
            }
        }
        return qqApi;
    }

    public IWXAPI getWxApi() {
        if (wxApi == null) {
            synchronized (ShareApiManager.class) {
                // Created on first use from the application context.
                wxApi = WXAPIFactory.createWXAPI(BaseApp.context, "");
            }
        }
        return wxApi;
    }

    /**
     * 判断QQ是否可用
     */
    public static boolean isQQInstalled(Context context) {
        // Scans every installed package and returns true at the first match; otherwise false.
        boolean installed = false;
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> list = pm.getInstalledPackages(0);
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                String name = list.get(i).packageName;
                if (name.equals("com.tencent.mobileqq") || name.equals("")) {
                    return true;
                }
            }
        }
        return installed;
    }


    /**
     * 检查新浪微博是否安装
     */
    public static boolean isWeiboInstalled(Context context) {

        boolean isWeiboAppInstalled = false;

        // Uses the application context's package manager. Package names are lower-cased in the
        // English locale before the comparison.
        Context appContext = context.getApplicationContext();
        PackageManager packageManager = appContext.getPackageManager();
        if (null != packageManager) {
            List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
            for (PackageInfo packageInfo : packageInfos) {
                if ("com.sina.weibo".equals(packageInfo.packageName.toLowerCase(
                        Locale.ENGLISH))) {
                    isWeiboAppInstalled = true;
                    break;
                }
            }
        }

        return isWeiboAppInstalled;
    }

    public static void checkWeiboBinding(BooleanCallback callback) {
        // weibo_token is the value saved by LoginManager's WEIBO branch. Without it, the result is
        // false and no network call is made.
        String token = PrefsManager.getInstance().getString("weibo_token", "");
        if ("".equals(token)) {
            callback.onResult(false);
            return;
        }
        ApiClient.getInstance().getService().fetchWeiboTokenInfo(token).enqueue(new Callback<com.sina.book.engine.entity.user.WeiboAccount>() {
            @Override
            public void onResponse(Call<WeiboAccount> call, Response<WeiboAccount> response) {
                // Only a body whose error code matches the expected value counts as bound. A
                // missing body, any other code, or a network failure gives false.
                if (response.body() != null && "".equals(response.body().getError_code())) {
                    callback.onResult(true);
                } else {
                    callback.onResult(false);
                }
            }

            @Override
            public void onFailure(Call<WeiboAccount> call, Throwable t) {
                callback.onResult(false);
            }
        });
    }

    public static void resetInstance(){
        // Clears only the singleton reference. A new instance creates its clients again instead of
        // reusing the old ones.
        instance = null;
    }

}
