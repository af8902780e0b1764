package com.sina.book.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder of the quick adapters. Child views are looked up once by id and then cached.
 */
public class BaseRcAdapterHelper extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public BaseRcAdapterHelper(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public View getView(int viewId) {
        return findView(viewId);
    }

    public TextView getTextView(int viewId) {
        return findView(viewId);
    }

    public ImageView getImageView(int viewId) {
        return findView(viewId);
    }

    /**
     * The item's root view. Its tag holds the item's position in the adapter (an Integer).
     */
    public View getItemView() {
        return itemView;
    }

    public BaseRcAdapterHelper setTextColor(int viewId, int color) {
        getTextView(viewId).setTextColor(color);
        return this;
    }
}
