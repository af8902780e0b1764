/*
 * Binds TransShare's single layout field from a source view and clears it again on unbind. There
 * are no click bindings. A second unbind throws because target is already null.
 */
package com.sina.book.ui.activity.share;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.book.R;

public class TransShare_ViewBinding<T extends TransShare> implements Unbinder {
    protected T target;

    public TransShare_ViewBinding(T target, View source) {
        this.target = target;

        // Throws if layout_trand is missing or not a RelativeLayout; the quoted text names the
        // field in that error.
        target.layoutTrand = Utils.findRequiredViewAsType(source, R.id.layout_trand, "field 'layoutTrand'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            // target is null only after a previous unbind, so this rejects a second call.
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.layoutTrand = null;

        this.target = null;
    }
}
