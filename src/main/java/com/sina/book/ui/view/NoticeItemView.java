/*
 * A row made from dialog_notice_item that shows a check icon beside a text taken from the
 * noticeText attribute. It starts unchecked, and toggleChecked flips that state, swapping the icon
 * and the text color between an unchecked and a checked pair.
 */
package com.sina.book.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.book.R;

/**
 * 带勾选框的提示项view
 *
 */
public class NoticeItemView extends LinearLayout {

    private Context context;
    private ImageView iconView;
    private TextView textView;
    private String text = "";
    private boolean checked = false;


    public NoticeItemView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public NoticeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // The views are inflated in this constructor only when attrs is non-null.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{R.attr.noticeText});
            if (a != null) {
                // getString returns null when the attribute is absent; initViews then leaves the
                // layout's own text in place.
                text = a.getString(0);
                a.recycle();
            }
            initViews();
        }
    }

    public NoticeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }


    private void initViews() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_notice_item, this);
        iconView = (ImageView) rootView.findViewById(R.id.image_notice);
        textView = (TextView) rootView.findViewById(R.id.text_notice);
        if (text != null && !text.isEmpty()) textView.setText(text);
    }

    /**
     * The first call switches to the checked icon and main color; the next one goes back to the
     * unchecked icon and the 333333 color.
     */
    public void toggleChecked() {
        if (checked) {
            iconView.setImageResource(R.drawable.checkbox_uncheck_notice);
            textView.setTextColor(context.getResources().getColor(R.color.color_333333));
        } else {
            iconView.setImageResource(R.drawable.checkbox_check);
            textView.setTextColor(context.getResources().getColor(R.color.color_main));
        }
        checked = !checked;
    }

    public boolean getClecked() {
        return checked;
    }

    /**
     * Returns the attribute text, which stays "" when the view was built without attributes.
     */
    public String getText() {
        return text;
    }
}
