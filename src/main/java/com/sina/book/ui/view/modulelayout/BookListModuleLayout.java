/*
 * Fills a book-list card from a BookListModuleBean in the module map. It shows a title bar with
 * its own listener, the list's title, intro, book count and like count, the user's name and
 * avatar, and three cover thumbnails. Only setData does any work; the update and lifecycle methods
 * are empty.
 */
package com.sina.book.ui.view.modulelayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.book.R;
import com.sina.book.engine.entity.net.bookcity.BookListModuleBean;
import com.sina.book.ui.view.modulelayout.moduleview.ModuleTitleListener;
import com.sina.book.ui.view.modulelayout.moduleview.ModuleTitleView;
import com.sina.book.utils.common.ImageLoader;
import com.sina.book.utils.module.ModuleHelper;

import java.util.HashMap;

/**
 * description: 书单模块
 */

public class BookListModuleLayout extends BaseModuleLayout {


    private TextView markText;
    private ImageView coverOne;
    private ImageView coverTwo;
    private ImageView coverThree;
    private ModuleTitleView titleView;
    private TextView titleText;
    private TextView subtitleText;
    private TextView authorText;
    private TextView bookNumText;
    private ImageView coverImage;

    public BookListModuleLayout(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_book_list_module, this);
        titleView = (ModuleTitleView) view.findViewById(R.id.title_view);
        titleText = (TextView) view.findViewById(R.id.tv_title);
        subtitleText = (TextView) view.findViewById(R.id.tv_subtitle);
        authorText = (TextView) view.findViewById(R.id.tv_author);
        bookNumText = (TextView) view.findViewById(R.id.tv_booknum);
        markText = (TextView) view.findViewById(R.id.tv_mark);
        // The status tag in the shared layout is hidden here, and nothing in this class shows it
        // again.
        View secondTag = view.findViewById(R.id.tv_booklist_status);
        secondTag.setVisibility(View.GONE);

        // This view shows the user's avatar, which setData loads through loadFavicon.
        coverImage = ((ImageView) view.findViewById(R.id.iv_cover));

        coverOne = (ImageView) view.findViewById(R.id.iv_booklist_cover_one);
        coverTwo = (ImageView) view.findViewById(R.id.iv_booklist_cover_two);
        coverThree = (ImageView) view.findViewById(R.id.iv_booklist_cover_three);
    }

    @Override
    public void setData(HashMap<String, Object> moduleData) {
        // The map must not be null; when it has no data entry, the views keep whatever they showed
        // before.
        if (moduleData.get(ModuleHelper.dataKey) != null) {

            String title = (String) moduleData.get(ModuleHelper.titleKey);
            // The title listener gets an empty mid, while the grid book module passes its module
            // ID.
            titleView.setTitleData(title, (String) moduleData.get(ModuleHelper.maxKey), new ModuleTitleListener(moduleData,title,""));

            // The data entry must be a BookListModuleBean with non-null book-list info and user
            // info, since each getter result is used without checks.
            BookListModuleBean data = (BookListModuleBean) moduleData.get(ModuleHelper.dataKey);
            titleText.setText(data.getBookDanInfo().getTitle());
            subtitleText.setText(data.getBookDanInfo().getIntro());
            authorText.setText(data.getUserInfo().getUserName());
            bookNumText.setText(data.getBookDanInfo().getBookNum());
            markText.setText(data.getBookDanInfo().getLikeNum());
            ImageLoader.loadFavicon(context, data.getUserInfo().getAvatar(), coverImage);

            // Covers load only when there are at least three; with fewer, the three thumbnails are
            // left untouched, and covers after the third are ignored.
            if (data.getBookDanCovers() != null && data.getBookDanCovers().size() >=3) {
                ImageLoader.getInstance().loadImage(context, data.getBookDanCovers().get(0), coverOne);
                ImageLoader.getInstance().loadImage(context, data.getBookDanCovers().get(1), coverTwo);
                ImageLoader.getInstance().loadImage(context, data.getBookDanCovers().get(2), coverThree);
            }

        }
    }

    @Override
    public void updateData(HashMap<String, Object> moduleData, boolean clearData) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }
}
