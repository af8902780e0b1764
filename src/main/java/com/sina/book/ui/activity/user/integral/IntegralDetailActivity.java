/*
 * Shows the signed-in user's points screen: a hand-inflated header with avatar, name and points
 * total sits above a paged list of point records grouped under one header row per day. initData
 * requests page 1, rebuilds the shared items and dates lists, fills the header and stores the
 * total in preferences; onLoadMore requests the next page through the same page counter and
 * appends to those lists. The items list backs the adapter, and dates records which days already
 * have a header row, so a day split across two pages gets one header. A failed request hides the
 * list and shows the retry layout, whose button reruns initData when the network is available, and
 * a login state change reloads everything.
 */
package com.sina.book.ui.activity.user.integral;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.book.R;
import com.sina.book.api.ApiCallback;
import com.sina.book.adapter.IntegralDetailAdapter;
import com.sina.book.base.BaseActivity;
import com.sina.book.base.BaseApp;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.custom.ListItemTypeBean;
import com.sina.book.engine.entity.net.IntegralInfoBean;
import com.sina.book.ui.activity.user.login.NewLoginActivity;
import com.sina.book.ui.view.CircleImageView;
import com.sina.book.ui.view.xrecyclerview.XRecyclerView;
import com.sina.book.useraction.newactionlog.ActionLogger;
import com.sina.book.utils.PrefsManager;
import com.sina.book.utils.common.ImageLoader;
import com.sina.book.utils.net.NetworkUtils;
import com.sina.book.widget.hint.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * descrpt:我的积分
 */

public class IntegralDetailActivity extends BaseActivity {

    @BindView(R.id.titlebar_tv_center)
    TextView titlebarTvCenter;
    @BindView(R.id.titlebar_iv_right)
    ImageView titlebarIvRight;
    @BindView(R.id.list)
    XRecyclerView list;
    @BindView(R.id.empty_layout)
    LinearLayout emptyLayout;
    @BindView(R.id.layout_bookstore)
    RelativeLayout layoutBookstore;
    @BindView(R.id.titlebar_tv_right)
    TextView titlebarTvRight;

    /**
     * Inflated by hand and added as the list header, so its child views are looked up from it
     * rather than bound by Butter Knife.
     */
    View headerView;
    CircleImageView avatarImage;
    TextView integralNameText, integralNumText;
    TextView loginButton;
    IntegralDetailAdapter adapter;
    /**
     * Handed to the adapter in initViews; both loaders change it in place and then call
     * notifyDataSetChanged. Type 1 entries are day header rows (no record, day label only), and
     * type 2 entries are detail rows carrying one record.
     */
    List<ListItemTypeBean<IntegralInfoBean.DataBean>> items = new ArrayList<>();
    /**
     * Days that already have a header row in items, in the order they were added; cleared together
     * with items only in initData.
     */
    List<String> dates = new ArrayList<>();
    /**
     * Next page to request. initData resets it to 1 and moves it to 2 on success, and each
     * load-more that returns records moves it on by one; an empty or failed reply leaves it
     * unchanged.
     */
    int page = 1;
    /**
     * Set once a load-more page comes back null or empty; nothing in this class resets it, so
     * later load-more completions keep marking the list as having no more data.
     */
    boolean noMore = false;

    public static void start(final Context context) {
        Intent intent = new Intent(context, IntegralDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_integral_details;
    }

    @Override
    public void initViews() {
        titlebarTvCenter.setText("");
        titlebarIvRight.setVisibility(View.GONE);
        titlebarTvRight.setText("");
        titlebarTvRight.setVisibility(View.VISIBLE);
        titlebarTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntegralRuleActivity.start(context);
                ActionLogger.getInstance().trackCountedEvent("integralgz", "");
            }
        });

        // Inflated with no parent because XRecyclerView attaches it through addHeaderView below.
        headerView =
                ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.head_integral_recycler, null);
        avatarImage = headerView.findViewById(R.id.iv_favicon_user);
        integralNameText = headerView.findViewById(R.id.tv_integral_name);
        integralNumText = headerView.findViewById(R.id.tv_integral_num);
        loginButton = headerView.findViewById(R.id.bt_integral_login);
        // The login button is shown only when the login type code is "1"; onLoginStateChanged
        // repeats this check after a reload.
        if ("1".equals(BaseApp.getLoginTypeCode())) {
            loginButton.setVisibility(View.VISIBLE);
        } else {
            loginButton.setVisibility(View.GONE);
        }
        loginButton.setOnClickListener(view -> {
            NewLoginActivity.start(context);
        });
        list.setLayoutManager(new LinearLayoutManager(context));
        adapter = new IntegralDetailAdapter(context, items);
        list.setAdapter(adapter);
        list.addHeaderView(headerView);
        // Pull-to-refresh is off, so onRefresh stays empty and only scrolling to the footer
        // triggers a fetch.
        list.setPullRefreshEnabled(false);
        list.setLoadingMoreEnabled(true);
        list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Sends the current page number as a string; the response body is read without a
                // null check.
                ModelFactory.getUserIntegralModel().getUserIntegral(page + "", new ApiCallback<IntegralInfoBean>() {
                    @Override
                    public void success(Call<IntegralInfoBean> call, Response<IntegralInfoBean> response) {
                        if (response.body().getData() == null || response.body().getData().size() == 0) {
                            noMore = true;
                        } else {
                            // Grouping trace: records for days A, A, B give header A, detail,
                            // detail, header B, detail; if the next page begins with day B, dates
                            // already holds B, so only detail rows are appended.
                            for (IntegralInfoBean.DataBean dataBean : response.body().getData()) {
                                if (!dates.contains(dataBean.getCreateTimeDay())) {
                                    // date header row
                                    ListItemTypeBean<IntegralInfoBean.DataBean> item1 = new ListItemTypeBean<IntegralInfoBean.DataBean>(null,
                                            1, dataBean.getCreateTimeDay());
                                    items.add(item1);
                                    dates.add(dataBean.getCreateTimeDay());
                                }
                                // detail row
                                ListItemTypeBean<IntegralInfoBean.DataBean> item = new ListItemTypeBean<IntegralInfoBean.DataBean>(dataBean,
                                        2, "");
                                items.add(item);
                            }
                            if (items.size() == 0) {
                                emptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                emptyLayout.setVisibility(View.GONE);
                            }
                            adapter.notifyDataSetChanged();
                            // Advances only when records arrived, so an empty page is not skipped
                            // past.
                            page++;
                        }
                    }

                    @Override
                    public void mustRun(Call<IntegralInfoBean> call) {
                        super.mustRun(call);
                        // Ends the footer's loading state so the next scroll to the bottom can
                        // fire onLoadMore again.
                        list.loadMoreComplete();
                        if (noMore) {
                            list.setNoMore(true);
                        }
                    }
                }, (call, e) -> {
                    // On failure the list is hidden and replaced by the retry layout, whose button
                    // restores the list.
                    layoutBookstore.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    list.setVisibility(View.GONE);

                });
            }
        });


    }

    /**
     * Full reload of page 1, called from the retry button and after a login state change as well
     * as by the base activity's setup.
     */
    @Override
    public void initData() {
        super.initData();
        showDefaultLoading();
        // Resetting before the request makes this call ignore any pages already loaded by
        // onLoadMore.
        page = 1;
        ModelFactory.getUserIntegralModel().getUserIntegral(page + "", new ApiCallback<IntegralInfoBean>() {
            @Override
            public void success(Call<IntegralInfoBean> call, Response<IntegralInfoBean> response) {
                // Both lists are cleared inside the success callback, so the old rows stay on
                // screen until a reply arrives, and dates is cleared with items so the day-header
                // check starts fresh.
                dates.clear();
                items.clear();
                if (response.body().getData() != null) {
                    for (IntegralInfoBean.DataBean dataBean : response.body().getData()) {
                        if (!dates.contains(dataBean.getCreateTimeDay())) {
                            // date header row
                            ListItemTypeBean<IntegralInfoBean.DataBean> item1 = new ListItemTypeBean<IntegralInfoBean.DataBean>(null,
                                    1, dataBean.getCreateTimeDay());
                            items.add(item1);
                            dates.add(dataBean.getCreateTimeDay());
                        }
                        // detail row
                        ListItemTypeBean<IntegralInfoBean.DataBean> item = new ListItemTypeBean<IntegralInfoBean.DataBean>(dataBean,
                                2, "");
                        items.add(item);
                    }
                }
                // With an empty first page, load-more is switched off so the footer never asks for
                // page 2.
                if (items.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    list.setLoadingMoreEnabled(false);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    list.setLoadingMoreEnabled(true);

                }
                adapter.notifyDataSetChanged();
                integralNumText.setText(response.body().getUserIntegal());
                // Saves the total under the "ACCOUNT_IN" preference key for use outside this
                // screen.
                PrefsManager.getInstance().putString("ACCOUNT_IN", response.body().getUserIntegal());
                integralNameText.setText(response.body().getUsername());
                ImageLoader.loadUserAvatar((Activity) context, avatarImage);
                // Page 1 is now shown, so the next load-more requests page 2.
                page++;
            }

            @Override
            public void mustRun(Call<IntegralInfoBean> call) {
                super.mustRun(call);
                // Closes the loading view opened by showDefaultLoading at the start of initData.
                dismissLoading();
            }
        }, (call, e) -> {
            layoutBookstore.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            list.setVisibility(View.GONE);

        });
    }

    @OnClick({R.id.titlebar_iv_left, R.id.button_bookstore})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.button_bookstore:
                // Retry only restores the list and reloads when the network is available;
                // otherwise a toast is shown and the retry layout stays.
                if (NetworkUtils.isNetworkAvailable(null)) {
                    layoutBookstore.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.GONE);
                    list.setVisibility(View.VISIBLE);
                    initData();
                } else {
                    ToastUtil.showToast((Activity) context, "");
                }
                break;
            case R.id.titlebar_iv_left:
                // Back button: records the action log stub before closing the screen.
                ActionLogger.getInstance().stubStart();
                finish();
                break;
        }
    }

    @Override
    public void onLoginStateChanged() {
        super.onLoginStateChanged();
        // Reloads the points for the new account, then updates the login button from the new login
        // type code.
        initData();
        if ("1".equals(BaseApp.getLoginTypeCode())) {
            loginButton.setVisibility(View.VISIBLE);
        } else {
            loginButton.setVisibility(View.GONE);
        }
    }
}
