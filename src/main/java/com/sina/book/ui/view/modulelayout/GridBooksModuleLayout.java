/*
 * Shows a titled grid of books, three or four per row, from a list of ModuleBookItem.
 * setGridSpanCount builds the layout manager and the adapter, so it must run before setData,
 * updateData or setDatas, which all go through the adapter. Each cell aligns its content by column
 * and shows the cover, any discount and the book name. On tap it logs index, module ID and title
 * through the page helper, then opens the book's detail screen. setDatas turns a category book
 * bean into the same map that setData takes.
 */
package com.sina.book.ui.view.modulelayout;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.sina.book.R;
import com.sina.book.adapter.BaseRcAdapterHelper;
import com.sina.book.adapter.RcQuickAdapter;
import com.sina.book.engine.entity.net.book.modulebean.CateRandBooksBean;
import com.sina.book.ui.activity.bookstore.bookdetail.BookDetailActivity;
import com.sina.book.ui.view.EllipsizingTextView;
import com.sina.book.ui.view.modulelayout.model.ModuleBookItem;
import com.sina.book.ui.view.modulelayout.moduleview.BookAndShadowView;
import com.sina.book.ui.view.modulelayout.moduleview.ModuleTitleListener;
import com.sina.book.ui.view.modulelayout.moduleview.ModuleTitleView;
import com.sina.book.utils.common.ScreenUtils;
import com.sina.book.utils.module.ModuleHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * description: 网格书籍模块
 */

public class GridBooksModuleLayout extends BaseModuleLayout {

    private RecyclerView gridList;
    /**
     * Created only in setGridSpanCount, so it is null before that call and after onDestroy.
     */
    private RcQuickAdapter<ModuleBookItem> adapter;
    /**
     * Package-private; its text supplies the mname value in click logs.
     */
    ModuleTitleView titleView;

    public GridBooksModuleLayout(Context context) {
        super(context);
    }

    public GridBooksModuleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_rv_books_module, this);
        titleView = (ModuleTitleView) view.findViewById(R.id.title_view);
        gridList = (RecyclerView) view.findViewById(R.id.module_grid_books_ry);
        gridList.setHasFixedSize(true);
        gridList.setNestedScrollingEnabled(false);
        gridList.setFocusable(false);
    }

    @Override
    public void setData(HashMap<String, Object> moduleData) {
        // A null map or a missing data entry leaves the grid and title unchanged.
        if (moduleData != null && moduleData.get(ModuleHelper.dataKey) != null) {

            List<ModuleBookItem> data = (List<ModuleBookItem>) moduleData.get(ModuleHelper.dataKey);
            String title;
            if (moduleData.get(ModuleHelper.titleKey) == null)
                title = "";
            else
                title = (String) moduleData.get(ModuleHelper.titleKey);

            // Sets the inherited mid, which the click listeners read at tap time, so the logged
            // mid follows the latest setData call.
            mid = moduleData.get(ModuleHelper.midKey)==null ? "":(String) moduleData.get(ModuleHelper.midKey);
            titleView.setTitleData(title,(String) moduleData.get(ModuleHelper.maxKey),new ModuleTitleListener(moduleData, title, mid));

            // replaceAll swaps in the new list instead of appending to it.
            adapter.replaceAll(data);
        }
    }

    @Override
    public void updateData(HashMap<String, Object> moduleData, boolean clearData) {
        // The map must not be null. A null or empty list is ignored; otherwise clearData decides
        // between replacing the grid contents and appending to them.
        List<ModuleBookItem> data = (List<ModuleBookItem>) moduleData.get(ModuleHelper.dataKey);
        if (data != null && data.size() != 0) {
            if (clearData) {
                adapter.replaceAll(data);
            } else {
                adapter.addAll(data);
            }

        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        // Nulls the views and adapter, so no other method may be called afterwards.
        titleView = null;
        gridList = null;
        adapter = null;
    }

    public void setGridSpanCount(int spanCount){
        // Each call installs a new layout manager and replaces the adapter, so it belongs before
        // any data is set.
        gridList.setLayoutManager(new GridLayoutManager(context,spanCount));

        // A span of 3 picks the three-column cell layout; any other value, not only 4, uses the
        // four-column layout and index % 4 alignment.
        if (spanCount == 3) {
            adapter = new RcQuickAdapter<ModuleBookItem>(context,R.layout.layout_one_book_shadow_title_three) {
                @Override
                protected void convert(BaseRcAdapterHelper helper, ModuleBookItem item) {
                    // The item view's tag is read as the cell's index and cast to int; the same
                    // tag is logged as index on click.
                    int index = (int) helper.getItemView().getTag();
                    LinearLayout layoutGravity = (LinearLayout) helper.getView(R.id.layout_gravity);

                    // Column is index % 3: left cells get 8dp start padding and right cells 8dp
                    // end padding. For index 4, 4 % 3 = 1, so the cell is centered.
                    switch (index % 3){
                        case 0:
                            layoutGravity.setGravity(Gravity.LEFT);
                            layoutGravity.setPadding(ScreenUtils.dpToPx(8.0F),0,0,0);
                            break;
                        case 1:
                            layoutGravity.setGravity(Gravity.CENTER_HORIZONTAL);
                            layoutGravity.setPadding(0,0,0,0);
                            break;
                        case 2:
                            layoutGravity.setGravity(Gravity.RIGHT);
                            layoutGravity.setPadding(0,0,ScreenUtils.dpToPx(8.0F),0);
                            break;
                        default:
                            break;
                    }

                    BookAndShadowView shadowView = (BookAndShadowView) helper.getView(R.id.layout_one_book_shadow);
                    shadowView.setCoverAndStatus(item.getCover(), "0");
                    // A negative discount skips setDiscount and leaves the shadow view's discount
                    // as it is.
                    if (item.getDiscount() >= 0){
                        shadowView.setDiscount(item.getDiscount());
                    }
                    EllipsizingTextView tvBookTitle = (EllipsizingTextView) helper.getView(R.id.tv_one_book_title);
                    tvBookTitle.setText(item.getBookName());
                    helper.getItemView().setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View view) {
                            if(getPageActionHelp() != null){
                                // For tag 5 and mid 12 this logs index=5&mid=12&mname= followed by
                                // the title text.
                                getPageActionHelp().logClick("index="+helper.getItemView().getTag()+"&mid="+mid+"&mname="+titleView.getText());
                            }
                            // Opens the detail screen after logging, whether or not a helper is
                            // attached.
                            BookDetailActivity.startBookDetail(context,item.getBookId());
                        }
                    });
                }
            };
        }else {
            adapter = new RcQuickAdapter<ModuleBookItem>(context,R.layout.layout_one_book_shadow_title_four) {
                @Override
                protected void convert(BaseRcAdapterHelper helper, ModuleBookItem item) {
                    int index = (int) helper.getItemView().getTag();
                    LinearLayout layoutGravity = (LinearLayout) helper.getView(R.id.layout_gravity);

                    // With four columns, remainders 1 and 2 are both centered. For index 7, 7 % 4
                    // = 3, so the cell aligns right with 8dp end padding.
                    switch (index % 4){
                        case 0:
                            layoutGravity.setGravity(Gravity.LEFT);
                            layoutGravity.setPadding(ScreenUtils.dpToPx(8.0F),0,0,0);
                            break;
                        case 1:
                        case 2:
                            layoutGravity.setGravity(Gravity.CENTER_HORIZONTAL);
                            layoutGravity.setPadding(0,0,0,0);
                            break;
                        case 3:
                            layoutGravity.setGravity(Gravity.RIGHT);
                            layoutGravity.setPadding(0,0,ScreenUtils.dpToPx(8.0F),0);
                            break;
                        default:
                            break;
                    }

                    BookAndShadowView shadowView = (BookAndShadowView) helper.getView(R.id.layout_one_book_shadow);
                    shadowView.setCoverAndStatus(item.getCover(), "0");
                    if (item.getDiscount() >= 0){
                        shadowView.setDiscount(item.getDiscount());
                    }
                    EllipsizingTextView tvBookTitle = (EllipsizingTextView) helper.getView(R.id.tv_one_book_title);
                    tvBookTitle.setText(item.getBookName());
                    helper.getItemView().setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View view) {
                            if(getPageActionHelp() != null){
                                getPageActionHelp().logClick("index="+helper.getItemView().getTag()+"&mid="+mid+"&mname="+titleView.getText());
                            }
                            BookDetailActivity.startBookDetail(context,item.getBookId());
                        }
                    });
                }
            };
        }

        gridList.setAdapter(adapter);
    }

    public void setDatas(CateRandBooksBean cateRandBooksBean) {
        // A null bean or a null or empty list hides the module and leaves its contents unchanged.
        if (cateRandBooksBean == null || cateRandBooksBean.getCateRandList() == null
                || cateRandBooksBean.getCateRandList().size() == 0){
            setVisibility(GONE);
        }else {
            setVisibility(VISIBLE);
            HashMap<String ,Object> hashMap = new HashMap<>();
            // No mid or max entry is set, so setData turns mid into an empty string and passes a
            // null max to setTitleData.
            hashMap.put(ModuleHelper.titleKey, cateRandBooksBean.getModelName());
            List<ModuleBookItem> moduleBookItems = new ArrayList<>();
            // Copies cover, name, book ID and intro into each item; discount is not set here.
            for (CateRandBooksBean.CateRandListBean book: cateRandBooksBean.getCateRandList()){
                ModuleBookItem moduleBookItem = new ModuleBookItem();
                moduleBookItem.setCover(book.getCover());
                moduleBookItem.setBookName(book.getBookName());
                moduleBookItem.setBookId(book.getBookId());
                moduleBookItem.setIntro(book.getIntro());
                moduleBookItems.add(moduleBookItem);
            }
            hashMap.put(ModuleHelper.dataKey, moduleBookItems);
            // Goes through setData, so setGridSpanCount must already have run.
            setData(hashMap);
        }
    }
}
