/*
 * Binds the views of UserFragment's layout to its fields with ButterKnife. The constructor looks
 * up each id under the source view and stores the view, cast to the field's type, in the matching
 * fragment field. unbind later sets each of those fields back to null. The binding holds the
 * fragment only between these two calls, so unbind can succeed once; a second call throws.
 */
package com.sina.book.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.book.R;
import com.sina.book.ui.view.CircleImageView;
import com.sina.book.ui.view.CommonLabel;

/**
 * UserFragment 的 ButterKnife 视图绑定
 */
public class UserFragment_ViewBinding<T extends UserFragment> implements Unbinder {
    /**
     * Fragment whose fields this binding fills; unbind sets it to null, which is how a repeated
     * unbind is detected.
     */
    protected T target;

    /**
     * source is the view searched for every id below; the target fields are written directly, so
     * they must be visible from this package rather than private.
     */
    public UserFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each findRequiredViewAsType throws IllegalStateException, naming the quoted field in its
        // message, when the id is missing under source or the view is not of the given class;
        // binding then stops with the earlier fields already set.
        target.mLayoutSet = Utils.findRequiredViewAsType(source, R.id.layout_set, "field 'mLayoutSet'", LinearLayout.class);
        // CircleImageView and CommonLabel fields need the layout to declare views of those classes
        // or subclasses of them, or the cast check fails.
        target.ivFaviconUser = Utils.findRequiredViewAsType(source, R.id.iv_favicon_user, "field 'ivFaviconUser'", CircleImageView.class);
        target.tvNameUser = Utils.findRequiredViewAsType(source, R.id.tv_name_user, "field 'tvNameUser'", TextView.class);
        target.ivAign = Utils.findRequiredViewAsType(source, R.id.iv_aign, "field 'ivAign'", ImageView.class);
        target.labelAccount = Utils.findRequiredViewAsType(source, R.id.label_account, "field 'labelAccount'", CommonLabel.class);
        target.btLoginUser = Utils.findRequiredViewAsType(source, R.id.bt_login_user, "field 'btLoginUser'", Button.class);
        target.ivSignMark = Utils.findRequiredViewAsType(source, R.id.iv_signMark, "field 'ivSignMark'", ImageView.class);
        target.layoutButtonSign = Utils.findRequiredViewAsType(source, R.id.layout_button_sign, "field 'layoutButtonSign'", RelativeLayout.class);
        target.ivTaskMark = Utils.findRequiredViewAsType(source, R.id.iv_taskMark, "field 'ivTaskMark'", ImageView.class);
        target.layoutButtonTask = Utils.findRequiredViewAsType(source, R.id.layout_button_task, "field 'layoutButtonTask'", RelativeLayout.class);
        target.ivTask = Utils.findRequiredViewAsType(source, R.id.iv_task, "field 'ivTask'", ImageView.class);
        target.tvUserLevel = Utils.findRequiredViewAsType(source, R.id.tv_user_level, "field 'tvUserLevel'", TextView.class);
        target.tvUserVip = Utils.findRequiredViewAsType(source, R.id.tv_user_vip, "field 'tvUserVip'", TextView.class);
        target.layoutUserLevel = Utils.findRequiredViewAsType(source, R.id.layout_user_level, "field 'layoutUserLevel'", LinearLayout.class);
        target.labelShare = Utils.findRequiredViewAsType(source, R.id.label_share, "field 'labelShare'", CommonLabel.class);
        target.labelHistory = Utils.findRequiredViewAsType(source, R.id.label_history, "field 'labelHistory'", CommonLabel.class);
        target.mLayoutParent = Utils.findRequiredViewAsType(source, R.id.layout_parent, "field 'mLayoutParent'", RelativeLayout.class);
        target.mTvTask = Utils.findRequiredViewAsType(source, R.id.tv_task, "field 'mTvTask'", TextView.class);
        target.mTvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'mTvSign'", TextView.class);
        target.mLayoutToolbar = Utils.findRequiredViewAsType(source, R.id.layout_toolbar, "field 'mLayoutToolbar'", LinearLayout.class);
        target.mIvUserNight = Utils.findRequiredViewAsType(source, R.id.iv_user_night, "field 'mIvUserNight'", ImageView.class);
        target.mTvUserNight = Utils.findRequiredViewAsType(source, R.id.tv_user_night, "field 'mTvUserNight'", TextView.class);
        target.mLayoutNight = Utils.findRequiredViewAsType(source, R.id.layout_night, "field 'mLayoutNight'", LinearLayout.class);
        target.mTvTouristsHint = Utils.findRequiredViewAsType(source, R.id.tv_tourists_hint, "field 'mTvTouristsHint'", TextView.class);
        target.mIvGologinRight = Utils.findRequiredViewAsType(source, R.id.iv_go_login_right, "field 'mIvGologinRight'", ImageView.class);
        target.mLabelFriend = Utils.findRequiredViewAsType(source, R.id.label_friend, "field 'mLabelFriend'", CommonLabel.class);
        target.mLabelUserComment = Utils.findRequiredViewAsType(source, R.id.label_user_comment, "field 'mLabelUserComment'", CommonLabel.class);
        target.mLabelIntegral = Utils.findRequiredViewAsType(source, R.id.label_integral, "field 'mLabelIntegral'", CommonLabel.class);
        target.mLabelMonth = Utils.findRequiredViewAsType(source, R.id.label_month, "field 'mLabelMonth'", CommonLabel.class);
        target.tvVipWelfar = Utils.findRequiredViewAsType(source, R.id.tv_vip_welfar, "field 'tvVipWelfar'", TextView.class);
        target.ivWelfare = Utils.findRequiredViewAsType(source, R.id.iv_welfare, "field 'ivWelfare'", ImageView.class);
        target.tvWelfare = Utils.findRequiredViewAsType(source, R.id.tv_welfare, "field 'tvWelfare'", TextView.class);
        target.ivWelfareMark = Utils.findRequiredViewAsType(source, R.id.iv_welfareMark, "field 'ivWelfareMark'", ImageView.class);
        target.layoutButtonWelfare = Utils.findRequiredViewAsType(source, R.id.layout_button_welfare, "field 'layoutButtonWelfare'", RelativeLayout.class);
        // Last lookup; the fields set here are the same ones, in the same order, that unbind
        // clears.
        target.mLabelFans = Utils.findRequiredViewAsType(source, R.id.label_fans, "field 'mLabelFans'", CommonLabel.class);
    }

    /**
     * Must be called at most once per binding.
     */
    @Override
    public void unbind() {
        // Kept in a local so the clearing below still reaches the fragment after this.target is
        // nulled.
        T target = this.target;
        // A second call finds target already null and fails here before touching any field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping each view reference lets the view tree be released while the fragment lives on;
        // fragment code that reads these fields afterwards sees null.
        target.mLayoutSet = null;
        target.ivFaviconUser = null;
        target.tvNameUser = null;
        target.ivAign = null;
        target.labelAccount = null;
        target.btLoginUser = null;
        target.ivSignMark = null;
        target.layoutButtonSign = null;
        target.ivTaskMark = null;
        target.layoutButtonTask = null;
        target.ivTask = null;
        target.tvUserLevel = null;
        target.tvUserVip = null;
        target.layoutUserLevel = null;
        target.labelShare = null;
        target.labelHistory = null;
        target.mLayoutParent = null;
        target.mTvTask = null;
        target.mTvSign = null;
        target.mLayoutToolbar = null;
        target.mIvUserNight = null;
        target.mTvUserNight = null;
        target.mLayoutNight = null;
        target.mTvTouristsHint = null;
        target.mIvGologinRight = null;
        target.mLabelFriend = null;
        target.mLabelUserComment = null;
        target.mLabelIntegral = null;
        target.mLabelMonth = null;
        target.tvVipWelfar = null;
        target.ivWelfare = null;
        target.tvWelfare = null;
        target.ivWelfareMark = null;
        target.layoutButtonWelfare = null;
        target.mLabelFans = null;
    }
}
