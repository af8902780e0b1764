/*
 * Shows a module's book list in a vertical RecyclerView: the item at position 0 is drawn as a full
 * book card, and every later item as a text row with its category, name and intro. initView builds
 * the list and its adapter and must run before any other method, because each of them uses the
 * adapter or titleView. setData sets the title and replaces the items, and updateData either
 * replaces or appends them. onStart and onStop flip marqueeEnabled and rebind position 0, so the
 * card's notice marquee follows the page. onDestroy clears the items and drops every reference, so
 * it must be the last call.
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

/**
 * Description:
 * 1.首屏显示一个可跳转书籍的信息（比OneBookModuleLayout多个内容预告栏）+1个文字列表
 * 2.实现模块的请求更新
 *
 */

public class OneBookAndTextListModuleLayout extends BaseModuleLayout {

    /**
     * Package-private; its current text is sent as the module name in each click log.
     */
    ModuleTitleView titleView;

    private RecyclerView bookList;
    private RcQuickAdapter<ModuleBookItem> adapter;
    /**
     * Read by convert each time position 0 is bound; it starts true, so the marquee runs until
     * onStop.
     */
    boolean marqueeEnabled=true;

    public OneBookAndTextListModuleLayout(Context context) {
        super(context);
    }

    public OneBookAndTextListModuleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView() {
        View view=LayoutInflater.from(context).inflate(R.layout.view_rv_books_module, this);
        titleView = (ModuleTitleView) view.findViewById(R.id.title_view);
        bookList= (RecyclerView)view.findViewById(R.id.module_grid_books_ry);
        bookList.setHasFixedSize(true);  //个数不改变
        bookList.setNestedScrollingEnabled(false); //禁用滑动，把事件交给ScrollView
        bookList.setFocusable(false);
        bookList.setLayoutManager(new LinearLayoutManager(context));
        // The adapter offers two layouts, so the card and the text rows can share one list.
        adapter=new RcQuickAdapter<ModuleBookItem>(context,new MultiItemTypeSupport<ModuleBookItem>() {

            @Override
            public int getLayoutId(int position) {
                // Only position 0 uses the card layout with its notice bar; all other positions
                // use the plain text-row layout.
                return position==0?R.layout.layout_one_book_with_notice:R.layout.item_book_text_list;
            }

            @Override
            public int getItemViewType(int position, ModuleBookItem moduleBookItem) {
                // Type 0 marks the card and type 1 a text row. This keeps recycled views of one
                // kind from being reused for the other.
                return position==0?0:1;
            }
        }) {
            @Override
            protected void convert(final BaseRcAdapterHelper helper, final ModuleBookItem item) {
                View view=helper.getItemView();
                // The branch unboxes the item view's tag as an Integer, and 0 selects the card.
                // The same tag is logged as the click index.
                if((Integer)helper.getItemView().getTag()==0){
                    // Adds 8dp of padding above the card and 18dp below it, to set it apart from
                    // the text rows.
                    view.setPadding(0,ScreenUtils.dpToPx(8),0,ScreenUtils.dpToPx(18));
                    // The cover view is kept in a final local because it is also passed to
                    // TagUtils and receives the discount further down.
                    final BookAndShadowView view1= (BookAndShadowView) helper.getView(R.id.layout_one_book_shadow);
                    view1.setCoverAndStatus(item.getCover(), item.getStatus());
                    helper.getTextView(R.id.module_one_book_bookname).setText(item.getBookName());

                    // A null or empty board name hides the notice bar and stops its marquee, so no
                    // scroll keeps running out of sight.
                    if(item.getBoardName()==null||item.getBoardName().isEmpty()){
                        ((LinearLayout)helper.getView(R.id.layout_one_book_list)).setVisibility(View.GONE);
                        ((MarqueeTextView)helper.getView(R.id.tv_one_book_list_title)).stopMarquee();
                    }else{
                        ((LinearLayout)helper.getView(R.id.layout_one_book_list)).setVisibility(View.VISIBLE);
                        ((MarqueeTextView)helper.getView(R.id.tv_one_book_list_title)).setText(item.getBoardName());
                        // Uses the lifecycle flag, so rebinding after onStop leaves the marquee
                        // stopped. Rebinding after onStart restarts it.
                        if(marqueeEnabled)
                            ((MarqueeTextView)helper.getView(R.id.tv_one_book_list_title)).startMarquee();
                        else
                            ((MarqueeTextView)helper.getView(R.id.tv_one_book_list_title)).stopMarquee();
                    }
                    ((EllipsizingTextView)helper.getView(R.id.module_one_book_book_intro)).setText(item.getIntro());

                    // Exactly one of two rows is shown. Without discount text the row shows the
                    // author line and tags; with it, the row shows only the discount line.
                    if(item.getDiscountText()==null||item.getDiscountText().isEmpty()){
                        ((LinearLayout)helper.getView(R.id.linearLayout_author_and_tag)).setVisibility(View.VISIBLE);
                        helper.getTextView(R.id.module_one_book_booklimit).setVisibility(View.GONE);
                        // No spaces around the bar here: category "Fantasy" and author "A" give
                        // "Fantasy|A".
                        helper.getTextView(R.id.module_one_book_book_t_a).setText(item.getCateName()+"|"+item.getAuthorName());
                        TagUtils.setTags((TagView)helper.getView(R.id.module_one_book_book_tag), view1, OneBookAndTextListModuleLayout.this.context,item,5);
                    }else {
                        ((LinearLayout)helper.getView(R.id.linearLayout_author_and_tag)).setVisibility(View.GONE);
                        helper.getTextView(R.id.module_one_book_booklimit).setVisibility(View.VISIBLE);
                        helper.getTextView(R.id.module_one_book_booklimit).setText(item.getDiscountText());
                        // A negative discount leaves the cover's discount untouched, so only
                        // values of zero or more are drawn.
                        if(item.getDiscount()>=0){
                            view1.setDiscount(item.getDiscount());
                        }
                    }
                }else {
                    // A text row reads "[category] name": category "Fantasy" and book "Title" give
                    // "[Fantasy] Title".
                    helper.getTextView(R.id.tv_book_text_list_title).setText("["+item.getCateName()+"] "+item.getBookName());
                    helper.getTextView(R.id.tv_book_text_list_intro).setText(item.getIntro());
                }
                // Each bind installs a fresh listener on the whole row, so a recycled view always
                // opens the book it now shows.
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(getPageActionHelp()!=null){
                            // Logging is skipped when there is no page action helper. The book
                            // detail page opens either way.
                            getPageActionHelp().logClick("index="+helper.getItemView().getTag()+"&mid=" + OneBookAndTextListModuleLayout.this.mid + "&mname=" + titleView.getText());
                        }
                        BookDetailActivity.startBookDetail(context, item.getBookId());
                    }
                });

            }
        };
        bookList.setAdapter(adapter);
    }

    @Override
    public void setData(HashMap<String, Object> data) {
        // data的数值错误也会导致模块布局不显示
        if(data!=null && data.get(ModuleHelper.dataKey)!=null){
            // mid falls back to "" when the key is missing. The click log and ModuleTitleListener
            // both read it.
            mid = data.get(ModuleHelper.midKey)==null?"":(String)data.get(ModuleHelper.midKey);

            String title=data.get(ModuleHelper.titleKey)==null?"":(String)data.get(ModuleHelper.titleKey);
            // The max value is passed as is, and is null when the key is absent.
            titleView.setTitleData(title, (String) data.get(ModuleHelper.maxKey),new ModuleTitleListener(data, title, mid));

            List<ModuleBookItem> datas = (List<ModuleBookItem>) data.get(ModuleHelper.dataKey);
            // An empty list keeps the items already shown instead of clearing the module. The list
            // is cast unchecked, so the value under dataKey must be a List of ModuleBookItem.
            if (datas.size() != 0) {
                adapter.replaceAll(datas);
            }
        }

    }

    @Override
    public void updateData(HashMap<String, Object> data,boolean isRefresh) {
//        模块的请求更新
        if(data!=null && data.get(ModuleHelper.dataKey)!=null){
            // Unlike setData, this does not touch the title or mid. It only changes the items.
            List<ModuleBookItem> datas = (List<ModuleBookItem>) data.get(ModuleHelper.dataKey);
            if (datas != null && datas.size() != 0) {
                // A refresh replaces everything; otherwise the items are appended. Appended items
                // land at positions of 1 or more and so become text rows, unless the list was
                // empty, in which case the first of them becomes the card.
                if(isRefresh)
                    adapter.replaceAll(datas);
                else
                    adapter.addAll(datas);
            }
        }
    }

    @Override
    public void onStart() {
        marqueeEnabled=true;
        // Rebinding position 0 alone is enough, since the card is the only row that has a marquee.
        adapter.notifyItemChanged(0);
    }

    @Override
    public void onStop() {
        marqueeEnabled=false;
        adapter.notifyItemChanged(0);
    }

    @Override
    public void onDestroy() {
        // Clears the items before the adapter reference is dropped.
        adapter.clear();
        titleView=null;
        bookList=null;
        adapter=null;
    }

}
