/*
 * Binds IntegralMallActivity's title bar, grid and retry panel into its fields, and sends clicks
 * on the title bar's right text and left icon to onViewClicked(View). The left icon is looked up
 * only to receive a listener and has no activity field. The private references here are therefore
 * the only handles unbind() has for detaching both listeners.
 */
package com.sina.book.ui.activity.mall;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.book.R;
import com.sina.book.ui.view.xrecyclerview.XRecyclerView;

public class IntegralMallActivity_ViewBinding<T extends IntegralMallActivity> implements Unbinder {

    protected T target;
    private View titlebarTvRightView;
    private View titlebarIvLeftView;

    /**
     * Each lookup throws IllegalStateException with the quoted description if the id is missing or
     * the view has another class.
     */
    public IntegralMallActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.titlebarTvCenter = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_center, "field 'titlebarTvCenter'", TextView.class);
        target.titlebarIvRight = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_right, "field 'titlebarIvRight'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.titlebar_tv_right, "field 'titlebarTvRight' and method 'onViewClicked'");
        target.titlebarTvRight = Utils.castView(view, R.id.titlebar_tv_right, "field 'titlebarTvRight'", TextView.class);
        titlebarTvRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", XRecyclerView.class);
        target.buttonBookstore = Utils.findRequiredViewAsType(source, R.id.button_bookstore, "field 'buttonBookstore'", Button.class);
        target.layoutBookstore = Utils.findRequiredViewAsType(source, R.id.layout_bookstore, "field 'layoutBookstore'", RelativeLayout.class);
        // The description names only the method because this view fills no field, so it is kept
        // only in titlebarIvLeftView.
        view = Utils.findRequiredView(source, R.id.titlebar_iv_left, "method 'onViewClicked'");
        titlebarIvLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titlebarTvCenter = null;
        target.titlebarIvRight = null;
        target.titlebarTvRight = null;
        target.list = null;
        target.buttonBookstore = null;
        target.layoutBookstore = null;

        titlebarTvRightView.setOnClickListener(null);
        titlebarTvRightView = null;
        titlebarIvLeftView.setOnClickListener(null);
        titlebarIvLeftView = null;

        this.target = null;
    }
}
