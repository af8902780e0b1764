/*
 * Shows a QR code for a share code, with instruction text and a count. startShareToFace stores the
 * code under "url" and the count under "num", and initViews reads both back. Intent extras are
 * dereferenced directly, so the screen must be launched with them. The only click handling is the
 * back icon.
 */
package com.sina.book.ui.activity.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.book.R;
import com.sina.book.base.BaseActivity;
import com.sina.book.useraction.newactionlog.ActionLogger;
import com.sina.book.utils.common.QrCodeUtils;

public class ShareToFaceActivity extends BaseActivity {
    @BindView(R.id.titlebar_tv_center)
    TextView titlebarTvCenter;
    @BindView(R.id.titlebar_iv_right)
    ImageView titlebarIvRight;
    @BindView(R.id.tv_face_explain)
    TextView tvFaceExplain;
    @BindView(R.id.im_zxing)
    ImageView imZxing;
    @BindView(R.id.tv_had_num)
    TextView tvHadNum;
    @BindView(R.id.tv_had_left)
    TextView mTvHadLeft;
    @BindView(R.id.tv_had_right)
    TextView mTvHadRight;
    @BindView(R.id.layout_had)
    LinearLayout mLayoutHad;

    /**
     * The code argument is stored under the key "url", which initViews reads to build the QR
     * image.
     */
    public static void startShareToFace(Context context, String code, String num) {
        Intent intent = new Intent(context, ShareToFaceActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("num", num);
        bundle.putString("url", code);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_to_face;
    }

    @Override
    public void initViews() {
        titlebarTvCenter.setText("");
        titlebarIvRight.setVisibility(View.INVISIBLE);
        // The "had" layout is hidden here, and its two bound text views are not filled in this
        // class.
        mLayoutHad.setVisibility(View.GONE);

        // getExtras is dereferenced without a null check, so starting without startShareToFace's
        // bundle fails here.
        String hadNum = getIntent().getExtras().getString("num");
        String hadUrl = getIntent().getExtras().getString("url");
        tvHadNum.setText(hadNum);
        // Instruction text telling the user to open WeChat or QQ and use the scan option from the
        // "+" menu at the top right.
        String content = "打开微信或QQ\n点击右上角“+“号，使用扫一扫";
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        int index = content.indexOf("");
        // Colors the text from the found index to the end of the content in the main theme color.
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_main)),
                index, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvFaceExplain.setText(builder);
        // Encodes the share code as a QR bitmap in the share_theme5 color; if the utility returns
        // null, the image view keeps whatever its layout sets.
        Bitmap bitmap = QrCodeUtils.createColoredQrBitmap(ContextCompat.getColor(ShareToFaceActivity.this.context, R.color.share_theme5), hadUrl);
        if (bitmap != null) {
            imZxing.setImageBitmap(bitmap);
        }
    }

    /**
     * The back icon logs the action and closes the screen.
     */
    @OnClick({R.id.titlebar_iv_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.titlebar_iv_left:
                ActionLogger.getInstance().stubStart();
                finish();
                break;
        }
    }
}
