/*
 * Displays the first banner item from its data as a single rounded-corner image loaded with Glide,
 * and tapping the image runs that banner's action. initView inflates the layout and finds the
 * ImageView, which setData and onDestroy then use. onDestroy cancels Glide's request for the view
 * before dropping the reference.
 */
package com.sina.book.ui.view.modulelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.sina.book.R;
import com.sina.book.ui.view.modulelayout.model.BannerItem;
import com.sina.book.utils.misc.transform.RoundedCornerTransform;
import com.sina.book.utils.module.ModuleHelper;

import java.util.HashMap;
import java.util.List;

public class OneImageModuleLayout extends BaseModuleLayout {

    private ImageView imageView;

    public OneImageModuleLayout(Context context) {
        super(context);

    }

    public OneImageModuleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView() {

        View view = LayoutInflater.from(context).inflate(R.layout.layout_one_image, this);
        imageView = (ImageView) view.findViewById(R.id.im_layout_one_image);

    }

    @Override
    public void setData(HashMap<String, Object> map) {

        // A null map, a missing data entry, or an empty list each return without changing the
        // current image. Items after the first are ignored.
        if (map != null) {
            if (map.get(ModuleHelper.dataKey) == null)
                return;
        }
        else
            return;

        List<BannerItem> list = (List<BannerItem>) map.get(ModuleHelper.dataKey);
        if (list == null || list.size() == 0)
            return;
        final BannerItem bannerItem = list.get(0);
        // The banner_shadow_bg placeholder shows while the image loads. The image is
        // center-cropped, then passed through RoundedCornerTransform with the value 6, and
        // cross-faded in.
        Glide.with(context)
                .load(bannerItem.getCover())
                .crossFade()
                .placeholder(R.drawable.banner_shadow_bg)
                .centerCrop()
                .transform(new BitmapTransformation[]{new RoundedCornerTransform(context, 6)})
                .into(imageView);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The action is looked up when the click happens, so the banner's action must be
                // non-null by then.
                bannerItem.getAction().execute(context);
            }
        });
    }

    @Override
    public void updateData(HashMap<String, Object> map, boolean isClear) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        // Clearing first stops a pending load from delivering into the view after the reference is
        // dropped.
        Glide.clear(imageView);
        imageView = null;
    }
}
