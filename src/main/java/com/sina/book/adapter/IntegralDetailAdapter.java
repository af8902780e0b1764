/*
 * Renders the points-detail list from one flat list that mixes group headers and entry rows. Each
 * item's type is returned as its view type: type 1 inflates a header layout, and any other value
 * inflates an entry layout. Headers show the item's typeInfo text. Entry rows show the wrapped
 * DataBean's source type, its hour-level time, and its amount prefixed with "积分+".
 */
package com.sina.book.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sina.book.R;
import com.sina.book.engine.entity.custom.ListItemTypeBean;
import com.sina.book.engine.entity.net.IntegralInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分明细
 */
public class IntegralDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ListItemTypeBean<IntegralInfoBean.DataBean>> items = new ArrayList<>();
    private Context context;

    /**
     * The list reference is kept as given; after changing it, the caller must notify the adapter
     * itself.
     */
    public IntegralDetailAdapter(Context context, List<ListItemTypeBean<IntegralInfoBean.DataBean>> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // Returned unchanged so onCreateViewHolder receives the item's own type; only 1 is treated
        // specially.
        return items.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(context);

        // 1 is the group header type
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_integral_group_recycler, parent, false);
            holder = new IntegralGroupHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_integral_recycler, parent, false);
            holder = new IntegralItemHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class rather than the view type. The two agree because the
        // class was chosen from the same type. Only entry rows call getT(), so header items need
        // only typeInfo.
        if (holder instanceof IntegralGroupHolder) {
            ((IntegralGroupHolder) holder).timeView.setText(items.get(position).getTypeInfo());
        } else {
            ((IntegralItemHolder) holder).nameView.setText(items.get(position).getT().getIntegralSourceType());
            ((IntegralItemHolder) holder).timeView.setText(items.get(position).getT().getCreateTimeHours());
            ((IntegralItemHolder) holder).numView.setText("积分+"+items.get(position).getT().getAmount());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Entry-row holder; its three fields are filled once from item_integral_recycler.
     */
    class IntegralItemHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView timeView;
        TextView numView;

        IntegralItemHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_integral_item_name);
            timeView = (TextView) view.findViewById(R.id.tv_integral_item_time);
            numView = (TextView) view.findViewById(R.id.tv_integral_item_num);
        }
    }

    class IntegralGroupHolder extends RecyclerView.ViewHolder {

        TextView timeView;

        IntegralGroupHolder(View view) {
            super(view);
            timeView = (TextView) view.findViewById(R.id.tv_integral_time);
        }
    }
}
