/*
 * One row of a popularity list, built entirely in its constructor. The index, book name and read
 * count are written into the inflated layout once, and there is no setter to change them.
 */
package com.sina.book.ui.view.modulelayout.moduleview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sina.book.R;
import com.sina.book.utils.TextViewUtils;

/**
 * One row of a popularity list: rank, book name and read count.
 */
public class OneBookPopView extends FrameLayout {

    /**
     * index is zero-based and the shown rank is index + 1, so the first row reads "1".
     */
    public OneBookPopView(Context context, int index, String bookName, long readCount) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.view_one_book_pop, this);
        ((TextView) view.findViewById(R.id.tv_pop_index)).setText(String.valueOf(index + 1));
        ((TextView) view.findViewById(R.id.tv_pop_bookname)).setText(bookName);
        ((TextView) view.findViewById(R.id.tv_pop_count)).setText(TextViewUtils.formatCount(readCount, 10000f, "万") + "人气");
    }
}
