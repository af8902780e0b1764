/*
 * Shows the user's fan level for each book as a paged list with pull-to-refresh and load-more.
 * initViews wires the title bar, the empty and offline panels and the row adapter. initData and
 * the refresh listener reset page to 1, and load-more raises it, before loadFans asks the book
 * widget model for that page. The callback replaces the rows for page 1 and appends them
 * otherwise, records in noMore whether more pages exist, and after a failed load-more lowers page
 * again so that the next attempt asks for the same page.
 */
package com.sina.book.ui.activity.user;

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
import com.sina.book.engine.entity.net.user.FansLevel;
import com.sina.book.ui.activity.bookstore.bookdetail.BookDetailActivity;
import com.sina.book.ui.view.bookdetail.FansLevelLayout;
import com.sina.book.ui.view.xrecyclerview.XRecyclerView;
import com.sina.book.useraction.newactionlog.ActionLogger;
import com.sina.book.utils.net.NetworkUtils;
import com.sina.book.widget.hint.ToastUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 我的粉丝等级：用户在各本书的粉丝等级
 */
public class UserFansActivity extends BaseActivity {

  @BindView(R.id.titlebar_tv_center)
  TextView mTitlebarTvCenter;
  @BindView(R.id.titlebar_iv_left)
  ImageView mTitlebarIvLeft;
  @BindView(R.id.titlebar_iv_right)
  ImageView mTitlebarIvRight;
  @BindView(R.id.list)
  XRecyclerView mList;
  @BindView(R.id.iv_empty)
  ImageView mIvEmpty;
  @BindView(R.id.tv_empty)
  TextView mTvEmpty;
  @BindView(R.id.empty_layout)
  LinearLayout mEmptyLayout;
  @BindView(R.id.button_bookstore)
  Button mButtonBookstore;
  @BindView(R.id.layout_bookstore)
  RelativeLayout mLayoutBookstore;

  RcQuickAdapter<FansLevel.DataBean.FansListBean.ListBean> adapter;
  /**
   * Next page to request, counted from 1; raised before a load-more and lowered again when that
   * request fails.
   */
  private int page = 1;
  /**
   * Set by each successful load; while true, load-more sends no request.
   */
  private boolean noMore = false;

  public static void start(Context context) {
    Intent intent = new Intent(context, UserFansActivity.class);
    context.startActivity(intent);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_user_fans;
  }

  @Override
  public void initViews() {
    mTitlebarTvCenter.setText("我的粉丝等级");
    mTitlebarIvLeft.setOnClickListener(v -> {
      ActionLogger.getInstance().stubStart();
      finish();
    });
    mTitlebarIvRight.setVisibility(View.GONE);
    mIvEmpty.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_fans_nohas));
    mTvEmpty.setText("您还不是任何一本书的粉丝~");
    mButtonBookstore.setOnClickListener(v -> {
      // The retry button hides the offline panel and reloads from page 1, but only when the
      // network is available.
      if (NetworkUtils.isNetworkAvailable(null)) {
        mLayoutBookstore.setVisibility(View.GONE);
        initData();
      } else {
        ToastUtil.showToast((Activity) context, "无网络，请您稍后再试");
      }
    });

    mList.setLayoutManager(new LinearLayoutManager(context));
    adapter = new RcQuickAdapter<FansLevel.DataBean.FansListBean.ListBean>(context, R.layout.item_user_fans) {
      @Override
      protected void convert(BaseRcAdapterHelper helper, FansLevel.DataBean.FansListBean.ListBean item) {
        helper.getTextView(R.id.tv_book_name).setText(item.getBook_name());
        ((FansLevelLayout) helper.getView(R.id.view_fans_level)).setLevel(item.getFans_level(), false);
        // Progress as the current value over the value needed for the next level, e.g. "120/300".
        helper.getTextView(R.id.tv_fans_value).setText(item.getFans_value() + "/" + item.getNext_fans_val());
        helper.getItemView().setOnClickListener(v -> BookDetailActivity.startBookDetail(UserFansActivity.this.context, item.getBook_id()));
      }
    };
    mList.setAdapter(adapter);
    mList.setLoadingListener(new XRecyclerView.LoadingListener() {
      @Override
      public void onRefresh() {
        page = 1;
        loadFans();
      }

      @Override
      public void onLoadMore() {
        // Once the last page is known, the load-more spinner is stopped and the no-more footer is
        // shown without a request.
        if (noMore) {
          mList.loadMoreComplete();
          mList.setNoMore(true);
        } else {
          page++;
          loadFans();
        }
      }
    });
  }

  @Override
  public void initData() {
    super.initData();
    showDefaultLoading();
    page = 1;
    loadFans();
  }

  private void loadFans() {
    // Captures the page when the request is made, because page can change before the callback
    // runs; loadPage decides whether to clear the rows, which spinner to stop and whether to roll
    // back.
    final int loadPage = page;
    ModelFactory.getBookWidgetModel().getUserFansList(loadPage, new ApiCallback<FansLevel>() {
      @Override
      public void success(Call<FansLevel> call, Response<FansLevel> response) {
        FansLevel.DataBean.FansListBean fansList = response.body().getData().getFans_list();
        // A first-page result replaces the rows instead of being appended.
        if (loadPage == 1) {
          adapter.clear();
        }
        List<FansLevel.DataBean.FansListBean.ListBean> list = fansList.getList();
        if (list != null) {
          adapter.addAll(list);
        }
        // Paging ends when the server marks the last page or sends no items; e.g. is_last_page 0
        // with 20 items keeps load-more enabled.
        noMore = fansList.getIs_last_page() == 1 || list == null || list.isEmpty();
        mLayoutBookstore.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
      }

      @Override
      public void other(Call<FansLevel> call, Response<FansLevel> response) {
        super.other(call, response);
        try {
          ToastUtil.showToast((Activity) context, response.body().getStatus().getMsg());
        } catch (Exception ignored) {
        }
        // Undoes the page++ from onLoadMore so that the same page is requested next time; page 1
        // is never lowered.
        if (loadPage > 1) {
          page--;
        }
        mEmptyLayout.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
      }

      @Override
      public void mustRun(Call<FansLevel> call) {
        super.mustRun(call);
        dismissLoading();
        if (loadPage == 1) {
          mList.refreshComplete();
        } else {
          mList.loadMoreComplete();
        }
        // The footer follows noMore from the latest successful load, which a failed request leaves
        // unchanged.
        mList.setNoMore(noMore);
      }

      @Override
      public void onFailure(Call<FansLevel> call, Throwable t) {
        // Calls mustRun directly so the spinners and the loading dialog stop after a failed
        // request too.
        mustRun(call);
        if (loadPage > 1) {
          page--;
        }
        // With no rows loaded, the offline panel and its retry button appear; otherwise the loaded
        // rows stay and only a toast is shown.
        if (adapter.getItemCount() == 0) {
          mLayoutBookstore.setVisibility(View.VISIBLE);
        } else {
          ToastUtil.showToast((Activity) context, "网络异常，请稍后重试");
        }
      }
    });
  }
}
