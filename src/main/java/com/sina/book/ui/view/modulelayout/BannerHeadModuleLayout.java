/*
 * Shows a looping image carousel at the top of a page, built from a list of banner items in a
 * module data map. setData keeps only the items that have a cover and passes their cover URLs to
 * the Banner widget, with a loader that shows an error placeholder. It also maps each carousel
 * position back to the original item, so a tap logs the channel and position and then runs that
 * item's action. onStart and onStop turn auto-play on and off, and onDestroy drops the view and
 * the list, so it must be the last call.
 */
package com.sina.book.ui.view.modulelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.sina.book.R;
import com.sina.book.ui.view.modulelayout.model.BannerItem;
import com.sina.book.useraction.newactionlog.ActionLogger;
import com.sina.book.utils.common.ImageLoader;
import com.sina.book.utils.module.ModuleHelper;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * description:  头部轮播模块
 */

public class BannerHeadModuleLayout extends BaseModuleLayout {

    private Banner bannerView;
    /**
     * Holds the list object taken from the module map, not a copy, so the clear in onDestroy also
     * empties the caller's list.
     */
    private List<BannerItem> bannerItems = new ArrayList<BannerItem>();

    public BannerHeadModuleLayout(Context context) {
        super(context);
    }

    public BannerHeadModuleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerHeadModuleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_head_banner_module, this);
        bannerView = (Banner) view.findViewById(R.id.view_head_banner);
        bannerView.setIndicatorGravity(7);
    }

    /**
     * Channel value read from the sex key in setData; it is an empty string when absent and is
     * sent with each click log.
     */
    private String channel;

    @Override
    public void setData(HashMap<String, Object> moduleData) {
        if (moduleData != null && moduleData.get(ModuleHelper.dataKey) != null) {
            bannerItems = (List<BannerItem>) moduleData.get(ModuleHelper.dataKey);
            channel = moduleData.get(ModuleHelper.sexKey)==null ? "" : (String) moduleData.get(ModuleHelper.sexKey);
            if (bannerItems != null && bannerItems.size()>0) {
                List<String> images = new ArrayList<String>();
                // Maps carousel position to index in bannerItems, because items without a cover
                // are skipped. If only items 0 and 2 have covers, images has two entries,
                // itemIndexes is [0, 2], and a tap at position 1 runs item 2's action.
                final List<Integer> itemIndexes = new ArrayList<Integer>();
                for(int i = 0; i < bannerItems.size(); i++){
                    BannerItem item = bannerItems.get(i);
                    if(item.getCover()!=null && !item.getCover().isEmpty()) {
                        images.add(item.getCover());
                        itemIndexes.add(i);
                    }
                }
                bannerView.setImages(images)
                        .setImageLoader(new com.youth.banner.loader.ImageLoader() {
                    @Override
                    public void displayImage(Context context, Object path, ImageView imageView) {
                        //设置图片加载方式
                        ImageLoader.getInstance().loadImageWithPlaceholder(BannerHeadModuleLayout.this.context, (String) path, R.drawable.image_banner_error, imageView);
                    }
                })
                        .setOnBannerListener(position -> {
                    //设置图片点击事件
                    ActionLogger.getInstance().trackEventWithParams("banner", "banner", new String[]{"chl", "index"}, new String[]{channel, "" + position});
                    bannerItems.get(itemIndexes.get(position)).getAction().execute(context);
                }).start();
            }
        }
    }

    @Override
    public void updateData(HashMap<String, Object> moduleData, boolean clearData) {

    }

    @Override
    public void onStart() {
        bannerView.startAutoPlay();
    }

    @Override
    public void onStop() {
        bannerView.stopAutoPlay();
    }

    @Override
    public void onDestroy() {
        bannerView = null;
        bannerItems.clear();
        bannerItems = null;
    }
}
