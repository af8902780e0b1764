/*
 * A text view styled as a single tag: centred, one line, at most 8 ems wide, with overlong text
 * cut at the end with an ellipsis. Every constructor applies the same style, and TagUtils later
 * overrides gravity to vertical centring.
 */
package com.sina.book.ui.view.tag;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

public class TagViewSub extends AppCompatTextView {
    public TagViewSub(Context context) {
        super(context);
        initStyle(context);
    }

    public TagViewSub(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle(context);
    }

    public TagViewSub(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStyle(context);
    }

    private void initStyle(Context context) {
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setMaxEms(8);
        setEllipsize(TextUtils.TruncateAt.END);
    }

}
