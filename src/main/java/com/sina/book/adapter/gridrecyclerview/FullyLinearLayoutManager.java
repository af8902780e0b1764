/*
 * Sizes a RecyclerView to fit its items. onMeasure calls measureChild once for every adapter item,
 * adding up item sizes along the scroll direction and taking the cross-direction size from the
 * first item only; a dimension whose spec is EXACTLY then replaces the computed value.
 * measureChild gets each view from the recycler, measures it against a spec reduced by this
 * manager's padding, writes width and height plus margins into the shared childSize array, and
 * hands the view back to the recycler.
 */
package com.sina.book.adapter.gridrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;


/**
 * 测量 item 后按内容计算自身宽高的 LinearLayoutManager
 * <p>
 * This class may be used to lay out items in a {@link RecyclerView}
 */

public class FullyLinearLayoutManager extends LinearLayoutManager {

    private static final String TAG = FullyLinearLayoutManager.class.getSimpleName();

    /**
     * Shared output buffer for measureChild: index 0 is width, index 1 is height, both including
     * margins. It is overwritten on each successful call, so if a call fails, onMeasure adds the
     * previous item's values again.
     */
    private int[] childSize = new int[2];

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {

        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);

        int width = 0;
        int height = 0;
        // Every item is measured on each pass, so the cost grows with the item count. Example,
        // vertical: three items 40, 50 and 60 px tall give height 150, and width is the first
        // item's width even if later items are wider.
        for (int i = 0; i < getItemCount(); i++) {
            measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(widthSize, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(heightSize, View.MeasureSpec.UNSPECIFIED), childSize);

            if (getOrientation() == HORIZONTAL) {
                width = width + childSize[0];
                if (i == 0) {
                    height = childSize[1];
                }
            } else {
                height = height + childSize[1];
                if (i == 0) {
                    width = childSize[0];
                }
            }
        }
        // Only EXACTLY replaces the total. AT_MOST and UNSPECIFIED keep the summed size, even when
        // it exceeds widthSize.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
                break;

            case View.MeasureSpec.AT_MOST:
                break;
        }
        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
                break;
            case View.MeasureSpec.AT_MOST:
                break;
        }

        // The totals hold item sizes and margins but not this manager's own padding.
        setMeasuredDimension(width, height);
    }

    /**
     * 计算 RecyclerView item 的width 和 height（总是测量第一个 item）
     *
     * @param recycler    RecyclerView.Recycler
     * @param position    position of item in RecyclerView
     * @param widthSpec   measureSpec
     * @param heightSpec  measureSpec
     * @param measureSize width and height of item view.
     */
    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measureSize) {
        try {
            // The recycler may create and bind a view for this position; recycling it below lets
            // the later layout pass reuse it.
            View view = recycler.getViewForPosition(position);
            if (view != null) {
                final RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();

                // Padding is taken from the parent spec. Because the incoming spec is UNSPECIFIED,
                // a fixed-size child gets EXACTLY and a MATCH_PARENT or WRAP_CONTENT child stays
                // UNSPECIFIED.
                int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), p.width);
                int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), p.height);
                view.measure(childWidthSpec, childHeightSpec);

                measureSize[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                measureSize[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;

                recycler.recycleView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
