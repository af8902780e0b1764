/*
 * Shows the first book of a module's data as a card with a notice bar and marquee. Below it comes
 * either the author and tag row or a discount line, depending on whether the item has discount
 * text. initView finds the child views and must run first, because every other method uses those
 * fields. setData fills the views and makes the whole module open the book's detail page on tap.
 * onStart and onStop drive the marquee directly, and onDestroy stops it before dropping the
 * references. updateData does nothing.
 */
package com.sina.book.ui.view.modulelayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.book.R;
import com.sina.book.ui.activity.bookstore.bookdetail.BookDetailActivity;
import com.sina.book.ui.view.EllipsizingTextView;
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

/**
 * Description:
 * 1.功能和布局与@OneBookModuleLayout类似，只不过多了“内容预告栏”，还能动态改变书籍的作者，标签以及“限免”信息。
 * 2.只显示后台返回数据的前N条书籍，这里N是1
 * 3.功能：点击条目进入书籍详情页
 *
 */

public class OneBookWithNoticeModuleLayout extends BaseModuleLayout {

    //模块标题，以及更多的功能
    private ModuleTitleView titleView;
    //    模块内容
    private BookAndShadowView bookCover;
    private EllipsizingTextView bookNameView;
    private LinearLayout noticeLayout;
    private MarqueeTextView marqueeTitle;
    private EllipsizingTextView introView;

    /**
     * Holds the author line and tags. It is hidden whenever bookLimitView is shown.
     */
    private LinearLayout authorAndTagLayout;
    private TextView authorView;
    private TagView tagView;
    /**
     * Shows the discount text in place of the author and tag row.
     */
    private TextView bookLimitView;

    public OneBookWithNoticeModuleLayout(Context context) {
        super(context);
    }

    @Override
    public void initView() {

        View view = LayoutInflater.from(context).inflate(R.layout.view_one_book_and_notice_module, this);
        titleView = (ModuleTitleView)view. findViewById(R.id.title_view);
        bookCover = (BookAndShadowView) view.findViewById(R.id.layout_one_book_shadow);
        bookNameView = (EllipsizingTextView) view.findViewById(R.id.module_one_book_bookname);
        noticeLayout = (LinearLayout) view.findViewById(R.id.layout_one_book_list);
        marqueeTitle = (MarqueeTextView)view.findViewById(R.id.tv_one_book_list_title);
        introView = (EllipsizingTextView) view.findViewById(R.id.module_one_book_book_intro);

        authorAndTagLayout = (LinearLayout) view.findViewById(R.id.linearLayout_author_and_tag);
        authorView = (TextView) view.findViewById(R.id.module_one_book_book_t_a);
        tagView = (TagView) view.findViewById(R.id.module_one_book_book_tag);
        bookLimitView = (TextView) view.findViewById(R.id.module_one_book_booklimit);

    }

    @Override
    public void setData(HashMap<String, Object> data) {
        // data的数值错误也会导致模块布局不显示
        if (data != null && data.get(ModuleHelper.dataKey) != null) {
            List<ModuleBookItem> datas = (List<ModuleBookItem>) data.get(ModuleHelper.dataKey);
            // Only index 0 is read. An empty list, or a null first item, leaves the views
            // unchanged.
            if (datas.size() != 0) { //只显示一本数据
                final ModuleBookItem item=datas.get(0);
                // Set even when the first item is null and nothing else is drawn.
                mid = data.get(ModuleHelper.midKey)==null?"":(String)data.get(ModuleHelper.midKey);

                if (item != null) {
                    String title =data.get(ModuleHelper.titleKey)==null?"":(String)data.get(ModuleHelper.titleKey);
                    titleView.setTitleData(title,(String)data.get(ModuleHelper.maxKey),new ModuleTitleListener(data,title,mid));

                    bookCover.setCoverAndStatus(item.getCover(), item.getStatus());
                    bookNameView.setText(item.getBookName());

                    // A null or empty board name hides the notice bar and stops the marquee.
                    // Otherwise binding shows the text and starts the scroll.
                    if (item.getBoardName() == null || item.getBoardName().isEmpty()) {
                        noticeLayout.setVisibility(View.GONE);
                        marqueeTitle.stopMarquee();
                    } else {
                        noticeLayout.setVisibility(View.VISIBLE);
                        marqueeTitle.setText(item.getBoardName());
                        marqueeTitle.startMarquee();
                    }

                    introView.setText(item.getIntro());
                    // Exactly one row is visible after this. When the discount row wins, the
                    // author text and tags are not rebound, so the hidden row keeps its older
                    // content.
                    if(item.getDiscountText()==null||item.getDiscountText().isEmpty()){
                        authorAndTagLayout.setVisibility(View.VISIBLE);
                        bookLimitView.setVisibility(View.GONE);
                        authorView.setText(item.getCateName()+"|"+item.getAuthorName());
                        // Tags are set only in the branch without a discount.
                        TagUtils.setTags(tagView , bookCover , context , item , 5);
                    }else {
                        authorAndTagLayout.setVisibility(View.GONE);
                        bookLimitView.setVisibility(View.VISIBLE);
                        bookLimitView.setText(item.getDiscountText());
                        // A negative discount leaves the cover's discount untouched; zero or more
                        // is drawn.
                        if(item.getDiscount()>=0){
                            bookCover.setDiscount(item.getDiscount());
                        }
                    }

                    // Each setData call replaces the module's listener, and the logged index is
                    // always 0.
                    setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(getPageActionHelp()!=null){
                                getPageActionHelp().logClick("index=0&mid=" + OneBookWithNoticeModuleLayout.this.mid + "&mname=" + titleView.getText());
                            }
                            BookDetailActivity.startBookDetail(context, item.getBookId());
                        }
                    });

                }
            }
        }
    }

    /**
     * Left empty, so refresh requests do not change this module.
     */
    @Override
    public void updateData(HashMap<String, Object> data,boolean isRefresh) {

    }

    @Override
    public void onStart() {
        // Restarts the scroll even while the notice bar is hidden.
        marqueeTitle.startMarquee();
    }

    @Override
    public void onStop() {
        marqueeTitle.stopMarquee();
    }

    @Override
    public void onDestroy() {
        // Stops the marquee before its reference is set to null below.
        marqueeTitle.stopMarquee();
        titleView = null;
        bookCover = null;
        bookNameView = null;
        noticeLayout = null;
        marqueeTitle = null;
        introView = null;
        authorAndTagLayout = null;
        authorView = null;
        tagView = null;
        bookLimitView = null;
    }

}
