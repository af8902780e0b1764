/*
 * Shows a book's chapter count and last update time, and opens the chapter list on tap. setData
 * stores the book data that the click handler reads. At tap time, toBookInfo copies the fields the
 * chapter list needs into a BookinfoFromH5 for ChapterListActivity.start.
 */
package com.sina.book.ui.view.bookdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.book.R;
import com.sina.book.engine.entity.custom.BookinfoFromH5;
import com.sina.book.engine.entity.net.book.BookDetail;
import com.sina.book.ui.activity.bookstore.bookdetail.ChapterListActivity;

/**
 * The catalogue row of the book detail screen: chapter count and last update. A tap opens the
 * chapter list.
 */
public class CatalogLayout extends LinearLayout {

    private TextView catalogText;
    /**
     * The last book given to setData. It is null until then, and the click handler ignores taps
     * while it is null.
     */
    private BookDetail.DataBean data;

    public CatalogLayout(Context context) {
        this(context, null);
    }

    public CatalogLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.view_book_catalog, this);
        catalogText = (TextView) view.findViewById(R.id.tv_catalog_info);
        setOnClickListener(v -> {
            if (data != null) {
                ChapterListActivity.start(getContext(), toBookInfo(data));
            }
        });
    }

    public void setData(BookDetail.DataBean data) {
        this.data = data;
        // For a book with 120 chapters this builds "共120章  " followed by the update time as given.
        catalogText.setText("共" + data.getChapter_num() + "章  " + data.getUpdate_time());
    }

    /**
     * Builds a new BookinfoFromH5 from the stored data on every tap, copying id, title, cover,
     * author, intro, chapter count and owner name.
     */
    private static BookinfoFromH5 toBookInfo(BookDetail.DataBean data) {
        BookinfoFromH5 bookInfo = new BookinfoFromH5();
        bookInfo.setBookId(data.getBook_id());
        bookInfo.setTitle(data.getBook_name());
        bookInfo.setCover(data.getCover());
        bookInfo.setAuthorName(data.getAuthor_name());
        bookInfo.setIntro(data.getIntro());
        bookInfo.setChapterNum(data.getChapter_num());
        bookInfo.setOwner_name(data.getOwner_name());
        return bookInfo;
    }
}
