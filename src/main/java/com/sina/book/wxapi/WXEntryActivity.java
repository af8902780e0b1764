/*
 * Handles WeChat callbacks for both login and sharing and finishes after each one. Responses are
 * told apart by type. SendAuth.Resp results go to LoginManager as denied, cancelled or authorized
 * WEIXIN logins. Every other response is treated as a share result that shows a toast, may record
 * share tasks, and closes the TransShare screen. onCreate and onNewIntent feed the intent to the
 * SDK, which calls onResp.
 */
package com.sina.book.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sina.book.R;
import com.sina.book.engine.entity.taskbean.dailytask.TaskDailyShare;
import com.sina.book.engine.entity.taskbean.growtask.TaskGrowShare;
import com.sina.book.ui.activity.share.TransShare;
import com.sina.book.useraction.tasks.TaskManager;
import com.sina.book.utils.ActivityStack;
import com.sina.book.utils.ResourceUtils;
import com.sina.book.utils.user.LoginManager;
import com.sina.book.widget.hint.ToastUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
    /**
     * Kept so LoginManager receives this activity as its context.
     */
    private Context context = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpay_entry);
        api = WXAPIFactory.createWXAPI(this, "", false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {//此处为微信回调支付结果与分享后等调用的方法
        if (baseResp instanceof SendAuth.Resp) {
            // Error codes other than the three listed are ignored here, and the activity still
            // finishes.
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    LoginManager.getInstance().onLoginError(LoginManager.LoginType.WEIXIN, context);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    LoginManager.getInstance().onLogout(LoginManager.LoginType.WEIXIN, context);
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    // Only a successful authorization passes the response itself on for
                    // LoginManager to read the result from.
                    LoginManager.getInstance().handleAuthResult(LoginManager.LoginType.WEIXIN, baseResp, "", context, false);
                    break;
            }
        } else {
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // Share tasks are counted only when the transaction tag contains neither the
                    // big-image tag string nor the text tag string. Shares of those kinds show the
                    // toast but add no daily or growth share event.
                    if (!baseResp.transaction.contains(ResourceUtils.getString2(R.string.tag_big_img))
                            && !baseResp.transaction.contains(ResourceUtils.getString2(R.string.tag_text))) {
                        TaskManager.addEvent(new TaskDailyShare());
                        TaskManager.addEvent(new TaskGrowShare());
                    }
                    ToastUtil.showToast("");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    ToastUtil.showToast(getResources().getString(R.string.pay_cancle));
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    ToastUtil.showToast(getResources().getString(R.string.pay_fail));
                    break;
                default:
                    ToastUtil.showToast(getResources().getString(R.string.pay_error));
                    break;
            }
            // Removes the share screen from the activity stack whatever the share outcome.
            ActivityStack.getInstance().finishActivity(TransShare.class);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
