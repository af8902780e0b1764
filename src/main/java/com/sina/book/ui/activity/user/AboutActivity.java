/*
 * About screen that shows the app version and offers a dial shortcut and an agreement page.
 * ButterKnife binds its views and clicks through AboutActivity_ViewBinding.
 */
package com.sina.book.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.book.R;
import com.sina.book.base.BaseActivity;
import com.sina.book.ui.activity.bookstore.H5SecondaryActivity;
import com.sina.book.useraction.newactionlog.ActionLogger;
import com.sina.book.utils.AppClientInfo;
import com.sina.book.utils.common.Logger;

/**
 * 关于界面
 */
public class AboutActivity extends BaseActivity {
    @BindView(R.id.titlebar_iv_left)
    ImageView titlebarIvLeft;
    @BindView(R.id.titlebar_iv_right)
    ImageView titlebarIvRight;
    @BindView(R.id.titlebar_tv_center)
    TextView titlebarTvCenter;
    @BindView(R.id.tv_vision)
    TextView tvVision;
    @BindView(R.id.text_phone)
    TextView mTextPhone;
    @BindView(R.id.text_agreement)
    TextView mTextAgreement;

    /**
     * Tap counter for the version text, kept modulo 4 by onClick.
     */
    private int clickCount = 0;

    public static void start(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initViews() {
        titlebarIvRight.setVisibility(View.INVISIBLE);
        titlebarTvCenter.setText("关于我们");
        tvVision.setText("v." + AppClientInfo.getVersionName());
    }

    @OnClick({R.id.titlebar_iv_left, R.id.tv_vision, R.id.text_phone, R.id.text_agreement, R.id.image, R.id.text_content})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_iv_left:
                ActionLogger.getInstance().stubStart();
                finish();
                break;
            case R.id.tv_vision:
                // The count runs 1, 2, 3 (toggle), 0, 1, 2, 3 (toggle), so the first toggle takes
                // three taps and each one after it takes four.
                clickCount = (clickCount + 1) % 4;
                if (clickCount == 3) {
                    Logger.toggleLog(getApplicationContext());
                }
                break;
            case R.id.text_phone:
                // ACTION_DIAL only opens the dialer with the number filled in; it places no call
                // and needs no call permission.
                Uri uri = Uri.parse("tel:01055550100");
                startActivity(new Intent(Intent.ACTION_DIAL, uri));
                break;
            case R.id.text_agreement:
                String url = "https://books.example/dpool/newbook/client/comsumptionProtocol.php?";
                // The client query string is appended right after the trailing question mark of
                // the base URL.
                url = url + AppClientInfo.getQueryString();
                H5SecondaryActivity.start(context, url);
                break;
        }
    }

}
