/*
 * Base class for the page modules. Each subclass inflates its own views in initView, fills them
 * from a key-value module map in setData or updateData, and reacts to onStart, onStop and
 * onDestroy. An optional PageActionHelper can be attached for click logging.
 */
package com.sina.book.ui.view.modulelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.sina.book.useraction.newactionlog.helper.PageActionHelper;

import java.util.HashMap;

/**
 * description: module base
 */

public abstract class BaseModuleLayout extends FrameLayout {
    public Context context;
    private PageActionHelper pageActionHelper;

    public String getMid() {
        return mid;
    }

    public String mid;//模块ID

    public BaseModuleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // initView runs inside the super constructor, before subclass field initializers, so a
        // subclass field with an initializer would overwrite what initView assigned; context is
        // set first because initView uses it.
        initView();
    }

    public BaseModuleLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public BaseModuleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public abstract void initView();

    public abstract void setData(HashMap<String, Object> moduleData);

    public abstract void updateData(HashMap<String, Object> moduleData, boolean clearData);

    public void setPageActionHelp(PageActionHelper pageActionHelp){
        this.pageActionHelper = pageActionHelp;
    }

    public PageActionHelper getPageActionHelp(){
        return pageActionHelper;
    }

    public abstract void onStart();

    public abstract void onStop();

    public abstract void onDestroy();
}
