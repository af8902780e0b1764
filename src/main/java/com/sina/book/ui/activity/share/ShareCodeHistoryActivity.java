/*
 * Shows the user's share-code history as a paged list in an XRecyclerView, with pull-to-refresh
 * and load-more. refreshData resets to page 1 and replaces the rows. initComponents moves to the
 * next page and appends. Both set noMore by comparing the server's total count with the number of
 * loaded rows, and the scroll listener reads noMore to decide the footer state. A row can show a
 * claim button; after a confirm dialog and a successful request, matching rows are updated in
 * place through updateReceiveStatus and a grow-share task event is queued. Task events delivered
 * on the main thread can open a reward dialog.
 */
package com.sina.book.ui.activity.share;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.sina.book.base.BaseApp;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.eventbusbean.EBTaskEvent;
import com.sina.book.engine.entity.net.Common;
import com.sina.book.engine.entity.net.ShareHistoryBean;
import com.sina.book.engine.entity.taskbean.growtask.TaskGrowShareCode;
import com.sina.book.ui.view.xrecyclerview.XRecyclerView;
import com.sina.book.useraction.newactionlog.ActionLogger;
import com.sina.book.useraction.tasks.TaskManager;
import com.sina.book.utils.user.UserSession;
import com.sina.book.widget.dialog.TaskRewardDialog;
import com.sina.book.widget.dialog.OnDialogCancelListener;
import com.sina.book.widget.dialog.OnDialogConfirmListener;
import com.sina.book.widget.dialog.DialogManager;
import com.sina.book.widget.hint.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class ShareCodeHistoryActivity extends BaseActivity {
    @BindView(R.id.titlebar_tv_center)
    TextView titlebarTvCenter;
    @BindView(R.id.titlebar_iv_right)
    ImageView titlebarIvRight;
    @BindView(R.id.layout_nothing)
    LinearLayout layoutNothing;
    @BindView(R.id.layout_bookstore)
    RelativeLayout layoutBookstore;
    @BindView(R.id.xrv)
    XRecyclerView xrv;
    private RcQuickAdapter adapter;
    /**
     * Backing list handed to the adapter at construction; it is only changed in place (clear,
     * addAll, setter calls) and never reassigned, so the adapter keeps seeing it after
     * notifyDataSetChanged.
     */
    private List<ShareHistoryBean.DataBean> shareHistoryList = new ArrayList<>();
    /**
     * Header text that shows the server's total count; it is created in initData before the first
     * refreshData, whose success callback writes to it.
     */
    TextView countText;
    private LinearLayoutManager layoutManager;
    /**
     * One-element holder written by onScrolled on every scroll and read by onScrollStateChanged
     * when a drag starts.
     */
    private int[] lastVisiblePosition = new int[1];
    /**
     * True when the last response left nothing more to load; the count comparison in each success
     * callback decides its final value.
     */
    private boolean noMore = false;
    /**
     * Page last requested. refreshData resets it to 1, initComponents increments it before
     * requesting, and its failure lambda decrements it again, so a retry asks for the same page.
     */
    private int page = 1;

    /**
     * Plain launcher with no extras; the screen loads everything itself.
     */
    public static void startShareCodeHistory(Context context) {
        context.startActivity(new Intent(context, ShareCodeHistoryActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_code_history;
    }

    @Override
    public void initViews() {
        titlebarTvCenter.setText("");
        // INVISIBLE hides the right title-bar icon but keeps its layout space.
        titlebarIvRight.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initData() {
        super.initData();
        // Kept in a field because onScrolled queries it for the last visible position.
        layoutManager = new LinearLayoutManager(context);
        xrv.setLayoutManager(layoutManager);
        xrv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {
                // Load-more goes to initComponents, which requests and appends the next page.
                initComponents();
            }
        });
        adapter = new RcQuickAdapter<ShareHistoryBean.DataBean>(context, R.layout.item_share_history, shareHistoryList) {
            @Override
            protected void convert(BaseRcAdapterHelper helper, final ShareHistoryBean.DataBean item) {
                Glide.with(ShareCodeHistoryActivity.this.context)
                        .load(item.getAvatar()).error(R.drawable.icon_favicon).placeholder(R.drawable.icon_favicon)
                        .dontAnimate().into(helper.getImageView(R.id.im_share_icon));
                helper.getTextView(R.id.tv_share_name).
                        setText(item.getUserName());
                helper.getTextView(R.id.tv_share_time).setText(item.getCreateTime());
                // The claim button is shown only when the exchange type is "1" and the receive
                // status is "0"; every other combination, including null values, hides it.
                if ("1".equals(item.getExchange_type()) &&
                        "0".equals(item.getReceive_status())) {
                    helper.getTextView(R.id.tv_get_card).setVisibility(View.VISIBLE);
                } else {
                    helper.getTextView(R.id.tv_get_card).setVisibility(View.GONE);
                }
                // The listener is set again on every bind because rows are recycled, so it must
                // capture the item currently bound to this row.
                helper.getTextView(R.id.tv_get_card).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirm dialog: the left button only dismisses it, while the right
                        // button, wired through an OnDialogCancelListener, performs the claim
                        // request.
                        DialogManager.createLogoutDialog(ShareCodeHistoryActivity.this.context)
                                .setContent((CharSequence) "")
                                .setLeftText("", ContextCompat.getColor(ShareCodeHistoryActivity.this.context, R.color.color_999999))
                                .setLeftListener(new OnDialogConfirmListener() {
                                    @Override
                                    public void onConfirm(Dialog dialog) {
                                        dialog.dismiss();
                                    }
                                })
                                .setRightText("", ContextCompat.getColor(ShareCodeHistoryActivity.this.context, R.color.color_main))
                                .setRightListener(new OnDialogCancelListener() {
                                    @Override
                                    public void onCancel(Dialog dialog) {
                                        // The loading indicator shown here is dismissed in
                                        // mustRun, whichever way the request ends.
                                        showDefaultLoading();
                                        ModelFactory.getShareModel().getInviteCode(item.getExchange_user_id(), new ApiCallback<Common>() {
                                            @Override
                                            public void success(Call<Common> call, Response<Common> response) {
                                                ToastUtil.showToast("");
                                                // Marks the local rows for this exchange user as
                                                // received ("1") instead of reloading from the
                                                // server; on rebind the claim button then hides.
                                                updateReceiveStatus(item.getExchange_user_id(), "1");
                                                // Queues a grow-share-code task event for the
                                                // current user id after a successful claim.
                                                TaskManager.addEvent(new TaskGrowShareCode(UserSession.getUid()));
                                            }

                                            @Override
                                            public void mustRun(Call<Common> call) {
                                                super.mustRun(call);
                                                dismissLoading();
                                            }

                                            @Override
                                            public void other(Call<Common> call, Response<Common> response) {
                                                super.other(call, response);
                                                // Non-success responses show the status message read
                                                // from the response body.
                                                ToastUtil.showToast("" +
                                                        response.body().getStatus().getMsg());
                                            }

                                            @Override
                                            public void onFailure(Call<Common> call, Throwable t) {
                                                super.onFailure(call, t);
                                                ToastUtil.showToast("");
                                            }
                                        });
                                    }
                                })
                                .show();
                    }
                });

            }
        };

        // When a drag starts, decides whether the footer shows the no-more state from the last
        // recorded visible position and noMore.
        xrv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // Only when the last visible position minus one equals the adapter's item
                    // count does noMore decide the footer; for example, with 10 items and position
                    // 11 it follows noMore, and with position 5 it is reset to false.
                    if (lastVisiblePosition[0] - 1 == adapter.getItemCount()) {
                        if (noMore) {
                            xrv.setNoMore(true);
                        } else {
                            xrv.setNoMore(false);
                        }
                    } else {
                        xrv.setNoMore(false);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Recorded on every scroll so the drag check uses the latest position.
                lastVisiblePosition[0] = layoutManager.findLastVisibleItemPosition();
            }
        });
        xrv.setAdapter(adapter);
        // Inflated with layoutBookstore as parent only for layout params (attach is false), then
        // added to the list as a header.
        View bookStoreView = getLayoutInflater().inflate(R.layout.textview, layoutBookstore, false);
        countText = (TextView) bookStoreView.findViewById(R.id.text);
        xrv.addHeaderView(bookStoreView);
        // First load; the loading indicator is dismissed in refreshData's mustRun.
        showDefaultLoading();
        refreshData();
    }

    /**
     * Requests the next page and appends its rows. The page number is advanced first and rolled
     * back by the failure lambda. loadMoreComplete runs right after the request is queued, not
     * inside a callback.
     */
    private void initComponents() {
        page++;
        ModelFactory.getShareModel().getShareHistory(page + "", new ApiCallback<ShareHistoryBean>() {
            @Override
            public void success(Call<ShareHistoryBean> call, Response<ShareHistoryBean> response) {
                // An empty or null page sets noMore, but the count check below overrides that
                // value in every case.
                if (response.body().getData() == null || response.body().getData().size() == 0) {
                    noMore = true;
                } else {
                    noMore = false;
                    shareHistoryList.addAll(response.body().getData());
                }
                // Final noMore rule: a total of 25 with 20 loaded rows gives false, and 25 loaded
                // rows gives true.
                if (response.body().getCount() == shareHistoryList.size()) {
                    noMore = true;
                } else {
                    noMore = false;
                }
                adapter.notifyDataSetChanged();
            }
        }, (call, throwable) -> page--);
        xrv.loadMoreComplete();
    }

    /**
     * Reloads from page 1. The empty and error layouts are hidden first. Failure shows
     * layoutBookstore, whose button calls this method again. mustRun ends both the loading
     * indicator and the pull-to-refresh state.
     */
    private void refreshData() {
        layoutNothing.setVisibility(View.GONE);
        layoutBookstore.setVisibility(View.GONE);
        page = 1;
        ModelFactory.getShareModel().getShareHistory(page + "", new ApiCallback<ShareHistoryBean>() {
            @Override
            public void success(Call<ShareHistoryBean> call, Response<ShareHistoryBean> response) {
                // The list is cleared only on success, so a failed refresh leaves the rows already
                // shown.
                shareHistoryList.clear();
                if (response.body().getData() == null || response.body().getData().size() == 0) {
                    noMore = true;
                    // The empty-state layout appears only when the first page returns no data.
                    layoutNothing.setVisibility(View.VISIBLE);
                } else {
                    noMore = false;
                    shareHistoryList.addAll(response.body().getData());
                }
                if (response.body().getCount() == shareHistoryList.size()) {
                    noMore = true;
                } else {
                    noMore = false;
                }
                // The header shows the total count reported by the server, not the number of
                // loaded rows.
                countText.setText("" + response.body().getCount() + "");
                adapter.notifyDataSetChanged();
            }

            @Override
            public void mustRun(Call<ShareHistoryBean> call) {
                super.mustRun(call);
                dismissLoading();
                xrv.refreshComplete();
            }
        }, (call, throwable) -> layoutBookstore.setVisibility(View.VISIBLE));
    }

    /**
     * Walks every row and sets the status on each row whose exchange user id matches, so duplicate
     * ids are all updated. The adapter is notified once, and only if at least one row was changed.
     */
    public void updateReceiveStatus(String exchange_user_id, String receive_status) {
        boolean needRefresh = false;
        for (ShareHistoryBean.DataBean bean : shareHistoryList) {
            if (bean.getExchange_user_id().equals(exchange_user_id)) {
                if (!bean.getExchange_user_id().equals(receive_status)) {
                    needRefresh = true;
                    bean.setReceive_status(receive_status);
                }
            }
        }
        if (needRefresh) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Back logs the action and finishes; the bookstore button, visible after a failed refresh,
     * retries refreshData.
     */
    @OnClick({R.id.titlebar_iv_left, R.id.button_bookstore})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.titlebar_iv_left:
                ActionLogger.getInstance().stubStart();
                finish();
                break;
            case R.id.button_bookstore:
                refreshData();
                break;
        }
    }

    /**
     * Received on the main thread through EventBus. The reward dialog opens only for the given
     * message and task-type values, and only while the user is logged in and this activity is
     * resumed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EBTaskEvent event) {
        super.onMessageEvent(event);
        if (event.getMsg() == 2 &&
                event.getTasktype() == 516) {
            if (BaseApp.checkLoginState(false) &&
                    isResumed()) {
                TaskRewardDialog taskRewardDialog = new TaskRewardDialog(context, event.getTaskid());
                taskRewardDialog.setContentText(event.getTaskname());
                taskRewardDialog.show();
            }
        }
    }
}
