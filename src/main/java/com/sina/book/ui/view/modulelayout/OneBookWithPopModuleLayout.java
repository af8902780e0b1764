/*
 * Renders a ranked-books module: the first data item fills a fixed header with cover, name,
 * category and author, intro, read count and tags, and each later item becomes an OneBookPopView
 * row appended to the parent layout. initView must run before setData, because setData writes into
 * the views that initView looks up. setDatas turns a CateRankBooksBean list into ModuleBookItem
 * entries stored under the data key and passes that map to setData, hiding the whole layout when
 * there is nothing to show. Clicking the header or a row logs the item's index with the module id
 * and title, then opens that book's detail screen.
 */
package com.sina.book.ui.view.modulelayout;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.book.R;
import com.sina.book.engine.entity.net.book.modulebean.CateRankBooksBean;
import com.sina.book.ui.activity.bookstore.bookdetail.BookDetailActivity;
import com.sina.book.ui.view.modulelayout.model.ModuleBookItem;
import com.sina.book.ui.view.modulelayout.moduleview.BookAndShadowView;
import com.sina.book.ui.view.modulelayout.moduleview.OneBookPopView;
import com.sina.book.ui.view.tag.TagUtils;
import com.sina.book.ui.view.tag.TagView;
import com.sina.book.utils.TextViewUtils;
import com.sina.book.utils.module.ModuleHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 单本图书加人气列表
 */

public class OneBookWithPopModuleLayout extends BaseModuleLayout {


    public OneBookWithPopModuleLayout(Context context) {
        super(context);
    }

    public OneBookWithPopModuleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * These stay null until initView runs, and onDestroy sets them back to null, so no other
     * method may be called after onDestroy.
     */
    LinearLayout parentLayout;
    ConstraintLayout headLayout;
    TextView titleView;
    BookAndShadowView bookIconView;
    TextView bookNameView;
    TextView bookCategoryView;
    TextView introView;
    TextView popularityView;
    TagView tagView;

    @Override
    public void initView() {

        View view = LayoutInflater.from(context).inflate(R.layout.view_one_book_and_pop_module, this);
        parentLayout = (LinearLayout) view.findViewById(R.id.layout_parent);

        headLayout = (ConstraintLayout) parentLayout.findViewById(R.id.layout_one_book_and_list_head);
        titleView = (TextView) parentLayout.findViewById(R.id.module_one_book_title);
        bookIconView = (BookAndShadowView) parentLayout.findViewById(R.id.module_one_book_icon);
        bookNameView = (TextView) parentLayout.findViewById(R.id.module_one_book_bookname);
        bookCategoryView = (TextView) parentLayout.findViewById(R.id.module_one_book_book_t_a);
        introView = (TextView) parentLayout.findViewById(R.id.module_one_book_book_intro);
        popularityView = (TextView) parentLayout.findViewById(R.id.module_one_book_book_pop);
        tagView = (TagView) parentLayout.findViewById(R.id.module_one_book_book_tag);
    }


    @Override
    public void setData(HashMap<String, Object> map) {


        // A missing map or data entry returns early and leaves whatever an earlier call displayed
        // on screen.
        if (map == null || map.get(ModuleHelper.dataKey) == null)
            return;


        List datas = (List) map.get(ModuleHelper.dataKey);

        if (datas != null) {

            // The click listeners read mid and the title text when a click happens, not when they
            // are created, so they log the values from the latest setData call.
            mid = map.get(ModuleHelper.midKey) == null ? "" : (String) map.get(ModuleHelper.midKey);
            titleView.setText(map.get(ModuleHelper.titleKey) == null ? "" : (String) map.get(ModuleHelper.titleKey));
            // Removes the rows added by a previous call, walking backwards so that each removal
            // cannot shift a child that has not been checked yet. Without this loop, repeated
            // calls would stack duplicate rows. Only OneBookPopView children are removed, so the
            // header stays in place.
            for (int i = parentLayout.getChildCount() - 1; i >= 0; i--) {
                if (parentLayout.getChildAt(i) instanceof OneBookPopView) parentLayout.removeViewAt(i);
            }

            for (int i = 0; i < datas.size(); i++) {

                // Every element must be a ModuleBookItem, or this cast throws.
                final ModuleBookItem item = (ModuleBookItem) datas.get(i);

                // With an empty list neither branch runs, so the header keeps its previous content
                // and no rows are added.
                if (i == 0) {

                    bookIconView.setCoverAndStatus(item.getCover(), "0");
                    bookNameView.setText(item.getBookName());
                    bookCategoryView.setText(item.getCateName() + " | " + item.getAuthorName());
                    introView.setText(item.getIntro());
                    // Passes the read count to TextViewUtils.formatCount with a 10000 divisor and
                    // the 万 unit, then appends 人气.
                    popularityView.setText(TextViewUtils.formatCount(item.getReadCount(), 10000f, "万") + "人气");

                    TagUtils.setTags(tagView, bookIconView, context, item, 3);

                    headLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (getPageActionHelp() != null) {
                                getPageActionHelp().logClick("index=" + 0 + "&mid=" + mid + "&mname=" + titleView.getText());
                            }

                            BookDetailActivity.startBookDetail(context, item.getBookId());
                        }
                    });

                } else {

                    // Copies the loop counter into a final local so the anonymous listener can
                    // capture it; the row at list position 2 logs index=2.
                    final int index = i;

                    // Each row gets its list position, so rows are numbered from 1 because the
                    // header takes position 0.
                    OneBookPopView oneBookPopView = new OneBookPopView(context, i, item.getBookName(), item.getReadCount());

                    oneBookPopView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (getPageActionHelp() != null) {
                                getPageActionHelp().logClick("index=" + index + "&mid=" + mid + "&mname=" + titleView.getText());
                            }

                            BookDetailActivity.startBookDetail(context, item.getBookId());

                        }
                    });
                    parentLayout.addView(oneBookPopView);
                }


            }

        }


    }

    @Override
    public void updateData(HashMap<String, Object> map, boolean isClear) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }


    @Override
    public void onDestroy() {
        parentLayout = null;
        headLayout = null;
        titleView = null;
        bookIconView = null;
        bookNameView = null;
        bookCategoryView = null;
        introView = null;
        popularityView = null;
    }


    /**
     * Every entry must have a non-null category and at least one author, otherwise the getCate()
     * or get(0) calls below throw.
     */
    public void setDatas(CateRankBooksBean bean) {

        // A null bean or an empty ranking hides the module, and setData is never reached.
        if (bean == null || bean.getCateRankList() == null || bean.getCateRankList().size() == 0) {

            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);

        HashMap<String, Object> map = new HashMap<>();

        // No mid key is put into the map, so setData sets mid to an empty string for data that
        // arrives this way.
        map.put(ModuleHelper.titleKey, bean.getModelName());
        List<CateRankBooksBean.CateRankListBean> list = bean.getCateRankList();

        List<ModuleBookItem> bookItems = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {

            CateRankBooksBean.CateRankListBean booksBean = list.get(i);

            ModuleBookItem bookItem = new ModuleBookItem();
            bookItem.setCover(booksBean.getCover());
            bookItem.setIntro(booksBean.getIntro());
            bookItem.setBookId(booksBean.getBookId());
            bookItem.setBookName(booksBean.getBookName());
            bookItem.setCateName(booksBean.getCate().getCateName());
            // Only the first author is kept, even when the book lists several.
            bookItem.setAuthorName(booksBean.getAuthors().get(0).getAuthorName());
            bookItem.setReadCount(booksBean.getReadCount());
            bookItem.setTags(booksBean.getTagList());

            bookItems.add(bookItem);

        }

        map.put(ModuleHelper.dataKey, bookItems);

        setData(map);

    }
}
