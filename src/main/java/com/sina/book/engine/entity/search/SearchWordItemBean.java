/*
 * One search-word list item: a title plus a flag for whether it names an author, which
 * getHeadImageRes turns into the author or book head icon drawable.
 */
package com.sina.book.engine.entity.search;

import com.sina.book.R;

/**
 * item bean
 */
public class SearchWordItemBean {

    private boolean isAuthor = false;
    private String title;

    public SearchWordItemBean(boolean isAuthor, String title) {
        this.isAuthor = isAuthor;
        this.title = title;
    }

    public boolean isAuthor() {
        return isAuthor;
    }

    public int getHeadImageRes() {
        return isAuthor ? R.drawable.icon_search_word_head_author : R.drawable.icon_search_word_head_book;
    }

    public String getTitle() {
        return title;
    }
}
