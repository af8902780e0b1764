/*
 * Adapts Weibo authorization callbacks to the LoginManager singleton under LoginType.WEIBO.
 * Success forwards the result Bundle, cancel goes to onLogout, and an SDK exception goes to
 * onLoginError, which never receives the exception itself.
 */
package com.sina.book.callback;

import android.content.Context;
import android.os.Bundle;

import com.sina.book.utils.user.LoginManager;

public class WeiboLoginListener implements com.sina.weibo.sdk.auth.WeiboAuthListener {

    private Context context;
    /**
     * Passed unchanged as the last argument of handleAuthResult; the QQ listener passes false in
     * that position.
     */
    private boolean fromLogin;

    public WeiboLoginListener(Context context, boolean fromLogin) {
        this.context = context;
        this.fromLogin = fromLogin;
    }

    // 授权成功
    @Override
    public void onComplete(Bundle bundle) {
        LoginManager.getInstance().handleAuthResult(LoginManager.LoginType.WEIBO, bundle, "", context, fromLogin);
    }

    // 授权取消
    @Override
    public void onCancel() {
        LoginManager.getInstance().onLogout(LoginManager.LoginType.WEIBO, context);
    }

    // 授权失败
    @Override
    public void onWeiboException(com.sina.weibo.sdk.exception.WeiboException error) {
        LoginManager.getInstance().onLoginError(LoginManager.LoginType.WEIBO, context);
    }
}
