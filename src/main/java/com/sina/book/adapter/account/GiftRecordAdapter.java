/*
 * Shows a user's gift purchase records. An item whose type is 1 uses a layout that adds a date
 * header from its buy_ym value, and every other type uses the plain record layout. appendGifts
 * adds a new page of records, re-runs the type pass over the whole list and refreshes.
 */
package com.sina.book.adapter.account;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.sina.book.R;
import com.sina.book.adapter.BaseRcAdapterHelper;
import com.sina.book.adapter.RcQuickAdapter;
import com.sina.book.adapter.MultiItemTypeSupport;
import com.sina.book.engine.entity.net.user.GiftRecord;
import com.sina.book.engine.model.UserAccountModel;
import com.sina.book.utils.common.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class GiftRecordAdapter extends RcQuickAdapter<GiftRecord.DataBean.BuyGiftsBean> {
    public GiftRecordAdapter(Context context){
        super(context, new MultiItemTypeSupport<GiftRecord.DataBean.BuyGiftsBean>() {
            @Override
            public int getLayoutId(int itemType) {
                switch (itemType){
                    case 0:
                        return R.layout.item_gift_no_group;
                    case 1:
                        return R.layout.item_gift_group;
                    default:
                        return R.layout.item_gift_no_group;
                }
            }

            @Override
            public int getItemViewType(int position, GiftRecord.DataBean.BuyGiftsBean item) {
                return item.getType();
            }
        });
    }

    @Override
    protected void convert(BaseRcAdapterHelper helper, GiftRecord.DataBean.BuyGiftsBean item) {
        // Only the group layout has the date header view, so it is filled only for view type 1.
        if(helper.getItemViewType() == 1){
            helper.getTextView(R.id.tv_gift_group_date).setText(item.getBuy_ym());
        }
        helper.getTextView(R.id.tv_gift_price).setText(item.getSum_amount()+" 浪花");
        // created_at is shown in MM-dd HH:mm form, without the year.
        helper.getTextView(R.id.tv_gift_time).setText(TimeUtils.formatTime(item.getCreated_at(),"MM-dd HH:mm"));
        helper.getTextView(R.id.tv_gift_num).setText("*"+item.getGive_num());
        helper.getTextView(R.id.tv_book_name).setText(item.getBook_name());
        Glide.with(context).load(item.getGift_icon_img_url()).placeholder(R.drawable.icon_fans_flower)
            .into(helper.getImageView(R.id.iv_gift_cover));
    }

    public int getDataCount() {
        return data.size();
    }

    public void appendGifts(List<GiftRecord.DataBean.BuyGiftsBean> buyGiftList) {
        // Old and new records are merged into a fresh list so that setGroup sees them together
        // across the page boundary. data is replaced only after that pass has run.
        List<GiftRecord.DataBean.BuyGiftsBean> tempList=new ArrayList<>();
        tempList.addAll(data);
        tempList.addAll(buyGiftList);
        //循环设置Type
        UserAccountModel.setGroup(tempList);
        //替换
        data.clear();
        data.addAll(tempList);
        // A full refresh is used because the type pass runs over the records already shown as well
        // as the new ones.
        notifyDataSetChanged();
    }
}
