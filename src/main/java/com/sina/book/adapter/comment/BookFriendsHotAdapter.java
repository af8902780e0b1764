/*
 * Shows a list of hot discussion circles from a single row layout, each with a cover, a title and
 * a participant count. Tapping a circle opens the community comment screen with its id, type and
 * title. The first and last rows get end padding, and counts of ten thousand or more are shown in
 * units of ten thousand.
 */
package com.sina.book.adapter.comment;

import android.content.Context;
import android.view.View;

import com.sina.book.R;
import com.sina.book.adapter.BaseRcAdapterHelper;
import com.sina.book.adapter.RcQuickAdapter;
import com.sina.book.engine.entity.net.comment.CommentFriendsHot;
import com.sina.book.ui.activity.user.comment.CommunityCommentActivity;
import com.sina.book.utils.common.ImageLoader;
import com.sina.book.utils.common.ScreenUtils;

import java.text.DecimalFormat;
import java.util.List;

public class BookFriendsHotAdapter extends RcQuickAdapter<CommentFriendsHot.DataBean.ListBean> {

    public BookFriendsHotAdapter(Context context, List<CommentFriendsHot.DataBean.ListBean> data) {
        super(context, R.layout.item_book_friend_hot, data);
    }

    @Override
    protected void convert(BaseRcAdapterHelper holder, CommentFriendsHot.DataBean.ListBean item) {

        View itemView = holder.getItemView();
        // This relies on the item view's tag holding its position as an Integer.
        int position = (int) itemView.getTag();
        //左右边距
        if (position == 0) {
            itemView.setPadding(ScreenUtils.dpToPx(12.0F), 0, 0, 0);
        } else if (position == getItemCount() - 1) {
            itemView.setPadding(0, 0, ScreenUtils.dpToPx(12.0F), 0);
        } else {
            // Middle items are reset to zero padding, since a recycled view may still carry an end
            // inset.
            itemView.setPadding(0, 0, 0, 0);
        }

        /**
         * item点击事件
         */
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommunityCommentActivity.start(context, item.getQuanId(), item.getQuanType(), item.getTitle());
            }
        });
        ImageLoader.getInstance().loadTransformedImage(context, item.getCover(), 4, holder.getImageView(R.id.im_hot_icon));
        holder.getTextView(R.id.tv_hot_title).setText(item.getTitle());
        //如果书籍参与在10000以上
        if (item.getPostNum() / 10000>0) {
            //这里要保留一位小数点
            double prtCount = (double) item.getPostNum();
            // Counts of 10000 or more are shown in units of ten thousand with one decimal place.
            // For example, 25300 gives 2.53, which formats as "2.5" and shows "2.5万人参与"; 30000
            // formats as "3.0", which the check below trims to "3".
            double prcount = prtCount / 10000;
            DecimalFormat df = new DecimalFormat("#.0");
            String stringPrcount = df.format(prcount);
            if (stringPrcount.endsWith(".0")){
                stringPrcount = stringPrcount.replace(".0","");
            }
            holder.getTextView(R.id.tv_hot_people).setText(stringPrcount + "万人参与");
        } else {
            //不足一万人的直接显示
            holder.getTextView(R.id.tv_hot_people).setText(item.getPostNum() + "人参与");
        }
    }


}
