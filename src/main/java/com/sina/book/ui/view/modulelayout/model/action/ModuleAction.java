package com.sina.book.ui.view.modulelayout.model.action;

import android.content.Context;

/**
 * What tapping a module entry (banner, image, menu item) does.
 */
public interface ModuleAction {

    void execute(Context context);
}
