/*
 * Connects the FavorSettingActivity view fields to their views under a root View and clears them
 * again through ButterKnife's Unbinder contract. The constructor looks up each of the thirteen
 * fields by id. unbind nulls the same fields and drops the target, so it can succeed only once.
 */
package com.sina.book.ui.activity.splash;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.book.R;

public class FavorSettingActivity_ViewBinding<T extends FavorSettingActivity> implements Unbinder {
	/**
	 * The bound activity; it becomes null after unbind, which is how a second unbind is detected.
	 */
	protected T target;

	/**
	 * Each lookup requires the view to exist under source and to be of the given class, and fails
	 * with the quoted field description otherwise. The fields are assigned directly, so the
	 * activity's bound fields can't be private.
	 */
	public FavorSettingActivity_ViewBinding(T target, View source) {
		this.target = target;

		target.ivLoadAnim = Utils.findRequiredViewAsType(source, R.id.iv_load_anim, "field 'ivLoadAnim'", ImageView.class);
		target.layoutLoad = Utils.findRequiredViewAsType(source, R.id.layout_load, "field 'layoutLoad'", RelativeLayout.class);
		target.tvLoad = Utils.findRequiredViewAsType(source, R.id.tv_load, "field 'tvLoad'", TextView.class);
		target.tvPrefsetTitle = Utils.findRequiredViewAsType(source, R.id.tv_prefset_title, "field 'tvPrefsetTitle'", TextView.class);
		target.tvPrefsetSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_prefset_subtitle, "field 'tvPrefsetSubtitle'", TextView.class);
		target.ivLayout = Utils.findRequiredViewAsType(source, R.id.iv_layout, "field 'ivLayout'", ImageView.class);
		target.ivSettingMan = Utils.findRequiredViewAsType(source, R.id.iv_setting_man, "field 'ivSettingMan'", ImageView.class);
		target.tvPrefsetChoose1 = Utils.findRequiredViewAsType(source, R.id.tv_prefset_choose1, "field 'tvPrefsetChoose1'", TextView.class);
		target.ivSettingWoman = Utils.findRequiredViewAsType(source, R.id.iv_setting_woman, "field 'ivSettingWoman'", ImageView.class);
		target.tvPrefsetChoose2 = Utils.findRequiredViewAsType(source, R.id.tv_prefset_choose2, "field 'tvPrefsetChoose2'", TextView.class);
		target.btPrefsetLaunchmain = Utils.findRequiredViewAsType(source, R.id.bt_prefset_launchmain, "field 'btPrefsetLaunchmain'", Button.class);
		target.imageSplash1 = Utils.findRequiredViewAsType(source, R.id.image_splash_1, "field 'imageSplash1'", ImageView.class);
		target.imageSplash2 = Utils.findRequiredViewAsType(source, R.id.image_splash_2, "field 'imageSplash2'", ImageView.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		// A second call fails here rather than silently doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		// Nulling the fields stops the activity from holding on to its views after unbinding.
		target.ivLoadAnim = null;
		target.layoutLoad = null;
		target.tvLoad = null;
		target.tvPrefsetTitle = null;
		target.tvPrefsetSubtitle = null;
		target.ivLayout = null;
		target.ivSettingMan = null;
		target.tvPrefsetChoose1 = null;
		target.ivSettingWoman = null;
		target.tvPrefsetChoose2 = null;
		target.btPrefsetLaunchmain = null;
		target.imageSplash1 = null;
		target.imageSplash2 = null;

		this.target = null;
	}
}
