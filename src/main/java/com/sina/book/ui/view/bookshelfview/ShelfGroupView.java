/*
 * Draws a group tile as four cover thumbnails taken from the group's first books, plus a pinned
 * label. setDates decides the label from getAddTopTime and then fills the cover slots in order,
 * hiding the ones without a book.
 */
package com.sina.book.ui.view.bookshelfview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.book.R;
import com.sina.book.engine.entity.bookshelf.CompareShelf;
import com.sina.book.engine.entity.custom.BookGroup;
import com.sina.book.utils.common.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ShelfGroupView extends FrameLayout {
    private Context context;
    /**
     * Holds the four image views in slot order so setDates can index them 0 to 3.
     */
    private List<ImageView> coverViews = new ArrayList<>();
    ImageView coverOne;
    ImageView coverTwo;
    ImageView coverThree;
    ImageView coverFour;
    TextView topLabel;

    public ShelfGroupView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View root = LayoutInflater.from(context).inflate(R.layout.item_shelf_group, this);
        coverOne = (ImageView) root.findViewById(R.id.im_group_one);
        coverTwo = (ImageView) root.findViewById(R.id.im_group_two);
        coverThree = (ImageView) root.findViewById(R.id.im_group_three);
        coverFour = (ImageView) root.findViewById(R.id.im_group_four);
        topLabel = (TextView) root.findViewById(R.id.tv_shelf_top_group);
        coverViews.add(coverOne);
        coverViews.add(coverTwo);
        coverViews.add(coverThree);
        coverViews.add(coverFour);
    }

    public void setDates(CompareShelf<BookGroup> dates) {
        // The label is hidden with no data or when addTopTime is null or -1, and shown for any
        // other value.
        if (dates == null
                || dates.getT().getAddTopTime() == null
                || dates.getT().getAddTopTime() == -1) {
            topLabel.setVisibility(INVISIBLE);
        } else {
            topLabel.setVisibility(VISIBLE);
        }
        // Four fixed slots: a group with 2 books shows slots 0 and 1 and hides 2 and 3, and a
        // group with 6 shows only its first four covers.
        for (int i = 0; i < 4; i++) {
            if (dates == null
                    || dates.getT() == null
                    || dates.getT().getCompareBooks() == null) {
                // Hiding unused slots clears covers left from a previous group when the view is
                // rebound.
                coverViews.get(i).setVisibility(INVISIBLE);
            } else {
                if (dates.getT().getCompareBooks().size() > i) {
                    coverViews.get(i).setVisibility(VISIBLE);
                    ImageLoader.loadBookCover(context, dates.getT().getCompareBooks().get(i).getT(), coverViews.get(i));
                } else {
                    coverViews.get(i).setVisibility(INVISIBLE);
                }
            }
        }
    }
}
