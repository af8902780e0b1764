/*
 * Binds the views of SearchNewActivity's layout to its fields and sends clicks on seven views to
 * its onClick, using ButterKnife's Utils lookups. Five of those views are also stored in activity
 * fields. The other two, layout_clear_history and layout_refresh_hot, are looked up only to attach
 * a listener. Each clicked view is kept in a private field so unbind() can detach its
 * DebouncingOnClickListener after nulling the activity fields.
 */
package com.sina.book.ui.activity.search;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.book.R;
import com.sina.book.ui.view.tag.TagView;
import com.sina.book.ui.view.xrecyclerview.XRecyclerView;

public class SearchNewActivity_ViewBinding<T extends SearchNewActivity> implements Unbinder {
    protected T target;

    /**
     * One entry per view given a click listener, including the two that have no activity field.
     * These are unbind()'s only handle on them.
     */
    private View titlebarIvLeftView;
    private View titlebarSearchRightView;
    private View imgClearSearchView;
    private View textClearHistoryView;
    private View txtRefreshHotView;
    private View layoutClearHistoryView;
    private View layoutRefreshHotView;

    /**
     * Every id below must exist under source, or construction throws IllegalStateException with
     * the description string. Fields assigned before the failing lookup stay set.
     */
    public SearchNewActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mLayoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'mLayoutTitle'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.titlebar_iv_left, "field 'titlebarIvLeft' and method 'onClick'");
        target.titlebarIvLeft = Utils.castView(view, R.id.titlebar_iv_left, "field 'titlebarIvLeft'", ImageView.class);
        titlebarIvLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.titlebar_search_right, "field 'ivSearchRight' and method 'onClick'");
        target.ivSearchRight = Utils.castView(view, R.id.titlebar_search_right, "field 'ivSearchRight'", ImageView.class);
        titlebarSearchRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Looks up titlebar_et_center and recycle_search_result, which differ from the ids used
        // for the matching views in NewSearchActivity_ViewBinding. The inflated layout must define
        // these exact ids.
        target.titleEditCenter = Utils.findRequiredViewAsType(source, R.id.titlebar_et_center, "field 'titleEditCenter'", EditText.class);
        view = Utils.findRequiredView(source, R.id.img_clear_search, "field 'imgClearSearch' and method 'onClick'");
        target.imgClearSearch = Utils.castView(view, R.id.img_clear_search, "field 'imgClearSearch'", ImageView.class);
        imgClearSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The container id is layout_history_hot while the field is layoutHotAndHistory. The
        // description string carries the field name for error messages.
        target.layoutHotAndHistory = Utils.findRequiredViewAsType(source, R.id.layout_history_hot, "field 'layoutHotAndHistory'", LinearLayout.class);
        target.layoutHistory = Utils.findRequiredViewAsType(source, R.id.layout_history, "field 'layoutHistory'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.text_clear_history, "field 'textClearHistory' and method 'onClick'");
        target.textClearHistory = Utils.castView(view, R.id.text_clear_history, "field 'textClearHistory'", TextView.class);
        textClearHistoryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tagHistory = Utils.findRequiredViewAsType(source, R.id.tag_history, "field 'tagHistory'", TagView.class);
        target.layoutHot = Utils.findRequiredViewAsType(source, R.id.layout_hot, "field 'layoutHot'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.text_refresh_hot, "field 'txtRefreshHot' and method 'onClick'");
        target.txtRefreshHot = Utils.castView(view, R.id.text_refresh_hot, "field 'txtRefreshHot'", TextView.class);
        txtRefreshHotView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tagHot = Utils.findRequiredViewAsType(source, R.id.tag_hot, "field 'tagHot'", TagView.class);
        target.layoutResult = Utils.findRequiredViewAsType(source, R.id.layout_result, "field 'layoutResult'", FrameLayout.class);
        target.recyclerResult = Utils.findRequiredViewAsType(source, R.id.recycle_search_result, "field 'recyclerResult'", XRecyclerView.class);
        target.layoutError = Utils.findRequiredViewAsType(source, R.id.layout_error, "field 'layoutError'", RelativeLayout.class);
        target.btnRefresh = Utils.findRequiredViewAsType(source, R.id.btn_refresh, "field 'btnRefresh'", Button.class);
        target.mIvRefreshHot = Utils.findRequiredViewAsType(source, R.id.iv_refresh_hot, "field 'mIvRefreshHot'", ImageView.class);
        // The description mentions only the method, because no field receives this view. The
        // listener field is the only reference kept, so unbind() can still detach it.
        view = Utils.findRequiredView(source, R.id.layout_clear_history, "method 'onClick'");
        layoutClearHistoryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_refresh_hot, "method 'onClick'");
        layoutRefreshHotView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Throws if called twice. Otherwise it nulls each activity field before detaching the
     * listeners, so the anonymous listeners stop holding the activity.
     */
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mLayoutTitle = null;
        target.titlebarIvLeft = null;
        target.ivSearchRight = null;
        target.titleEditCenter = null;
        target.imgClearSearch = null;
        target.layoutHotAndHistory = null;
        target.layoutHistory = null;
        target.textClearHistory = null;
        target.tagHistory = null;
        target.layoutHot = null;
        target.txtRefreshHot = null;
        target.tagHot = null;
        target.layoutResult = null;
        target.recyclerResult = null;
        target.layoutError = null;
        target.btnRefresh = null;
        target.mIvRefreshHot = null;

        // All seven listener views are detached, including the two click-only layouts, which would
        // otherwise keep the activity reachable through their listeners.
        titlebarIvLeftView.setOnClickListener(null);
        titlebarIvLeftView = null;
        titlebarSearchRightView.setOnClickListener(null);
        titlebarSearchRightView = null;
        imgClearSearchView.setOnClickListener(null);
        imgClearSearchView = null;
        textClearHistoryView.setOnClickListener(null);
        textClearHistoryView = null;
        txtRefreshHotView.setOnClickListener(null);
        txtRefreshHotView = null;
        layoutClearHistoryView.setOnClickListener(null);
        layoutClearHistoryView = null;
        layoutRefreshHotView.setOnClickListener(null);
        layoutRefreshHotView = null;

        this.target = null;
    }
}
