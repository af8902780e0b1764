/*
 * Shows the user's recharge records in a paged XRecyclerView, 20 per page. initData and
 * pull-to-refresh call initComponents, which resets to page 1 and replaces the list, while
 * load-more calls loadNextPage, which increments the page and appends. Both run the shared records
 * list through toGroup before notifying the adapter, and both update noMoreData. The scroll
 * listener reads noMoreData to set the list's no-more state when the user drags near the end. An
 * empty layout stands in for the list when there are no rows.
 */
package com.sina.book.ui.activity.user.account;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sina.book.R;
import com.sina.book.adapter.PayRecordAdapter;
import com.sina.book.api.ApiCallback;
import com.sina.book.base.BaseActivity;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.user.ConsumelogPay;
import com.sina.book.ui.view.xrecyclerview.XRecyclerView;
import com.sina.book.useraction.newactionlog.ActionLogger;
import com.sina.book.widget.hint.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 页面名：充值记录页
 */
public class PayRecordActivity extends BaseActivity {

    @BindView(R.id.titlebar_iv_left)
    ImageView titlebarIvLeft;
    @BindView(R.id.titlebar_iv_right)
    ImageView titlebarIvRight;
    @BindView(R.id.titlebar_tv_center)
    TextView titlebarTvCenter;
    @BindView(R.id.xrv_record)
    XRecyclerView xrvRecord;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.empty_layout)
    LinearLayout emptyLayout;

    private PayRecordAdapter adapter;
    private Context activityContext = this;
    /**
     * The adapter receives this same list instance, so every change is made in place and followed
     * by notifyDataSetChanged.
     */
    private List<ConsumelogPay.ConsumelogBean.DataBean> records = new ArrayList<>();//展示在适配器上的充值记录
    /**
     * One-based page index; initComponents sets it back to 1 and loadNextPage increments it before
     * each request.
     */
    private int pageNo = 1;
    private boolean noMoreData = false;

    public static void start(Context context) {
        context.startActivity(new Intent(context, PayRecordActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_record;
    }

    @Override
    public void initViews() {
        LinearLayoutManager llm = new LinearLayoutManager(activityContext);
        xrvRecord.setLayoutManager(llm);
        adapter = new PayRecordAdapter(records);
        ivEmpty.setImageResource(R.drawable.icon_pay_record);
        tvEmpty.setText("您还没有充值哦~");
        xrvRecord.setEmptyView(emptyLayout);
        xrvRecord.setAdapter(adapter);
        xrvRecord.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initComponents();
            }

            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });

        // A one-element array lets the anonymous listener write the last visible position, which a
        // plain local variable could not.
        final int[] lastPostition = new int[1];
        xrvRecord.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // The no-more state follows noMoreData only when the last visible position
                    // minus one equals the adapter count; example: with 20 records, a last visible
                    // position of 21. Otherwise it is set false.
                    if (lastPostition[0] - 1 == adapter.getItemCount()) {
                        if (noMoreData) {
                            xrvRecord.setNoMore(true);
                        } else {
                            xrvRecord.setNoMore(false);
                        }
                    } else {
                        xrvRecord.setNoMore(false);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Refreshed on every scroll so the drag check above sees the latest position.
                lastPostition[0] = llm.findLastVisibleItemPosition();
            }
        });

        titlebarIvLeft.setOnClickListener(view -> {
            ActionLogger.getInstance().stubStart();
            finish();
        });
        titlebarTvCenter.setText("");
        titlebarIvRight.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initData() {
        super.initData();
        initComponents();
    }

    public void initComponents() {
        // Resetting before the request means a refresh after several load-more calls starts again
        // from the first page.
        pageNo = 1;
        showDefaultLoading();
        ModelFactory.getConsumelogPayModel().getConsumelogPaysData(pageNo, 20, new ApiCallback<ConsumelogPay>() {
            @Override
            public void success(Call<ConsumelogPay> call, Response<ConsumelogPay> response) {
                records.clear();
                records.addAll(response.body().getConsumelog().getData());
                ModelFactory.getConsumelogPayModel().toGroup(records);
                adapter.notifyDataSetChanged();
                // Checked after toGroup; fewer than 20 rows means nothing more to fetch, e.g. 13
                // rows sets it true, while exactly 20 leaves more pages possible.
                noMoreData = records.size() < 20;
            }

            @Override
            public void mustRun(Call<ConsumelogPay> call) {
                super.mustRun(call);
                dismissLoading();
                xrvRecord.refreshComplete();
            }
        }, (call, t) -> ToastUtil.showToast((Activity) activityContext, getResources().getString(R.string.check_net)));
    }

    public void loadNextPage() {
        // The page number stays incremented whatever the request's outcome.
        pageNo++;
        showDefaultLoading();
        ModelFactory.getConsumelogPayModel().getConsumelogPaysData(pageNo, 20, new ApiCallback<ConsumelogPay>() {
            @Override
            public void mustRun(Call<ConsumelogPay> call) {
                super.mustRun(call);
                dismissLoading();
                xrvRecord.loadMoreComplete();
            }

            @Override
            public void success(Call<ConsumelogPay> call, Response<ConsumelogPay> response) {
                // A null page is skipped, but toGroup and the adapter refresh still run over the
                // whole accumulated list.
                if (response.body().getConsumelog().getData() != null) {
                    records.addAll(response.body().getConsumelog().getData());
                }
                ModelFactory.getConsumelogPayModel().toGroup(records);
                adapter.notifyDataSetChanged();

                // Only a null or empty page ends paging; example: 25 records give 20 then 5, and
                // noMoreData stays false until a third request returns nothing.
                if (response.body().getConsumelog().getData() == null || response.body().getConsumelog().getData().size() == 0) {
                    noMoreData = true;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismisses any loading indicator before the activity goes away so it is not left attached
        // to a destroyed window.
        dismissLoading();
        super.onDestroy();
    }

    @Override
    public void onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    finish();
                }
                break;
        }
    }
}
