/*
 * Attaches the reading screen's views to ReadActivity. Each id is looked up under the root view,
 * cast to its field type and stored on the target, and fourteen of those views also get a click
 * listener that forwards to target.onClick. Every listener calls the same onClick, so that method
 * tells the clicks apart by the view it receives. unbind reverses this: it nulls the target's
 * fields, then removes the listeners through the private view references kept here.
 */
package com.sina.book.ui.activity.read;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.book.R;
import com.sina.book.readwidget.pageview.PageView;
import com.sina.book.ui.view.CustomProgressBar;

/**
 * Typed on the bound subclass, so the same binding fills the package-visible fields of
 * ReadActivity or of any subclass of it.
 */
public class ReadActivity_ViewBinding<T extends ReadActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the left title-bar listener after target.titlebarIvLeft has
   * been nulled. Each private View below plays the same role for its own clickable view.
   */
  private View titlebarLeftView;

  private View titlebarMenuView;

  private View titlebarDownloadView;

  private View lastChapterView;

  /**
   * Holds the seek bar, which takes a click listener here just like the buttons, so unbind must
   * clear it too.
   */
  private View sunlightSeekBarView;

  private View nextChapterView;

  private View catalogView;

  private View nightView;

  private View settingsView;

  /**
   * The bottom toolbar container is itself clickable, so taps on its empty area also reach
   * target.onClick.
   */
  private View bottomToolbarView;

  private View ttsView;

  private View commentView;

  private View buyBookGroupView;


  private View skipChapterListView;

  /**
   * Views are bound in the order written. If a required id is missing, the constructor throws
   * partway and leaves the earlier fields set and the later ones null.
   */
  public ReadActivity_ViewBinding(T target, View source) {
    this.target = target;

    // These first five views are bound without listeners.
    target.pageView = Utils.findRequiredViewAsType(source, R.id.pageview, "field 'pageView'", PageView.class);
    target.ivMark = Utils.findRequiredViewAsType(source, R.id.iv_mark, "field 'ivMark'", ImageView.class);
    target.rollboxDownView = Utils.findRequiredViewAsType(source, R.id.rollbox_down, "field 'rollboxDownView'", ImageView.class);
    target.rollboxUpView = Utils.findRequiredViewAsType(source, R.id.rollbox_up, "field 'rollboxUpView'", ImageView.class);
    target.layoutReadToolbar = Utils.findRequiredViewAsType(source, R.id.layout_read_toolbar, "field 'layoutReadToolbar'", RelativeLayout.class);
    // Reused for each clickable view: it is found as a plain View so it can be stored and given a
    // listener, then cast into the target's typed field.
    View view;
    // The message names both the field and onClick, so a missing view points to both places that
    // depend on it.
    view = Utils.findRequiredView(source, R.id.titlebar_iv_left, "field 'titlebarIvLeft' and method 'onClick'");
    target.titlebarIvLeft = Utils.castView(view, R.id.titlebar_iv_left, "field 'titlebarIvLeft'", ImageView.class);
    titlebarLeftView = view;
    // The enabled flag inside DebouncingOnClickListener is shared by all its instances. After one
    // click, any further click on any of these fourteen views is dropped until a task posted to
    // the main thread turns the flag back on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onClick receives the tapped view, and that view is the only way it can tell which
        // control fired.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.titlebar_iv_menu, "field 'titlebarIvMenu' and method 'onClick'");
    target.titlebarIvMenu = Utils.castView(view, R.id.titlebar_iv_menu, "field 'titlebarIvMenu'", ImageView.class);
    titlebarMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.titlebar_iv_download, "field 'titlebarIvDownload' and method 'onClick'");
    target.titlebarIvDownload = Utils.castView(view, R.id.titlebar_iv_download, "field 'titlebarIvDownload'", ImageView.class);
    titlebarDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_read_lastchapter, "field 'btReadLastchapter' and method 'onClick'");
    target.btReadLastchapter = Utils.castView(view, R.id.bt_read_lastchapter, "field 'btReadLastchapter'", Button.class);
    lastChapterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only a click is routed from the seek bar; dragging it does not pass through this binding.
    view = Utils.findRequiredView(source, R.id.seekbar, "field 'seekBar' and method 'onClick'");
    target.seekBar = Utils.castView(view, R.id.seekbar, "field 'seekBar'", SeekBar.class);
    sunlightSeekBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_read_nestchapter, "field 'btReadNestchapter' and method 'onClick'");
    target.btReadNestchapter = Utils.castView(view, R.id.bt_read_nestchapter, "field 'btReadNestchapter'", Button.class);
    nextChapterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The field names keep the spellings Cetalog and Nestchapter; the activity must declare them
    // exactly so for these assignments to compile.
    view = Utils.findRequiredView(source, R.id.rb_read_cetalog, "field 'rbReadCetalog' and method 'onClick'");
    target.rbReadCetalog = Utils.castView(view, R.id.rb_read_cetalog, "field 'rbReadCetalog'", LinearLayout.class);
    catalogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_read_night, "field 'rbReadNight' and method 'onClick'");
    target.rbReadNight = Utils.castView(view, R.id.rb_read_night, "field 'rbReadNight'", LinearLayout.class);
    nightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_read_set, "field 'rbReadSet' and method 'onClick'");
    target.rbReadSet = Utils.castView(view, R.id.rb_read_set, "field 'rbReadSet'", LinearLayout.class);
    settingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The top toolbar is bound with no listener, unlike the bottom toolbar right after it.
    target.layoutToptoolbar = Utils.findRequiredViewAsType(source, R.id.layout_top_toolbar, "field 'layoutToptoolbar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_bottom_toolbar, "field 'layoutBottomtoolbar' and method 'onClick'");
    target.layoutBottomtoolbar = Utils.castView(view, R.id.layout_bottom_toolbar, "field 'layoutBottomtoolbar'", LinearLayout.class);
    bottomToolbarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Here layoutParent is cast to RelativeLayout, while ChapterActivity's field of the same name
    // is a LinearLayout. Each cast must match the view that its own layout puts at that id.
    target.layoutParent = Utils.findRequiredViewAsType(source, R.id.layout_parent, "field 'layoutParent'", RelativeLayout.class);
    target.layoutAddMarkBg = Utils.findRequiredViewAsType(source, R.id.layout_add_mark_bg, "field 'layoutAddMarkBg'", RelativeLayout.class);
    target.pulldownImage = Utils.findRequiredViewAsType(source, R.id.pulldown_image, "field 'pulldownImage'", ImageView.class);
    target.pulldownText = Utils.findRequiredViewAsType(source, R.id.pulldown_text, "field 'pulldownText'", TextView.class);
    // Fails unless the view at titlebar_pb_tts is a CustomProgressBar.
    target.mTitlebarPbTts = Utils.findRequiredViewAsType(source, R.id.titlebar_pb_tts, "field 'mTitlebarPbTts'", CustomProgressBar.class);
    // The TTS icon is clickable, but the progress bar next to it is not.
    view = Utils.findRequiredView(source, R.id.titlebar_iv_tts, "field 'mTitlebarIvTts' and method 'onClick'");
    target.mTitlebarIvTts = Utils.castView(view, R.id.titlebar_iv_tts, "field 'mTitlebarIvTts'", ImageView.class);
    ttsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The icon and label inside the night toggle are plain fields; their clicks are handled by the
    // container rbReadNight bound above.
    target.mRbReadNightIv = Utils.findRequiredViewAsType(source, R.id.rb_read_night_iv, "field 'mRbReadNightIv'", ImageView.class);
    target.mRbReadNightTv = Utils.findRequiredViewAsType(source, R.id.rb_read_night_tv, "field 'mRbReadNightTv'", TextView.class);

    view = Utils.findRequiredView(source, R.id.layout_comment, "field 'mLayoutComment' and method 'onClick'");
    target.mLayoutComment = Utils.castView(view, R.id.layout_comment, "field 'mLayoutComment'", RelativeLayout.class);
    commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_buybook_group, "field 'mTvBuybookGroup' and method 'onClick'");
    target.mTvBuybookGroup = Utils.castView(view, R.id.tv_buybook_group, "field 'mTvBuybookGroup'", TextView.class);
    buyBookGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound without a listener, like the skip-list layout, welfare, cover, author and gift views
    // that follow.
    target.mTvReportCount = Utils.findRequiredViewAsType(source, R.id.tv_report_count, "field 'mTvReportCount'", TextView.class);

    // This button is clickable, but the layout around it, bound on the next lines, is not.
    view = Utils.findRequiredView(source, R.id.button_skip_chapterlist, "field 'mButtonSkipChapterlist' and method 'onClick'");
    target.mButtonSkipChapterlist = Utils.castView(view, R.id.button_skip_chapterlist, "field 'mButtonSkipChapterlist'", Button.class);
    skipChapterListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The id is layout_skip_catalist while the field is mLayoutSkipChapterlist; the lookup follows
    // the id.
    target.mLayoutSkipChapterlist = Utils.findRequiredViewAsType(source, R.id.layout_skip_catalist, "field 'mLayoutSkipChapterlist'", LinearLayout.class);
    target.mTvWelfare = Utils.findRequiredViewAsType(source, R.id.tv_welfare, "field 'mTvWelfare'", TextView.class);
    target.mIvWelfare = Utils.findRequiredViewAsType(source, R.id.iv_welfare, "field 'mIvWelfare'", ImageView.class);
    target.mLayoutWelfare = Utils.findRequiredViewAsType(source, R.id.layout_welfare, "field 'mLayoutWelfare'", RelativeLayout.class);
    target.mIvBookCover = Utils.findRequiredViewAsType(source, R.id.iv_book_cover, "field 'mIvBookCover'", ImageView.class);
    target.mTvBookAuthor = Utils.findRequiredViewAsType(source, R.id.tv_book_author, "field 'mTvBookAuthor'", TextView.class);
    // The gift area is the only FrameLayout here; a different container type at that id would make
    // the cast fail.
    target.mLayoutGift = Utils.findRequiredViewAsType(source, R.id.layout_gift, "field 'mLayoutGift'", FrameLayout.class);
  }

  /**
   * Meant to run once per binding. Calling it again finds target null and throws.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The fields are nulled first. The listener views are released afterwards through this
    // binding's own references, because the target's fields no longer reach them.
    target.pageView = null;
    target.ivMark = null;
    target.rollboxDownView = null;
    target.rollboxUpView = null;
    target.layoutReadToolbar = null;
    target.titlebarIvLeft = null;
    target.titlebarIvMenu = null;
    target.titlebarIvDownload = null;
    target.btReadLastchapter = null;
    target.seekBar = null;
    target.btReadNestchapter = null;
    target.rbReadCetalog = null;
    target.rbReadNight = null;
    target.rbReadSet = null;
    target.layoutToptoolbar = null;
    target.layoutBottomtoolbar = null;
    target.layoutParent = null;
    target.layoutAddMarkBg = null;
    target.pulldownImage = null;
    target.pulldownText = null;
    target.mTitlebarPbTts = null;
    target.mTitlebarIvTts = null;
    target.mRbReadNightIv = null;
    target.mRbReadNightTv = null;
    target.mLayoutComment = null;
    target.mTvBuybookGroup = null;
    target.mTvReportCount = null;
    target.mButtonSkipChapterlist = null;
    target.mLayoutSkipChapterlist = null;
    target.mTvWelfare = null;
    target.mIvWelfare = null;
    target.mLayoutWelfare = null;
    target.mIvBookCover = null;
    target.mTvBookAuthor = null;
    target.mLayoutGift = null;

    // Each anonymous listener holds target, so setting a null listener cuts the link from a view
    // that outlives the activity. These calls would throw if the constructor had stopped partway.
    titlebarLeftView.setOnClickListener(null);
    titlebarLeftView = null;
    titlebarMenuView.setOnClickListener(null);
    titlebarMenuView = null;
    titlebarDownloadView.setOnClickListener(null);
    titlebarDownloadView = null;
    lastChapterView.setOnClickListener(null);
    lastChapterView = null;
    sunlightSeekBarView.setOnClickListener(null);
    sunlightSeekBarView = null;
    nextChapterView.setOnClickListener(null);
    nextChapterView = null;
    catalogView.setOnClickListener(null);
    catalogView = null;
    nightView.setOnClickListener(null);
    nightView = null;
    settingsView.setOnClickListener(null);
    settingsView = null;
    bottomToolbarView.setOnClickListener(null);
    bottomToolbarView = null;
    ttsView.setOnClickListener(null);
    ttsView = null;
    commentView.setOnClickListener(null);
    commentView = null;
    buyBookGroupView.setOnClickListener(null);
    buyBookGroupView = null;
    skipChapterListView.setOnClickListener(null);
    skipChapterListView = null;
    // Clearing the target last marks the binding as spent for the check at the top of unbind.
    this.target = null;
  }
}
