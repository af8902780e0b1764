/*
 * Shows a titled block of books in which the first book takes a full-width row with intro, board
 * name, tags or discount text, and the remaining books follow four to a row with only a cover and
 * a title. The first book is singled out by position 0 in three places: the span lookup, the view
 * type and the branch in convert. These must keep agreeing, because each branch reads the views of
 * its own layout. The scrolling flag drives the marquee of the first row only, so onStart and
 * onStop rebind just position 0. Tapping any book logs its position and opens its detail page.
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
import com.sina.book.ui.view.MarqueeTextView;
import com.sina.book.ui.view.modulelayout.model.ModuleBookItem;
import com.sina.book.ui.view.modulelayout.moduleview.BookAndShadowView;
import com.sina.book.ui.view.modulelayout.moduleview.ModuleTitleListener;
import com.sina.book.ui.view.modulelayout.moduleview.ModuleTitleView;
import com.sina.book.ui.view.tag.TagUtils;
import com.sina.book.ui.view.tag.TagView;
import com.sina.book.utils.common.ScreenUtils;
import com.sina.book.utils.module.ModuleHelper;

import java.util.HashMap;
import java.util.List;

public class OneBookAndGridModuleLayout extends BaseModuleLayout{

    ModuleTitleView titleView;
    private RecyclerView bookRecycler;
    /**
     * Read only when binding position 0, where the board-name marquee lives.
     */
    boolean scrolling = true;
    private RcQuickAdapter<ModuleBookItem> adapter;

    public OneBookAndGridModuleLayout(Context context) {
        super(context);
    }

    public OneBookAndGridModuleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_rv_books_module,this);
        titleView = (ModuleTitleView) view.findViewById(R.id.title_view);
        bookRecycler = (RecyclerView) view.findViewById(R.id.module_grid_books_ry);
        bookRecycler.setHasFixedSize(true);
        bookRecycler.setNestedScrollingEnabled(false);
        bookRecycler.setFocusable(false);
        // Four spans per row: with nine books, the first fills row one and the other eight fill
        // two rows of four.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context,4);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // the first book fills the whole row, the rest share it four to a row
                return position == 0 ? 4 : 1;
            }
        });
        bookRecycler.setLayoutManager(gridLayoutManager);
        adapter = new RcQuickAdapter<ModuleBookItem>(context,new MultiItemTypeSupport<ModuleBookItem>(){

            @Override
            public int getLayoutId(int itemType) {
                // Type 0 gets the detailed single-book layout and every other type gets the
                // compact four-across layout. This mapping must match getItemViewType.
                return (itemType == 0) ? R.layout.layout_one_book_with_notice : R.layout.layout_one_book_shadow_title_four;
            }

            @Override
            public int getItemViewType(int position, ModuleBookItem item){
                // Only the first item is type 0, which matches the span lookup that gives position
                // 0 all four spans.
                return position == 0 ? 0 : 1;
            }
        }){
            @Override
            protected void convert(final BaseRcAdapterHelper helper,final ModuleBookItem item) {

                View view = helper.getItemView();

                // The tag is read as the adapter position; it picks the branch and is also logged
                // on click.
                int position = (int) helper.getItemView().getTag();
                if (position == 0) {
                    // Extra vertical padding (8dp above, 17dp below) separates the featured book
                    // from the grid beneath it.
                    view.setPadding(0,ScreenUtils.dpToPx(8.0F),0,ScreenUtils.dpToPx(17.0F));
                    BookAndShadowView layoutOneBookShadow = (BookAndShadowView) helper.getView(R.id.layout_one_book_shadow);
                    layoutOneBookShadow.setCoverAndStatus(item.getCover(),item.getStatus());
                    helper.getTextView(R.id.module_one_book_bookname).setText(item.getBookName());

                    // Both branches reset the board row and marquee because a bound view can carry
                    // state from an earlier bind.
                    if (item.getBoardName() != null && !item.getBoardName().isEmpty()) {
                        ((LinearLayout)helper.getView(R.id.layout_one_book_list)).setVisibility(View.VISIBLE);
                        ((MarqueeTextView)helper.getView(R.id.tv_one_book_list_title)).setText(item.getBoardName());
                        if (scrolling ) {
                            ((MarqueeTextView)helper.getView(R.id.tv_one_book_list_title)).startMarquee();
                        } else {
                            ((MarqueeTextView)helper.getView(R.id.tv_one_book_list_title)).stopMarquee();
                        }
                    } else {
                        ((LinearLayout)helper.getView(R.id.layout_one_book_list)).setVisibility(View.GONE);
                        ((MarqueeTextView)helper.getView(R.id.tv_one_book_list_title)).stopMarquee();
                    }

                    ((EllipsizingTextView) helper.getView(R.id.module_one_book_book_intro)).setText(item.getIntro());
                    // Discount text takes the place of the author/category line and tags. A
                    // discount below zero leaves the cover without a discount mark.
                    if (item.getDiscountText() != null && !item.getDiscountText().isEmpty()) {
                        ((LinearLayout)helper.getView(R.id.linearLayout_author_and_tag)).setVisibility(View.GONE);
                        helper.getTextView(R.id.module_one_book_booklimit).setVisibility(View.VISIBLE);
                        helper.getTextView(R.id.module_one_book_booklimit).setText(item.getDiscountText());
                        if (item.getDiscount() >= 0 ) {
                            layoutOneBookShadow.setDiscount(item.getDiscount());
                        }
                    } else {
                        ((LinearLayout) helper.getView(R.id.linearLayout_author_and_tag)).setVisibility(View.VISIBLE);
                        helper.getTextView(R.id.module_one_book_booklimit).setVisibility(View.GONE);
                        helper.getTextView(R.id.module_one_book_book_t_a).setText(item.getCateName()+"|"+item.getAuthorName());
                        TagView tagView = (TagView) helper.getView(R.id.module_one_book_book_tag);
                        TagUtils.setTags(tagView,layoutOneBookShadow,OneBookAndGridModuleLayout.this.context,item,5);
                    }


                } else {
                    LinearLayout gridLayout = (LinearLayout) helper.getView(R.id.layout_gravity);
                    // align the four grid columns: left, centre, centre, right
                    switch ((position-1) % 4
                            ) {
                        case 0:
                            gridLayout.setGravity(Gravity.LEFT);
                            gridLayout.setPadding(ScreenUtils.dpToPx(8.0F),0,0,0);
                            break;
                        case 1:
                        case 2:
                            gridLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                            gridLayout.setPadding(0,0,0,0);
                            break;
                        case 3:
                            gridLayout.setGravity(Gravity.RIGHT);
                            gridLayout.setPadding(0,0,ScreenUtils.dpToPx(8.0F),0);
                            break;
                    }
                    BookAndShadowView layoutOneBookShadow = (BookAndShadowView) helper.getView(R.id.layout_one_book_shadow);
                    // Grid covers always get status "0" rather than the item's own status.
                    layoutOneBookShadow.setCoverAndStatus(item.getCover(),"0");
                    EllipsizingTextView bookName = (EllipsizingTextView) helper.getView(R.id.tv_one_book_title);
                    bookName.setText(item.getBookName());

                }

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getPageActionHelp()!=null)
                            getPageActionHelp().logClick("index="+helper.getItemView().getTag()+"&mid="+mid+"&mname="+titleView.getText());
                        BookDetailActivity.startBookDetail(mContext,item.getBookId());
                    }
                });
            }



        };
        bookRecycler.setAdapter(adapter);
    }

    @Override
    public void setData(HashMap<String, Object> data) {
        // Returns early without data, and a missing mid or title falls back to "", so the title
        // view gets no null from these two keys.
        if (data ==null || data.get(ModuleHelper.dataKey)==null)
            return;
        mid = data.get(ModuleHelper.midKey)==null?"":(String) data.get(ModuleHelper.midKey);
        String moduleTitle = data.get(ModuleHelper.titleKey)==null?"":(String) data.get(ModuleHelper.titleKey);
        titleView.setTitleData(moduleTitle, (String)data.get(ModuleHelper.maxKey) , new ModuleTitleListener(data,moduleTitle,mid));
        List<ModuleBookItem> bookItems = (List<ModuleBookItem>) data.get(ModuleHelper.dataKey);
        // An empty list keeps whatever books the adapter already holds.
        if (bookItems != null && bookItems.size() != 0 ) {
            adapter.replaceAll(bookItems);
        }
    }

    @Override
    public void updateData(HashMap<String, Object> data,boolean refresh) {
        // There is no null check here, so data must be non-null. refresh replaces the books;
        // otherwise new books are appended after the existing ones.
        List<ModuleBookItem> bookItems = (List<ModuleBookItem>) data.get(ModuleHelper.dataKey);
        if (bookItems != null && bookItems.size() != 0 ) {
            if (refresh)
                adapter.replaceAll(bookItems);
            else
                adapter.addAll(bookItems);
        }
    }

    @Override
    public void onStart() {
        scrolling = true;
        // Only position 0 has a marquee, so rebinding that one item applies the new flag without
        // redrawing the grid.
        adapter.notifyItemChanged(0);
    }

    @Override
    public void onStop() {
        scrolling = false;
        adapter.notifyItemChanged(0);
    }

    @Override
    public void onDestroy() {
        // After clearing and nulling, any further lifecycle or data call would throw on the null
        // fields.
        adapter.clear();
        titleView = null ;
        bookRecycler = null;
        adapter = null;
    }
}
