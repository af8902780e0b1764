/*
 * Abstract full-screen dialog that shows a gift's icon and count, with a login text and a close
 * icon. The constructor inflates and wires the views, showGift fills in a particular gift, and
 * subclasses supply onConfirm. Tapping the login text runs onConfirm and then cancels the dialog.
 * Tapping the close icon only cancels it.
 */
package com.sina.book.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sina.book.R;

public abstract class GiftSendDialog extends Dialog {

    Activity activity;

    //登录标签
    TextView loginText;

    //礼物icon
    ImageView giftIcon;

    //礼物数量
    TextView giftNumText;

    //退出按钮
    ImageView cancelIcon;

    public GiftSendDialog(Activity context) {
        super(context, R.style.dialogFullScreen);
        this.activity = context;
        // initViews runs from the constructor, so the subclass's own fields are not yet set while
        // the views are built. Only the click handlers, which run later, reach onConfirm.
        initViews();
    }

    private void initViews() {
        this.setCanceledOnTouchOutside(true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_gift_send, null);
        this.setContentView(contentView);

        loginText = (TextView) contentView.findViewById(R.id.tv_login);
        cancelIcon = (ImageView) contentView.findViewById(R.id.iv_cancel);
        giftIcon = (ImageView) contentView.findViewById(R.id.iv_gift_icon);
        giftNumText = (TextView) contentView.findViewById(R.id.tv_gift_num);

        loginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onConfirm runs before cancel(), so the subclass acts while the dialog is still
                // open. Any cancel listener fires after it.
                onConfirm();
                cancel();
            }
        });
        cancelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }


    /**
     * Can be called before or after show(). It only sets view contents.
     */
    public void showGift(String giftIconUrl, String giftNum) {
        // The count is shown with a leading asterisk. For example, giftNum "3" displays as "*3".
        giftNumText.setText("*" + giftNum);
        // Glide is bound to the activity, so the load follows that activity's lifecycle. The
        // flower drawable fills the icon until the image arrives.
        Glide.with(activity)
                .load(giftIconUrl)
                .placeholder(R.drawable.icon_fans_flower)
                .into(giftIcon);
    }


    /**
     * The subclass's action for the login text. The dialog cancels itself right after this
     * returns.
     */
    protected abstract void onConfirm();
}
