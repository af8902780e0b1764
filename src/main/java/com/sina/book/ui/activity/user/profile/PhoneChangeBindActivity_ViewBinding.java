/*
 * Connects PhoneChangeBindActivity's fields to views under the given root and sends taps on six
 * views to target.onClick. The constructor looks up each id and assigns the matching field. unbind
 * nulls every field and detaches each click listener, after which the activity's view fields read
 * as null; this is why its text watchers check for null. A second unbind throws.
 */
package com.sina.book.ui.activity.user.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.book.R;
import com.sina.book.ui.view.PhoneNumEditText;

/**
 * PhoneChangeBindActivity的自动生成代码
 **/
public class PhoneChangeBindActivity_ViewBinding<T extends PhoneChangeBindActivity> implements Unbinder {
    /**
     * Held until unbind; null marks the binding as cleared.
     */
    protected T target;

    /**
     * Clickable views are kept here so unbind can detach their listeners after the target's fields
     * are nulled.
     */
    private View viewTitlebarIvLeft;
    private View viewTextNextStep;
    private View viewImgClearPhoneNew;
    private View viewImgClearPhoneOld;
    private View viewLayoutPhoneNew;
    private View viewLayoutPhoneOld;

    public PhoneChangeBindActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The description text is only used in the error raised when the id is missing or the view
        // has the wrong type.
        view = Utils.findRequiredView(source, R.id.titlebar_iv_left, "field 'titlebarIvLeft' and method 'onClick'");
        target.titlebarIvLeft = Utils.castView(view, R.id.titlebar_iv_left, "field 'titlebarIvLeft'", ImageView.class);
        viewTitlebarIvLeft = view;
        // DebouncingOnClickListener filters rapid repeat taps before calling doClick, so a quick
        // double tap on next step does not start submit twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.titlebarIvRight = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_right, "field 'titlebarIvRight'", ImageView.class);
        target.titlebarTvCenter = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_center, "field 'titlebarTvCenter'", TextView.class);
        // This row gets a listener although the activity's onClick has no case for its id.
        view = Utils.findRequiredView(source, R.id.layout_phone_old, "field 'layoutPhoneOld' and method 'onClick'");
        target.layoutPhoneOld = Utils.castView(view, R.id.layout_phone_old, "field 'layoutPhoneOld'", LinearLayout.class);
        viewLayoutPhoneOld = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.textPrePhoneCodeOld = Utils.findRequiredViewAsType(source, R.id.text_pre_phone_code_old, "field 'textPrePhoneCodeOld'", TextView.class);
        // The two editors are bound by type only, with no listener; the activity attaches its text
        // watchers itself.
        target.edtPhoneNumOld = Utils.findRequiredViewAsType(source, R.id.edt_phone_num_old, "field 'edtPhoneNumOld'", PhoneNumEditText.class);
        view = Utils.findRequiredView(source, R.id.img_clear_phone_old, "field 'imgClearPhoneNumOld' and method 'onClick'");
        target.imgClearPhoneNumOld = Utils.castView(view, R.id.img_clear_phone_old, "field 'imgClearPhoneNumOld'", ImageView.class);
        viewImgClearPhoneOld = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_phone_new, "field 'layoutPhoneNew' and method 'onClick'");
        target.layoutPhoneNew = Utils.castView(view, R.id.layout_phone_new, "field 'layoutPhoneNew'", LinearLayout.class);
        viewLayoutPhoneNew = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.textPrePhoneCodeNew = Utils.findRequiredViewAsType(source, R.id.text_pre_phone_code_new, "field 'textPrePhoneCodeNew'", TextView.class);
        target.edtPhoneNumNew = Utils.findRequiredViewAsType(source, R.id.edt_phone_num_new, "field 'edtPhoneNumNew'", PhoneNumEditText.class);
        view = Utils.findRequiredView(source, R.id.img_clear_phone_new, "field 'imgClearPhoneNumNew' and method 'onClick'");
        target.imgClearPhoneNumNew = Utils.castView(view, R.id.img_clear_phone_new, "field 'imgClearPhoneNumNew'", ImageView.class);
        viewImgClearPhoneNew = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.layoutError = Utils.findRequiredViewAsType(source, R.id.layout_input_error, "field 'layoutError'", LinearLayout.class);
        target.textWarnInfo = Utils.findRequiredViewAsType(source, R.id.text_warn_info, "field 'textWarnInfo'", TextView.class);
        // Next step is bound both as a field and as a click target.
        view = Utils.findRequiredView(source, R.id.text_next_step, "field 'textNextStep' and method 'onClick'");
        target.textNextStep = Utils.castView(view, R.id.text_next_step, "field 'textNextStep'", TextView.class);
        viewTextNextStep = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTitlebarLayoutParent = Utils.findRequiredViewAsType(source, R.id.titlebar_layout_parent, "field 'mTitlebarLayoutParent'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, which would otherwise reach null listener fields below.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Nulling these drops the activity's references to the views.
        target.titlebarIvLeft = null;
        target.titlebarIvRight = null;
        target.titlebarTvCenter = null;
        target.layoutPhoneOld = null;
        target.textPrePhoneCodeOld = null;
        target.edtPhoneNumOld = null;
        target.imgClearPhoneNumOld = null;
        target.layoutPhoneNew = null;
        target.textPrePhoneCodeNew = null;
        target.edtPhoneNumNew = null;
        target.imgClearPhoneNumNew = null;
        target.layoutError = null;
        target.textWarnInfo = null;
        target.textNextStep = null;
        target.mTitlebarLayoutParent = null;

        // Removing listeners drops the views' references back to the target through the click
        // callbacks.
        viewTitlebarIvLeft.setOnClickListener(null);
        viewTitlebarIvLeft = null;
        viewLayoutPhoneOld.setOnClickListener(null);
        viewLayoutPhoneOld = null;
        viewImgClearPhoneOld.setOnClickListener(null);
        viewImgClearPhoneOld = null;
        viewLayoutPhoneNew.setOnClickListener(null);
        viewLayoutPhoneNew = null;
        viewImgClearPhoneNew.setOnClickListener(null);
        viewImgClearPhoneNew = null;
        viewTextNextStep.setOnClickListener(null);
        viewTextNextStep = null;

        // Marks the binding cleared for the guard above.
        this.target = null;
    }
}
