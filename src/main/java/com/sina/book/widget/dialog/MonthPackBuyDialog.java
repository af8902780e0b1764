/*
 * Dialog for buying a monthly pack, filled from a MonthPackDialogBean at construction. It shows
 * price and balance, and optionally the end date. It then compares balance with price once to
 * decide what the buy button does. If the balance is enough, the button buys the pack through the
 * month-pack model and closes. If not, the balance turns red and the button opens PayActivity for
 * a result while the dialog stays open.
 */
package com.sina.book.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.sina.book.R;
import com.sina.book.base.BaseActivity;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.net.MonthPackDialogBean;
import com.sina.book.ui.activity.user.account.PayActivity;
import com.sina.book.utils.common.TimeUtils;

/**
 * Function: 包月购买弹窗
 */
public class MonthPackBuyDialog extends Dialog {

    private Context context;

    private String packId;

    //为0时隐藏到期日期
    private int mode;

    private MonthPackDialogBean bean;

    /**
     * The bean must already hold data. Every branch reads bean.getData(), and the buy path casts
     * context to BaseActivity, the recharge path to Activity.
     */
    public MonthPackBuyDialog(Context context, String packId, int mode, MonthPackDialogBean bean) {
        super(context, R.style.dialog);
        this.mode = mode;
        this.context = context;
        this.packId = packId;
        this.bean = bean;
        initViews();
    }

    private void initViews() {
        setCanceledOnTouchOutside(true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_month_pack_buy, null);
        this.setContentView(contentView);

        TextView day = (TextView) contentView.findViewById(R.id.tv_month_dialog_day);
        // Mode 0 hides both the date and its title, and getEndTime is not read in that case. Any
        // other mode shows the date.
        if (mode == 0) {
            day.setVisibility(View.GONE);
            contentView.findViewById(R.id.tv_month_dialog_title).setVisibility(View.GONE);
        } else {
            // The end time is multiplied by 1000 before formatting, then shown as a year-month-day
            // date.
            day.setText(TimeUtils.formatTime(bean.getData().getEndTime() * 1000, "yyyy年MM月dd日"));
        }
        TextView price = (TextView) contentView.findViewById(R.id.tv_month_dialog_price);
        price.setText(bean.getData().getPrice());
        TextView balance = (TextView) contentView.findViewById(R.id.tv_month_dialog_balance);
        balance.setText("余额：" + bean.getData().getBalance() + "浪花");

        TextView cancel = (TextView) contentView.findViewById(R.id.bt_month_dialog_cancel);
        TextView buy = (TextView) contentView.findViewById(R.id.bt_month_dialog_buy);
        cancel.setOnClickListener(v -> {
            cancel();
        });
        // Balance and price are strings parsed as doubles, so non-numeric text makes parseDouble
        // throw while the dialog is being built. Example: balance "10", price "8" gives 2, so the
        // button buys directly. Balance "5", price "8" gives -3, so the recharge branch is used.
        if (Double.parseDouble(bean.getData().getBalance()) - Double.parseDouble(bean.getData().getPrice()) >= 0) {
            buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The purchase starts before cancel(), and the dialog closes without waiting
                    // for the result.
                    ModelFactory.getMonthPackModel().buyMonthPack((BaseActivity) context, packId);
                    cancel();
                }
            });
        } else {
            // Only on the insufficient path: the balance turns red and the button label changes to
            // recharge-and-buy.
            balance.setTextColor(ContextCompat.getColor(context, R.color.color_ff5a5a));
            buy.setText("充值并购买");
            buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Request code 0. The dialog is not closed here, so it is still showing when
                    // PayActivity returns.
                    Intent intent = new Intent(context, PayActivity.class);
                    ((Activity) context).startActivityForResult(intent, 0);
                }
            });
        }


    }
}
