/*
 * An ImageView drawn as a round button. The icon is centred without scaling, and when the layout
 * gives no background a filled oval in the app's main colour is set; a background from XML or a
 * style is kept as is.
 */
package com.sina.book.ui.view.floatingactionbutton;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sina.book.R;

/**
 * Round button floating over the content: its icon on a main-colour circle.
 */
public class FloatingActionButton extends ImageView {

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.CENTER);
        // Makes the view clickable even with no listener, so it takes touches and shows its
        // pressed state.
        setClickable(true);
        // The circle is filled in only when no background came from attributes, so a background
        // set in the layout takes precedence.
        if (getBackground() == null) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(ContextCompat.getColor(context, R.color.color_main));
            setBackground(circle);
        }
    }
}
