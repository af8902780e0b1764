/*
 * Receives the QQ wallet payment callback, turns it into an EBPayStatus event on the default
 * EventBus, then closes itself. The SDK handle is built in onCreate, and both onCreate and
 * onNewIntent pass the delivering intent to handleIntent, which calls back into onOpenResponse.
 */
package com.sina.book.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.book.R;
import com.sina.book.engine.entity.eventbusbean.EBPayStatus;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

import org.greenrobot.eventbus.EventBus;

/**
 * 名称： QQPayEntryActivity
 * 说明： 功能：处理QQ调用应用之后的返回值返回
 */
public class QQPayEntryActivity extends Activity implements IOpenApiListener {

    private IOpenApi api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qqpay_entry);
        api = OpenApiFactory.getInstance(this, "");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so a later getIntent returns this delivery rather than the
        // one that first created the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onOpenResponse(BaseResponse baseResp) {
        // A missing response and any response that is not a PayResponse both post status 3, and a
        // successful payment posts 1.
        if (null == baseResp) {
            EventBus.getDefault().post(new EBPayStatus(3));
        } else {
            if (baseResp instanceof PayResponse) {
                PayResponse payResponse = (PayResponse) baseResp;
                if (payResponse.isSuccess()) {
                    EventBus.getDefault().post(new EBPayStatus(1));
                } else {
                    // A failed payment posts 4 when retMsg contains the cancel marker and 2
                    // otherwise.
                    String retmsg = payResponse.retMsg;
                    String cancel = "";
                    if (retmsg.contains(cancel)) {
                        EventBus.getDefault().post(new EBPayStatus(4));
                    } else {
                        EventBus.getDefault().post(new EBPayStatus(2));
                    }
                }
            } else {
                EventBus.getDefault().post(new EBPayStatus(3));
            }
        }
        // Finishes after every outcome, so the activity never stays on screen.
        finish();
    }
}
