/*
 * A phone input row made from view_phone_num_input: a code prefix, an EditText and a clear icon. A
 * text watcher shows the clear icon only while there is text and keeps the cursor at the end.
 * ButterKnife.bind routes clicks on the row and the clear icon to onClick, and the setters store
 * and apply background drawables.
 */
package com.sina.book.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sina.book.R;

/**
 * 带前缀和清除按钮的手机号码输入框
 *
 */

public class PhoneNumInputView extends LinearLayout {

    TextView prePhoneCodeView;
    EditText phoneEdit;
    ImageView clearButton;
    LinearLayout layoutPhone;
    private OnLayoutClickListener clickListener;
    private Drawable layoutBackground = null;
    private Drawable edtBackground = null;

    public PhoneNumInputView(Context context) {
        super(context);
        initView(context);
    }

    public PhoneNumInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PhoneNumInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        View layout = LayoutInflater.from(context).inflate(R.layout.view_phone_num_input, this, true);
        layoutPhone = (LinearLayout) layout.findViewById(R.id.layout_phone);
        prePhoneCodeView = (TextView) layout.findViewById(R.id.text_pre_phone_code);
        phoneEdit = (EditText) layout.findViewById(R.id.edt_phone_num);
        clearButton = (ImageView) layout.findViewById(R.id.img_clear_phone);
        // The views are already found above; bind builds PhoneNumInputView_ViewBinding, which
        // attaches the click listeners that call onClick.
        ButterKnife.bind(this);
        setupListeners(context);

    }

    private void setupListeners(Context context) {
        // During construction both drawables are still null, so backgrounds are applied only
        // through the setters below.
        if (layoutBackground != null) layoutPhone.setBackground(layoutBackground);
        if (edtBackground != null) phoneEdit.setBackgroundDrawable(edtBackground);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // After every edit the cursor is put at the end of the text, even when the change
                // was made in the middle; an exception from setSelection is ignored.
                if (phoneEdit == null) return;
                if (TextUtils.isEmpty(s)) {
                    clearButton.setVisibility(View.GONE);
                }
                else {
                    clearButton.setVisibility(View.VISIBLE);
                    try {
                        int pos = s.length();
                        phoneEdit.setSelection(pos);
                    } catch (Exception e) {

                    }
                }
            }
        });

    }

    /**
     * A row click goes to the listener if one is set; the clear icon empties the field, focuses it
     * and hides itself.
     */
    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_phone:
                if (clickListener != null) clickListener.onLayoutClick();
                break;
            case R.id.img_clear_phone:
                phoneEdit.setText("");
                phoneEdit.requestFocus();
                clearButton.setVisibility(View.GONE);
                break;
        }
    }

    public void setClickListener(OnLayoutClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Stores the drawable and applies it at once; layoutPhone must already exist, which
     * construction ensures.
     */
    public void setLayoutBackground(Drawable background) {
        this.layoutBackground = background;
        layoutPhone.setBackground(background);
    }

    public void setEdtPhoneNumBackground(Drawable background) {
        this.edtBackground = background;
        phoneEdit.setBackgroundDrawable(background);
    }


    /**
     * Returns the text exactly as typed, with no stripping, and "" only when the field is missing.
     */
    public String getPhoneNum() {
        return phoneEdit != null ? phoneEdit.getText().toString() : "";
    }

    public interface OnLayoutClickListener {
        void onLayoutClick();
    }

}
