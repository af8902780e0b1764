/*
 * Binds ProfileBindActivity's three title-bar views and four account-bind CommonLabel rows by id,
 * without click handlers. unbind nulls all seven fields and throws if called a second time.
 */
package com.sina.book.ui.activity.user.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.book.R;
import com.sina.book.ui.view.CommonLabel;

/**
 * ProfileBindActivity的自动生成代码
 */
public class ProfileBindActivity_ViewBinding<T extends ProfileBindActivity> implements Unbinder {
    protected T target;

    public ProfileBindActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing under source or the view is not the requested
        // type.
        target.mTitlebarIvLeft = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_left, "field 'mTitlebarIvLeft'", ImageView.class);
        target.mTitlebarTvCenter = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_center, "field 'mTitlebarTvCenter'", TextView.class);
        target.mTitlebarIvRight = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_right, "field 'mTitlebarIvRight'", ImageView.class);
        target.mLabelAccountBind = Utils.findRequiredViewAsType(source, R.id.label_account_bind, "field 'mLabelAccountBind'", CommonLabel.class);
        target.mLabelAccountbindWeibo = Utils.findRequiredViewAsType(source, R.id.label_accountbind_weibo, "field 'mLabelAccountbindWeibo'", CommonLabel.class);
        target.mLabelAccountbindWx = Utils.findRequiredViewAsType(source, R.id.label_accountbind_wx, "field 'mLabelAccountbindWx'", CommonLabel.class);
        target.mLabelAccountbindQq = Utils.findRequiredViewAsType(source, R.id.label_accountbind_qq, "field 'mLabelAccountbindQq'", CommonLabel.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A repeated unbind fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitlebarIvLeft = null;
        target.mTitlebarTvCenter = null;
        target.mTitlebarIvRight = null;
        target.mLabelAccountBind = null;
        target.mLabelAccountbindWeibo = null;
        target.mLabelAccountbindWx = null;
        target.mLabelAccountbindQq = null;

        // Clearing target makes any later unbind hit the guard above.
        this.target = null;
    }
}
