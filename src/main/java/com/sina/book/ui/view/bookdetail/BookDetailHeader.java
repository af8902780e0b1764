/*
 * Inflates the header layout into itself and keeps the four child views it fills. setData writes a
 * book's cover, name, author and a one-line summary into them, and release undoes the cover load
 * when the screen closes. setData can be called again to show another book.
 */
package com.sina.book.ui.view.bookdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sina.book.R;
import com.sina.book.engine.entity.net.book.BookDetail;
import com.sina.book.utils.common.ImageLoader;

/**
 * Top of the book detail screen: cover, name, author and the book's category, status and length.
 */
public class BookDetailHeader extends LinearLayout {

    private ImageView coverImage;
    private TextView nameText;
    private TextView authorText;
    private TextView infoText;

    public BookDetailHeader(Context context) {
        this(context, null);
    }

    public BookDetailHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as root attaches the layout's views directly under this
        // LinearLayout, so the lookups below search the new children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_book_detail_header, this);
        coverImage = (ImageView) view.findViewById(R.id.iv_book_cover);
        nameText = (TextView) view.findViewById(R.id.tv_book_name);
        authorText = (TextView) view.findViewById(R.id.tv_book_author);
        infoText = (TextView) view.findViewById(R.id.tv_book_info);
    }

    /**
     * data must not be null; every field is read from it without a check.
     */
    public void setData(BookDetail.DataBean data) {
        ImageLoader.getInstance().loadImage(getContext(), data.getCover(), coverImage);
        nameText.setText(data.getBook_name());
        authorText.setText(data.getAuthor_name());
        // Joins category, status name and word count with " | ". For example, category "Fantasy",
        // status "Ongoing" and 120000 words give "Fantasy | Ongoing | 120000"; the count is shown
        // as the raw number.
        infoText.setText(data.getCate_name() + " | " + data.getStatus_name() + " | " + data.getWord_count());
    }

    /**
     * Stops the cover load and drops the image when the screen goes away.
     */
    public void release() {
        // Cancels any pending Glide request for the cover so that a load finishing later does not
        // set the image, then the drawable is dropped.
        Glide.clear(coverImage);
        coverImage.setImageDrawable(null);
    }
}
