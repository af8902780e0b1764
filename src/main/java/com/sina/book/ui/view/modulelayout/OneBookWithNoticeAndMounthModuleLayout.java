/*
 * Shows the first book of a module's data as one card. Beyond a plain book card, it adds a notice
 * bar with a marquee and a month price line. initView finds every child view and must run first,
 * because all other methods use those fields. setData fills the views and makes the whole module
 * open the book's detail page on tap. onStart and onStop start and stop the marquee directly, and
 * onDestroy stops it before dropping the view references. updateData does nothing.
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
 * 1.功能和@OneBookModuleLayout类似，另外显示“内容预告栏”和对应书本的月排行的信息
 * 2.只显示后台返回数据的前N条书籍，这里N是1
 * 3.功能：点击条目进入书籍详情页
 *
 */

public class OneBookWithNoticeAndMounthModuleLayout extends BaseModuleLayout {

    //模块标题，以及更多的功能
    private ModuleTitleView titleView;
    //    模块内容
    private BookAndShadowView bookCover;
    private EllipsizingTextView bookNameView;
    private LinearLayout noticeLayout;
    private MarqueeTextView marqueeTitle;
    /**
     * Shows the item's month price text exactly as given.
     */
    private TextView monthView;
    private EllipsizingTextView introView;
    private TextView authorView;
    private TagView tagView;

    public OneBookWithNoticeAndMounthModuleLayout(Context context) {
        super(context);
    }


    @Override
    public void initView() {

        View view = LayoutInflater.from(context).inflate(R.layout.view_one_book_and_notice_mounth_module, this);
        titleView = (ModuleTitleView) view.findViewById(R.id.title_view);
        bookCover = (BookAndShadowView) view.findViewById(R.id.module_one_book_icon);
        bookNameView = (EllipsizingTextView) view.findViewById(R.id.module_one_book_bookname);
        noticeLayout = (LinearLayout) view.findViewById(R.id.layout_one_book_list);
        marqueeTitle = (MarqueeTextView) view.findViewById(R.id.tv_one_book_list_title);
        monthView = (TextView) view.findViewById(R.id.module_one_book_book_month);

        introView = (EllipsizingTextView) view.findViewById(R.id.module_one_book_book_intro);
        authorView = (TextView) view.findViewById(R.id.module_one_book_book_t_a);
        tagView = (TagView) view.findViewById(R.id.module_one_book_book_tag);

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
                // Set even when the first item turns out to be null.
                mid = data.get(ModuleHelper.midKey)==null?"":(String)data.get(ModuleHelper.midKey);

                if (item != null) {
                    String title = data.get(ModuleHelper.titleKey) == null ? "" :(String)data.get(ModuleHelper.titleKey);
                    // The max value is passed as is, and is null when the key is missing.
                    titleView.setTitleData(title, (String) data.get(ModuleHelper.maxKey),new ModuleTitleListener(data,title,mid));

                    bookCover.setCoverAndStatus(item.getCover(), item.getStatus());
                    bookNameView.setText(item.getBookName());
                    // A null or empty board name hides the notice bar and stops the marquee.
                    if (item.getBoardName() == null || item.getBoardName().isEmpty()) {
                        noticeLayout.setVisibility(View.GONE);
                        marqueeTitle.stopMarquee();
                    } else {
                        noticeLayout.setVisibility(View.VISIBLE);
                        marqueeTitle.setText(item.getBoardName());
                        // Binding starts the marquee whenever there is a notice. onStop and
                        // onStart then stop and restart it with the page.
                        marqueeTitle.startMarquee();
                    }

                    introView.setText(item.getIntro());
                    // No spaces around the bar: "Fantasy" and "A" give "Fantasy|A".
                    authorView.setText(item.getCateName() + "|" + item.getAuthorName());
                    // Tags are drawn on every bind; there is no discount branch here.
                    TagUtils.setTags(tagView , bookCover , context , item , 3);
                    monthView.setText(item.getMonthPrice());
                    // Each setData call replaces the module's listener. The log always sends index
                    // 0.
                    setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(getPageActionHelp()!=null){
                                getPageActionHelp().logClick("index=0&mid=" + OneBookWithNoticeAndMounthModuleLayout.this.mid + "&mname=" + titleView.getText());
                            }
                            BookDetailActivity.startBookDetail(context, item.getBookId());
                        }
                    });
                }
            }
        }
    }

    /**
     * Left empty, so refresh requests leave the card as it is.
     */
    @Override
    public void updateData(HashMap<String, Object> data,boolean isRefresh) {

    }

    @Override
    public void onStart() {
        marqueeTitle.startMarquee();
    }

    @Override
    public void onStop() {
        marqueeTitle.stopMarquee();
    }

    @Override
    public void onDestroy() {
        // Stops the marquee while the reference still exists; the field is set to null right
        // after.
        marqueeTitle.stopMarquee();
        titleView = null;
        bookCover = null;
        bookNameView = null;
        noticeLayout = null;
        marqueeTitle = null;
        introView = null;
        authorView = null;
        tagView = null;
    }

}
