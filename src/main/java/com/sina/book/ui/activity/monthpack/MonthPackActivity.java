/*
 * Shows a paged list of monthly packs, where pull-to-refresh reloads page one and scrolling to the
 * end appends the next page. initComponents fetches page one, and initData, refresh, the retry
 * button and a login change all call it. loadNextPage fetches later pages. Both share the page
 * counter and the noMore flag. Each success handler sets noMore, and the matching mustRun handler
 * then passes it to the list. Three views take turns being shown: the list, the empty layout, and
 * the bookstore layout, which appears only when a first-page request fails. The row adapter turns
 * each pack into a cover strip, a title, an intro, a colored book count and a price.
 */
package com.sina.book.ui.activity.monthpack;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.sina.book.R;
import com.sina.book.api.ApiCallback;
import com.sina.book.adapter.BaseRcAdapterHelper;
import com.sina.book.adapter.RcQuickAdapter;
import com.sina.book.base.BaseActivity;
import com.sina.book.callback.RequestFailureCallback;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.net.MonthPackBean;
import com.sina.book.ui.view.EllipsizingTextView;
import com.sina.book.ui.view.xrecyclerview.XRecyclerView;
import com.sina.book.utils.common.ImageLoader;

import retrofit2.Call;
import retrofit2.Response;

public class MonthPackActivity extends BaseActivity {

    @BindView(R.id.titlebar_tv_center)
    TextView titlebarTvCenter;
    @BindView(R.id.titlebar_iv_right)
    ImageView titlebarIvRight;
    @BindView(R.id.titlebar_tv_right)
    TextView titlebarTvRight;
    @BindView(R.id.list)
    XRecyclerView list;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.empty_layout)
    LinearLayout emptyLayout;
    @BindView(R.id.layout_bookstore)
    RelativeLayout layoutBookstore;
    /**
     * Holds every row loaded so far. initComponents clears it, and loadNextPage only appends to
     * it.
     */
    private RcQuickAdapter<MonthPackBean.DataBean.ListBean> adapter;
    /**
     * The number of the last page requested. It restarts at 1 on each first-page load and goes up
     * by one for each next-page request.
     */
    private int page = 1;
    /**
     * Set by whichever success handler ran last, then handed to the list in mustRun so the list
     * can stop offering to load more.
     */
    private boolean noMore = false;

    // 入口
    public static void start(Context context) {
        Intent intent = new Intent(context, MonthPackActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_month_pack;
    }

    @Override
    public void initViews() {
        titlebarTvCenter.setText("超值包月");
        titlebarIvRight.setVisibility(View.GONE);
        titlebarTvRight.setVisibility(View.VISIBLE);
        titlebarTvRight.setText("我的包月");
        ivEmpty.setImageResource(R.drawable.icon_month_pack_empty);
        tvEmpty.setText("小编埋头整理中");
        // Rows are recycled, so convert sets every view on each bind, including views that the
        // previous item may have changed.
        adapter = new RcQuickAdapter<MonthPackBean.DataBean.ListBean>(context, R.layout.item_month_pack) {
            @Override
            protected void convert(BaseRcAdapterHelper helper, final MonthPackBean.DataBean.ListBean item) {
                // Covers are loaded only when there are at least three. With fewer, the three
                // cover views are cleared.
                if (item.getCovers() != null && item.getCovers().size() >= 3) {
                    ImageLoader.getInstance().loadImage(context, item.getCovers().get(0), (ImageView) helper.getItemView().findViewById(R.id.iv_booklist_cover_one));
                    ImageLoader.getInstance().loadImage(context, item.getCovers().get(1), (ImageView) helper.getItemView().findViewById(R.id.iv_booklist_cover_two));
                    ImageLoader.getInstance().loadImage(context, item.getCovers().get(2), (ImageView) helper.getItemView().findViewById(R.id.iv_booklist_cover_three));
                } else {
                    // Cancels any pending Glide load on each of the three covers and blanks it, so
                    // a recycled row shows neither the old pack's covers nor an image that arrives
                    // late.
                    for (int id : new int[]{R.id.iv_booklist_cover_one, R.id.iv_booklist_cover_two, R.id.iv_booklist_cover_three}) {
                        ImageView cover = (ImageView) helper.getItemView().findViewById(id);
                        Glide.clear(cover);
                        cover.setImageDrawable(null);
                    }
                }
                // Hidden again on every bind, whatever an earlier item did with it.
                helper.getItemView().findViewById(R.id.tv_booklist_status).setVisibility(View.INVISIBLE);
                ((TextView) helper.getItemView().findViewById(R.id.tv_month_title)).setText(item.getTitle());
                ((EllipsizingTextView) helper.getItemView().findViewById(R.id.tv_month_subtitle)).setMaxLines(3);
                ((EllipsizingTextView) helper.getItemView().findViewById(R.id.tv_month_subtitle)).setText(item.getIntro());
                SpannableStringBuilder builder = new SpannableStringBuilder(item.getBookNum() + "本书");
                // Colors only the number part of the text. For example, a bookNum of "12" gives
                // "12本书", and the span covers characters 0 to 2, which are the two digits.
                builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_main)), 0, item.getBookNum().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                ((TextView) helper.getItemView().findViewById(R.id.tv_month_booksize)).setText(builder);
                ((TextView) helper.getItemView().findViewById(R.id.tv_month_money)).setText(item.getPrice() + "元包月");
                // Set again on every bind so the listener captures this row's current item. A
                // listener from an earlier bind would open the wrong pack.
                helper.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 进入超值包月详情
                        MonthPackDetailActivity.start(MonthPackActivity.this.context, item.getId(), 0);
                    }
                });
            }
        };
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setLoadingMoreEnabled(true);
        list.setPullRefreshEnabled(true);
        list.setAdapter(adapter);
        list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The pull-to-refresh gesture reloads from page one and replaces the list rather
                // than appending to it.
                initComponents();
                getActionLogger().setRefreshState(1);
            }

            @Override
            public void onLoadMore() {
                // The page number goes up inside loadNextPage and is stepped back there if the
                // request fails.
                loadNextPage();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Runs the first load once the views from initViews and the adapter exist.
        initComponents();
    }

    /**
     * 初始化第一页
     */
    private void initComponents() {
        // The loading indicator shown here is dismissed in mustRun. The failure handler does not
        // dismiss it.
        showDefaultLoading();
        // Reset before the request so that later next-page loads count on from 1 again after a
        // refresh or a retry.
        page = 1;
        getActionLogger().setParams(new String[]{"page"}, new String[]{"" + page});
        ModelFactory.getMonthPackModel().getMonthPackList("" + page, new ApiCallback<MonthPackBean>() {
            @Override
            public void success(Call<MonthPackBean> call, Response<MonthPackBean> response) {
                // A missing data object, a missing list or an empty list all count as empty and
                // switch to the empty layout. Any other result shows the list.
                if (response.body().getData() == null || response.body().getData().getList() == null || response.body().getData().getList().size() == 0) {
                    layoutBookstore.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    list.setVisibility(View.GONE);
                } else {
                    layoutBookstore.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.GONE);
                    list.setVisibility(View.VISIBLE);
                }
                // With no data object there is nothing to page through, so noMore is true.
                // Otherwise the server's isMore flag decides.
                noMore = response.body().getData() == null || !response.body().getData().isIsMore();
                // Clearing before adding makes a reload replace the rows rather than duplicate
                // them. The null check below keeps an empty response from failing in addAll.
                adapter.clear();
                if (response.body().getData() != null) {
                    adapter.addAll(response.body().getData().getList());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void other(Call<MonthPackBean> call, Response<MonthPackBean> response) {
                super.other(call, response);
                layoutBookstore.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                list.setVisibility(View.GONE);
            }

            @Override
            public void mustRun(Call<MonthPackBean> call) {
                super.mustRun(call);
                dismissLoading();
                // Ends the pull-to-refresh animation, then applies the noMore value that success
                // has just set.
                list.refreshComplete();
                list.setNoMore(noMore);
            }
        }, new RequestFailureCallback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                // Only a failed first-page request shows the bookstore layout, whose button
                // retries by calling initComponents again.
                layoutBookstore.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                list.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 初始化后一页
     */
    private void loadNextPage() {
        // The counter goes up before the request, so the request and the logged page value both
        // use the new number.
        page++;
        getActionLogger().setParams(new String[]{"page"}, new String[]{"" + page});
        // The failure handler only steps the page back, so a failed next page changes no layout.
        ModelFactory.getMonthPackModel().getMonthPackList("" + page, new ApiCallback<MonthPackBean>() {
            @Override
            public void success(Call<MonthPackBean> call, Response<MonthPackBean> response) {
                // An empty or missing list marks the end and adds nothing. A non-empty list is
                // appended, and isMore decides whether to keep paging.
                if (response.body().getData() == null || response.body().getData().getList() == null || response.body().getData().getList().size() == 0) {
                    noMore = true;
                } else {
                    noMore = !response.body().getData().isIsMore();
                    adapter.addAll(response.body().getData().getList());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void mustRun(Call<MonthPackBean> call) {
                super.mustRun(call);
                // Ends the load-more footer animation, then applies noMore. If the request fails,
                // noMore keeps its last value.
                list.loadMoreComplete();
                list.setNoMore(noMore);
            }
        }, new RequestFailureCallback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                // Steps back so the next load-more asks for the same page again. For example, if a
                // request for page 3 fails, page returns to 2, and the next scroll asks for 3 once
                // more.
                page--;
            }
        });
    }

    @OnClick({R.id.titlebar_iv_left, R.id.titlebar_tv_right, R.id.button_bookstore})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.titlebar_iv_left:
                finish();
                break;
            case R.id.titlebar_tv_right:
                // 我的包月页面
                MyMonthPackActivity.start(context);
                break;
            // The retry button sits in the bookstore layout, which only the first-page failure
            // handler shows.
            case R.id.button_bookstore:
                initComponents();
                break;
        }
    }

    @Override
    public void onLoginStateChanged() {
        super.onLoginStateChanged();
        // The list content may depend on the logged-in user, so page one is fetched again from
        // scratch.
        initComponents();
    }
}
