/*
 * Binds the avatar picker's title bar, image grid, folder panel and menu views into
 * AvatarPickActivity's fields. Taps on the back arrow, folder panel, menu text and menu click area
 * are forwarded to its onClick through debounced listeners. Those four clickable views are also
 * held privately, so unbind, which may run only once, can detach their listeners after the
 * activity's fields are cleared.
 */
package com.sina.book.ui.activity.user.profile;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.book.R;

public class AvatarPickActivity_ViewBinding<T extends AvatarPickActivity> implements Unbinder {
	/**
	 * Set to null by unbind; a later unbind call sees null and throws.
	 */
	protected T target;

	private View viewTitlebarIvLeft;

	private View viewLayoutFolders;

	private View viewTextMenu;

	private View viewLayoutMenuClickArea;

	public AvatarPickActivity_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		// findRequiredView throws when the id is missing from the layout, and castView throws when
		// the view has the wrong type. Both errors name the field, so layout mismatches surface at
		// bind time.
		view = Utils.findRequiredView(source, R.id.titlebar_iv_left, "field 'titlebarIvLeft' and method 'onClick'");
		target.titlebarIvLeft = Utils.castView(view, R.id.titlebar_iv_left, "field 'titlebarIvLeft'", ImageView.class);
		viewTitlebarIvLeft = view;
		// All four listeners forward to the single onClick, which dispatches on the view id. The
		// debouncing wrapper drops rapid repeat taps, so one tap cannot toggle the folder panel
		// twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.titlebarIvRight = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_right, "field 'titlebarIvRight'", ImageView.class);
		target.titlebarTvCenter = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_center, "field 'titlebarTvCenter'", TextView.class);
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_avatar, "field 'recyclerView'", RecyclerView.class);
		// The folder panel itself is clickable, so tapping it reaches onClick, which toggles the
		// panel when any folders exist.
		view = Utils.findRequiredView(source, R.id.layout_folders, "field 'layoutFolders' and method 'onClick'");
		target.layoutFolders = Utils.castView(view, R.id.layout_folders, "field 'layoutFolders'", RelativeLayout.class);
		viewLayoutFolders = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.recyclerViewFolders = Utils.findRequiredViewAsType(source, R.id.recycler_folders, "field 'recyclerViewFolders'", RecyclerView.class);
		view = Utils.findRequiredView(source, R.id.text_menu, "field 'textMenu' and method 'onClick'");
		target.textMenu = Utils.castView(view, R.id.text_menu, "field 'textMenu'", TextView.class);
		viewTextMenu = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.imgMenu = Utils.findRequiredViewAsType(source, R.id.img_menu, "field 'imgMenu'", ImageView.class);
		target.layoutMenu = Utils.findRequiredViewAsType(source, R.id.layout_menu, "field 'layoutMenu'", RelativeLayout.class);
		view = Utils.findRequiredView(source, R.id.layout_menu_click_area, "field 'layoutMenuClickArea' and method 'onClick'");
		target.layoutMenuClickArea = Utils.castView(view, R.id.layout_menu_click_area, "field 'layoutMenuClickArea'", RelativeLayout.class);
		viewLayoutMenuClickArea = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
	}

	@Override
	public void unbind() {
		T target = this.target;
		// Guards against a second unbind; it throws instead of clearing already-null state.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.titlebarIvLeft = null;
		target.titlebarIvRight = null;
		target.titlebarTvCenter = null;
		target.recyclerView = null;
		target.layoutFolders = null;
		target.recyclerViewFolders = null;
		target.textMenu = null;
		target.imgMenu = null;
		target.layoutMenu = null;
		target.layoutMenuClickArea = null;

		// Listeners are detached through the saved views because the matching activity fields were
		// nulled just above.
		viewTitlebarIvLeft.setOnClickListener(null);
		viewTitlebarIvLeft = null;
		viewLayoutFolders.setOnClickListener(null);
		viewLayoutFolders = null;
		viewTextMenu.setOnClickListener(null);
		viewTextMenu = null;
		viewLayoutMenuClickArea.setOnClickListener(null);
		viewLayoutMenuClickArea = null;
	}
}
