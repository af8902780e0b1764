/*
 * Lists replies that other users made to the current user, with pull-to-refresh and load-more
 * paged by the id of the last reply received. initData and refresh reset lastReplyId to empty,
 * which the request callback treats as a first page. Each successful page is appended, its last id
 * becomes the cursor for the next load-more, and the empty view is shown when no rows remain.
 * Tapping a row opens the comment detail for that reply. A failed request with nothing on screen
 * reveals the offline panel with its retry button.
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

import com.sina.book.R;
import com.sina.book.adapter.BaseRcAdapterHelper;
import com.sina.book.adapter.RcQuickAdapter;
import com.sina.book.api.ApiCallback;
import com.sina.book.base.BaseActivity;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.net.comment.CommentReplyMy;
import com.sina.book.ui.view.xrecyclerview.XRecyclerView;
import com.sina.book.useraction.newactionlog.ActionLogger;
import com.sina.book.utils.common.ImageLoader;
import com.sina.book.utils.common.TimeUtils;
import com.sina.book.utils.net.NetworkUtils;
import com.sina.book.widget.hint.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 回复我的
 */
public class ReplyMyActivity extends BaseActivity {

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

  /**
   * Holds only the most recent page: it is cleared before each page is copied in, while the
   * adapter keeps all rows loaded so far.
   */
  private List<CommentReplyMy.DataBean.ListBean> comments = new ArrayList<>();
  private LinearLayoutManager layoutManager;
  RcQuickAdapter<CommentReplyMy.DataBean.ListBean> adapter;
  private String lastReplyId = "";//分页：上一页最后一条回复的id

  public static void start(Context context) {
    Intent intent = new Intent(context, ReplyMyActivity.class);
    context.startActivity(intent);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_comment_reply_manager;
  }

  @Override
  public void initViews() {
    // When offline at startup, the retry panel is shown at once.
    if (!NetworkUtils.isNetworkAvailable(null)) {
      mLayoutBookstore.setVisibility(View.VISIBLE);
    }
    mButtonBookstore.setOnClickListener(v -> {
      if (NetworkUtils.isNetworkAvailable(null)) {
        mLayoutBookstore.setVisibility(View.GONE);
        initData();
      } else {
        ToastUtil.showToast((Activity) context, "无网络，请您稍后再试");
      }
    });
    mIvEmpty.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_comment_empty));
    mTvEmpty.setText("还没有人回复您~");
    mTitlebarTvCenter.setText("回复我的");
    mTitlebarIvLeft.setOnClickListener(v -> {
      ActionLogger.getInstance().stubStart();
      finish();
    });
    mTitlebarIvRight.setVisibility(View.GONE);
    layoutManager = new LinearLayoutManager(context);
    mList.setLayoutManager(layoutManager);
    mList.setAnimation(null);

    adapter = new RcQuickAdapter<CommentReplyMy.DataBean.ListBean>(context, R.layout.item_comment_myreply) {

      @Override
      protected void convert(BaseRcAdapterHelper helper, CommentReplyMy.DataBean.ListBean item) {

        ImageLoader.loadFavicon(ReplyMyActivity.this.context, item.getUser_info().getAvatar(), helper.getImageView(R.id.item_covre));
        helper.getTextView(R.id.tv_name).setText(item.getUser_info().getUser_name());
        // create_at is turned into a string before it is formatted as a relative time.
        helper.getTextView(R.id.tv_time).setText(TimeUtils.formatRelativeTime("" + item.getCreate_at()));
        helper.getTextView(R.id.tv_content).setText(item.getContent());
        // 回复所在的评论详情：post_id为被回复的评论，id为这条回复
        helper.getItemView().setOnClickListener(v -> CommentDetailActivity.start(ReplyMyActivity.this.context,
            item.getRelation_id(), item.getPost_id(), item.getId(), 2, item.getRelation_type()));
      }
    };
    mList.setAdapter(adapter);
    mList.setLoadingListener(new XRecyclerView.LoadingListener() {
      @Override
      public void onRefresh() {
        // An empty cursor asks for the first page and makes the callback replace the rows.
        lastReplyId = "";
        loadComments(lastReplyId);
      }

      @Override
      public void onLoadMore() {
        loadComments(lastReplyId);
      }
    });
  }

  @Override
  public void initData() {
    super.initData();
    showDefaultLoading();
    lastReplyId = "";
    loadComments(lastReplyId);
  }

  /**
   * The parameter hides the field, so the callback reads the cursor this request was sent with,
   * while success writes the next cursor to the field.
   */
  private void loadComments(String lastReplyId) {
    ModelFactory.getNetCommentModel().getCommentReplyMy(lastReplyId, new ApiCallback<CommentReplyMy>() {
      // One flag per request, set to true only when a successful response holds no items.
      private boolean noMore = false;

      @Override
      public void success(Call<CommentReplyMy> call, Response<CommentReplyMy> response) {
        // A request sent with an empty cursor is a first page, so its result replaces the existing
        // rows.
        if ("".equals(lastReplyId)) {
          comments.clear();
          adapter.clear();
        }
        List<CommentReplyMy.DataBean.ListBean> list = response.body().getData().getList();
        // An empty or missing page ends paging and leaves the cursor unchanged.
        noMore = list == null || list.isEmpty();
        if (!noMore) {
          // The next cursor is the id of the last reply on this page; e.g. replies a, b, c give c.
          ReplyMyActivity.this.lastReplyId = list.get(list.size() - 1).getId();
          comments.clear();
          comments.addAll(list);
          adapter.addAll(comments);
        }
        mEmptyLayout.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
      }

      @Override
      public void other(Call<CommentReplyMy> call, Response<CommentReplyMy> response) {
        super.other(call, response);
        try {
          ToastUtil.showToast((Activity) context, response.body().getStatus().getMsg());
        } catch (Exception ignored) {
        }
        mEmptyLayout.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
      }

      @Override
      public void mustRun(Call<CommentReplyMy> call) {
        super.mustRun(call);
        dismissLoading();

        // A first-page request stops the refresh spinner and leaves the footer unchanged; a later
        // page stops load-more and sets the no-more footer from noMore.
        if ("".equals(lastReplyId)) {
          mList.refreshComplete();
        } else {
          mList.loadMoreComplete();
          mList.setNoMore(noMore);
        }
      }

      @Override
      public void onFailure(Call<CommentReplyMy> call, Throwable t) {
        // Calls mustRun directly so the spinners and the loading dialog stop after a failure as
        // well.
        mustRun(call);
        ToastUtil.showToast((Activity) context, "网络异常，请稍后重试");
        // The offline panel appears only when no rows are on screen; otherwise the loaded replies
        // stay visible.
        if (adapter.getItemCount() == 0) {
          mLayoutBookstore.setVisibility(View.VISIBLE);
        }
      }
    });
  }
}
