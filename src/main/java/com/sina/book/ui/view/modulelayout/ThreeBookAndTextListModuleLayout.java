/*
 * Shows books in a three-column grid RecyclerView: positions 0 to 2 appear as covers with titles,
 * one per column, and every later position spans the full width as a text row with category, name
 * and intro. The span lookup, the item-type function and convert all split at position 3, so all
 * three must change together. setData sets the module id and title header and replaces the
 * adapter's items; updateData either replaces or appends them. Each item click logs the item's
 * position with the module id and title, then opens the book detail screen.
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
import com.sina.book.adapter.MultiItemTypeSupport;
import com.sina.book.adapter.RcQuickAdapter;
import com.sina.book.ui.activity.bookstore.bookdetail.BookDetailActivity;
import com.sina.book.ui.view.EllipsizingTextView;
import com.sina.book.ui.view.modulelayout.model.ModuleBookItem;
import com.sina.book.ui.view.modulelayout.moduleview.BookAndShadowView;
import com.sina.book.ui.view.modulelayout.moduleview.ModuleTitleListener;
import com.sina.book.ui.view.modulelayout.moduleview.ModuleTitleView;
import com.sina.book.utils.common.ScreenUtils;
import com.sina.book.utils.module.ModuleHelper;

import java.util.HashMap;
import java.util.List;

/**
 * 三本图书加文字列表
 */

public class ThreeBookAndTextListModuleLayout extends BaseModuleLayout {

    ModuleTitleView titleView;
    private RecyclerView recyclerView;
    private RcQuickAdapter<ModuleBookItem> adapter;

    public ThreeBookAndTextListModuleLayout(Context context) {
        super(context);
    }

    public ThreeBookAndTextListModuleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView() {

        View view = LayoutInflater.from(context).inflate(R.layout.view_rv_books_module, this);

        titleView = (ModuleTitleView) view.findViewById(R.id.title_view);
        recyclerView = (RecyclerView) view.findViewById(R.id.module_grid_books_ry);
        // Nested scrolling is turned off so that scroll gestures are left to the enclosing scroll
        // container.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusable(false);
        final GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            // the first three items share one row, the rest take the full width
            @Override
            public int getSpanSize(int position) {
                // Positions 0, 1 and 2 each take 1 of the 3 spans and together fill the first row;
                // position 3 and every later position take all 3 spans.
                return position < 3 ? 1 : 3;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RcQuickAdapter<ModuleBookItem>(context, new MultiItemTypeSupport<ModuleBookItem>() {
            @Override
            public int getLayoutId(int itemType) {


                // Type 1 selects the cover layout. Any other value, including the 3 returned for
                // text rows, selects the text-list layout.
                return itemType == 1 ? R.layout.layout_one_book_shadow_title_three : R.layout.item_book_text_list;
            }

            @Override
            public int getItemViewType(int position, ModuleBookItem moduleBookItem) {

                return position < 3 ? 1 : 3;
            }
        }) {
            @Override
            protected void convert(final BaseRcAdapterHelper helper, final ModuleBookItem item) {

                final View view = helper.getItemView();
                // The item view's tag must hold the item's position as an Integer, or this cast
                // fails. This index, not the view type, picks the branch below, so the tag and
                // getItemViewType have to agree.
                int index = (Integer) helper.getItemView().getTag();

                if (index < 3) {
                    LinearLayout linearLayout = (LinearLayout) helper.getView(R.id.layout_gravity);

                    // Because index is below 3 here, index % 3 equals index. The left cover gets
                    // 8dp of left padding, the middle one is centered, and the right one gets 8dp
                    // of right padding, so the three covers sit evenly across the row.
                    switch (index % 3) {
                        case 0:
                            linearLayout.setGravity(Gravity.LEFT);
                            linearLayout.setPadding(ScreenUtils.dpToPx(8.0F), 0, 0, 0);
                            break;
                        case 1:
                            linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                            linearLayout.setPadding(0, 0, 0, 0);
                            break;
                        case 2:
                            linearLayout.setGravity(Gravity.RIGHT);
                            linearLayout.setPadding(0, 0, ScreenUtils.dpToPx(8.0F), 0);
                            break;
                    }

                    BookAndShadowView bookAndShadowView = (BookAndShadowView) helper.getView(R.id.layout_one_book_shadow);
                    bookAndShadowView.setCoverAndStatus(item.getCover(), "0");

                    // A negative discount skips the setDiscount call and leaves the view's
                    // discount as it was.
                    if (item.getDiscount() >= 0) {

                        bookAndShadowView.setDiscount(item.getDiscount());
                    }

                    ((EllipsizingTextView) helper.getView(R.id.tv_one_book_title)).setText(item.getBookName());

                } else {

                    // For example, category "Fantasy" and book "Dune" produce "[Fantasy] Dune".
                    helper.getTextView(R.id.tv_book_text_list_title).setText("[" + item.getCateName() + "] " + item.getBookName());
                    helper.getTextView(R.id.tv_book_text_list_intro).setText(item.getIntro());
                }


                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (getPageActionHelp() != null) {
                            // The position is read from the tag when the click happens, so it
                            // reflects the position the view was last bound to.
                            getPageActionHelp().logClick("index=" + helper.getItemView().getTag() + "&mid=" + mid + "&mname=" + titleView.getText());
                        }

                        BookDetailActivity.startBookDetail(mContext, item.getBookId());
                    }
                });

            }
        };
        recyclerView.setAdapter(adapter);

    }


    @Override
    public void setData(HashMap<String, Object> map) {

        if (map != null) {
            if (map.get(ModuleHelper.dataKey) == null)
                return;
        } else
            return;

        mid = map.get(ModuleHelper.midKey) == null ? "" : (String) map.get(ModuleHelper.midKey);

        String title = map.get(ModuleHelper.titleKey) == null ? "" : (String) map.get(ModuleHelper.titleKey);
        // The max entry, if present, must be a String. The title listener receives the whole map
        // together with the resolved title and mid.
        titleView.setTitleData(title, (String) map.get(ModuleHelper.maxKey), new ModuleTitleListener(map, title, mid));

        List list = (List) map.get(ModuleHelper.dataKey);
        // An empty list leaves the adapter's previous items in place rather than clearing them.
        if (list != null && list.size() != 0) {

            adapter.replaceAll(list);
        }

    }

    @Override
    public void updateData(HashMap<String, Object> map, boolean isClear) {
        // Unlike setData, this method does not check map for null, so callers must always pass a
        // non-null map.
        List list = (List) map.get(ModuleHelper.dataKey);
        if (list != null && list.size() != 0) {
            // When isClear is true the adapter's contents are replaced; otherwise the new items
            // are appended after the existing ones.
            if (isClear) {
                adapter.replaceAll(list);
            } else {
                adapter.addAll(list);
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

        // The adapter is cleared before its reference is dropped. After onDestroy, adapter is
        // null, so setData and updateData would throw.
        adapter.clear();
        titleView = null;
        recyclerView = null;
        adapter = null;
    }
}
