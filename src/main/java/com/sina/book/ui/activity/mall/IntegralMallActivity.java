/*
 * Shows the points mall as a two-column grid of items from the mall model. A header shows the
 * user's points balance, an optional notice and a login prompt, and a footer marks the end of the
 * list. initViews() sets up the grid, adapter, header, footer and the retry panel. initData()
 * fetches the items into mallList, the same list the adapter reads, and refreshes the header; it
 * runs again after a login change, on retry and in onRestart(). A fetch runs only with a network
 * and a logged-in state; otherwise, or when the request fails, the retry panel layoutBookstore is
 * shown.
 */
package com.sina.book.ui.activity.mall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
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
import com.sina.book.adapter.BaseRcAdapterHelper;
import com.sina.book.adapter.RcQuickAdapter;
import com.sina.book.base.BaseActivity;
import com.sina.book.base.BaseApp;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.net.IntegralMallBean;
import com.sina.book.ui.activity.user.integral.IntegralDetailActivity;
import com.sina.book.ui.activity.user.login.NewLoginActivity;
import com.sina.book.ui.view.xrecyclerview.XRecyclerView;
import com.sina.book.ui.view.xrecyclerview.FooterListener;
import com.sina.book.useraction.newactionlog.ActionLogger;
import com.sina.book.utils.PrefsManager;
import com.sina.book.utils.common.ImageLoader;
import com.sina.book.utils.common.ScreenUtils;
import com.sina.book.utils.net.NetworkUtils;
import com.sina.book.widget.hint.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class IntegralMallActivity extends BaseActivity {

    @BindView(R.id.titlebar_tv_center)
    TextView titlebarTvCenter;
    @BindView(R.id.titlebar_iv_right)
    ImageView titlebarIvRight;
    @BindView(R.id.titlebar_tv_right)
    TextView titlebarTvRight;
    @BindView(R.id.list)
    XRecyclerView list;
    @BindView(R.id.button_bookstore)
    Button buttonBookstore;
    @BindView(R.id.layout_bookstore)
    RelativeLayout layoutBookstore;
    /**
     * Inflated in initViews(). The header's child views below are found inside headView and stay
     * null until then, and both initData() and onLoginStateChanged() use them.
     */
    View headView;
    View footView;

    TextView tvIntegralNum;
    TextView tvMallNotice;
    TextView tvTouristsHint;
    LinearLayout layoutMallNotice;
    RelativeLayout btUserIntegral;

    /**
     * Declared as a raw type; the element type comes from the anonymous subclass created in
     * initViews().
     */
    RcQuickAdapter mallAdapter;

    /**
     * Handed to the adapter by reference, so it is changed in place with clear and addAll.
     * Assigning a new list would leave the grid showing the old one.
     */
    private List<IntegralMallBean.DataBean.MallListBean> mallList = new ArrayList<>();

    /**
     * Starts the screen with no extras; everything it shows comes from the network request.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, IntegralMallActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mall;
    }

    @Override
    public void initViews() {
        titlebarTvCenter.setText("");
        titlebarIvRight.setVisibility(View.GONE);
        titlebarTvRight.setText("");
        titlebarTvRight.setVisibility(View.VISIBLE);

        // Two columns. With the decoration below, even positions get 2dp on their right and odd
        // positions 2dp on their left, giving a 4dp gap between columns and none at the outer
        // edges.
        list.setLayoutManager(new GridLayoutManager(context, 2));
        list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                int position = itemPosition;
                switch (position % 2) {
                    case 0:// 左
                        outRect.set(0, 0, ScreenUtils.dpToPx(2.0F), 0);
                        break;

                    case 1:// 右
                        outRect.set(ScreenUtils.dpToPx(2.0F), 0, 0, 0);
                        break;

                }
            }
        });

        list.setAnimation(null);
        // convert fills one grid cell from one bean each time a cell is bound. Every branch sets
        // visibility both ways because a recycled cell keeps whatever state the previous item
        // left.
        mallAdapter = new RcQuickAdapter<IntegralMallBean.DataBean.MallListBean>(context, R.layout.item_mall_recycler, mallList) {
            @Override
            protected void convert(BaseRcAdapterHelper helper, IntegralMallBean.DataBean.MallListBean bean) {
                ImageLoader.getInstance().loadImageWithPlaceholder(IntegralMallActivity.this.context, bean.getCover(), R.drawable.mall_things, helper.getImageView(R.id.im_mall_thing));

                // A discount of exactly "10" hides the badge; any other value, including null,
                // shows the badge with that value.
                if (!"10".equals(bean.getDiscount())) {
                    helper.getView(R.id.layout_mall_discount).setVisibility(View.VISIBLE);
                    helper.getTextView(R.id.tv_mall_discount).setText("" + bean.getDiscount() + "");
                } else {
                    helper.getView(R.id.layout_mall_discount).setVisibility(View.GONE);
                }

                // The status must be a numeric string; only status 3 shows the state label.
                if (Integer.valueOf(bean.getStatus()) == 3) {
                    helper.getTextView(R.id.tv_mall_state).setVisibility(View.VISIBLE);
                } else {
                    helper.getTextView(R.id.tv_mall_state).setVisibility(View.GONE);
                }

                helper.getTextView(R.id.tv_mall_name).setText(bean.getName());
                helper.getTextView(R.id.tv_mall_discount_price).setText(bean.getDiscountPrice() +
                        "");
                // When the two prices are equal, the original price and its label are hidden with
                // INVISIBLE, which keeps their space so cells stay the same height. Otherwise the
                // original price is shown struck through.
                if (bean.getDiscountPrice().equals(bean.getPrice())) {
                    helper.getTextView(R.id.tv_useless).setVisibility(View.INVISIBLE);
                    helper.getTextView(R.id.tv_mall_price).setVisibility(View.INVISIBLE);
                } else {
                    helper.getTextView(R.id.tv_useless).setVisibility(View.VISIBLE);
                    helper.getTextView(R.id.tv_mall_price).setVisibility(View.VISIBLE);
                    helper.getTextView(R.id.tv_mall_price).getPaint().setFlags(Paint
                            .STRIKE_THRU_TEXT_FLAG); //中划线
                    helper.getTextView(R.id.tv_mall_price).setText(bean.getPrice() + "");
                }

                // A new listener is set on each bind and captures the current bean, so a recycled
                // cell opens the item it now shows.
                helper.getItemView().setOnClickListener(v -> {
                    MallDetailActivity.start(IntegralMallActivity.this.context, bean.getId());
                });

            }
        };
        list.setAdapter(mallAdapter);
        // Load-more is enabled, but setNoMore(true) below marks the end at once, so the footer
        // shows as the end of the list.
        list.setLoadingMoreEnabled(true);
        list.setPullRefreshEnabled(false);

        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        //头布局
        headView = mInflater.inflate(R.layout.head_mall_recycler, null);
        tvIntegralNum = (TextView) headView.findViewById(R.id.tv_integral_num);
        tvMallNotice = (TextView) headView.findViewById(R.id.tv_mall_notice);
        layoutMallNotice = (LinearLayout) headView.findViewById(R.id.layout_mall_notice);
        btUserIntegral = (RelativeLayout) headView.findViewById(R.id.bt_user_integral);
        tvTouristsHint = (TextView) headView.findViewById(R.id.tv_tourists_hint);

        tvTouristsHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewLoginActivity.start(context);
            }
        });
        // Login type code "1" shows the tourist hint, which opens the login screen when clicked;
        // any other code hides it. onLoginStateChanged() repeats the same test.
        if ("1".equals(BaseApp.getLoginTypeCode())) {
            tvTouristsHint.setVisibility(View.VISIBLE);
        } else {
            tvTouristsHint.setVisibility(View.GONE);
        }
        list.addHeaderView(headView);


        //尾布局
        footView = mInflater.inflate(R.layout.foot_mall_recycler, null);
        // Only the no-more callback does anything, making the footer visible; the two loading
        // callbacks are empty.
        list.setFootView(footView, new FooterListener() {
            @Override
            public void onLoadingMore(View view) {

            }

            @Override
            public void onLoadMoreComplete(View view) {

            }

            @Override
            public void onSetNoMore(View view, boolean isEnabled) {
                view.setVisibility(View.VISIBLE);
            }
        });

        list.setNoMore(true);

        // Without a network the retry panel is shown at once. Its button hides the panel and calls
        // initData() only when a network is available; otherwise it shows a toast and leaves the
        // panel up.
        if (!NetworkUtils.isNetworkAvailable(null)) {
            layoutBookstore.setVisibility(View.VISIBLE);
        }
        buttonBookstore.setOnClickListener(v -> {
            if (NetworkUtils.isNetworkAvailable(null)) {
                layoutBookstore.setVisibility(View.GONE);
                initData();
            } else {
                ToastUtil.showToast((Activity) context, "");
            }
        });


        btUserIntegral.setOnClickListener(v -> {
            IntegralDetailActivity.start(context);
        });
    }

    @Override
    public void onLoginStateChanged() {
        super.onLoginStateChanged();
        if ("1".equals(BaseApp.getLoginTypeCode())) {
            tvTouristsHint.setVisibility(View.VISIBLE);
        } else {
            tvTouristsHint.setVisibility(View.GONE);
        }
        initData();

    }

    @Override
    public void initData() {
        super.initData();

        if (NetworkUtils.isNetworkAvailable(null) && BaseApp.checkLoginState(false)) {

            showDefaultLoading();
            ModelFactory.getMallModel().getIntegralMall(new ApiCallback<IntegralMallBean>() {
                @Override
                public void success(Call<IntegralMallBean> call, Response<IntegralMallBean>
                        response) {
                    // A null body or null data leaves the current list and header unchanged.
                    if (response.body() != null && response.body().getData() != null) {
                        mallList.clear();
                        mallList.addAll(response.body().getData().getMallList());
                        mallAdapter.notifyDataSetChanged();

                        if (response.body().getData().getNotice() != null && !response.body()
                                .getData().getNotice().isEmpty()) {
                            layoutMallNotice.setVisibility(View.VISIBLE);
                            tvMallNotice.setText(response.body().getData().getNotice());
                        } else {
                            layoutMallNotice.setVisibility(View.GONE);
                        }

                        // A non-empty balance is shown and saved under "ACCOUNT_IN" in
                        // preferences. A missing or empty balance clears the number on screen and
                        // leaves the saved value alone.
                        if (response.body().getData().getUserIntegal() != null && !response.body
                                ().getData().getUserIntegal().isEmpty()) {
                            tvIntegralNum.setText("" + response.body().getData()
                                    .getUserIntegal());
                            PrefsManager.getInstance().putString("ACCOUNT_IN", response.body()
                                    .getData().getUserIntegal());
                        } else {
                            tvIntegralNum.setText("");
                        }
                    }

                }

                @Override
                public void mustRun(Call<IntegralMallBean> call) {
                    super.mustRun(call);
                    dismissLoading();
                }

            }, (call, t) -> layoutBookstore.setVisibility(View.VISIBLE));
        } else {
            layoutBookstore.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        initData();
    }

    @OnClick({R.id.titlebar_iv_left, R.id.titlebar_tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.titlebar_iv_left:
                ActionLogger.getInstance().stubStart();
                finish();
                break;
            case R.id.titlebar_tv_right:
                if (BaseApp.checkLoginState(false)) {
                    MallHistoryActivity.start(context);
                }
                break;
            default:
        }
    }

    @Override
    protected void onDestroy() {
        ActionLogger.getInstance().uploadUserInfo();
        super.onDestroy();
    }
}
