/*
 * Binds the recycler and the empty layout to BaseHandpickFragment's fields and routes clicks on
 * the retry button to onViewClicked. The button is kept in buttonBookstore so unbind can remove
 * its listener. unbind clears the two fields, detaches the listener, and throws
 * IllegalStateException if called a second time.
 */
package com.sina.book.ui.fragment.handpickfragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.book.R;
import com.sina.book.ui.view.xrecyclerview.XRecyclerView;

public class BaseHandpickFragment_ViewBinding<T extends BaseHandpickFragment> implements Unbinder {
    protected T target;

    /**
     * Held only so unbind can detach the click listener.
     */
    private View buttonBookstore;

    public BaseHandpickFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_fragment_handpick, "field 'recyclerView'", XRecyclerView.class);
        target.layoutBookstore = Utils.findRequiredViewAsType(source, R.id.layout_bookstore, "field 'layoutBookstore'", RelativeLayout.class);
        View view;
        // Throws if the layout lacks the retry button id.
        view = Utils.findRequiredView(source, R.id.button_bookstore, "method 'onViewClicked'");
        buttonBookstore = view;
        // ButterKnife's debouncing listener ignores further clicks until a re-enable posted to the
        // main thread has run.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.layoutBookstore = null;

        // Removing the listener drops the lambda's hold on the fragment.
        buttonBookstore.setOnClickListener(null);
        buttonBookstore = null;
    }
}
