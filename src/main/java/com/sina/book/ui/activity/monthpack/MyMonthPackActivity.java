/*
 * Shows the user's month-pack subscriptions as a paged, pull-to-refresh list, fetching pages
 * through the month-pack model and switching between the list, an empty view and layoutBookstore
 * according to each response. initComponents reloads page 1 and replaces the adapter contents,
 * while loadNextPage appends the following page; both keep page and noMore, and mustRun hands
 * noMore to the list so it stops or resumes load-more. Tapping a row opens the pack's detail page;
 * tapping its status label fetches dialog data and shows a buy dialog, and the pack id is kept in
 * packId so onActivityResult can start the purchase. Page 1 is reloaded on first data load, on
 * restart, on pull-to-refresh, on the button_bookstore click and on login changes.
 */
package com.sina.book.ui.activity.monthpack;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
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
import com.sina.book.engine.entity.eventbusbean.EBMonthPack;
import com.sina.book.engine.entity.net.MonthPackDialogBean;
import com.sina.book.engine.entity.net.MyMonthPackBean;
import com.sina.book.ui.view.EllipsizingTextView;
import com.sina.book.ui.view.xrecyclerview.XRecyclerView;
import com.sina.book.utils.common.ImageLoader;
import com.sina.book.utils.common.TimeUtils;
import com.sina.book.widget.dialog.MonthPackBuyDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 我的包月
 */
public class MyMonthPackActivity extends BaseActivity {
    @BindView(R.id.titlebar_tv_center)
    TextView titlebarTvCenter;
    @BindView(R.id.titlebar_iv_right)
    ImageView titlebarIvRight;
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
     * The single buy dialog that may be open; it is null whenever none is shown, because its
     * dismiss listener clears it, which lets a later status tap build a fresh one.
     */
    MonthPackBuyDialog dialog;
    private RcQuickAdapter<MyMonthPackBean.DataBean.ListBean> adapter;
    /**
     * 1-based number of the last requested page: reset to 1 by initComponents, raised before each
     * load-more request and lowered again if that request fails.
     */
    private int page = 1;
    /**
     * Set from each response's more flag and passed to the list in mustRun; a missing data object
     * counts as no more.
     */
    private boolean noMore = false;
    /**
     * Pack id from the most recent status-label tap, used for the dialog request and later by
     * onActivityResult to buy that same pack.
     */
    private String packId;

    /**
     * 启动 Activity
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, MyMonthPackActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_month_pack;
    }

    @Override
    public void initViews() {
        titlebarTvCenter.setText("我的包月");
        titlebarIvRight.setVisibility(View.GONE);
        ivEmpty.setImageResource(R.drawable.icon_month_pack_empty);
        tvEmpty.setText("您还没有包月记录");

        // Binds each row's covers, order status, title, intro and end time, and sets two click
        // handlers that capture this row's bean rather than reading it back from the position.
        adapter = new RcQuickAdapter<MyMonthPackBean.DataBean.ListBean>(context, R.layout.item_month_pack_my){

            @Override
            protected void convert(BaseRcAdapterHelper helper, final MyMonthPackBean.DataBean.ListBean bean) {
                // Covers are loaded only when at least three are present; with fewer, the three
                // image views are cleared.
                if (bean.getCovers()!=null&&bean.getCovers().size()>=3) {
                    ImageLoader.getInstance().loadImage(context, bean.getCovers().get(0), (ImageView) helper.getItemView().findViewById(R.id.iv_booklist_cover_one));
                    ImageLoader.getInstance().loadImage(context, bean.getCovers().get(1), (ImageView) helper.getItemView().findViewById(R.id.iv_booklist_cover_two));
                    ImageLoader.getInstance().loadImage(context, bean.getCovers().get(2), (ImageView) helper.getItemView().findViewById(R.id.iv_booklist_cover_three));
                } else {
                    for (int id : new int[]{R.id.iv_booklist_cover_one, R.id.iv_booklist_cover_two, R.id.iv_booklist_cover_three}) {
                        ImageView cover = (ImageView) helper.getItemView().findViewById(id);
                        Glide.clear(cover);
                        cover.setImageDrawable(null);
                    }
                }
                // An ordered pack shows tv_booklist_status; otherwise that label is hidden and
                // tv_booklist_status_no appears only when the pack is over.
                if (bean.isIsOrder()) {
                    helper.getItemView().findViewById(R.id.tv_booklist_status).setVisibility(View.VISIBLE);
                    helper.getItemView().findViewById(R.id.tv_booklist_status_no).setVisibility(View.GONE);
                } else {
                    helper.getItemView().findViewById(R.id.tv_booklist_status).setVisibility(View.GONE);
                    helper.getItemView().findViewById(R.id.tv_booklist_status_no).setVisibility(bean.isIsOver() ? View.VISIBLE : View.GONE);
                }
                ((TextView) helper.getItemView().findViewById(R.id.tv_month_title)).setText(bean.getTitle());
                ((EllipsizingTextView) helper.getItemView().findViewById(R.id.tv_month_subtitle)).setMaxLines(3);
                ((EllipsizingTextView) helper.getItemView().findViewById(R.id.tv_month_subtitle)).setText(bean.getIntro());
                ((TextView) helper.getItemView().findViewById(R.id.tv_month_booksize)).setVisibility(View.GONE);
                ((TextView) helper.getItemView().findViewById(R.id.tv_month_money)).setVisibility(View.GONE);
                ((TextView) helper.getItemView().findViewById(R.id.tv_month_time)).setVisibility(View.VISIBLE);
                // endAt must be a numeric string of seconds; it is multiplied by 1000 for
                // milliseconds, e.g. "86400" becomes 86400000. An expired pack gets grey text and
                // the expired wording, any other pack blue text.
                if (bean.isIsExpire()) {
                    ((TextView) helper.getItemView().findViewById(R.id.tv_month_time)).setText(TimeUtils.formatTime(Long.parseLong(bean.getEndAt()) * 1000L, "yyyy年MM月dd日 HH:mm:ss已到期"));
                    ((TextView) helper.getItemView().findViewById(R.id.tv_month_time)).setTextColor(ContextCompat.getColor(MyMonthPackActivity.this.context, R.color.color_999999));
                } else {
                    ((TextView) helper.getItemView().findViewById(R.id.tv_month_time)).setText(TimeUtils.formatTime(Long.parseLong(bean.getEndAt()) * 1000L, "yyyy年MM月dd日 HH:mm:ss到期"));
                    ((TextView) helper.getItemView().findViewById(R.id.tv_month_time)).setTextColor(ContextCompat.getColor(MyMonthPackActivity.this.context, R.color.color_2396ff));
                }
                // Status tap shows the loading view, stores the row's pack id and then requests
                // dialog data; mustRun hides the loading view whatever the outcome.
                helper.getItemView().findViewById(R.id.tv_booklist_status).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDefaultLoading();
                        MyMonthPackActivity.this.packId=bean.getPackId();
                        ModelFactory.getMonthPackModel().getMonthPackDialog(packId, new ApiCallback<MonthPackDialogBean>() {

                            @Override
                            public void success(Call<MonthPackDialogBean> call, Response<MonthPackDialogBean> response) {
                                // A dialog is built only when none is open, so a second response
                                // from repeated taps does not stack another dialog.
                                if (dialog==null){
                                    dialog = new MonthPackBuyDialog(MyMonthPackActivity.this.context, packId,1, response.body());
                                    dialog.setOnDismissListener((dialogInterface)-> dialog = null);
                                    dialog.show();
                                }
                            }

                            @Override
                            public void mustRun(Call<MonthPackDialogBean> call) {
                                super.mustRun(call);
                                dismissLoading();
                            }
                        });

                    }
                });
                // Row tap opens the detail page with mode 1, the same value the event handler
                // passes.
                helper.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MonthPackDetailActivity.start(MyMonthPackActivity.this.context,bean.getPackId(),1);
                    }
                });
            }
        };

        list.setLayoutManager(new LinearLayoutManager(context));
        list.setLoadingMoreEnabled(true);
        list.setPullRefreshEnabled(true);
        list.setAdapter(adapter);
        // Pull-to-refresh restarts from page 1 through initComponents and then marks the logger's
        // refresh state; load-more fetches the page after the current one.
        list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                MyMonthPackActivity.this.initComponents();
                getActionLogger().setRefreshState(1);
            }

            @Override
            public void onLoadMore() {
                MyMonthPackActivity.this.loadNextPage();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        initComponents();
    }

    @Override
    protected void onRestart() {
        // Reloads page 1 each time the activity returns from the stopped state.
        super.onRestart();
        initComponents();
    }

    private void initComponents() {
        // Resets to page 1 and records that page in the action logger before the request goes out.
        showDefaultLoading();
        page = 1;
        getActionLogger().setParams(new String[]{"page"},new String[]{""+page});
        ModelFactory.getMonthPackModel().getMyMonthPackList("" + page, new ApiCallback<MyMonthPackBean>() {

            @Override
            public void success(Call<MyMonthPackBean> call, Response<MyMonthPackBean> response) {
                // A missing data object, missing list or empty list shows the empty layout;
                // anything else shows the list. layoutBookstore is hidden in both cases.
                if (response.body().getData() == null || response.body().getData().getList() == null || response.body().getData().getList().size() == 0) {
                    MyMonthPackActivity.this.layoutBookstore.setVisibility(View.GONE);
                    MyMonthPackActivity.this.emptyLayout.setVisibility(View.VISIBLE);
                    MyMonthPackActivity.this.list.setVisibility(View.GONE);
                }else{
                    MyMonthPackActivity.this.layoutBookstore.setVisibility(View.GONE);
                    MyMonthPackActivity.this.emptyLayout.setVisibility(View.GONE);
                    MyMonthPackActivity.this.list.setVisibility(View.VISIBLE);
                }
                // True when data is missing or its more flag is false; e.g. a first page with
                // isMore false disables load-more once mustRun passes it on.
                noMore = response.body().getData() == null || !response.body().getData().isIsMore();
                // Clearing before adding makes a reload replace the rows instead of appending
                // duplicates of page 1.
                adapter.clear();
                if (response.body().getData() != null) {
                    adapter.addAll(response.body().getData().getList());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void other(Call<MyMonthPackBean> call, Response<MyMonthPackBean> response) {
                super.other(call, response);
                MyMonthPackActivity.this.layoutBookstore.setVisibility(View.GONE);
                MyMonthPackActivity.this.emptyLayout.setVisibility(View.VISIBLE);
                MyMonthPackActivity.this.list.setVisibility(View.GONE);
            }

            @Override
            public void mustRun(Call<MyMonthPackBean> call) {
                super.mustRun(call);
                dismissLoading();
                // Ends the pull-refresh spinner and applies noMore after either success or other.
                list.refreshComplete();
                list.setNoMore(noMore);
            }
        }, new RequestFailureCallback() {
            // Request failures show only layoutBookstore; the button_bookstore click handler
            // reruns initComponents.
            @Override
            public void onFailure(Call call, Throwable e) {
                MyMonthPackActivity.this.layoutBookstore.setVisibility(View.VISIBLE);
                MyMonthPackActivity.this.emptyLayout.setVisibility(View.GONE);
                MyMonthPackActivity.this.list.setVisibility(View.GONE);

            }
        });
    }
    private void loadNextPage() {
        // The page is advanced before the request, e.g. from 1 to 2, so both the logger and the
        // request use the new number.
        page++;
        getActionLogger().setParams(new String[]{"page"},new String[]{""+page});
        ModelFactory.getMonthPackModel().getMyMonthPackList("" + page, new ApiCallback<MyMonthPackBean>() {

            @Override
            public void success(Call<MyMonthPackBean> call, Response<MyMonthPackBean> response) {
                // An empty or missing page ends paging without touching the rows; otherwise the
                // rows are appended and noMore follows the more flag.
                if (response.body().getData() == null || response.body().getData().getList() == null || response.body().getData().getList().size() == 0) {
                    noMore = true;
                } else {
                    noMore = !response.body().getData().isIsMore();
                    adapter.addAll(response.body().getData().getList());
                    adapter.notifyDataSetChanged();
                }
            }
            @Override
            public void mustRun(Call<MyMonthPackBean> call) {
                super.mustRun(call);
                // Ends the load-more footer and applies noMore after any response.
                list.loadMoreComplete();
                list.setNoMore(noMore);
            }
        }, new RequestFailureCallback() {
            @Override
            public void onFailure(Call call, Throwable e) {
                // Undoes the increment so the next load-more asks for the same page again, e.g. a
                // failed page 3 leaves page at 2.
                page--;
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
                initComponents();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEBMonthPack(EBMonthPack code) {
        // Opens the detail page for the event's pack only while this activity is resumed, so the
        // event has no effect here while another screen is in front.
        if (isResumed()) {
            MonthPackDetailActivity.start(context, code.getPackId(),1);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request code 0 with result code 4, and only while the buy dialog is still
        // showing: the dialog is cancelled and the purchase starts for packId from the last status
        // tap.
        if (requestCode == 0 && resultCode == 4) {
            if (dialog != null&&dialog.isShowing()) {
                dialog.cancel();
                ModelFactory.getMonthPackModel().buyMonthPack(this, packId );
            }
        }
    }
    @Override
    public void onLoginStateChanged() {
        super.onLoginStateChanged();
        // A login change reloads page 1 and also cancels any buy dialog that is still open.
        initComponents();
        if (dialog!=null&&dialog.isShowing()){
            dialog.cancel();
        }
    }
}
