/*
 * A RadioButton that shows an icon above its text at a size taken from XML. The constructor reads
 * the icon and its size from the CustomRadioButton styleable. Both the constructor and setDrawable
 * then go through setCompoundDrawablesWithIntrinsicBounds, which sets square bounds and places the
 * icon.
 */
package com.sina.book.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.sina.book.R;

/**
 * 自定义单选框
 *
 */
public class CustomRadioButton extends RadioButton {

    //图标大小
    private int drawableSize;
    //图标
    Drawable drawable = null;


    public CustomRadioButton(Context context) {
        this(context, null);
    }

    public CustomRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.radioButtonStyle);
    }

    public CustomRadioButton(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);

        TypedArray a = context.obtainStyledAttributes(set, R.styleable.CustomRadioButton);
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            // Only attributes present in XML are visited. Index 4 is the icon and index 3 is its
            // size. If the size is absent, drawableSize stays 0 and the icon gets empty bounds.
            switch (attr) {
                case 4:
                    drawable = a.getDrawable(attr);
                    break;
                case 3:
                    drawableSize = a.getDimensionPixelSize(3, 24);
                    break;
            }
        }
        a.recycle();
        setCompoundDrawablesWithIntrinsicBounds(drawable);
    }

    public void setCompoundDrawablesWithIntrinsicBounds(Drawable drawable) {
        if (drawable != null) {
            // Bounds are required because setCompoundDrawables does not size drawables itself.
            drawable.setBounds(0, 0, drawableSize, drawableSize);
        }
        // The icon goes in the top slot, and the left, right and bottom drawables are cleared.
        setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * 设置单选框图标
     *
     * @param drawable 图标背景
     */
    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        setCompoundDrawablesWithIntrinsicBounds(this.drawable);
    }
}
