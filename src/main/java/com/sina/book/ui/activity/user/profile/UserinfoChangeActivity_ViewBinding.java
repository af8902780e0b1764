/*
 * Connects the activity's annotated fields and click handler to its layout. The constructor looks
 * up each required view in source, assigns the six view fields on the target, and gives five views
 * a debounced listener that forwards to target.onClick. unbind clears those fields and listeners
 * and the target reference, and it can run only once per binding.
 */
package com.sina.book.ui.activity.user.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.book.R;
import com.sina.book.ui.view.CircleImageView;

public class UserinfoChangeActivity_ViewBinding<T extends UserinfoChangeActivity> implements Unbinder {
  /**
   * Set to null by unbind. A second unbind sees null and throws.
   */
  protected T target;

  /**
   * The clickable views are kept here so that unbind can remove their listeners. The two layout
   * views have no field on the target and are held only here.
   */
  private View viewTitlebarIvLeft;

  private View viewTextSexMan;

  private View viewTextSexWoman;

  private View viewLayoutUserIcon;

  private View viewLayoutUserNickname;

  public UserinfoChangeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from source. The description text names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.titlebar_iv_left, "field 'mTitlebarIvLeft' and method 'onClick'");
    target.mTitlebarIvLeft = Utils.castView(view, R.id.titlebar_iv_left, "field 'mTitlebarIvLeft'", ImageView.class);
    viewTitlebarIvLeft = view;
    // A DebouncingOnClickListener drops a click that arrives before the previous click's reset has
    // run on the main thread, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTitlebarTvCenter = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_center, "field 'mTitlebarTvCenter'", TextView.class);
    target.mUserinfoIcon = Utils.findRequiredViewAsType(source, R.id.img_user_icon, "field 'mUserinfoIcon'", CircleImageView.class);
    target.textNickName = Utils.findRequiredViewAsType(source, R.id.text_user_nickname, "field 'textNickName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_sex_man, "field 'mTextSexMan' and method 'onClick'");
    target.mTextSexMan = Utils.castView(view, R.id.text_sex_man, "field 'mTextSexMan'", TextView.class);
    viewTextSexMan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_sex_woman, "field 'mTextSexWoman' and method 'onClick'");
    target.mTextSexWoman = Utils.castView(view, R.id.text_sex_woman, "field 'mTextSexWoman'", TextView.class);
    viewTextSexWoman = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_user_icon, "method 'onClick'");
    viewLayoutUserIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_user_nickname, "method 'onClick'");
    viewLayoutUserNickname = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The target's view fields are cleared first. The listeners are removed after that, through
    // the views held in this object.
    target.mTitlebarIvLeft = null;
    target.mTitlebarTvCenter = null;
    target.mUserinfoIcon = null;
    target.textNickName = null;
    target.mTextSexMan = null;
    target.mTextSexWoman = null;

    viewTitlebarIvLeft.setOnClickListener(null);
    viewTitlebarIvLeft = null;
    viewTextSexMan.setOnClickListener(null);
    viewTextSexMan = null;
    viewTextSexWoman.setOnClickListener(null);
    viewTextSexWoman = null;
    viewLayoutUserIcon.setOnClickListener(null);
    viewLayoutUserIcon = null;
    viewLayoutUserNickname.setOnClickListener(null);
    viewLayoutUserNickname = null;

    this.target = null;
  }
}
