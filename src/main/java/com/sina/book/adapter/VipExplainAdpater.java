/*
 * Lists VIP benefit entries as title-and-content rows. The list starts empty and is replaced as a
 * whole through setItems.
 */
package com.sina.book.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sina.book.R;
import com.sina.book.engine.entity.user.UserVip;

import java.util.ArrayList;
import java.util.List;

/**
 *VIP权益列表适配器
 */

public class VipExplainAdpater extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Taken from the parent in onCreateViewHolder and used for inflation.
     */
    private Context context = null;

    private List<UserVip.DataBean.VipDescBean> items = new ArrayList<>();

    public VipExplainAdpater(){}

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.item_vip_title, parent, false);
        return new VipExplainHolder(view);
    }

    /**
     * Reads both texts from the same entry at this position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((VipExplainHolder) holder).titleView.setText(items.get(position).getTitle());
        ((VipExplainHolder) holder).contentView.setText(items.get(position).getContent());
    }

    @Override
    public int getItemCount() {
        // Zero until setItems supplies entries.
        return items.size();
    }

    //更新列表
    public void setItems(List<UserVip.DataBean.VipDescBean> items){
        // Keeps the caller's list reference, then redraws every row.
        this.items = items;
        this.notifyDataSetChanged();
    }

    //显示内容
    static class VipExplainHolder extends RecyclerView.ViewHolder{
        TextView titleView;
        TextView contentView;


        VipExplainHolder(View view){
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_vip_title);
            contentView = (TextView) view.findViewById(R.id.tv_vip_content);
        }
    }
}
