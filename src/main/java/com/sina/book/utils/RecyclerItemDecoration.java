package com.sina.book.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格列表每项四周留出相同的间距（2dp）
 */
public class RecyclerItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public RecyclerItemDecoration(Context context) {
        space = Math.round(2 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
