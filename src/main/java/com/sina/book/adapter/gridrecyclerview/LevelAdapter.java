/*
 * Shows either a level table or a daily-experience table in a RecyclerView, with a header row at
 * adapter position 0 and each later position n showing items[n-1]. The class of the first element
 * decides the table for all rows: ActDataBean gives the four-column DailyViewHolder, and anything
 * else gives the three-column LevelViewHolder. Level rows show level, experience and voucher when
 * they are exception LevelDataBean; otherwise they are treated as UserVip LevelDataBean and show
 * level, money and discount. getItemCount adds the header and, while limitItems is set, caps the
 * table at eight rows. setItems and setLimitItems replace this state and redraw everything with
 * notifyDataSetChanged.
 */
package com.sina.book.adapter.gridrecyclerview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sina.book.R;
import com.sina.book.engine.entity.user.UserException;
import com.sina.book.engine.entity.user.UserVip;

import java.util.ArrayList;
import java.util.List;

/**
 * 等级与日常经验表格的RecyclerView适配器，第一行为表头
 */

public class LevelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Four-column row. The second view id holds times and the third holds extra, matching the
     * header order title, times, extra, max experience used in onBindViewHolder.
     */
    static class DailyViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView extraView;
        TextView timesView;
        TextView maxExpView;

        DailyViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_level_recycler1);
            timesView = (TextView) view.findViewById(R.id.tv_level_recycler2);
            extraView = (TextView) view.findViewById(R.id.tv_level_recycler3);
            maxExpView = (TextView) view.findViewById(R.id.tv_level_recycler4);
        }
    }

    static class LevelViewHolder extends RecyclerView.ViewHolder {

        TextView levelView;
        TextView expView;
        TextView voucherView;

        LevelViewHolder(View view) {
            super(view);
            levelView = (TextView) view.findViewById(R.id.tv_level_recycler1);
            expView = (TextView) view.findViewById(R.id.tv_level_recycler2);
            voucherView = (TextView) view.findViewById(R.id.tv_level_recycler3);
        }
    }

    //context上下文
    private Context context;
    //数据源
    private List<Object> items = new ArrayList<>();
    //最多显示7行
    boolean limitItems = true;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Type 1 comes from getItemViewType for any non-ActDataBean list and uses the three-column
        // layout; type 0 uses the four-column layout.
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_level_recycler, parent, false);
            viewHolder = new LevelViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_level_recycler2, parent, false);
            viewHolder = new DailyViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {

        int type;
        // Only element 0 is checked, so every row, the header included, gets the same type, and
        // the list must hold one kind of bean. RecyclerView calls this only when getItemCount is
        // above zero, which needs a non-empty list, so get(0) has an element.
        if (items.get(0) instanceof UserException.DataBean.ActDataBean) {
            type = 0;
        } else {
            type = 1;
        }
        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof LevelViewHolder) {
            // Position 0 is the header. Both branches set a background colour because holders are
            // recycled between header and data positions, and a stale grey or white would
            // otherwise remain.
            if (position < 1) {
                ((LevelViewHolder) holder).levelView.setBackgroundColor(Color.parseColor("#fafafa"));
                ((LevelViewHolder) holder).expView.setBackgroundColor(Color.parseColor("#fafafa"));
                ((LevelViewHolder) holder).voucherView.setBackgroundColor(Color.parseColor("#fafafa"));
                // Header captions depend on element 0's class: exception level data gets
                // experience and voucher columns, and anything else gets recharge and discount
                // columns.
                if (items.get(0) instanceof UserException.DataBean.LevelDataBean) {
                    ((LevelViewHolder) holder).levelView.setText("级别");
                    ((LevelViewHolder) holder).expView.setText("所需经验");
                    ((LevelViewHolder) holder).voucherView.setText("奖励代金券");
                } else {
                    ((LevelViewHolder) holder).levelView.setText("级别");
                    ((LevelViewHolder) holder).expView.setText("累计充值");
                    ((LevelViewHolder) holder).voucherView.setText("折扣特权");
                }
            } else {
                ((LevelViewHolder) holder).levelView.setBackgroundColor(Color.parseColor("#ffffff"));
                ((LevelViewHolder) holder).expView.setBackgroundColor(Color.parseColor("#ffffff"));
                ((LevelViewHolder) holder).voucherView.setBackgroundColor(Color.parseColor("#ffffff"));
                // Data rows are shifted by one because of the header; for example, position 3
                // shows items[2]. Any element that is not an exception LevelDataBean is cast to
                // UserVip LevelDataBean, so the list must hold one of these two types.
                if (items.get(position - 1) instanceof UserException.DataBean.LevelDataBean) {
                    ((LevelViewHolder) holder).levelView.setText(((UserException.DataBean.LevelDataBean) items.get(position - 1)).getLevel());
                    ((LevelViewHolder) holder).expView.setText(((UserException.DataBean.LevelDataBean) items.get(position - 1)).getExceptionData());
                    ((LevelViewHolder) holder).voucherView.setText(((UserException.DataBean.LevelDataBean) items.get(position - 1)).getVoucherData());
                } else {
                    ((LevelViewHolder) holder).levelView.setText(((UserVip.DataBean.LevelDataBean) items.get(position - 1)).getLevel() + "级");
                    ((LevelViewHolder) holder).expView.setText(((UserVip.DataBean.LevelDataBean) items.get(position - 1)).getMoney() + "元");
                    ((LevelViewHolder) holder).voucherView.setText(((UserVip.DataBean.LevelDataBean) items.get(position - 1)).getDiscount() + "折");
                }
            }
        } else {
            if (position < 1) {
                ((DailyViewHolder) holder).titleView.setBackgroundColor(Color.parseColor("#fafafa"));
                ((DailyViewHolder) holder).timesView.setBackgroundColor(Color.parseColor("#fafafa"));
                ((DailyViewHolder) holder).extraView.setBackgroundColor(Color.parseColor("#fafafa"));
                ((DailyViewHolder) holder).maxExpView.setBackgroundColor(Color.parseColor("#fafafa"));
                ((DailyViewHolder) holder).titleView.setText("每日日常行为");
                ((DailyViewHolder) holder).timesView.setText("单日获得上限次数");
                ((DailyViewHolder) holder).extraView.setText("单次经验值");
                ((DailyViewHolder) holder).maxExpView.setText("单日经验上限");
            } else {
                ((DailyViewHolder) holder).titleView.setBackgroundColor(Color.parseColor("#ffffff"));
                ((DailyViewHolder) holder).timesView.setBackgroundColor(Color.parseColor("#ffffff"));
                ((DailyViewHolder) holder).extraView.setBackgroundColor(Color.parseColor("#ffffff"));
                ((DailyViewHolder) holder).maxExpView.setBackgroundColor(Color.parseColor("#ffffff"));
                ((DailyViewHolder) holder).titleView.setText(((UserException.DataBean.ActDataBean) items.get(position - 1)).getTitle());
                ((DailyViewHolder) holder).timesView.setText(((UserException.DataBean.ActDataBean) items.get(position - 1)).getTimes());
                // A non-empty extra text is shown in place of the per-action experience value;
                // null or empty falls back to getExceptionData.
                String extra = ((UserException.DataBean.ActDataBean) items.get(position - 1)).getTextExtra();
                if (extra == null || extra.isEmpty()) {
                    ((DailyViewHolder) holder).extraView.setText(((UserException.DataBean.ActDataBean) items.get(position - 1)).getExceptionData());
                } else {
                    ((DailyViewHolder) holder).extraView.setText(extra);
                }
                ((DailyViewHolder) holder).maxExpView.setText(((UserException.DataBean.ActDataBean) items.get(position - 1)).getMaxExceptionData());
            }
        }
    }

    @Override
    public int getItemCount() {

        int count;
        // Worked counts: with the limit on, 5 items give 6 rows and 12 items give 8 (header plus
        // seven). With the limit off, 12 items give 13. An empty list gives 0 either way, so a
        // header never appears alone.
        if (limitItems && items.size() > 0) {
            if (items.size() < 8) {
                count = items.size() + 1;
            } else {
                count = 8;
            }
        } else {
            if(items.size() == 0){
                count = 0;
            } else {
                count = items.size() + 1;
            }

        }
        return count;
    }


    /**
     * 更新全部Items
     *
     * @param limit 用来设置最多显示7行
     */
    public void setLimitItems(boolean limit) {
        // Keeps the current items and only changes the cap, then redraws every row.
        limitItems = limit;
        notifyDataSetChanged();
    }


    public void setItems(List<Object> items, boolean limit) {
        // Stores the caller's list object itself. Later changes the caller makes to that list
        // appear only after the next notify call.
        this.items = items;
        limitItems = limit;
        notifyDataSetChanged();
    }
}
