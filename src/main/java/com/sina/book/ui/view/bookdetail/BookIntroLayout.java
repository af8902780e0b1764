/*
 * Shows a book's tags and intro text, with the intro starting folded to three lines. A click on
 * the intro flips the expanded flag and switches the line limit between unlimited and three. The
 * flag lives on this view and setData does not reset it, so a new intro keeps the current fold
 * state.
 */
package com.sina.book.ui.view.bookdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.book.R;
import com.sina.book.engine.entity.net.book.BookDetail;
import com.sina.book.ui.view.tag.TagUtils;
import com.sina.book.ui.view.tag.TagView;

/**
 * The book's tags and intro. The intro shows three lines; a tap opens or folds it.
 */
public class BookIntroLayout extends LinearLayout {

    private static final int FOLDED_LINES = 3;

    private TagView tagView;
    private TextView introText;
    /**
     * Whether the intro is unfolded; starts false to match the line limit set in the constructor.
     */
    private boolean expanded = false;

    public BookIntroLayout(Context context) {
        this(context, null);
    }

    public BookIntroLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        View view = LayoutInflater.from(context).inflate(R.layout.view_book_intro, this);
        tagView = (TagView) view.findViewById(R.id.tags);
        introText = (TextView) view.findViewById(R.id.tv_book_intro);
        introText.setMaxLines(FOLDED_LINES);
        introText.setOnClickListener(v -> {
            expanded = !expanded;
            introText.setMaxLines(expanded ? Integer.MAX_VALUE : FOLDED_LINES);
        });
    }

    public void setData(BookDetail.DataBean data) {
        introText.setText(data.getIntro());
        TagUtils.setStatusTags(tagView, getContext(), data.getTags());
    }
}
