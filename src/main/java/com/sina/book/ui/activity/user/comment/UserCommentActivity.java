/*
 * Shows the current user's own comments in a paged list, with pull-to-refresh, load-more, a delete
 * confirmation for each comment, and empty and offline panels. Paging uses a cursor: lastMyId
 * holds the id of the last comment received and is reset to empty on refresh. loadComments blocks
 * overlapping requests with the loading flag and hands each page to
 * UserCommentAdapter.setComments. The activity overrides the adapter's hooks to react to an empty
 * list, a nearly exhausted list, a tap on the warning and a tap on delete.
 */
package com.sina.book.ui.activity.user.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.book.R;
import com.sina.book.adapter.comment.UserCommentAdapter;
import com.sina.book.api.ApiCallback;
import com.sina.book.base.BaseActivity;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.net.comment.UserCommentBean;
import com.sina.book.engine.entity.net.comment.UserCommentList;
import com.sina.book.ui.view.xrecyclerview.XRecyclerView;
import com.sina.book.useraction.newactionlog.ActionLogger;
import com.sina.book.utils.net.NetworkUtils;
import com.sina.book.widget.dialog.DialogManager;
import com.sina.book.widget.hint.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 我的评论
 */
public class UserCommentActivity extends BaseActivity {

  @BindView(R.id.titlebar_tv_center)
  TextView mTitlebarTvCenter;
  @BindView(R.id.titlebar_iv_left)
  ImageView mTitlebarIvLeft;
  @BindView(R.id.titlebar_iv_right)
  ImageView mTitlebarIvRight;
  @BindView(R.id.titlebar_tv_right)
  TextView mTitlebarTvRight;
  @BindView(R.id.layout_title)
  RelativeLayout mLayoutTitle;
  @BindView(R.id.list)
  XRecyclerView mList;
  @BindView(R.id.iv_empty)
  ImageView mIvEmpty;
  @BindView(R.id.tv_empty)
  TextView mTvEmpty;
  @BindView(R.id.empty_layout)
  LinearLayout mEmptyLayout;
  @BindView(R.id.image_bookstore)
  ImageView mImageBookstore;
  @BindView(R.id.text_bookstore)
  TextView mTextBookstore;
  @BindView(R.id.button_bookstore)
  Button mButtonBookstore;
  @BindView(R.id.layout_bookstore)
  RelativeLayout mLayoutBookstore;

  private UserCommentAdapter adapter;
  private String lastMyId = "";//分页：上一页最后一条评论的id
  /**
   * True while a request is running; cleared in mustRun.
   */
  private boolean loading = false;

  public static void start(Context context) {
    Intent intent = new Intent(context, UserCommentActivity.class);
    context.startActivity(intent);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_user_comment;
  }

  @Override
  public void initViews() {
    mTitlebarTvCenter.setText("我的评论");
    mTitlebarIvRight.setVisibility(View.GONE);
    mIvEmpty.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_comment_empty));
    mTvEmpty.setText("您还没有发表过评论~");
    mButtonBookstore.setOnClickListener(v -> {
      if (NetworkUtils.isNetworkAvailable(null)) {
        mLayoutBookstore.setVisibility(View.GONE);
        initData();
      } else {
        ToastUtil.showToast((Activity) context, "无网络，请您稍后再试");
      }
    });

    mList.setLayoutManager(new LinearLayoutManager(context));
    adapter = new UserCommentAdapter(context, R.layout.item_user_comment) {
      @Override
      protected void onListEmpty(boolean showNone, boolean isNetworkError) {
        // showNone chooses between a full-screen panel and just the no-more footer; isNetworkError
        // then picks the retry panel over the empty message.
        if (showNone) {
          if (isNetworkError) {
            mLayoutBookstore.setVisibility(View.VISIBLE);
          } else {
            mEmptyLayout.setVisibility(View.VISIBLE);
          }
        } else {
          mList.setNoMore(true);
        }
      }

      @Override
      protected void onWarnClick() {
        ToastUtil.showToast("该评论已被下架");
      }

      @Override
      protected void onFewItemsLeft() {
        // Loads the next page early as the list nears its end; the loading flag drops this call if
        // a request is already running.
        loadComments(false);
      }

      @Override
      protected void onDeleteClick(UserCommentBean bean) {
        // The left button, labelled delete, removes the comment through the adapter; the right
        // button only dismisses.
        DialogManager.createLogoutDialog(UserCommentActivity.this.context)
            .setContent("确定删除这条评论吗？")
            .setLeftText("删除")
            .setRightText("取消")
            .setLeftListener(dialog -> adapter.removeComment(bean))
            .setRightListener(dialog -> {
            })
            .show();
      }
    };
    mList.setAdapter(adapter);
    mList.setLoadingListener(new XRecyclerView.LoadingListener() {
      @Override
      public void onRefresh() {
        loadComments(true);
      }

      @Override
      public void onLoadMore() {
        loadComments(false);
      }
    });
  }

  @Override
  public void initData() {
    super.initData();
    showDefaultLoading();
    loadComments(true);
  }

  @OnClick(R.id.titlebar_iv_left)
  public void onViewClicked(View v) {
    ActionLogger.getInstance().stubStart();
    finish();
  }

  private void loadComments(boolean refresh) {
    if (loading) {
      // A refresh that arrives during a request is dropped, but its spinner is stopped so the list
      // does not stay in the refreshing state.
      if (refresh) {
        mList.refreshComplete();
      }
      return;
    }
    loading = true;
    if (refresh) {
      // A refresh restarts paging from the first page.
      lastMyId = "";
    }
    ModelFactory.getNetCommentModel().getUserCommentList(lastMyId, new ApiCallback<UserCommentList>() {
      @Override
      public void success(Call<UserCommentList> call, Response<UserCommentList> response) {
        List<UserCommentBean> list = response.body().getData().getList();
        // A missing list is treated as empty, so setComments always receives a list.
        if (list == null) {
          list = new ArrayList<>();
        }
        // The cursor moves only on a non-empty page; an empty page keeps the previous cursor.
        if (list.size() > 0) {
          lastMyId = list.get(list.size() - 1).getId();
        }
        // Both panels are hidden before the adapter gets the new list.
        mEmptyLayout.setVisibility(View.GONE);
        mLayoutBookstore.setVisibility(View.GONE);
        adapter.setComments(refresh, false, list);
      }

      @Override
      public void other(Call<UserCommentList> call, Response<UserCommentList> response) {
        super.other(call, response);
        try {
          ToastUtil.showToast((Activity) context, response.body().getStatus().getMsg());
        } catch (Exception ignored) {
        }
        mEmptyLayout.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
      }

      @Override
      public void mustRun(Call<UserCommentList> call) {
        super.mustRun(call);
        // Clearing the flag here lets the next refresh or load-more through.
        loading = false;
        dismissLoading();
        if (refresh) {
          mList.refreshComplete();
        } else {
          mList.loadMoreComplete();
        }
      }

      @Override
      public void onFailure(Call<UserCommentList> call, Throwable t) {
        // mustRun is called directly so loading is cleared and the spinners stop after a failure
        // too.
        mustRun(call);
        ToastUtil.showToast((Activity) context, "网络异常，请稍后重试");
        // Hands the adapter an empty page that is not a refresh and has the network-error flag
        // set, instead of clearing the rows here.
        adapter.setComments(false, true, new ArrayList<>());
      }
    });
  }
}
