/*
 * Fixes BaseRcQuickAdapter's helper type to BaseRcAdapterHelper, so subclasses bind rows through
 * that helper; each constructor only forwards to the matching superclass constructor.
 */
package com.sina.book.adapter;

import android.content.Context;

import java.util.List;

public abstract class RcQuickAdapter<T> extends BaseRcQuickAdapter<T, BaseRcAdapterHelper>{

    public RcQuickAdapter(Context context, int layoutResId){
        super(context, layoutResId);
    }

    public RcQuickAdapter(Context context, int layoutResId, List<T> data) {
        super(context, layoutResId, data);
    }

    protected RcQuickAdapter(Context context, MultiItemTypeSupport<T> multiItemTypeSupport) {
        super(context, multiItemTypeSupport);
    }

}
