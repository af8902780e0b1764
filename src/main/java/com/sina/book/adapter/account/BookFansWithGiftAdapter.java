/*
 * Binds a mixed list of fan-ranking rows and gift rows, choosing each row's layout from the item's
 * own type field. The constructor hands the base adapter a type callback: type 0 maps to the fan
 * layout, type 1 to the gift layout, and any other type falls back to the fan layout. convert then
 * fills the views of the matching layout. Fan rows show a rank taken from the adapter position,
 * and gift rows show the giver, a count and the gift icon.
 */
package com.sina.book.adapter.account;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.bumptech.glide.Glide;
import com.sina.book.R;
import com.sina.book.adapter.BaseRcAdapterHelper;
import com.sina.book.adapter.RcQuickAdapter;
import com.sina.book.adapter.MultiItemTypeSupport;
import com.sina.book.engine.entity.net.fanswithgift.FansWithGiftListBean;
import com.sina.book.ui.view.bookdetail.FansLevelLayout;
import com.sina.book.utils.common.ImageLoader;

public class BookFansWithGiftAdapter extends RcQuickAdapter<FansWithGiftListBean> {
    public BookFansWithGiftAdapter(Context context){
        super(context, new MultiItemTypeSupport<FansWithGiftListBean>() {
            @Override
            public int getLayoutId(int itemType) {
                switch (itemType){
                    case 0:
                        return R.layout.item_fans_list;
                    case 1:
                        return R.layout.item_gift_list;
                    default:
                        return R.layout.item_fans_list;
                }
            }

            @Override
            public int getItemViewType(int position, FansWithGiftListBean item) {
                return item.getType();
            }
        });
    }

    @Override
    protected void convert(BaseRcAdapterHelper helper, FansWithGiftListBean item) {
        // Only types 0 and 1 are filled here; an item of another type still gets the fan layout
        // from getLayoutId, but no data is bound to it.
        switch (item.getType()){
            case 0:
                helper.getTextView(R.id.tv_user_nick).setText(item.getUsername());
                ImageLoader.loadFavicon(context,item.getUser_avatar(),helper.getImageView(R.id.iv_user_cover));
                ((FansLevelLayout)helper.getView(R.id.view_fans_level)).setLevel(item.getFans_level(),false);
                // The raw position is written first; the switch below then hides it for the top
                // three or rewrites it.
                helper.getTextView(R.id.tv_sort).setText(helper.getAdapterPosition()+"");
                // Each branch sets the visibility of both tv_sort and iv_sort because row views
                // are recycled. A row that once showed a top-three icon must get its number back
                // when it is rebound at a later position.
                switch (helper.getAdapterPosition()){
                    case 1:
                        helper.getTextView(R.id.tv_sort).setVisibility(View.GONE);
                        helper.getImageView(R.id.iv_sort).setVisibility(View.VISIBLE);
                        helper.getImageView(R.id.iv_sort).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_fans_top1));
                        break;
                    case 2:
                        helper.getTextView(R.id.tv_sort).setVisibility(View.GONE);
                        helper.getImageView(R.id.iv_sort).setVisibility(View.VISIBLE);
                        helper.getImageView(R.id.iv_sort).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_fans_top2));
                        break;
                    case 3:
                        helper.getTextView(R.id.tv_sort).setVisibility(View.GONE);
                        helper.getImageView(R.id.iv_sort).setVisibility(View.VISIBLE);
                        helper.getImageView(R.id.iv_sort).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_fans_top3));
                        break;
                    default:
                        helper.getImageView(R.id.iv_sort).setVisibility(View.GONE);
                        helper.getTextView(R.id.tv_sort).setVisibility(View.VISIBLE);
                        // Positions below 10 are zero-padded: position 7 shows "07", and position
                        // 12 shows "12".
                        if(helper.getAdapterPosition()<10){
                            helper.getTextView(R.id.tv_sort).setText("0"+helper.getAdapterPosition());
                        }else{
                            helper.getTextView(R.id.tv_sort).setText(helper.getAdapterPosition()+"");
                        }
                        break;
                }
                break;
            case 1:
                helper.getTextView(R.id.tv_user_nick).setText(item.getUsername());
                // The count gets a leading asterisk, so give_num 3 shows "*3".
                helper.getTextView(R.id.tv_gift_num).setText("*"+item.getGive_num());
                // The flower icon stays in place while the gift image loads, and it remains if no
                // image is set.
                Glide.with(context).load(item.getGift_icon_img_url()).placeholder(R.drawable.icon_fans_flower)
                    .into(helper.getImageView(R.id.iv_gift_icon));
                break;
        }
    }

    public int getDataCount() {
        // Size of the backing list held by the base adapter.
        return data.size();
    }
}
