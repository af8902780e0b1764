/*
 * Full-screen prompt asking the user to log in, with a login text and a close icon. Tapping login
 * calls BaseApp.checkLoginState(true). Only when that returns true does it start NewLoginActivity
 * from the hosting activity and cancel itself. Otherwise the dialog stays open.
 */
package com.sina.book.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.book.R;
import com.sina.book.base.BaseApp;
import com.sina.book.ui.activity.user.login.NewLoginActivity;

/**
 * Description: 登录提示Dialog
 */
public class LoginHintDialog extends Dialog {

    Activity activity;

    //登录标签
    TextView loginText;

    //退出按钮
    ImageView cancelIcon;


    public LoginHintDialog(Activity context) {
        super(context, R.style.dialogFullScreen);
        this.activity = context;
        initViews();
    }

    private void initViews() {
        this.setCanceledOnTouchOutside(true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dailog_login_hint, null);
        this.setContentView(contentView);

        loginText = (TextView) contentView.findViewById(R.id.tv_login);
        cancelIcon = (ImageView) contentView.findViewById(R.id.iv_cancel);

        loginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes only on the true branch. When the check returns false, the
                // user stays on the prompt with no navigation.
                if (BaseApp.checkLoginState(true)) {
                    NewLoginActivity.start(activity);
                    cancel();
                }
            }
        });
        // The close icon cancels without any login check or navigation.
        cancelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }
}
