/*
 * Binds four H5SecondaryActivity view fields from the layout by id with type checks, failing at
 * bind time if one is missing. unbind nulls them and the target, so a second call throws. The
 * webView field is not bound here; initViews takes it from the bound wrapper.
 */
package com.sina.book.ui.activity.bookstore;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.book.R;
import com.sina.book.ui.view.MyWebView;

public class H5SecondaryActivity_ViewBinding<T extends H5SecondaryActivity> implements Unbinder {
    protected T target;

    public H5SecondaryActivity_ViewBinding(T target, View source)
    {
        this.target = target;
        target.titlebarIvLeft = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_left, "field 'titlebarIvLeft'", ImageView.class);
        target.titlebarTvCenter = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_center, "field 'titlebarTvCenter'", TextView.class);
        target.titlebarIvRight = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_right, "field 'titlebarIvRight'", ImageView.class);
        target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", MyWebView.class);
    }

    @Override
    public void unbind()
    {
        H5SecondaryActivity activity = (H5SecondaryActivity)target;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        activity.titlebarIvLeft = null;
        activity.titlebarTvCenter = null;
        activity.titlebarIvRight = null;
        activity.webview = null;
        this.target = null;
    }
}
