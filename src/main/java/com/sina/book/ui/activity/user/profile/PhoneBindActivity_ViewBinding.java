/*
 * Binds PhoneBindActivity's eleven annotated view fields by id from the given source. Clicks on
 * four of them (back icon, clear icon, get-code text, next-step text) are sent to the activity's
 * onClick. Each clickable view is also kept in a field of its own so unbind can remove its
 * listener. unbind sets every target field to null, clears the four listeners and drops the
 * target; after that, a further call throws.
 */
package com.sina.book.ui.activity.user.profile;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.book.R;
import com.sina.book.ui.view.PhoneNumEditText;

public class PhoneBindActivity_ViewBinding<T extends PhoneBindActivity> implements Unbinder {
    protected T target;

    /**
     * These hold the views that carry click listeners, kept apart from the target fields because
     * unbind sets those to null first.
     */
    private View viewTitlebarIvLeft;
    private View viewImgClearPhone;
    private View viewTextGetCode;
    private View viewTextNextStep;

    /**
     * A required id missing from source throws with the given description, so a layout that drops
     * one of these ids fails here, when binding.
     */
    public PhoneBindActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Clickable views use findRequiredView followed by castView, so the same view is both
        // stored in the field and given a listener.
        view = Utils.findRequiredView(source, R.id.titlebar_iv_left, "field 'titlebarIvLeft' and method 'onClick'");
        target.titlebarIvLeft = Utils.castView(view, R.id.titlebar_iv_left, "field 'titlebarIvLeft'", ImageView.class);
        viewTitlebarIvLeft = view;
        // The listener is debounced, so a click arriving too soon after another is dropped before
        // it reaches onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.titlebarIvRight = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_right, "field 'titlebarIvRight'", ImageView.class);
        target.titlebarTvCenter = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_center, "field 'titlebarTvCenter'", TextView.class);
        target.mTitlebarLayoutParent = Utils.findRequiredViewAsType(source, R.id.titlebar_layout_parent, "field 'mTitlebarLayoutParent'", LinearLayout.class);
        // The view is checked as the custom PhoneNumEditText, so a plain EditText under this id
        // fails at bind time.
        target.edtPhoneNum = Utils.findRequiredViewAsType(source, R.id.edt_phone_num, "field 'edtPhoneNum'", PhoneNumEditText.class);
        view = Utils.findRequiredView(source, R.id.img_clear_phone, "field 'imgClearPhoneNum' and method 'onClick'");
        target.imgClearPhoneNum = Utils.castView(view, R.id.img_clear_phone, "field 'imgClearPhoneNum'", ImageView.class);
        viewImgClearPhone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.edtVerifyCode = Utils.findRequiredViewAsType(source, R.id.edt_verify_code, "field 'edtVerifyCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.text_get_code, "field 'textGetCode' and method 'onClick'");
        target.textGetCode = Utils.castView(view, R.id.text_get_code, "field 'textGetCode'", TextView.class);
        viewTextGetCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.layoutError = Utils.findRequiredViewAsType(source, R.id.layout_input_error, "field 'layoutError'", LinearLayout.class);
        target.textWarnInfo = Utils.findRequiredViewAsType(source, R.id.text_warn_info, "field 'textWarnInfo'", TextView.class);
        view = Utils.findRequiredView(source, R.id.text_next_step, "field 'textNextStep' and method 'onClick'");
        target.textNextStep = Utils.castView(view, R.id.text_next_step, "field 'textNextStep'", TextView.class);
        viewTextNextStep = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is read once; null means unbind has already run.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.titlebarIvLeft = null;
        target.titlebarIvRight = null;
        target.titlebarTvCenter = null;
        target.mTitlebarLayoutParent = null;
        target.edtPhoneNum = null;
        target.imgClearPhoneNum = null;
        target.edtVerifyCode = null;
        target.textGetCode = null;
        target.layoutError = null;
        target.textWarnInfo = null;
        target.textNextStep = null;

        // The listeners capture the target, so removing them means the views no longer hold the
        // activity.
        viewTitlebarIvLeft.setOnClickListener(null);
        viewTitlebarIvLeft = null;
        viewImgClearPhone.setOnClickListener(null);
        viewImgClearPhone = null;
        viewTextGetCode.setOnClickListener(null);
        viewTextGetCode = null;
        viewTextNextStep.setOnClickListener(null);
        viewTextNextStep = null;

        this.target = null;
    }
}
