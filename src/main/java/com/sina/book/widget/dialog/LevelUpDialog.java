/*
 * Shows a level-up notice built from two strings passed to the constructor. The level is shown
 * after an "LV." prefix, and the amount appears in a two-colour line rendered through
 * Html.fromHtml. A tap on the background layout or outside the content cancels the dialog.
 */
package com.sina.book.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.book.R;

/**
 * description: 等级提升
 */
public class LevelUpDialog extends Dialog {

    private String level;
    private String money;
    private TextView levelText;
    private TextView moneyText;
    private View contentView;
    private Context context;
    private RelativeLayout backgroundLayout;

    public LevelUpDialog(Context context, String level, String money) {
        super(context, R.style.dialogToTask);
        this.context = context;
        this.level = level;
        this.money = money;
        initView();
    }

    /**
     * Views are looked up and filled only once, here; level and money are never reassigned, so the
     * text stays as it was at construction.
     */
    private void initView() {
        setCanceledOnTouchOutside(true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = LayoutInflater.from(context).inflate(
                R.layout.dialog_update_level, null);
        setContentView(contentView);
        levelText = (TextView) contentView.findViewById(R.id.tv_level);
        moneyText = (TextView) contentView.findViewById(R.id.tv_money);
        backgroundLayout = (RelativeLayout) contentView.findViewById(R.id.layout_task_background);
        // cancel() rather than dismiss(), so any cancel listener set on the dialog also fires.
        backgroundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });
        levelText.setText("LV."+level);
        // The amount is wrapped in one font colour and the fixed trailing text in another, with
        // the amount concatenated into the markup as given.
        moneyText.setText(Html.fromHtml("<font color='#2396ff'>" + money + "</font><font color='#3f3f3f'>代金券已发放您的账户</font>"));
    }

}
