/*
 * Shows the first book of a module's data as one card: cover with status, name, a "category |
 * author" line, a two-line intro and tags. Tapping anywhere on the layout logs the click and opens
 * the book's detail page. initView finds the child views, and setData fills them from the map.
 * setDatas turns an author's-other-books bean into that same map, calls setData, and then replaces
 * the title so its "more" action opens the author's book list. updateData, onStart and onStop do
 * nothing, and onDestroy drops the view references.
 */
package com.sina.book.ui.view.modulelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sina.book.R;
import com.sina.book.engine.entity.net.book.modulebean.OtherBookBean;
import com.sina.book.ui.activity.bookstore.bookdetail.AuthorBookActivity;
import com.sina.book.ui.activity.bookstore.bookdetail.BookDetailActivity;
import com.sina.book.ui.view.modulelayout.model.ModuleBookItem;
import com.sina.book.ui.view.modulelayout.moduleview.BookAndShadowView;
import com.sina.book.ui.view.modulelayout.moduleview.ModuleTitleListener;
import com.sina.book.ui.view.modulelayout.moduleview.ModuleTitleView;
import com.sina.book.ui.view.tag.TagUtils;
import com.sina.book.ui.view.tag.TagView;
import com.sina.book.utils.module.ModuleHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description:
 * 1.展示一本书籍的基本信息，如书名，作者名，描述，封面。
 * 2.只显示后台返回数据的前N条书籍，这里N是1
 * 3.功能：点击条目进入书籍详情页
 *
 */

public class OneBookModuleLayout extends BaseModuleLayout {

    //模块标题，以及更多的功能
    private ModuleTitleView titleView;
//    模块内容
    private BookAndShadowView bookCover;
    private TextView nameView;
    private TextView authorView;
    private TextView introView;
    private TagView tagView;

    public OneBookModuleLayout(Context context) {
        super(context);
    }

    public OneBookModuleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void initView() {

        View view = LayoutInflater.from(context).inflate(R.layout.view_one_book_module, this);
        titleView = (ModuleTitleView)view. findViewById(R.id.title_view);
        bookCover = (BookAndShadowView) view.findViewById(R.id.module_one_book_icon);
        nameView = (TextView) view.findViewById(R.id.module_one_book_bookname);
        authorView = (TextView) view.findViewById(R.id.module_one_book_book_t_a);
        introView = (TextView) view.findViewById(R.id.module_one_book_book_intro);
        tagView = (TagView) view.findViewById(R.id.module_one_book_book_tag);

        // Fixes the intro at two lines whatever the text length.
        introView.setLines(2);
    }

    @Override
    public void setData(HashMap<String, Object> data) {
        // data的数值错误也会导致模块布局不显示
        if(data!=null && data.get(ModuleHelper.dataKey)!=null){
            List<ModuleBookItem> datas = (List<ModuleBookItem>) data.get(ModuleHelper.dataKey);
            // Only index 0 is read. An empty list, or a null first item, leaves whatever the views
            // showed before.
            if (datas.size() != 0) { //只显示一本数据
                final ModuleBookItem item=datas.get(0);
                // mid is set before the item null check, so it changes even when nothing is drawn.
                mid = data.get(ModuleHelper.midKey)==null?"":(String)data.get(ModuleHelper.midKey);

                if (item != null) {
                    String title =data.get(ModuleHelper.titleKey)==null?"":(String)data.get(ModuleHelper.titleKey);
                    titleView.setTitleData(title,(String)data.get(ModuleHelper.maxKey),new ModuleTitleListener(data,title,mid));

                    bookCover.setCoverAndStatus(item.getCover(), item.getStatus());
                    nameView.setText(item.getBookName());

                    // Spaces surround the bar here: "Fantasy" and "A" give "Fantasy | A".
                    authorView.setText(item.getCateName()+" | "+item.getAuthorName());
                    introView.setText(item.getIntro());

                    TagUtils.setTags(tagView , bookCover , context , item , 3);
                    // The listener sits on the whole module, and each setData call replaces the
                    // previous one. The logged index is always 0 because only one book is shown.
                    setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(getPageActionHelp()!=null){
                                getPageActionHelp().logClick("index=0&mid=" + OneBookModuleLayout.this.mid + "&mname=" + titleView.getText());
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

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        // Only references are dropped here; the click listener set in setData stays on the layout.
        titleView = null;
        bookCover = null;
        nameView = null;
        authorView = null;
        introView = null;
        tagView = null;
    }


    /**
     * 用作者的其他书籍中的第一本填充模块，没有数据时隐藏模块
     * @param bean 作者的其他书籍
     */
    public void setDatas(OtherBookBean bean){
        // The module shows only when the bean exists and has at least one book; otherwise it is
        // hidden.
        if(bean!=null&&bean.getAuthorOtherBooks()!=null&& bean.getAuthorOtherBooks().size()!=0){
            setVisibility(VISIBLE);
            // The map holds only the title and the data. With no mid key, setData sets mid to "",
            // and the max value it passes is null.
            HashMap<String, Object> data=new HashMap<>();
            data.put(ModuleHelper.titleKey,bean.getModelName());

            List<ModuleBookItem> datas=new ArrayList<ModuleBookItem>();
            ModuleBookItem moduleBookItem=new ModuleBookItem();
            // Only the first book is used. Its author list must not be empty and its category must
            // not be null, or the reads below throw.
            OtherBookBean.AuthorOtherBooksBean bookBean=bean.getAuthorOtherBooks().get(0);

            moduleBookItem.setCover(bookBean.getCover());
            moduleBookItem.setBookName(bookBean.getBookName());
            moduleBookItem.setBookId(bookBean.getBookId());
            moduleBookItem.setAuthorName(bookBean.getAuthors().get(0).getAuthorName());
            moduleBookItem.setCateName(bookBean.getCate().getCateName());
            moduleBookItem.setIntro(bookBean.getIntro());
            moduleBookItem.setTags(bookBean.getTagList());

            // Maps the status name to the code passed to setCoverAndStatus: "已完结" (finished)
            // becomes "1", "连载中" (ongoing) becomes "2", and anything else, including null, becomes
            // "0".
            if("已完结".equals(bookBean.getStatusName())){
                moduleBookItem.setStatus("1");
            }else if("连载中".equals(bookBean.getStatusName())){
                moduleBookItem.setStatus("2");
            }else {
                moduleBookItem.setStatus("0");
            }
            datas.add(moduleBookItem);

            data.put(ModuleHelper.dataKey,datas);

            // setData first installs a title with a ModuleTitleListener. The call after it
            // overwrites that title with the total count of the author's other books, so four
            // books give "4". Its listener opens the list for the first author's id.
            setData(data);
            // "more" lists all the author's books
            titleView.setTitleData(bean.getModelName(), "" + bean.getAuthorOtherBooks().size(),
                    v -> AuthorBookActivity.start(context, bookBean.getAuthors().get(0).getAuthorId()));
        }else {
            // Hiding here keeps a module from an earlier bean from staying on screen.
            setVisibility(GONE);
        }



    }
}
