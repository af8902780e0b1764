package com.sina.book.ui.view.modulelayout.model.action;

import android.content.Context;

import com.sina.book.ui.activity.bookstore.booklist.BooklistStoreActivity;

/**
 * Opens the booklist store of the channel the module belongs to.
 */
public class BookDanAction implements ModuleAction {

    private String sex;

    public BookDanAction(String sex) {
        this.sex = sex;
    }

    /**
     * The store takes 1 (boy), 2 (girl) or 3 (pub) as its gender option.
     */
    @Override
    public void execute(Context context) {
        String option = "1";
        if ("girl".equals(sex)) {
            option = "2";
        } else if ("pub".equals(sex)) {
            option = "3";
        }
        BooklistStoreActivity.start(context, option);
    }
}
