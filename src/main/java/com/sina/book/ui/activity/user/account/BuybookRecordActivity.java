/*
 * Shows the signed-in user's book purchase records as a paged list, 20 records per request. The
 * first page is loaded by initData, by pull-to-refresh and after a login change, and it replaces
 * the list. Load-more appends the next page. dataList is the list handed to the adapter; each
 * fetch changes it, passes it through toGroup and then notifies the adapter. pageIndex and
 * hasNoMore carry paging state between the callbacks and the scroll listener, which uses hasNoMore
 * to switch the list's no-more footer when a drag starts.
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
import com.sina.book.api.ApiCallback;
import com.sina.book.adapter.account.GroupAdapter;
import com.sina.book.base.BaseActivity;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.user.ConsumelogBooks;
import com.sina.book.ui.view.xrecyclerview.XRecyclerView;
import com.sina.book.useraction.newactionlog.ActionLogger;
import com.sina.book.widget.hint.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 购书记录
 *
 */
public class BuybookRecordActivity extends BaseActivity {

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

    /**
     * The activity itself, cast back to Activity when a toast is shown.
     */
    private Context mContext = this;
    /**
     * The list passed to the adapter in initViews; page 1 replaces its contents and later pages
     * are appended to it.
     */
    private List<ConsumelogBooks.ConsumelogBean.DataBean> dataList = new ArrayList<>();
    private GroupAdapter adapter;
    /**
     * 1-based page number sent with each request: reset to 1 by initComponents, raised by
     * loadNextPage and lowered again if that request fails.
     */
    private int pageIndex = 1;
    /**
     * Set after each fetch and read by the scroll listener when a drag begins.
     */
    private boolean hasNoMore = false;

    /**
     * 打开购书记录页
     */
    public static void start(Context c) {
        c.startActivity(new Intent(c, BuybookRecordActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_buybook_record;
    }

    @Override
    public void initViews() {
        // Kept final so the scroll listener can ask it for the last visible position.
        final LinearLayoutManager layoutManager =
                new LinearLayoutManager(mContext);
        xrvRecord.setLayoutManager(layoutManager);
        adapter = new GroupAdapter(dataList);
        xrvRecord.setAdapter(adapter);
        // 设置空布局视图
        ivEmpty.setImageResource(R.drawable.icon_buybook_record);
        tvEmpty.setText("");
        xrvRecord.setEmptyView(emptyLayout);
        // Pull-to-refresh reloads page 1 from scratch, and load-more requests the page after
        // pageIndex.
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
        // A one-element array, so the anonymous listener can update it; it holds the last visible
        // position recorded by the latest onScrolled call.
        final int[] lastVisiblePos = {0};
        xrvRecord.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(
                    RecyclerView recyclerView,
                    int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only when a drag starts: if the adapter's item count equals the last visible
                // position minus one, the footer follows hasNoMore, otherwise it is cleared. For
                // example, with 20 items and a last visible position of 21, the footer shows
                // no-more only when hasNoMore is true.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (adapter.getItemCount() == lastVisiblePos[0] - 1) {
                        if (hasNoMore) {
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
                lastVisiblePos[0] = layoutManager.findLastVisibleItemPosition();
            }
        });
        // The back arrow calls stubStart on the action logger before closing the page.
        titlebarIvLeft.setOnClickListener(view -> {
            ActionLogger.getInstance().stubStart();
            finish();
        });
        titlebarTvCenter.setText("");
        // INVISIBLE keeps the icon's space in the title bar, unlike GONE.
        titlebarIvRight.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initData() {
        super.initData();
        initComponents();
    }

    /**
     * 初始化
     */
    public void initComponents() {
        // Resetting here lets refresh and login changes restart paging from page 1.
        pageIndex = 1;
        showDefaultLoading();
        ModelFactory.getConsumelogBooksModel()
                .getConsumelogBooksData(pageIndex,
                        20,
                        new ApiCallback<ConsumelogBooks>() {
                            @Override
                            public void success(Call<ConsumelogBooks> call, Response<ConsumelogBooks> response) {
                                // Clearing before adding makes the first page replace old data, so
                                // a refresh doesn't duplicate records.
                                dataList.clear();
                                dataList.addAll(response.body().getConsumelog().getData());
                                // toGroup is run on the whole list before the adapter is notified,
                                // here and after every later page.
                                ModelFactory.getConsumelogBooksModel().toGroup(dataList);
                                adapter.notifyDataSetChanged();
                                // A short first page marks the end: 12 records gives true, and
                                // exactly 20 gives false, so load-more stays possible.
                                hasNoMore = dataList.size() < 20;
                            }

                            @Override
                            public void mustRun(Call<ConsumelogBooks> call) {
                                super.mustRun(call);
                                dismissLoading();
                                // Ends the pull-to-refresh state after the first-page request.
                                xrvRecord.refreshComplete();
                            }
                        }, (call, e) -> {
                            // The failure lambda receives the call and an error; pageIndex is
                            // already 1 here, so there is nothing to roll back.
                            ToastUtil.showToast((Activity) mContext, getResources().getString(R.string.check_net));
                        });
    }

    /**
     * 加载下一页
     */
    public void loadNextPage() {
        // The page number is raised before the request so that the next page is the one requested.
        pageIndex++;
        showDefaultLoading();
        ModelFactory.getConsumelogBooksModel()
                .getConsumelogBooksData(pageIndex,
                        20,
                        new ApiCallback<ConsumelogBooks>() {
                            @Override
                            public void success(Call<ConsumelogBooks> call, Response<ConsumelogBooks> response) {
                                // A null page adds nothing, but the list is still regrouped and
                                // redrawn.
                                if (response.body().getConsumelog().getData() != null)
                                    dataList.addAll(response.body().getConsumelog().getData());
                                ModelFactory.getConsumelogBooksModel().toGroup(dataList);
                                adapter.notifyDataSetChanged();
                                // Only a null or empty page marks the end, so a short page leaves
                                // hasNoMore as it was; it is not cleared here, only in
                                // initComponents.
                                if (response.body().getConsumelog().getData() == null ||
                                        response.body().getConsumelog().getData().size() == 0) {
                                    hasNoMore = true;
                                }
                            }

                            @Override
                            public void mustRun(Call<ConsumelogBooks> call) {
                                super.mustRun(call);
                                dismissLoading();
                                // Ends the load-more state rather than the refresh state.
                                xrvRecord.loadMoreComplete();
                            }
                        }, (call, e) -> {
                            // Undoes the increment so a retry asks for the same page: if page 3
                            // fails, pageIndex returns to 2 and the next load-more requests 3
                            // again.
                            pageIndex--;
                            ToastUtil.showToast((Activity) mContext, getResources().getString(R.string.check_net));
                        });
    }

    @Override
    protected void onDestroy() {
        // Closes any loading indicator before the activity is torn down.
        dismissLoading();
        super.onDestroy();
    }

    @Override
    public void onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Acting only on ACTION_UP closes the page once per back press, not on both key down and
        // key up.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            finish();
        }
    }

    @Override
    public void onLoginStateChanged() {
        super.onLoginStateChanged();
        // A login change reloads the first page, which replaces the list.
        initComponents();
    }
}
