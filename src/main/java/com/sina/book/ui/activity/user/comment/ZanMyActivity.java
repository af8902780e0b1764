/*
 * Shows a paged list of the likes the user has received. initViews builds the adapter and the
 * refresh and load-more hooks. initData and both list gestures go through loadComments, which
 * calls the network comment model with a lastTime cursor. Each reply supplies the cursor for the
 * next page and stores it in the lastTime field. An empty cursor requests the first page, and
 * after a reply it means there are no more pages. Failures and an offline start show the bookstore
 * layout with a retry button.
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
import com.sina.book.engine.entity.net.comment.CommentZanMy;
import com.sina.book.ui.view.xrecyclerview.XRecyclerView;
import com.sina.book.useraction.newactionlog.ActionLogger;
import com.sina.book.utils.common.ImageLoader;
import com.sina.book.utils.common.TimeUtils;
import com.sina.book.utils.net.NetworkUtils;
import com.sina.book.utils.user.UserSession;
import com.sina.book.widget.hint.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ZanMyActivity extends BaseActivity {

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
   * Holds only the most recent page; the adapter keeps the accumulated rows.
   */
  private List<CommentZanMy.DataBean.ListBean> comments = new ArrayList<>();
  private LinearLayoutManager layoutManager;
  RcQuickAdapter<CommentZanMy.DataBean.ListBean> adapter;
  /**
   * Paging cursor: empty means start from the first page; otherwise it holds the last_time from
   * the previous reply.
   */
  private String lastTime = "";

  public static void start(Context context) {
    Intent intent = new Intent(context, ZanMyActivity.class);
    context.startActivity(intent);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_comment_zan_manager;
  }

  @Override
  public void initViews() {
    // When there is no network at start, the retry layout is shown until the button below finds a
    // connection.
    if (!NetworkUtils.isNetworkAvailable(null)) {
      mLayoutBookstore.setVisibility(View.VISIBLE);
    }
    mButtonBookstore.setOnClickListener(v -> {
      // Retry hides the layout and reloads with the current cursor; while still offline it only
      // shows a toast.
      if (NetworkUtils.isNetworkAvailable(null)) {
        mLayoutBookstore.setVisibility(View.GONE);
        initData();
      } else {
        ToastUtil.showToast((Activity) context, "");
      }
    });
    mIvEmpty.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_comment_empty));
    mTvEmpty.setText("");
    mTitlebarTvCenter.setText("");
    mTitlebarIvLeft.setOnClickListener(v -> {
      ActionLogger.getInstance().stubStart();
      finish();
    });
    mTitlebarIvRight.setVisibility(View.GONE);
    layoutManager = new LinearLayoutManager(context);
    mList.setLayoutManager(layoutManager);
    mList.setAnimation(null);

    adapter = new RcQuickAdapter<CommentZanMy.DataBean.ListBean>(context, R.layout.item_comment_myzan) {

      @Override
      protected void convert(BaseRcAdapterHelper helper, CommentZanMy.DataBean.ListBean item) {

        // Each row shows the liker's avatar, name, the relative time of the like, and the content
        // prefixed with the current user's name.
        ImageLoader.loadFavicon(ZanMyActivity.this.context, item.getUser_info().getAvatar(), helper.getImageView(R.id.item_covre));
        helper.getTextView(R.id.tv_name).setText(item.getUser_info().getUser_name());
        helper.getTextView(R.id.tv_time).setText(TimeUtils.formatRelativeTime(item.getCreate_at()));
        helper.getTextView(R.id
            .tv_content).setText(UserSession.getUserName() + "" + item.getContent());
        helper.getItemView().setOnClickListener(v -> {
          // Both branches pass the same arguments except that id and post_id swap places: with an
          // empty my_type the item id comes before post_id, otherwise after it.
          if("".equals(item.getMy_type())){
            CommentDetailActivity.start(ZanMyActivity.this.context, item.getRelation_id(), item.getId(), item.getPost_id(), 2, item.getRelation_type());
          }else {
            CommentDetailActivity.start(ZanMyActivity.this.context, item.getRelation_id(), item.getPost_id(), item.getId(), 2, item.getRelation_type());
          }
        });
      }
    };
    mList.setAdapter(adapter);
    mList.setLoadingListener(new XRecyclerView.LoadingListener() {
      @Override
      public void onRefresh() {
        // Pulling down resets the cursor, so the reply replaces the list instead of appending to
        // it.
        lastTime = "";
        loadComments(lastTime);
      }

      @Override
      public void onLoadMore() {
        // An empty cursor here means the previous reply had no next page, so no request is made
        // and the footer is closed.
        if (lastTime.equals("")) {
          ToastUtil.showToast((Activity) context, "");
          mList.loadMoreComplete();
        } else {
          loadComments(lastTime);
        }
      }
    });
  }

  @Override
  public void initData() {
    super.initData();
    showDefaultLoading();
    loadComments(lastTime);
  }

  /**
   * The parameter shadows the field. Inside the callbacks, plain lastTime is the cursor this
   * request was sent with, while ZanMyActivity.this.lastTime is the field updated from the reply.
   * For example, a load-more sent with "t1" that returns last_time "" still sees lastTime "t1" in
   * its checks and sets the field to "", which marks the end.
   */
  private void loadComments(String lastTime) {
    ModelFactory.getNetCommentModel().getCommentZanMy(lastTime, new ApiCallback<CommentZanMy>() {
      @Override
      public void success(Call<CommentZanMy> call, Response<CommentZanMy> response) {
        // A first-page reply removes the old rows first; later pages are appended.
        if ("".equals(lastTime)) {
          comments.clear();
          adapter.clear();
        }
        ZanMyActivity.this.lastTime = response.body().getData().getLast_time();
        comments.clear();
        comments.addAll(response.body().getData().getList());
        adapter.addAll(comments);
        // The empty view follows the adapter's total count, not just the size of this page.
        mEmptyLayout.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
      }

      @Override
      public void other(Call<CommentZanMy> call, Response<CommentZanMy> response) {
        super.other(call, response);
        // Status code 100 switches the empty view to a different icon instead of showing a toast;
        // any other code shows the server message as a toast.
        if (response.body().getStatus().getCode() == 100) {
          mEmptyLayout.setVisibility(View.VISIBLE);
          mIvEmpty.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_comment_edit));
          mTvEmpty.setText("");
        } else {
          ToastUtil.showToast((Activity) context, response.body().getStatus().getMsg());
          mEmptyLayout.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
      }

      @Override
      public void mustRun(Call<CommentZanMy> call) {
        super.mustRun(call);
        dismissLoading();

        // Closes the indicator that matches the kind of request; after a load-more, setNoMore is
        // turned on when the reply left the cursor empty.
        if ("".equals(lastTime)) {
          mList.refreshComplete();
        } else {
          mList.loadMoreComplete();
          mList.setNoMore(ZanMyActivity.this.lastTime.equals(""));
        }
      }

      @Override
      public void onFailure(Call<CommentZanMy> call, Throwable t) {
        // Calls mustRun directly to end loading and close the refresh or load-more indicator.
        mustRun(call);
        ToastUtil.showToast((Activity) context, "");
        comments.clear();
        // The retry layout appears only when nothing is shown, so a failed load-more keeps the
        // existing rows visible.
        if (adapter.getItemCount()==0){
          mLayoutBookstore.setVisibility(View.VISIBLE);
        }
      }
    });
  }
}
