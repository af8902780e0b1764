/*
 * Resolves a string resource id through the application context held in BaseApp.
 */
package com.sina.book.utils;

import com.sina.book.base.BaseApp;

public class ResourceUtils {
    public static String getString2(int id) {
        return BaseApp.context.getResources().getString(id);
    }
}
