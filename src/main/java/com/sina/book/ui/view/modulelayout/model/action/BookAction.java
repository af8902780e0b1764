/*
 * A module action that opens the detail screen of the book whose id it was built with.
 */
package com.sina.book.ui.view.modulelayout.model.action;

import android.content.Context;

import com.sina.book.ui.activity.bookstore.bookdetail.BookDetailActivity;

/**
 * Opens a book's detail screen.
 */
public class BookAction implements ModuleAction {

    private String bookId;

    public BookAction(String bookId) {
        this.bookId = bookId;
    }

    @Override
    public void execute(Context context) {
        // The id is passed on as given, with no check for null or empty.
        BookDetailActivity.startBookDetail(context, bookId);
    }
}
