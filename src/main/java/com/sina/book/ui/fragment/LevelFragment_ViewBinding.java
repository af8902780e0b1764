/*
 * Binds the views of a LevelFragment's inflated layout to the fragment's fields, looking each one
 * up by resource id and expected class in the constructor, and sets them all back to null in
 * unbind. The constructor must run against the fragment's root view before the fragment reads any
 * of these fields. unbind may run only once, and after it every one of those fields is null again.
 */
package com.sina.book.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.book.R;

/**
 * The generic bound lets this binding serve LevelFragment or any subclass; no click listeners are
 * attached here, so unbind has only fields to clear.
 */
public class LevelFragment_ViewBinding<T extends LevelFragment> implements Unbinder {
    /**
     * Kept only so unbind can reach the fragment; it becomes null after unbind, which is how a
     * second call is detected.
     */
    protected T target;

    /**
     * Each lookup searches the given view's hierarchy for the id and checks the class; the quoted
     * text is what ButterKnife reports when the id is absent or the view has another type, so a
     * layout lacking, say, R.id.im_level fails here instead of leaving a null field for later.
     */
    public LevelFragment_ViewBinding(T t, View view) {
        this.target = t;
        t.imLevel = Utils.findRequiredViewAsType(view, R.id.im_level, "field 'imLevel'", ImageView.class);
        t.tvLevel = Utils.findRequiredViewAsType(view, R.id.tv_level, "field 'tvLevel'", TextView.class);
        t.btVipNo = Utils.findRequiredViewAsType(view, R.id.bt_vip_no, "field 'btVipNo'", Button.class);
        t.tvVipProgressbar = Utils.findRequiredViewAsType(view, R.id.tv_vip_progressbar, "field 'tvVipProgressbar'", TextView.class);
        t.progressbarVip = Utils.findRequiredViewAsType(view, R.id.progressbar_vip, "field 'progressbarVip'", ProgressBar.class);
        t.layoutVip = Utils.findRequiredViewAsType(view, R.id.layout_vip, "field 'layoutVip'", LinearLayout.class);
        t.tvNotvipProgressbar = Utils.findRequiredViewAsType(view, R.id.tv_notvip_progressbar, "field 'tvNotvipProgressbar'", TextView.class);
        t.progressbarNotvip = Utils.findRequiredViewAsType(view, R.id.progressbar_notvip, "field 'progressbarNotvip'", ProgressBar.class);
        t.tvNotvipMoney = Utils.findRequiredViewAsType(view, R.id.tv_notvip_money, "field 'tvNotvipMoney'", TextView.class);
        t.layoutNotvip = Utils.findRequiredViewAsType(view, R.id.layout_notvip, "field 'layoutNotvip'", LinearLayout.class);
        t.rvLevelHead = Utils.findRequiredViewAsType(view, R.id.rv_level_head, "field 'rvLevelHead'", RecyclerView.class);
        t.layoutMore = Utils.findRequiredViewAsType(view, R.id.layout_more, "field 'layoutMore'", LinearLayout.class);
        t.layoutNomore = Utils.findRequiredViewAsType(view, R.id.layout_nomore, "field 'layoutNomore'", LinearLayout.class);
        t.svLevel = Utils.findRequiredViewAsType(view, R.id.sv_level, "field 'svLevel'", ScrollView.class);
        t.rvLevelObtain = Utils.findRequiredViewAsType(view, R.id.rv_level_obtain, "field 'rvLevelObtain'", RecyclerView.class);
        t.btLevelTask = Utils.findRequiredViewAsType(view, R.id.bt_level_task, "field 'btLevelTask'", Button.class);
        // Field name and id differ on this line: layoutLevelFoot is filled from R.id.layout_foot,
        // so renaming that id in the layout has to be matched here.
        t.layoutLevelFoot = Utils.findRequiredViewAsType(view, R.id.layout_foot, "field 'layoutLevelFoot'", LinearLayout.class);
        t.rvVipText = Utils.findRequiredViewAsType(view, R.id.rv_vip_text, "field 'rvVipText'", RecyclerView.class);
        t.buttonNet = Utils.findRequiredViewAsType(view, R.id.buttonNet, "field 'buttonNet'", Button.class);
        t.layoutNet = Utils.findRequiredViewAsType(view, R.id.layout_net, "field 'layoutNet'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // Copy and check first: a repeated call finds target already null and throws instead of
        // silently doing nothing.
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.imLevel = null;
        t.tvLevel = null;
        t.btVipNo = null;
        t.tvVipProgressbar = null;
        t.progressbarVip = null;
        t.layoutVip = null;
        t.tvNotvipProgressbar = null;
        t.progressbarNotvip = null;
        t.tvNotvipMoney = null;
        t.layoutNotvip = null;
        t.rvLevelHead = null;
        t.layoutMore = null;
        t.layoutNomore = null;
        t.svLevel = null;
        t.rvLevelObtain = null;
        t.btLevelTask = null;
        t.layoutLevelFoot = null;
        t.rvVipText = null;
        t.buttonNet = null;
        t.layoutNet = null;
        // Cleared last so that any later unbind reaches the null check above.
        this.target = null;
    }
}
