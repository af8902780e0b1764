/*
 * Bridges IUiListener login callbacks to the LoginManager singleton, tagging each outcome with
 * LoginType.QQ and the context given at construction. On success the raw response object is handed
 * over unchanged.
 */
package com.sina.book.callback;

import android.content.Context;

import com.sina.book.utils.user.LoginManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class QqLoginListener implements IUiListener {

    private Context context;

    public QqLoginListener(Context context) {
        this.context = context;
    }

    @Override
    public void onComplete(Object o) {
        //登入成功
        LoginManager.getInstance().handleAuthResult(LoginManager.LoginType.QQ, o, "", context, false);
    }

    @Override
    public void onError(UiError uiError) {
        //登录失败
        LoginManager.getInstance().onLoginError(LoginManager.LoginType.QQ, context);
    }

    /**
     * Cancellation calls onLogout, not onLoginError, so it takes the logout path.
     */
    @Override
    public void onCancel() {
        //登录取消
        LoginManager.getInstance().onLogout(LoginManager.LoginType.QQ, context);
    }

}
