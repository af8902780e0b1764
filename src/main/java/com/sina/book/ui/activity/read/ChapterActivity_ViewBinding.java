/*
 * Binds the seven view fields of ChapterActivity to their views by id and clears them again. The
 * constructor looks up each id under the given root and casts the view to the field's type,
 * failing with the quoted field name if a view is missing or has another type. unbind nulls the
 * same fields and the stored target.
 */
package com.sina.book.ui.activity.read;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.book.R;

public class ChapterActivity_ViewBinding<T extends ChapterActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled at the end of unbind; its null value is how unbind detects
   * that it already ran.
   */
  protected T target;

  public ChapterActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws as soon as one id is absent, so a failure leaves the fields
    // bound so far set and the later ones null.
    target.titlebarIvLeft = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_left, "field 'titlebarIvLeft'", ImageView.class);
    target.titlebarIvRight = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_right, "field 'titlebarIvRight'", ImageView.class);
    target.titlebarTvCenter = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_center, "field 'titlebarTvCenter'", TextView.class);
    target.titlebarTablayout = Utils.findRequiredViewAsType(source, R.id.titlebar_tablayout, "field 'titlebarTablayout'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", RelativeLayout.class);
    target.layoutParent = Utils.findRequiredViewAsType(source, R.id.layout_parent, "field 'layoutParent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call lands here and throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titlebarIvLeft = null;
    target.titlebarIvRight = null;
    target.titlebarTvCenter = null;
    target.titlebarTablayout = null;
    target.viewpager = null;
    target.layoutTitle = null;
    target.layoutParent = null;

    // Clearing the target last makes the check above work on any later call.
    this.target = null;
  }
}
