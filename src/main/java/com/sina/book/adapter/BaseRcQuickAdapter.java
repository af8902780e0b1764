package com.sina.book.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items: subclasses only bind one item in convert. A list
 * given to the constructor is used as is (not copied), so changes the caller makes to it show
 * after notifyDataSetChanged. With a MultiItemTypeSupport the layout follows the item type.
 */
public abstract class BaseRcQuickAdapter<T, H extends BaseRcAdapterHelper> extends RecyclerView.Adapter<H> {

    protected final Context context;

    protected final int layoutResId;

    protected final List<T> data;

    protected MultiItemTypeSupport<T> multiItemTypeSupport;

    public BaseRcQuickAdapter(Context context, int layoutResId) {
        this(context, layoutResId, null);
    }

    public BaseRcQuickAdapter(Context context, int layoutResId, List<T> data) {
        this.context = context;
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected BaseRcQuickAdapter(Context context, MultiItemTypeSupport<T> multiItemTypeSupport) {
        this(context, 0, null);
        this.multiItemTypeSupport = multiItemTypeSupport;
    }

    protected abstract void convert(H helper, T item);

    @Override
    public int getItemViewType(int position) {
        if (multiItemTypeSupport != null) {
            return multiItemTypeSupport.getItemViewType(position, getItem(position));
        }
        return super.getItemViewType(position);
    }

    @Override
    @SuppressWarnings("unchecked")
    public H onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = multiItemTypeSupport != null ? multiItemTypeSupport.getLayoutId(viewType) : layoutResId;
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return (H) new BaseRcAdapterHelper(view);
    }

    /**
     * Tags the item view with its position before convert, so convert and click handlers can
     * read the index with (int) helper.getItemView().getTag().
     */
    @Override
    public void onBindViewHolder(H helper, int position) {
        helper.itemView.setTag(position);
        convert(helper, getItem(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public T getItem(int position) {
        return position >= data.size() ? null : data.get(position);
    }

    public void add(T item) {
        data.add(item);
        notifyDataSetChanged();
    }

    public void add(int position, T item) {
        data.add(position, item);
        notifyDataSetChanged();
    }

    public void addAll(List<T> items) {
        data.addAll(items);
        notifyDataSetChanged();
    }

    public void remove(int index) {
        data.remove(index);
        notifyDataSetChanged();
    }

    public void replaceAll(List<T> items) {
        List<T> copy = new ArrayList<>(items);
        data.clear();
        data.addAll(copy);
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }
}
