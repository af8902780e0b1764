package com.sina.book.callback;

import android.content.Context;
import android.os.Bundle;

import com.sina.book.utils.user.LoginManager;

/**
 * Routes Weibo authorization outcomes to LoginManager under the WEIBO type, holding the context
 * that every outcome passes.
 */
public class WeiboLoginListener implements com.sina.weibo.sdk.a.c {

    private Context context;
    private boolean fromLogin;

    public WeiboLoginListener(Context context, boolean fromLogin) {
        this.context = context;
        // fromLogin is forwarded only on success. The cancel and error paths ignore it.
        this.fromLogin = fromLogin;
    }

    // 授权成功
    @Override
    public void a(Bundle bundle) {
        LoginManager.getInstance().handleLogin(LoginManager.LoginType.WEIBO, bundle, "", context, fromLogin);
    }

    // 授权取消
    @Override
    public void a() {
        LoginManager.getInstance().handleLoginCancel(LoginManager.LoginType.WEIBO, context);
    }

    // 授权失败
    @Override
    public void a(com.sina.weibo.sdk.c.c error) {
        LoginManager.getInstance().handleLoginError(LoginManager.LoginType.WEIBO, context);
    }
}
