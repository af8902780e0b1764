/*
 * Adds spacing around grid items. getItemOffsets gives every item a horizontalSpace left offset
 * and a verticalSpace top offset, and adds a trailing gap to the last span of each line and to
 * items in the final line. The result is equal gaps between items and a border on all four sides.
 * The vertical and horizontal branches use the same arithmetic with the edges swapped. The parent
 * must use a GridLayoutManager, because the cast below requires it.
 */
package com.sina.book.adapter.gridrecyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 分割线
 */

public class RecyclerViewItemDecoration extends RecyclerView.ItemDecoration {
    private int verticalSpace; //垂直间距
    private int horizontalSpace; //水平间距

    public RecyclerViewItemDecoration(int verticalSpace, int horizontalSpace) {
        this.verticalSpace = verticalSpace;
        this.horizontalSpace = horizontalSpace;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Draws nothing extra; the spacing is only empty offset area.
        super.onDraw(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager layoutManager = ((GridLayoutManager)parent.getLayoutManager());
        //所有item的总数
        int itemCount = layoutManager.getItemCount();
        //最后一行可有可无的item的个数(求余)
        int lastLineMayCount = itemCount % layoutManager.getSpanCount();
        //当前item的position位置
        final int currentPosition = parent.getChildAdapterPosition(view);
        // Positions are counted, not span indexes, so each item must take one span. Example: 10
        // items and 3 spans give lastLineMayCount 1, so only position 9 gets a bottom gap. With 9
        // items it is 0, so positions 6 to 8 get one. Positions 2, 5 and 8 end a row and get a
        // right gap.
        if(layoutManager.getOrientation() == GridLayoutManager.VERTICAL){
            //竖直滚动时
            //更新底部的分割线
            if (lastLineMayCount == 0) {
                //position 从 0 开始
                if (currentPosition > itemCount - layoutManager.getSpanCount() - 1) {
                    outRect.bottom = verticalSpace;
                }
            } else {
                if (currentPosition > itemCount - lastLineMayCount - 1) {
                    outRect.bottom = verticalSpace;
                }
            }

            //更新右侧的分割线
            if ((currentPosition+1) % layoutManager.getSpanCount() == 0) {
                outRect.right = horizontalSpace;
            }

            //统一设置顶部和左侧间距
            outRect.top = verticalSpace;
            outRect.left = horizontalSpace;
        }else{
            //横向滚动时
            //更新右侧分割线
            if (lastLineMayCount == 0) {
                //position 从 0 开始
                if (currentPosition > itemCount - layoutManager.getSpanCount() - 1) {
                    // Horizontally, spans are rows filled top to bottom, so the final group of
                    // positions is the rightmost column and gets the right gap.
                    outRect.right = horizontalSpace;
                }
            } else {
                if (currentPosition > itemCount - lastLineMayCount - 1) {
                    outRect.right = horizontalSpace;
                }
            }

            //更新底部的分割线
            if ((currentPosition+1) % layoutManager.getSpanCount() == 0) {
                // (position + 1) divisible by the span count marks the bottom row of a column,
                // which closes the bottom border.
                outRect.bottom = verticalSpace;
            }

            //统一设置顶部和左侧间距
            outRect.top = verticalSpace;
            outRect.left = horizontalSpace;
        }
    }
}
