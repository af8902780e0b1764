/*
 * Receives WeChat Pay results and republishes them as EBPayStatus events on the default EventBus,
 * then finishes. The SDK handle is created in onCreate, and both onCreate and onNewIntent pass the
 * intent to handleIntent, which calls onResp.
 */
package com.sina.book.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sina.book.R;
import com.sina.book.engine.entity.eventbusbean.EBPayStatus;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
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
    public void onResp(BaseResp baseResp) {
        // Success maps to 1 and user cancel maps to 4. Auth denial and every other code fall
        // through to the same status 3.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                EventBus.getDefault().post(new EBPayStatus(1));
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                EventBus.getDefault().post(new EBPayStatus(4));
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                EventBus.getDefault().post(new EBPayStatus(3));
                break;
            default:
                EventBus.getDefault().post(new EBPayStatus(3));
                break;
        }
        // Closes after posting, so the result screen never lingers.
        finish();
    }
}
