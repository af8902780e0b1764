/*
 * Shows a titled, vertical list of books with a cover, name, "category|author" line, intro, tags
 * and an optional scrolling board name; tapping a book logs the click and opens its detail page.
 * initView builds one adapter that stays for the view's life, and setData, setDataWithOffset and
 * updateData only swap or append its items. onStart and onStop flip the scrolling flag and rebind
 * every row, so each visible marquee starts or stops. The module id stored in mid and indexOffset
 * are read back inside the click handler.
 */
package com.sina.book.ui.view.modulelayout;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.sina.book.R;
import com.sina.book.adapter.BaseRcAdapterHelper;
import com.sina.book.adapter.RcQuickAdapter;
import com.sina.book.ui.activity.bookstore.bookdetail.BookDetailActivity;
import com.sina.book.ui.view.MarqueeTextView;
import com.sina.book.ui.view.modulelayout.model.ModuleBookItem;
import com.sina.book.ui.view.modulelayout.moduleview.BookAndShadowView;
import com.sina.book.ui.view.modulelayout.moduleview.ModuleTitleListener;
import com.sina.book.ui.view.modulelayout.moduleview.ModuleTitleView;
import com.sina.book.ui.view.tag.TagUtils;
import com.sina.book.ui.view.tag.TagView;
import com.sina.book.utils.module.ModuleHelper;

import java.util.HashMap;
import java.util.List;

public class ListBookModuleLayout extends BaseModuleLayout{

    ModuleTitleView titleView;
    private RecyclerView bookRecycler;
    private View bgView ;
    private RcQuickAdapter<ModuleBookItem> adapter;
    /**
     * Read during each bind to choose between startMarquee and stopMarquee; only onStart and
     * onStop change it.
     */
    boolean scrolling = true;
    /**
     * Added to the row position in the click log so that paged copies of this list report running
     * indexes.
     */
    int indexOffset = 0;

    public ListBookModuleLayout(Context context) {
        super(context);
    }

    public ListBookModuleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_rv_books_module,this);
        titleView = (ModuleTitleView) view.findViewById(R.id.title_view);
        bookRecycler = (RecyclerView) view.findViewById(R.id.module_grid_books_ry);
        bgView  = view.findViewById(R.id.view_bg_8);
        bookRecycler.setHasFixedSize(true);
        bookRecycler.setNestedScrollingEnabled(false);
        bookRecycler.setFocusable(false);
        bookRecycler.setLayoutManager(new LinearLayoutManager(context));
        // The adapter starts empty, and rows appear only after replaceAll or addAll.
        adapter = new RcQuickAdapter<ModuleBookItem>(context,R.layout.item_layout_one_book) {
            @Override
            protected void convert(final BaseRcAdapterHelper helper,final ModuleBookItem item) {
                BookAndShadowView bookIcon = (BookAndShadowView) helper.getView(R.id.module_one_book_icon);
                bookIcon.setCoverAndStatus(item.getCover(),item.getStatus());
                helper.getTextView(R.id.module_one_book_bookname).setText(item.getBookName());
                helper.getTextView(R.id.module_one_book_book_t_a).setText(item.getCateName()+"|"+item.getAuthorName());

                // Rows are recycled, so both branches set the board row's visibility and marquee
                // state. Otherwise a row without a board name could keep the text and scrolling of
                // a previous book.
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
                helper.getTextView(R.id.module_one_book_book_intro).setText(item.getIntro());
                TagView tagView = (TagView)helper.getView(R.id.module_one_book_book_tag);
                TagUtils.setTags(tagView,bookIcon,ListBookModuleLayout.this.context,item,3);
                helper.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (getPageActionHelp()!=null) {
                            // The item view's tag is cast to int and treated as the row position,
                            // so it must hold an Integer. With tag 2 and indexOffset 10 the log
                            // reads index=12.
                            getPageActionHelp().logClick("index="+(((int) helper.getItemView().getTag())+indexOffset)+"&mid="+mid+"&mname="+titleView.getText());
                        }
                        BookDetailActivity.startBookDetail(mContext,item.getBookId());
                    }
                });
            }
        };
        bookRecycler.setAdapter(adapter);
    }

    @Override
    public void setData(HashMap<String, Object> data) {
        // Unlike updateData, this method does not check for null, so data must be non-null.
        String moduleTitle = (String) data.get(ModuleHelper.titleKey);
        mid = (String) data.get(ModuleHelper.midKey);
        titleView.setTitleData(moduleTitle, (String)data.get(ModuleHelper.maxKey) , new ModuleTitleListener(data,moduleTitle,mid));
        List<ModuleBookItem> bookItems = (List<ModuleBookItem>) data.get(ModuleHelper.dataKey);
        if (bookItems != null && bookItems.size() != 0 ) {
            adapter.replaceAll(bookItems);
        }else {
            // An empty or missing list hides only the background strip; the title is still set and
            // earlier adapter items are kept.
            bgView.setVisibility(View.GONE);
        }

    }

    @Override
    public void updateData(HashMap<String, Object> data,boolean refresh) {
        // With refresh true the list is replaced; otherwise new books are appended after the
        // current ones. An empty list changes nothing.
        if (data==null || data.get(ModuleHelper.dataKey)==null)
            return;
        List<ModuleBookItem> bookItems = (List<ModuleBookItem>) data.get(ModuleHelper.dataKey);
        if (bookItems != null && bookItems.size() != 0 ) {
            if (refresh)
                adapter.replaceAll(bookItems);
            else
                adapter.addAll(bookItems);
        }
    }

    /**
     * Fills the list as one page of a longer listing. The title and background are hidden, and
     * clicks are numbered from offset times five. For example, offset 2 makes the first row log
     * index=10.
     */
    public void setDataWithOffset(HashMap<String, Object> data,int offset) {
        String moduleTitle = (String) data.get(ModuleHelper.titleKey);
        mid = (String) data.get(ModuleHelper.midKey);
        titleView.setTitleData(moduleTitle, (String)data.get(ModuleHelper.maxKey) , new ModuleTitleListener(data,moduleTitle,mid));
        // each page holds five books, so click indexes continue from earlier pages
        indexOffset = offset * 5;
        List<ModuleBookItem> bookItems = (List<ModuleBookItem>) data.get(ModuleHelper.dataKey);
        if (bookItems != null && bookItems.size() != 0 ) {
            // An empty page leaves the previous items in the adapter but still updates the title
            // data, offset and visibility.
            adapter.replaceAll(bookItems);
        }
        titleView.setVisibility(View.GONE);
        bgView.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        scrolling = true;
        // A full rebind is needed because every row may carry a marquee that has to read the new
        // flag.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStop() {
        scrolling = false;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // The adapter is emptied before the fields are cleared. Any lifecycle or data call after
        // this would throw on the null fields.
        adapter.clear();
        titleView = null ;
        bookRecycler = null;
        adapter = null;
    }
}
