/*
 * Lists recharge records. A record whose type is 0 opens a group and uses a layout with a year
 * header (view type 1); every other record uses a plain row (view type 0). Both layouts bind the
 * month-day, the amount with the token unit, the recharge source and the order id. The time must
 * begin in a "yyyy-MM-dd" form of at least 10 characters: substring(0, 4) gives the year and
 * substring(5, 10) gives "MM-dd".
 */
package com.sina.book.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.book.R;
import com.sina.book.engine.entity.user.ConsumelogPay;

import java.util.List;

public class PayRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Supplied by the constructor and not copied; it must be non-null by the time getItemCount
     * runs.
     */
    private List<ConsumelogPay.ConsumelogBean.DataBean> records = null;

    public PayRecordAdapter(List<ConsumelogPay.ConsumelogBean.DataBean> records) {
        this.records = records;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Kept so binding can read the token unit string resource.
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Stays null only for a view type other than 0 or 1, which getItemViewType never returns.
        RecyclerView.ViewHolder holder = null;

        if (viewType == 0) { // 普通布局
            View view = inflater.inflate(R.layout.item_payrecord, parent, false);
            holder = new PayItemHolder(view);
        } else if (viewType == 1) { // 带时间分组的布局
            View view = inflater.inflate(R.layout.item_payrecord_group, parent, false);
            holder = new PayGroupHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The holder's view type matches the one getItemViewType gave this position, so each cast
        // below fits its holder class.
        switch (holder.getItemViewType()) {
            case 0: {
                PayItemHolder payItemHolder = (PayItemHolder) holder;
                ConsumelogPay.ConsumelogBean.DataBean book = records.get(position);
                payItemHolder.leftView.setText(book.getTime().substring(5, 10));
                // The amount is shown as "+", the number and the token unit, for example "+100"
                // followed by the R.string.token text.
                payItemHolder.lightView.setText("+" + book.getAmount() + context.getResources().getString(R.string.token));
                payItemHolder.titleView.setText(book.getRecharge_source());
                payItemHolder.numView.setText("订单号：" + book.getOrder_id());
                payItemHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                break;
            }
            case 1: {
                PayGroupHolder payGroupHolder = (PayGroupHolder) holder;
                ConsumelogPay.ConsumelogBean.DataBean book = records.get(position);
                // The group header shows only the four-character year, taken from the same time
                // string as the month-day.
                payGroupHolder.groupView.setText(book.getTime().substring(0, 4));
                payGroupHolder.leftView.setText(book.getTime().substring(5, 10));
                payGroupHolder.lightView.setText("+" + book.getAmount() + context.getResources().getString(R.string.token));
                payGroupHolder.titleView.setText(book.getRecharge_source());
                payGroupHolder.numView.setText("订单号：" + book.getOrder_id());
                payGroupHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                break;
            }
        }

    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The mapping is inverted: a record type of 0 becomes view type 1 (the group layout), and
        // any other record type becomes view type 0.
        return isGroupItem(position) ? 1 : 0;
    }

    private boolean isGroupItem(int position) {
        return records.get(position).getType() == 0;
    }

    /**
     * Group-row holder: the same views as PayItemHolder plus the year header.
     */
    static class PayGroupHolder extends RecyclerView.ViewHolder {
        TextView groupView;
        TextView leftView;
        TextView titleView;
        TextView numView;

        TextView lightView;
        RelativeLayout rootLayout;

        PayGroupHolder(View view) {
            super(view);
            groupView = (TextView) view.findViewById(R.id.tv_buybook_group);
            leftView = (TextView) view.findViewById(R.id.label_tv_left);
            titleView = (TextView) view.findViewById(R.id.label_tv_center_title);
            numView = (TextView) view.findViewById(R.id.label_tv_center_num);
            lightView = (TextView) view.findViewById(R.id.label_tv_light);
            rootLayout = (RelativeLayout) view.findViewById(R.id.layout_label_tvstart_tvend);
        }
    }

    static class PayItemHolder extends RecyclerView.ViewHolder {
        TextView leftView;
        TextView titleView;
        TextView numView;

        TextView lightView;
        RelativeLayout rootLayout;

        PayItemHolder(View view) {
            super(view);
            leftView = (TextView) view.findViewById(R.id.label_tv_left);
            titleView = (TextView) view.findViewById(R.id.label_tv_center_title);
            numView = (TextView) view.findViewById(R.id.label_tv_center_num);
            lightView = (TextView) view.findViewById(R.id.label_tv_light);
            rootLayout = (RelativeLayout) view.findViewById(R.id.layout_label_tvstart_tvend);
        }
    }

}
