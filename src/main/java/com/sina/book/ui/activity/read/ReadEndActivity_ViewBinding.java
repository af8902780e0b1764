/*
 * Binds ReadEndActivity's title bar views, its MyWebView and its root layout by id, failing with
 * the named field if a view is missing or has the wrong type. unbind nulls them along with the
 * target.
 */
package com.sina.book.ui.activity.read;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.book.R;
import com.sina.book.ui.view.MyWebView;

public class ReadEndActivity_ViewBinding<T extends ReadEndActivity> implements Unbinder {
  protected T target;

  public ReadEndActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitlebarIvLeft = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_left, "field 'mTitlebarIvLeft'", ImageView.class);
    target.mTitlebarTvCenter = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_center, "field 'mTitlebarTvCenter'", TextView.class);
    target.mTitlebarIvRight = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_right, "field 'mTitlebarIvRight'", ImageView.class);
    // initViews takes the inner WebView out of this wrapper, so this field must be bound before
    // initViews runs.
    target.mWebview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebview'", MyWebView.class);
    target.mActivityReadEnd = Utils.findRequiredViewAsType(source, R.id.activity_read_end, "field 'mActivityReadEnd'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeat unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitlebarIvLeft = null;
    target.mTitlebarTvCenter = null;
    target.mTitlebarIvRight = null;
    target.mWebview = null;
    target.mActivityReadEnd = null;

    // Clearing the target last is what makes the check above catch a second call.
    this.target = null;
  }
}
