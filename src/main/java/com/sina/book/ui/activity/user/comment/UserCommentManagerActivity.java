/*
 * Home screen for the user's comment area: it shows the user name as its title and opens the
 * comment, reply and like lists. initData shows a loading indicator and asks the network comment
 * model for counts. The result comes back as an EBCommentEvent on the main thread, where
 * commentStatus hides the loader and shows "+N" badges. Because onRestart calls initData again,
 * returning from a list screen refreshes the badges.
 */
package com.sina.book.ui.activity.user.comment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.sina.book.R;
import com.sina.book.base.BaseActivity;
import com.sina.book.database.BookRepository;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.eventbusbean.EBCommentEvent;
import com.sina.book.engine.model.DBModel.UserinfoManagerModel;
import com.sina.book.ui.view.CommonLabel;
import com.sina.book.useraction.newactionlog.ActionLogger;
import com.sina.book.utils.user.UserSession;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户评论首页
 */
public class UserCommentManagerActivity extends BaseActivity {
  @BindView(R.id.titlebar_tv_center)
  TextView mTitlebarTvCenter;
  @BindView(R.id.titlebar_iv_left)
  ImageView mTitlebarIvLeft;
  @BindView(R.id.titlebar_iv_right)
  ImageView mTitlebarIvRight;
  @BindView(R.id.titlebar_tv_right)
  TextView mTitlebarTvRight;
  @BindView(R.id.label_my_comment)
  CommonLabel mLabelMyComment;
  @BindView(R.id.label_my_reply)
  CommonLabel mLabelMyReply;
  @BindView(R.id.label_my_zan)
  CommonLabel mLabelMyZan;

  /**
   * Launches with a plain intent; no extras are passed.
   */
  public static void start(Context context) {
    Intent intent = new Intent(context, UserCommentManagerActivity.class);
    context.startActivity(intent);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_user_comment_manager;
  }

  @Override
  public void initViews() {
    mTitlebarTvCenter.setText(UserSession.getUserName());
    mTitlebarIvLeft.setOnClickListener(v -> {
      ActionLogger.getInstance().stubStart();
      finish();
    });
    mTitlebarIvRight.setVisibility(View.INVISIBLE);
    mLabelMyComment.setOnClickListener(v -> {
      UserCommentActivity.start(context);
    });
    // The my-comment label never shows a count badge, unlike the reply and like labels, which
    // commentStatus toggles.
    mLabelMyComment.setRightSubVisibility(View.GONE);
    mLabelMyZan.setOnClickListener(v -> {
      // Before the list screen opens, this syncs the stored counts under the same type key that
      // commentStatus later reads with newAddCount.
      BookRepository.syncUserCommentCounts(UserSession.getUid(), "type_zan");
      ZanMyActivity.start(context);
    });
    mLabelMyReply.setOnClickListener(v -> {
      BookRepository.syncUserCommentCounts(UserSession.getUid(), "type_reply");
      ReplyMyActivity.start(context);
    });
  }

  @Override
  public void initData() {
    super.initData();
    showDefaultLoading();
    ModelFactory.getNetCommentModel().getCommentCount();
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    // Re-fetches the counts each time the activity comes back to the front, for example after
    // ZanMyActivity or ReplyMyActivity closes.
    initData();
  }

  /**
   * Runs on the main thread because it touches views; within this class it is the only place the
   * loader started in initData is dismissed.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void commentStatus(EBCommentEvent event) {
    dismissLoading();
    int addCount = UserinfoManagerModel.newAddCount("type_zan");
    // A count of 3 shows "+3" in the main color; zero or a negative count hides the badge.
    if (addCount > 0) {
      mLabelMyZan.setRightSubVisibility(View.VISIBLE).setRightSubText("+" + addCount, R.color.color_main);
    } else {
      mLabelMyZan.setRightSubVisibility(View.GONE);
    }

    int replyCount = UserinfoManagerModel.newAddCount("type_reply");
    if (replyCount > 0) {
      mLabelMyReply.setRightSubVisibility(View.VISIBLE).setRightSubText("+" + replyCount, R.color.color_main);
    } else {
      mLabelMyReply.setRightSubVisibility(View.GONE);
    }

    // The "type_all" key is synced only after both badges have been set from their own keys.
    BookRepository.syncUserCommentCounts(UserSession.getUid(), "type_all");
  }

}
