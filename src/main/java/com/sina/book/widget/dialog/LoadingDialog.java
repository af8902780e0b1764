/*
 * Progress dialog whose spinner image rotates only while the dialog is up. showMessage sets the
 * text, starts a rotation loaded from R.anim.rotate_anim with linear timing, and shows the dialog;
 * dismiss stops the rotation. updateMessage swaps the text without touching visibility or the
 * animation.
 */
package com.sina.book.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.book.R;

/**
 * @ClassName: LoadingDialog
 * @Description: 加载进度对话框
 */
public class LoadingDialog extends Dialog {

    private Context context;
    private ImageView progressBar;

    private TextView messageText;

    public LoadingDialog(Context context) {
        super(context, R.style.ProgressDialog);
        initView(context);
    }

    /**
     * The views are resolved right after setContentView, so both fields are non-null for the other
     * methods.
     */
    private void initView(Context context) {
        this.context = context;

        setContentView(R.layout.vw_generic_progress_dlg);

        progressBar = (ImageView) findViewById(R.id.progress_bar);

        messageText = (TextView) findViewById(R.id.progress_msg);

    }

    public void showMessage(String message) {
        messageText.setText(message);
        Animation rotateAnimation = AnimationUtils
				.loadAnimation(context, R.anim.rotate_anim);
		// Overrides any interpolator in the animation resource so the spinner turns at a constant
		// speed.
		LinearInterpolator interpolator = new LinearInterpolator();
		 rotateAnimation.setInterpolator(interpolator);
		progressBar.startAnimation(rotateAnimation);
		show();
    }

	public void updateMessage(String message) {
		messageText.setText(message);
	}

    @Override
    public void dismiss() {
        super.dismiss();
		// Clearing the animation on close means the next showMessage starts a fresh spin.
		progressBar.clearAnimation();
    }
}
