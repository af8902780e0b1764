/*
 * Binds the single MyWebView with id webview to the fragment's mWebview field, and unbind clears
 * it again; a second unbind throws IllegalStateException because the target is already null.
 */
package com.sina.book.ui.fragment.freefragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.book.R;
import com.sina.book.ui.view.MyWebView;

public class ManFreeFragemnt_ViewBinding<T extends ManFreeFragemnt> implements Unbinder {
    protected T target;

    public ManFreeFragemnt_ViewBinding(T target, View source) {
        this.target = target;

        // Throws if the layout lacks this id or the view is not a MyWebView.
        target.mWebview = Utils.findRequiredViewAsType(source, R.id.webview, "", MyWebView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWebview = null;
    }
}
