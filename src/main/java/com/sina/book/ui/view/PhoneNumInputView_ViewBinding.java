/*
 * Connects the row and the clear icon of a PhoneNumInputView to its onClick method through
 * debouncing click listeners, keeping both views so that unbind can detach the listeners and
 * release the target.
 */
package com.sina.book.ui.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.book.R;

public class PhoneNumInputView_ViewBinding<T extends PhoneNumInputView> implements Unbinder {
    protected T target;

    private View viewLayoutPhone;

    private View viewClearPhone;

    public PhoneNumInputView_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from source, and the quoted text names
        // the method being bound in that error.
        view = Utils.findRequiredView(source, R.id.layout_phone, "method 'onClick'");
        viewLayoutPhone = view;
        // DebouncingOnClickListener filters quick repeated clicks before calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_clear_phone, "method 'onClick'");
        viewClearPhone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since the target has already been set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        // Removing the listeners and references stops the binding from keeping the target view
        // alive.
        viewLayoutPhone.setOnClickListener(null);
        viewLayoutPhone = null;
        viewClearPhone.setOnClickListener(null);
        viewClearPhone = null;

        this.target = null;
    }
}
