package com.sina.book.ui.view.tablayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's tab strip: the support library's TabLayout under the app's own name, so layouts and
 * screens refer to one class. Tabs, Tab and OnTabSelectedListener are the support library's.
 */
public class TabLayout extends android.support.design.widget.TabLayout {

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
