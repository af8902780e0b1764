/*
 * Renders a purchase history from a list of records supplied at construction, using two row
 * layouts. One is a plain dated label row, and the other also shows the purchase year above it.
 * getItemViewType maps each record's type field to a layout, onCreateViewHolder inflates that
 * layout into one of the two holder classes, and onBindViewHolder fills the text from the record's
 * time and title. Both the whole row and its arrow icon open the book's purchase detail screen,
 * using the context captured when holders are created.
 */
package com.sina.book.adapter.account;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.book.R;
import com.sina.book.engine.entity.user.ConsumelogBooks;
import com.sina.book.ui.activity.user.account.BuybookDetailActivity;

import java.util.List;

/**
 * 账户中心用的数据
 */

public class GroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list is held by reference, so changes the caller makes to it appear after the next
     * notify call.
     */
    private List<ConsumelogBooks.ConsumelogBean.DataBean> items = null;//这个是解析来的Json数据

    /**
     * This is set from the parent in onCreateViewHolder. The click listeners read it, so it is
     * only available once a holder has been created.
     */
    private Context context = null;

    public GroupAdapter(List<ConsumelogBooks.ConsumelogBean.DataBean> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        RecyclerView.ViewHolder holder = null;
        // 将不同布局文件加载转换成相应viewHolder对象
        if (viewType == 0) {//type=0,意味着是购买时间label
            View view = inflater.inflate(R.layout.label_tvstart_tvend, parent, false);
            holder = new LabelTvHolder(view);
        } else if (viewType == 1) {//type=1,意味着是带年份分组的label
            View view = inflater.inflate(R.layout.item_buyrecord_group, parent, false);
            holder = new BuybookGroupHolder(view);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {//把view跟数据绑定起来,这里主要是把数据给到holder的控件
        switch (holder.getItemViewType()) {
            case 0:
                LabelTvHolder labelTvHolder = (LabelTvHolder) holder;
                // The item is final so the listeners below can capture it. Its time string must be
                // at least ten characters long. Characters 5 to 9 are shown as the row date, and
                // group rows also show the first four as the year; a shorter string makes
                // substring throw.
                final ConsumelogBooks.ConsumelogBean.DataBean item = items.get(position);
                //time部分
                labelTvHolder.leftTextView.setText(item.getTime().substring(5, 10));
                //记录标题
                labelTvHolder.centerTextView.setText(item.getTitle());
                //整行事件监听-进入书籍详情
                labelTvHolder.layoutView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String book_id = item.getBook_id();
                        // The row and the arrow icon start the same detail screen with the
                        // record's book id and title.
                        BuybookDetailActivity.start(context, book_id, item.getTitle());
                    }
                });

                //跳转图标
                labelTvHolder.rightImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String book_id = item.getBook_id();
                        BuybookDetailActivity.start(context, book_id, item.getTitle());
                    }
                });
                break;
            case 1:
                BuybookGroupHolder buybookGroup = (BuybookGroupHolder) holder;
                // Group rows bind the same fields as label rows, plus the year header.
                final ConsumelogBooks.ConsumelogBean.DataBean item_group = items.get(position);
                //购买年份
                buybookGroup.groupTextView.setText(item_group.getTime().substring(0, 4));
                //time部分
                buybookGroup.leftTextView.setText(item_group.getTime().substring(5, 10));
                //记录标题
                buybookGroup.centerTextView.setText(item_group.getTitle());
                //整行点击事件
                buybookGroup.layoutView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String book_id = item_group.getBook_id();
                        BuybookDetailActivity.start(context, book_id, item_group.getTitle());
                    }
                });

                //跳转图标
                buybookGroup.rightImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String book_id = item_group.getBook_id();
                        BuybookDetailActivity.start(context, book_id, item_group.getTitle());
                    }
                });
                break;
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The mapping is inverted. A record whose type is 0 gets view type 1 (the row with a year
     * header), and any other record gets view type 0 (the plain label).
     */
    @Override
    public int getItemViewType(int position) {
        // 0代表普通标签,1代表带年份的分组项
        return isLabelType(position) ? 1 : 0;
    }

    /**
     * Returns true when the record starts a year group, which is the case when its data type is 0.
     */
    private boolean isLabelType(int position) {
        // 数据type为0时显示带年份的分组项
        return items.get(position).gettype() == 0;
    }

    /**
     * 标签的ViewHolder
     */
    static class LabelTvHolder extends RecyclerView.ViewHolder {
        /**
         * The views are looked up once per holder, so binding does not search the layout again.
         */
        TextView leftTextView;
        TextView centerTextView;
        ImageView rightImageView;
        LinearLayout layoutView;

        LabelTvHolder(View view) {
            super(view);
            // Both layouts share these view ids, so the two holders find their label views the
            // same way.
            leftTextView = view.findViewById(R.id.label_tv_left);
            centerTextView = view.findViewById(R.id.label_tv_center);
            rightImageView = view.findViewById(R.id.label_bt_right);
            layoutView = view.findViewById(R.id.layout_label_tvstart_tvend);
        }
    }

    /**
     * 带年份分组的ViewHolder
     */
    static class BuybookGroupHolder extends RecyclerView.ViewHolder {
        TextView groupTextView;//这个就是时间线上的年份
        TextView leftTextView;
        TextView centerTextView;
        ImageView rightImageView;
        LinearLayout layoutView;

        BuybookGroupHolder(View view) {
            super(view);
            // Only the group layout has this year view.
            groupTextView = view.findViewById(R.id.tv_buybook_group);
            leftTextView = view.findViewById(R.id.label_tv_left);
            centerTextView = view.findViewById(R.id.label_tv_center);
            rightImageView = view.findViewById(R.id.label_bt_right);
            layoutView = view.findViewById(R.id.layout_label_tvstart_tvend);
        }
    }
}
