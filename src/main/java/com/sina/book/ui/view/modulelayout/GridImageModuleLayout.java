/*
 * Shows image tiles in a two-column grid from a list of banner items, reusing the book-grid layout
 * with its title bar hidden. The adapter is built once in initView, so setData can run right after
 * construction. Each tile loads the item's cover with an error placeholder and runs the item's
 * action when tapped.
 */
package com.sina.book.ui.view.modulelayout;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.sina.book.R;
import com.sina.book.adapter.BaseRcAdapterHelper;
import com.sina.book.adapter.RcQuickAdapter;
import com.sina.book.ui.view.modulelayout.model.BannerItem;
import com.sina.book.ui.view.modulelayout.moduleview.ModuleTitleView;
import com.sina.book.utils.common.ImageLoader;
import com.sina.book.utils.common.ScreenUtils;
import com.sina.book.utils.module.ModuleHelper;

import java.util.HashMap;
import java.util.List;

/**
 * description: 网格样式的图片模块
 */

public class GridImageModuleLayout extends BaseModuleLayout {

    private RecyclerView gridList;
    /**
     * Assigned in initView during the super constructor; this works because the field has no
     * initializer that would run afterwards.
     */
    private RcQuickAdapter<BannerItem> adapter;
    private ModuleTitleView titleView;

    public GridImageModuleLayout(Context context) {
        super(context);
    }

    public GridImageModuleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_rv_books_module, this);
        titleView = (ModuleTitleView) view.findViewById(R.id.title_view);
        gridList = (RecyclerView) view.findViewById(R.id.module_grid_books_ry);
        gridList.setPadding(0,0,0, ScreenUtils.dpToPx(27.0F));
        gridList.setHasFixedSize(true);
        gridList.setNestedScrollingEnabled(false);
        gridList.setFocusable(false);
        gridList.setLayoutManager(new GridLayoutManager(context, 2));

        adapter = new RcQuickAdapter<BannerItem>(context,R.layout.item_grid_image_module) {
            @Override
            protected void convert(BaseRcAdapterHelper helper, final BannerItem item) {
                ImageLoader.getInstance().loadImageWithPlaceholder(context,item.getCover(),R.drawable.grid_image_error_bg,helper.getImageView(R.id.im_grid_image_module));

                helper.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item's action must not be null, since it is run without a check.
                        item.getAction().execute(GridImageModuleLayout.this.context);
                    }
                });
            }
        };

        gridList.setAdapter(adapter);
        titleView.setVisibility(GONE);
    }

    @Override
    public void setData(HashMap<String, Object> moduleData) {
        // The map must not be null. With a data entry the whole grid is replaced; without one
        // nothing changes.
        if (moduleData.get(ModuleHelper.dataKey) != null) {
            List<BannerItem> data = (List<BannerItem>) moduleData.get(ModuleHelper.dataKey);
            adapter.replaceAll(data);
        }

    }

    /**
     * Does nothing, so passing more data to this module has no effect.
     */
    @Override
    public void updateData(HashMap<String, Object> moduleData, boolean clearData) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        // Nulls the views and adapter, so setData must not be called afterwards.
        titleView = null;
        gridList = null;
        adapter = null;
    }

}
