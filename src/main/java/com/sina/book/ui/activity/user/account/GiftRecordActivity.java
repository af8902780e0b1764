/*
 * Shows the user's gift purchase records as a list with load-more only; pull-to-refresh is
 * disabled. initData and the button_bookstore button load page 1, and load-more raises pageIndex
 * and loads the next page through the same initComponents request. The success callback fills the
 * adapter or shows the empty layout. The other and onFailure callbacks roll the page back and show
 * the bookstore layout when nothing has been loaded yet. mustRun closes the loading state and sets
 * the no-more footer from hasNoMore.
 */
package com.sina.book.ui.activity.user.account;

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
import com.sina.book.api.ApiCallback;
import com.sina.book.adapter.account.GiftRecordAdapter;
import com.sina.book.base.BaseActivity;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.net.user.GiftRecord;
import com.sina.book.ui.view.xrecyclerview.XRecyclerView;
import com.sina.book.widget.hint.ToastUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 礼物消费记录
 */

public class GiftRecordActivity extends BaseActivity {
    /**
     * The page requested by initComponents; callers set it before the call, and it is lowered
     * after a failed request past page 1.
     */
    private int pageIndex = 1;
    /**
     * Set by each successful response and applied to the list footer in mustRun.
     */
    private boolean hasNoMore = false;
    private GiftRecordAdapter adapter;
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
    @BindView(R.id.titlebar_layout_parent)
    LinearLayout mTitlebarLayoutParent;
    @BindView(R.id.list)
    XRecyclerView mList;
    @BindView(R.id.iv_empty)
    ImageView mIvEmpty;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.tv_button)
    TextView mTvButton;
    @BindView(R.id.empty_layout)
    LinearLayout mEmptyLayout;
    @BindView(R.id.button_bookstore)
    Button mButtonBookstore;
    @BindView(R.id.layout_bookstore)
    RelativeLayout mLayoutBookstore;

    /**
     * 打开礼物消费记录页
     */
    public static void start(Context c) {
        c.startActivity(new Intent(c, GiftRecordActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_gift_record;
    }

    @Override
    public void initViews() {
        mTitlebarTvCenter.setText("");
        mTitlebarIvRight.setVisibility(View.GONE);
        mTitlebarTvRight.setVisibility(View.GONE);
        // 设置空布局视图
        mTvEmpty.setText("您还没有礼物消费记录");
        mIvEmpty.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_fans_empty));
        mList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new GiftRecordAdapter(context);
        mList.setAdapter(adapter);
        // Pull-to-refresh is turned off, so the empty onRefresh below is not reached through a
        // pull gesture.
        mList.setPullRefreshEnabled(false);
        mList.setLoadingMoreEnabled(true);
        mList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request; other and onFailure lower it again if the
                // request does not succeed.
                pageIndex++;
                initComponents();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Forces the first page so the adapter is cleared in success.
        pageIndex = 1;
        initComponents();
    }

    /**
     * 获取礼物消费记录
     */
    public void initComponents() {
        showDefaultLoading();
        ModelFactory.getUserAccountModel()
                .getUserGift(pageIndex, new ApiCallback<GiftRecord>() {
                    @Override
                    public void success(Call<GiftRecord> call, Response<GiftRecord> response) {
                        // A successful response hides the bookstore layout that an earlier failure
                        // may have shown.
                        mLayoutBookstore.setVisibility(View.GONE);
                        // Only page 1 clears the adapter; later pages are appended.
                        if (pageIndex == 1) {
                            adapter.clear();
                        }
                        // Any exception while reading the body is caught, which leaves the
                        // adapter's list as it was.
                        try {
                            List<GiftRecord.DataBean.BuyGiftsBean> gifts = response.body().getData().getBuy_gifts();
                            // An empty or null gift list marks the end. For example, an empty page
                            // 3 sets hasNoMore, and mustRun then shows the no-more footer.
                            hasNoMore = gifts == null || gifts.size() == 0;
                            if (!hasNoMore) {
                                adapter.appendGifts(gifts);
                            } else if (adapter.getDataCount() == 0) {
                                mEmptyLayout.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void other(Call<GiftRecord> call, Response<GiftRecord> response) {
                        super.other(call, response);
                        // The rollback applies only past page 1: a failed page 2 returns pageIndex
                        // to 1, while a failed page 1 stays at 1.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        // With no records, the bookstore layout is shown; otherwise the status
                        // message from the response is shown as a toast.
                        if (adapter.getDataCount() == 0) {
                            mLayoutBookstore.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtil.showToast(response.body().getStatus().getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<GiftRecord> call, Throwable e) {
                        // Called directly here, so the loading state and list footers are closed
                        // on failure too.
                        mustRun(call);
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        if (adapter.getDataCount() == 0) {
                            mLayoutBookstore.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtil.showToast("");
                        }
                    }

                    @Override
                    public void mustRun(Call<GiftRecord> call) {
                        super.mustRun(call);
                        dismissLoading();
                        mList.loadMoreComplete();
                        mList.refreshComplete();
                        // The footer follows hasNoMore as set by the latest successful response.
                        mList.setNoMore(hasNoMore);
                    }
                });
    }

    @OnClick({R.id.titlebar_iv_left, R.id.button_bookstore})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.titlebar_iv_left:
                finish();
                break;
            case R.id.button_bookstore:
                // Restarts from page 1, so success clears the adapter before adding the results.
                pageIndex = 1;
                initComponents();
                break;
        }
    }
}
