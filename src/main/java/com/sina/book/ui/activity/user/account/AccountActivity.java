/*
 * Shows the user's two account balances, read from preferences, and sends taps on its labels and
 * buttons to other screens. Those screens are payment, payment history, purchase history, gift
 * history, two web pages and the phone dialer. The balances are read once in initViews and read
 * again whenever onAccountChanged fires. onRestart asks the account model to reload, so a return
 * from another screen can refresh the values.
 */
package com.sina.book.ui.activity.user.account;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.book.R;
import com.sina.book.api.AppUrls;
import com.sina.book.base.BaseActivity;
import com.sina.book.engine.ModelFactory;
import com.sina.book.ui.activity.bookstore.H5SecondaryActivity;
import com.sina.book.ui.view.CommonLabel;
import com.sina.book.useraction.newactionlog.ActionLogger;
import com.sina.book.utils.PrefsManager;

public class AccountActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, AccountActivity.class));
    }

    @BindView(R.id.titlebar_iv_right)
    ImageView titlebarIvRight;
    @BindView(R.id.titlebar_tv_center)
    TextView titlebarTvCenter;
    @BindView(R.id.tv_balance_account)
    TextView tvBalanceAccount;
    @BindView(R.id.titlebar_iv_left)
    ImageView titlebarIvLeft;
    @BindView(R.id.button_recharge)
    Button buttonRecharge;
    @BindView(R.id.label_payrecord)
    CommonLabel labelPayrecord;
    @BindView(R.id.label_buyrecord)
    CommonLabel labelBuyrecord;
    @BindView(R.id.tv_balance_voucher)
    TextView tvBalanceVoucher;
    @BindView(R.id.label_gift_record)
    CommonLabel mLabelGiftRecord;
    /**
     * Set when the instance is created and equal to this activity; it is used as the launch
     * context for the other screens.
     */
    private Context mContext = AccountActivity.this;

    @Override
    public int getLayoutId() {
        return R.layout.activity_account;
    }

    @Override
    public void initViews() {
        titlebarTvCenter.setText("我的账户");
        titlebarIvRight.setVisibility(View.INVISIBLE);
        // The two balances come from the preference keys ACCOUNT_UB and ACCOUNT_DJ, and each shows
        // "0" when its key is missing.
        tvBalanceAccount.setText(PrefsManager.getInstance().getString("ACCOUNT_UB", "0"));
        tvBalanceVoucher.setText(PrefsManager.getInstance().getString("ACCOUNT_DJ", "0"));

    }

    /**
     * All eight ids are routed here by the binding class. The last three have no field on this
     * activity and exist only to take clicks.
     */
    @OnClick({R.id.titlebar_iv_left, R.id.button_recharge, R.id.label_payrecord, R.id.label_buyrecord, R.id.label_gift_record, R.id.tv_photo, R.id.label_replacerecord, R.id.free_take_voucher})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_iv_left:
                // Logging is stubbed before finish, so it happens before the activity is torn
                // down.
                ActionLogger.getInstance().stubStart();
                finish();
                break;
            case R.id.button_recharge:
                PayActivity.start(mContext);
                break;
            case R.id.label_payrecord:
                PayRecordActivity.start(mContext);
                break;
            case R.id.label_buyrecord:
                BuybookRecordActivity.start(mContext);
                break;
            case R.id.label_gift_record:
                GiftRecordActivity.start(mContext);
                break;
            case R.id.tv_photo:
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call itself.
                Uri uri = Uri.parse("tel:01055501234");
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);//开始打电话的activity
                break;
            case R.id.label_replacerecord:
                H5SecondaryActivity.start(mContext, AppUrls.REPLACE_RECORD);
                break;
            // This is the last case, so having no break changes nothing.
            case R.id.free_take_voucher:
                H5SecondaryActivity.start(mContext, AppUrls.FREETAKE_VOUCHERS);
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads account data each time the user comes back to this screen. onAccountChanged
        // rereads the same two keys, so the labels follow whatever is stored.
        ModelFactory.getUserAccountModel().getUserAccountData();
    }

    @Override
    protected void onDestroy() {
        // Uploads user info before super.onDestroy runs.
        ActionLogger.getInstance().uploadUserInfo();
        super.onDestroy();
    }

    @Override
    public void onAccountChanged() {
        tvBalanceAccount.setText(PrefsManager.getInstance().getString("ACCOUNT_UB", "0"));
        tvBalanceVoucher.setText(PrefsManager.getInstance().getString("ACCOUNT_DJ", "0"));
    }
}
