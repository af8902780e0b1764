/*
 * Pages a fixed list of ImageViews. instantiateItem adds the view at a position and returns that
 * position as the page key, and isViewFromObject converts the key back to match the view. A null
 * list yields zero pages.
 */
package com.sina.book.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 商城Viewpager适配器
 */
public class MallViewPagerAdapter extends PagerAdapter {

    private List<ImageView> images;

    public MallViewPagerAdapter(List<ImageView> images) {
        this.images = images;
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The key is the Integer position from instantiateItem; toString and parseInt recover it.
        // For example, key 2 matches only images.get(2).
        return view == images.get(Integer.parseInt(o.toString()));
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        container.addView(images.get(position));
        return position;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(images.get(position));
    }

}
