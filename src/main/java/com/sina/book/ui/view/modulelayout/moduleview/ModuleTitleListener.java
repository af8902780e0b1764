package com.sina.book.ui.view.modulelayout.moduleview;

import android.content.Context;
import android.view.View;

import com.sina.book.ui.activity.bookstore.H5SecondaryActivity;
import com.sina.book.ui.activity.bookstore.ModelSecondListActivity;
import com.sina.book.ui.activity.bookstore.booklist.BooklistDetailActivity;
import com.sina.book.utils.module.ModuleHelper;

import java.util.Map;

/**
 * The "more" link of a module title. A booklist module opens its booklist, a module with a jump
 * URL opens that page, any other module opens its second-level book list.
 */
public class ModuleTitleListener implements View.OnClickListener {

    private String title;
    private String mid;
    private String jumpUrl;
    private String[] jumpValue;

    /**
     * Reads what it needs from the module data right away, since the caller clears the map after
     * binding.
     */
    public ModuleTitleListener(Map<String, Object> data, String title, String mid) {
        this.title = title;
        this.mid = mid;
        if (data != null) {
            if (data.get(ModuleHelper.jumpUrlKey) instanceof String) {
                jumpUrl = (String) data.get(ModuleHelper.jumpUrlKey);
            }
            if (data.get(ModuleHelper.jumpValueKey) instanceof String[]) {
                jumpValue = (String[]) data.get(ModuleHelper.jumpValueKey);
            }
        }
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        if (jumpValue != null && jumpValue.length > 0) {
            BooklistDetailActivity.startById(context, jumpValue[0]);
        } else if (jumpUrl != null && jumpUrl.startsWith("http")) {
            H5SecondaryActivity.start(context, jumpUrl);
        } else {
            ModelSecondListActivity.start(context, mid, title);
        }
    }
}
