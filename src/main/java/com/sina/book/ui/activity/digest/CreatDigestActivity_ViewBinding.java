/*
 * Connects CreatDigestActivity's fields and click handler to its views. The constructor looks up
 * each view in source, casts it to the field's type and stores it on the target. Three views get
 * DebouncingOnClickListeners that all call onViewClicked. unbind reverses this by nulling the
 * fields and detaching the listeners.
 */
package com.sina.book.ui.activity.digest;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.book.R;
import com.sina.book.ui.view.BackEditText;

public class CreatDigestActivity_ViewBinding<T extends CreatDigestActivity> implements Unbinder {
    /**
     * Kept until unbind; null marks the bindings as cleared.
     */
    protected T target;

    /**
     * The clickable views are kept so unbind can remove their listeners.
     */
    private View viewTitlebarIvLeft;
    private View viewLayoutCreatDigestHead;
    private View viewTitlebarTvRight;

    public CreatDigestActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.titlebarTvCenter = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_center, "field 'titlebarTvCenter'", TextView.class);
        target.titlebarIvRight = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_right, "field 'titlebarIvRight'", ImageView.class);
        target.imCreatDigestAdd = Utils.findRequiredViewAsType(source, R.id.im_creat_digest_add, "field 'imCreatDigestAdd'", ImageView.class);
        target.edCreatDigestName = Utils.findRequiredViewAsType(source, R.id.ed_creat_digest_name, "field 'edCreatDigestName'", BackEditText.class);
        target.tvCreatDigestCon = Utils.findRequiredViewAsType(source, R.id.tv_creat_digest_con, "field 'tvCreatDigestCon'", TextView.class);
        // This view is both a field and a click target, so it is looked up once, cast for the
        // field and kept for unbind.
        View view = Utils.findRequiredView(source, R.id.titlebar_tv_right, "field 'titlebarTvRight' and method 'onViewClicked'");
        target.titlebarTvRight = Utils.castView(view, R.id.titlebar_tv_right, "field 'titlebarTvRight'", TextView.class);
        viewTitlebarTvRight = view;
        // DebouncingOnClickListener ignores further clicks until the next main-thread frame, so a
        // double tap submits only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvCreatDigestEdit = Utils.findRequiredViewAsType(source, R.id.tv_creat_digest_edit, "field 'tvCreatDigestEdit'", TextView.class);
        target.imCreatDigestEdit = Utils.findRequiredViewAsType(source, R.id.im_creat_digest_edit, "field 'imCreatDigestEdit'", ImageView.class);
        target.mLayoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'mLayoutTitle'", RelativeLayout.class);
        target.mTitlebarLayoutParent = Utils.findRequiredViewAsType(source, R.id.titlebar_layout_parent, "field 'mTitlebarLayoutParent'", LinearLayout.class);
        target.mCheckboxSycWeibo = Utils.findRequiredViewAsType(source, R.id.checkbox_syc_weibo, "field 'mCheckboxSycWeibo'", CheckBox.class);
        target.mTextSycWeibo = Utils.findRequiredViewAsType(source, R.id.text_syc_weibo, "field 'mTextSycWeibo'", TextView.class);
        target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", ScrollView.class);
        target.mImgWeibo = Utils.findRequiredViewAsType(source, R.id.img_weibo, "field 'mImgWeibo'", ImageView.class);
        // The back button is only a click target and has no field on the activity.
        view = Utils.findRequiredView(source, R.id.titlebar_iv_left, "method 'onViewClicked'");
        viewTitlebarIvLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_creat_digest_head, "method 'onViewClicked'");
        viewLayoutCreatDigestHead = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of failing silently on the already-nulled views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titlebarTvCenter = null;
        target.titlebarIvRight = null;
        target.imCreatDigestAdd = null;
        target.edCreatDigestName = null;
        target.tvCreatDigestCon = null;
        target.titlebarTvRight = null;
        target.tvCreatDigestEdit = null;
        target.imCreatDigestEdit = null;
        target.mLayoutTitle = null;
        target.mTitlebarLayoutParent = null;
        target.mCheckboxSycWeibo = null;
        target.mTextSycWeibo = null;
        target.mContent = null;
        target.mImgWeibo = null;

        // Clearing the listeners drops the views' references to the target activity.
        viewTitlebarTvRight.setOnClickListener(null);
        viewTitlebarTvRight = null;
        viewTitlebarIvLeft.setOnClickListener(null);
        viewTitlebarIvLeft = null;
        viewLayoutCreatDigestHead.setOnClickListener(null);
        viewLayoutCreatDigestHead = null;

        this.target = null;
    }
}
