package com.sina.book.ui.view.xrecyclerview;

import android.view.View;

/**
 * Callbacks for a custom foot view set with {@link XRecyclerView#setFootView}. The view passed in
 * is that foot view.
 */
public interface FooterListener {

    void onLoadingMore(View view);

    void onLoadMoreComplete(View view);

    void onSetNoMore(View view, boolean noMore);
}
