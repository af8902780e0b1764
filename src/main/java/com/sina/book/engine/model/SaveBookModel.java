/*
 * Entry points for adding to the shelf: addOneBook triggers a shelf sync through BookShelfUtils,
 * and addBooks has an empty body.
 */
package com.sina.book.engine.model;

import android.content.Context;

import com.sina.book.utils.BookShelfUtils;

public class SaveBookModel {
    public static void addBooks(Context context) {
    }

    public static void addOneBook(Context context) {
        BookShelfUtils.autoSyncShelf(context);
    }
}
