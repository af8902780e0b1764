/*
 * Binds the activity's annotated view fields: the constructor looks up each view by id in the
 * source view and casts it to the field's type, and unbind later clears those fields. Butter
 * Knife's findRequiredViewAsType throws when a view is missing or has the wrong type, so a layout
 * lacking any of these ids fails at bind time.
 */
package com.sina.book.ui.activity.bookstore;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.book.R;
import com.sina.book.ui.view.CustomRadioButton;
import com.sina.book.ui.view.CustomViewPager;

public class BookstoreActivity_ViewBinding<T extends BookstoreActivity> implements Unbinder {
    protected T target;

    /**
     * Any change to the ids or types here must match the layout and the field types in
     * BookstoreActivity.
     */
    public BookstoreActivity_ViewBinding(T target, View source)
    {
        this.target = target;
        target.rgTab = Utils.findRequiredViewAsType(source, R.id.rg_tab, "field 'rgTab'", RadioGroup.class);
        target.rbUser = Utils.findRequiredViewAsType(source, R.id.rb_user, "field 'rbUser'", CustomRadioButton.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", CustomViewPager.class);
        target.rbShelf = Utils.findRequiredViewAsType(source, R.id.rb_shelf, "field 'rbShelf'", CustomRadioButton.class);
        target.rbHandpick = Utils.findRequiredViewAsType(source, R.id.rb_handpick, "field 'rbHandpick'", CustomRadioButton.class);
        target.rbList = Utils.findRequiredViewAsType(source, R.id.rb_list, "field 'rbList'", CustomRadioButton.class);
        target.ivRedMark = Utils.findRequiredViewAsType(source, R.id.iv_red_mark, "field 'ivRedMark'", ImageView.class);
        target.layoutBookstore = Utils.findRequiredViewAsType(source, R.id.layout_bookstore_parent, "field 'layoutBookstore'", RelativeLayout.class);
        target.mParent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'mParent'", FrameLayout.class);
    }

    @Override
    public void unbind()
    {
        // target is set to null at the end, so calling unbind a second time throws
        // IllegalStateException.
        BookstoreActivity activity = (BookstoreActivity)target;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        activity.rgTab = null;
        activity.rbUser = null;
        activity.container = null;
        activity.rbShelf = null;
        activity.rbHandpick = null;
        activity.rbList = null;
        activity.ivRedMark = null;
        activity.layoutBookstore = null;
        activity.mParent = null;
        this.target = null;
    }
}
