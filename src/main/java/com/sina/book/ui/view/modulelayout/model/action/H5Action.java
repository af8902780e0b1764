/*
 * A module action that opens its stored URL in the H5 screen.
 */
package com.sina.book.ui.view.modulelayout.model.action;

import android.content.Context;

import com.sina.book.ui.activity.bookstore.H5SecondaryActivity;

/**
 * Opens a web page in the H5 screen.
 */
public class H5Action implements ModuleAction {

    private String url;

    public H5Action(String url) {
        this.url = url;
    }

    @Override
    public void execute(Context context) {
        // The URL is passed on as given, unchecked.
        H5SecondaryActivity.start(context, url);
    }
}
