/*
 * Lists the user's points-mall exchanges and shows details for one when it is tapped. initData
 * reloads the whole list in one request, shows the empty layout when no order comes back and shows
 * the retry layout on network failure. Tapping a row fetches the order and builds a text with
 * order number, item and time, plus receiver and address when a receiver name exists. If the row
 * has a logistic id, showLogistics appends carrier, waybill and trace lines before the dialog
 * opens. No dialog opens once the activity is finishing.
 */
package com.sina.book.ui.activity.mall;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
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
import com.sina.book.engine.entity.net.IntegralHistoryBean;
import com.sina.book.engine.entity.net.LogisticsInfoBean;
import com.sina.book.engine.entity.net.MallOrderInfoBean;
import com.sina.book.ui.view.xrecyclerview.XRecyclerView;
import com.sina.book.useraction.newactionlog.ActionLogger;
import com.sina.book.utils.common.ImageLoader;
import com.sina.book.widget.dialog.DialogManager;
import com.sina.book.widget.hint.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 积分兑换记录：订单列表，点击查看订单信息与物流
 */
public class MallHistoryActivity extends BaseActivity {

    @BindView(R.id.titlebar_iv_left)
    ImageView titlebarIvLeft;
    @BindView(R.id.titlebar_tv_center)
    TextView titlebarTvCenter;
    @BindView(R.id.titlebar_iv_right)
    ImageView titlebarIvRight;
    @BindView(R.id.list)
    XRecyclerView list;
    @BindView(R.id.empty_layout)
    LinearLayout emptyLayout;
    @BindView(R.id.button_bookstore)
    Button buttonBookstore;
    @BindView(R.id.layout_bookstore)
    RelativeLayout layoutBookstore;

    /**
     * Adapter over historyList, kept as a field so initData can notify it after refilling.
     */
    RcQuickAdapter historyAdapter;

    /**
     * Backing list shared with the adapter; initData clears and refills this instance instead of
     * replacing it.
     */
    private List<IntegralHistoryBean.DataBean> historyList = new ArrayList<>();

    public static void start(Context context) {
        context.startActivity(new Intent(context, MallHistoryActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mall_history;
    }

    @Override
    public void initViews() {
        titlebarTvCenter.setText("兑换记录");
        titlebarIvRight.setVisibility(View.GONE);
        titlebarIvLeft.setOnClickListener(v -> {
            ActionLogger.getInstance().stubStart();
            finish();
        });
        // Pull-to-refresh and load-more are both off, so the list reloads only through initData,
        // either on start or from the retry button.
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setPullRefreshEnabled(false);
        list.setLoadingMoreEnabled(false);
        historyAdapter = new RcQuickAdapter<IntegralHistoryBean.DataBean>(context, R.layout.item_mall_history, historyList) {
            @Override
            protected void convert(BaseRcAdapterHelper helper, IntegralHistoryBean.DataBean bean) {
                // Covers load with the mall_things placeholder, as on the detail screen.
                ImageLoader.getInstance().loadImageWithPlaceholder(MallHistoryActivity.this.context, bean.getCover(),
                        R.drawable.mall_things, helper.getImageView(R.id.im_mall_thing));
                helper.getTextView(R.id.tv_mall_name).setText(bean.getName());
                helper.getTextView(R.id.tv_mall_state).setText(bean.getStatusX());
                // The tapped row's bean is passed on, because its logistic id and shipper code
                // decide whether and how logistics are queried.
                helper.getItemView().setOnClickListener(v -> showOrderInfo(bean));
            }
        };
        list.setAdapter(historyAdapter);
        //点击重试
        buttonBookstore.setOnClickListener(v -> initData());
    }

    @Override
    public void initData() {
        super.initData();
        // Both overlay layouts are hidden before each load, so a retry starts from the plain list.
        emptyLayout.setVisibility(View.GONE);
        layoutBookstore.setVisibility(View.GONE);
        showDefaultLoading();
        ModelFactory.getMallModel().getIntegralHistory(new ApiCallback<IntegralHistoryBean>() {
            @Override
            public void success(Call<IntegralHistoryBean> call, Response<IntegralHistoryBean> response) {
                // The list is cleared before data is checked, so a response without data empties
                // the list and shows the empty layout.
                historyList.clear();
                if (response.body().getData() != null) {
                    historyList.addAll(response.body().getData());
                }
                historyAdapter.notifyDataSetChanged();
                emptyLayout.setVisibility(historyList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void other(Call<IntegralHistoryBean> call, Response<IntegralHistoryBean> response) {
                super.other(call, response);
                ToastUtil.showToast(response.body().getStatus().getMsg());
            }

            @Override
            public void mustRun(Call<IntegralHistoryBean> call) {
                super.mustRun(call);
                dismissLoading();
            }
        }, (call, t) -> layoutBookstore.setVisibility(View.VISIBLE));
    }

    /**
     * 订单信息，有物流单号时再查询物流
     */
    private void showOrderInfo(IntegralHistoryBean.DataBean bean) {
        // The loading view stays up until the order call's mustRun; the logistics call that may
        // follow shows none.
        showDefaultLoading();
        ModelFactory.getMallModel().getIntegralOrderInfo(bean.getOrderId(), new ApiCallback<MallOrderInfoBean>() {
            @Override
            public void success(Call<MallOrderInfoBean> call, Response<MallOrderInfoBean> response) {
                MallOrderInfoBean.DataBean order = response.body().getData();
                StringBuilder info = new StringBuilder();
                info.append("订单号：").append(order.getOrderId());
                info.append("\n商品：").append(order.getName());
                info.append("\n兑换时间：").append(order.getCreateTime());
                // Receiver lines are added only when a receiver name exists; the phone follows the
                // name after a space.
                if (!TextUtils.isEmpty(order.getUserName())) {
                    info.append("\n收货人：").append(order.getUserName()).append(" ").append(order.getUserPhone());
                    info.append("\n收货地址：").append(order.getUserAddr());
                }
                // Example: a row with an empty logistic id opens the dialog at once. With an id,
                // the same text goes to showLogistics, which appends to it before showing it.
                if (TextUtils.isEmpty(bean.getLogisticId())) {
                    showInfoDialog(info);
                } else {
                    showLogistics(bean, info);
                }
            }

            @Override
            public void other(Call<MallOrderInfoBean> call, Response<MallOrderInfoBean> response) {
                super.other(call, response);
                ToastUtil.showToast(response.body().getStatus().getMsg());
            }

            @Override
            public void mustRun(Call<MallOrderInfoBean> call) {
                super.mustRun(call);
                dismissLoading();
            }
        }, (call, t) -> ToastUtil.showToast("网络异常，请稍后重试"));
    }

    private void showLogistics(IntegralHistoryBean.DataBean bean, StringBuilder info) {
        // The query is keyed by the row's shipper code and logistic id, not by the order response.
        ModelFactory.getMallModel().getLogisticsInfo(bean.getShipperCode(), bean.getLogisticId(), new ApiCallback<LogisticsInfoBean>() {
            @Override
            public void success(Call<LogisticsInfoBean> call, Response<LogisticsInfoBean> response) {
                LogisticsInfoBean.DataBean logistics = response.body().getData();
                // Missing logistics data or traces still show the dialog, with the order lines
                // alone.
                if (logistics != null) {
                    info.append("\n物流公司：").append(logistics.getShipperName());
                    info.append("\n运单号：").append(logistics.getLogisticCode());
                    if (logistics.getTraces() != null) {
                        // Each trace adds one line with accept time and station, in the order the
                        // response lists them.
                        for (LogisticsInfoBean.DataBean.TracesBean trace : logistics.getTraces()) {
                            info.append("\n").append(trace.getAcceptTime()).append(" ").append(trace.getAcceptStation());
                        }
                    }
                }
                showInfoDialog(info);
            }

            @Override
            public void other(Call<LogisticsInfoBean> call, Response<LogisticsInfoBean> response) {
                super.other(call, response);
                // Non-success and network failure both fall back to the order text without
                // logistics, so once the order has loaded a dialog still opens unless the activity
                // is finishing.
                showInfoDialog(info);
            }
        }, (call, t) -> showInfoDialog(info));
    }

    private void showInfoDialog(CharSequence info) {
        // Responses can arrive after the user has left, so no dialog is built for a finishing
        // activity.
        if (isFinishing()) {
            return;
        }
        // Only the left confirm button is shown, and its listener is empty.
        DialogManager.createLogoutDialog(context)
                .setContent(info)
                .setLeftText("确定")
                .setLeftListener(dialog -> {
                })
                .setRightVisibility(View.GONE)
                .show();
    }
}
