/*
 * Shows a single row of menu entries, each with a cover image and a title; tapping an entry runs
 * that entry's action. initView inflates the layout and configures the RecyclerView, and setData
 * then gives it a grid with as many columns as there are entries, plus a new adapter. setData
 * relies on the recyclerView that initView assigns, and it must not run after onDestroy has set it
 * to null. updateData, onStart and onStop do nothing, so the menu changes only through setData.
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
import com.sina.book.utils.common.ImageLoader;
import com.sina.book.utils.module.ModuleHelper;

import java.util.HashMap;
import java.util.List;

public class GridMenuMoudleLayout extends BaseModuleLayout{

    private RecyclerView recyclerView ;
    private RcQuickAdapter<BannerItem> adapter;

    public GridMenuMoudleLayout(Context context) {
        super(context);
    }

    public GridMenuMoudleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridMenuMoudleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        View root = LayoutInflater.from(context).inflate(R.layout.view_head_menu_module,this);
        recyclerView = (RecyclerView) root.findViewById(R.id.view_head_ry);
        // The row is not scrollable on its own: nested scrolling is off, so scroll gestures stay
        // with the enclosing container, and the list cannot take focus.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusable(false);
    }

    @Override
    public void setData(HashMap<String, Object> data) {
        // A missing map or missing entry list returns before the view is touched, so the previous
        // menu stays on screen.
        if (data==null || data.get(ModuleHelper.dataKey)==null)
            return;
        List<BannerItem> bannerItems = (List<BannerItem>) data.get(ModuleHelper.dataKey);
        // A missing sex value becomes "" because switching on a null String throws a
        // NullPointerException; "" then lands in default like every other value.
        String statusType = data.get(ModuleHelper.sexKey)==null?"":(String) data.get(ModuleHelper.sexKey);
        // every type shows the same grid menu
        switch (statusType){
            case "boy":
            case "girl":
            case "pub":
            default:
                // An empty list is skipped because GridLayoutManager rejects a span count below 1.
                // In that case the old layout manager and adapter stay in place.
                if (bannerItems != null && bannerItems.size()>0 ) {
                    // one column per menu item
                    recyclerView.setLayoutManager(new GridLayoutManager(context, bannerItems.size()));
                    // A new adapter replaces the previous one on each call, so five entries give
                    // five columns holding one entry each.
                    adapter = new RcQuickAdapter<BannerItem>(context, R.layout.item_banner_menu, bannerItems) {
                        @Override
                        protected void convert(BaseRcAdapterHelper helper, BannerItem item) {
                            ImageLoader.getInstance().loadImageWithPlaceholder(GridMenuMoudleLayout.this.context, item.getCover(),R.drawable.banner_menu_error,helper.getImageView(R.id.im_head_menu));
                            helper.getTextView(R.id.tv_head_menu).setText(item.getTitle());
                            // The action receives the layout's own context, not the item view's
                            // context.
                            helper.getItemView().setOnClickListener(v -> item.getAction().execute(GridMenuMoudleLayout.this.context));

                        }
                    };

                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
                break;


        }
    }

    @Override
    public void updateData(HashMap<String, Object> data,boolean refresh) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        // After this, setData would throw on the null recyclerView, so the layout must not be fed
        // data again.
        recyclerView = null;
        if (adapter != null)
            adapter.clear();
        adapter = null;
    }
}
