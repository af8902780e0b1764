/*
 * Explains book digests with a single image and closes when the image, or the area outside it, is
 * tapped.
 */
package com.sina.book.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.sina.book.R;

/**
 * Function: 书摘说明弹窗，点击图片关闭
 */
public class HowDigestDialog extends Dialog {

    private Context context;

    private View contentView;

    private ImageView digestImage;

    public HowDigestDialog(Context context) {
        super(context, R.style.dialogToNewUser);
        this.context = context;
        initViews();
    }

    private void initViews() {
        setCanceledOnTouchOutside(true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_how_digest, null);
        this.setContentView(contentView);

        digestImage = (ImageView) contentView.findViewById(R.id.im_dialog_how_digest);

        // The image is the only control, so tapping it is the in-dialog way to close. cancel()
        // also fires any cancel listener a caller has set.
        digestImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }
}
