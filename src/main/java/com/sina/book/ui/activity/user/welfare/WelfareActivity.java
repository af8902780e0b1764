/*
 * Shows the signed-in user's welfare rewards as a paged list, with separate layouts for the
 * offline state and the empty state. launch records when the page was opened, then starts the
 * activity. initViews wires the title bar, the retry button and the row binder. initData checks
 * the network and loads page 1. Pull-to-refresh resets to page 1. Load-more moves to the next page
 * unless isLastPage is set. Every load goes through loadWelfareList, whose isRefresh flag decides
 * whether existing rows are cleared and which list spinner is stopped.
 */
package com.sina.book.ui.activity.user.welfare;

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
import com.sina.book.engine.entity.net.welfaer.WelfareList;
import com.sina.book.ui.activity.bookstore.H5SecondaryActivity;
import com.sina.book.ui.view.xrecyclerview.XRecyclerView;
import com.sina.book.useraction.newactionlog.ActionLogger;
import com.sina.book.utils.PrefsManager;
import com.sina.book.utils.common.ImageLoader;
import com.sina.book.utils.common.TimeUtils;
import com.sina.book.utils.popup.PopupQueue;
import com.sina.book.utils.net.NetworkUtils;
import com.sina.book.widget.hint.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/*
 * @描述-- 福利
 */

public class WelfareActivity extends BaseActivity {

    @BindView(R.id.titlebar_iv_left)
    ImageView mTitlebarIvLeft;
    @BindView(R.id.titlebar_tv_center)
    TextView mTitlebarTvCenter;
    @BindView(R.id.titlebar_iv_right)
    ImageView mTitlebarIvRight;
    @BindView(R.id.titlebar_tv_right)
    TextView mTitlebarTvRight;
    @BindView(R.id.rec)
    XRecyclerView mRecyclerview;
    @BindView(R.id.button_bookstore)
    Button mButtonBookstore;
    @BindView(R.id.layout_bookstore)
    RelativeLayout mLayoutBookstore;
    @BindView(R.id.image_empty)
    ImageView mImageEmpty;
    @BindView(R.id.text_empty)
    TextView mTextEmpty;
    @BindView(R.id.empty_layout)
    LinearLayout mEmptyLayout;

    private RcQuickAdapter adapter;
    private List<WelfareList.DataBean.ListBean> welfareList = new ArrayList<>();
    private int page = 1;
    private boolean isLastPage = false;

    /**
     * Turns off the shared popup queue and stores the current time under "USER_WELFARE_activity"
     * before starting the activity, so both happen even if the activity later fails to load data.
     */
    public static void launch(Context context) {
        PopupQueue.enabled = false;
        PrefsManager.getInstance().putLong("USER_WELFARE_activity", Long.valueOf(System.currentTimeMillis()));
        Intent intent = new Intent(context, WelfareActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_welfare;
    }

    @Override
    public void initViews() {
        //返回
        mTitlebarIvLeft.setOnClickListener(v -> {
            ActionLogger.getInstance().stubStart();
            finish();
        });
        mTitlebarTvCenter.setText("");

        mTitlebarIvRight.setVisibility(View.GONE);
        mTitlebarTvRight.setVisibility(View.VISIBLE);
        mTitlebarTvRight.setText("");
        mTitlebarTvRight.setOnClickListener(v -> {
            ActionLogger.getInstance().trackCountedEvent("", "");
            H5SecondaryActivity.start(context, "http://book.example/dpool/newbook/client/intro.php");
        });

        //按钮---逛一逛书城
        mButtonBookstore.setOnClickListener(v -> initData());


        mRecyclerview.setLayoutManager(new LinearLayoutManager(context));

        mImageEmpty.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_welfare_empty));
        mTextEmpty.setText("虽然现在什么都没有\n但只要开始阅读，就会有收获");

        // The adapter is built on the same welfareList instance, so loadWelfareList only changes
        // that list and calls notifyDataSetChanged.
        adapter = new RcQuickAdapter<WelfareList.DataBean.ListBean>(context, R.layout.item_welfare, welfareList) {
            @Override
            protected void convert(BaseRcAdapterHelper helper, WelfareList.DataBean.ListBean item) {
                //封面
                ImageLoader.loadRedBagImage(WelfareActivity.this.context, item.getCover(), helper.getImageView(R.id.iv_welfare));
                //描述
                helper.getTextView(R.id.tv_welfare_title).setText(item.getTitle());
                helper.getTextView(R.id.tv_welfare_discount).setVisibility(View.VISIBLE);
                // Rows with no give_type get an empty discount text and skip every branch below.
                if (item.getGive_type() != null) {
                    //进账文案
                    helper.getTextView(R.id.tv_welfare_intoaccount).setText("已发放您的账户");
                    //时间
                    helper.getTextView(R.id.tv_welfare_timeexplain).setText(item.getForm_time() + "");
                    // Reset to VISIBLE on each bind because a recycled row may last have shown a
                    // type "3" item, which hides this view.
                    helper.getTextView(R.id.tv_welfare_timeexplain).setVisibility(View.VISIBLE);

                    // Types "1", "2" and "4" show the amount, type "3" shows the title plus a
                    // remaining-time text, and any other value clears the discount text.
                    switch (item.getGive_type()) {
                        case "1":
                            helper.getTextView(R.id.tv_welfare_discount).setText(item.getAmount() + "");
                            break;
                        case "2":
                            helper.getTextView(R.id.tv_welfare_discount).setText(item.getAmount() + "");
                            break;
                        case "3":
                            // The remaining time comes from the item's current time and voucher
                            // end time. An empty result is written as is, and a non-empty one is
                            // prefixed with a dash, so "2天" becomes "——2天".
                            String format = TimeUtils.formatRemainingTime(item.getNow_time(), item.getVocher_end_time());
                            if ("".equals(format)) {
                                helper.getTextView(R.id.tv_welfare_discount).setText(item.getTitle() + "");
                                helper.getTextView(R.id.tv_welfare_intoaccount).setText(format);
                            } else {
                                helper.getTextView(R.id.tv_welfare_discount).setText(item.getTitle() + "");
                                helper.getTextView(R.id.tv_welfare_intoaccount).setText("——" + format);
                            }
                            // INVISIBLE rather than GONE keeps the row height the same as for
                            // other types.
                            helper.getTextView(R.id.tv_welfare_timeexplain).setVisibility(View.INVISIBLE);
                            break;
                        case "4":
                            helper.getTextView(R.id.tv_welfare_discount).setText(item.getAmount() + "");
                            break;
                        default:
                            helper.getTextView(R.id.tv_welfare_discount).setText("");
                            break;
                    }
                } else {
                    helper.getTextView(R.id.tv_welfare_discount).setText("");
                }

            }
        };
        mRecyclerview.setAdapter(adapter);
        mRecyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                initComponents();
            }
        });
    }

    /**
     * Called on load-more. If the last page was already reached, it only shows a toast and ends
     * the load-more spinner. Otherwise it advances page (for example 2 to 3) before requesting,
     * because loadWelfareList reads the page field.
     */
    private void initComponents() {
        if (isLastPage) {
            ToastUtil.showToast((Activity) context, "");
            mRecyclerview.loadMoreComplete();
        } else {
            page++;
            loadWelfareList(false);
        }
    }

    /**
     * Pull-to-refresh path: reset to page 1 and replace the rows rather than append.
     */
    private void refresh() {
        page = 1;
        loadWelfareList(true);
    }

    @Override
    public void initData() {
        super.initData();
        // Only one of the offline layout and the list is visible at a time. Without a network no
        // request is made.
        if (NetworkUtils.isNetworkAvailable(null)) {
            mLayoutBookstore.setVisibility(View.GONE);
            mRecyclerview.setVisibility(View.VISIBLE);
            page = 1;
            loadWelfareList(true);
        } else {
            mLayoutBookstore.setVisibility(View.VISIBLE);
            mRecyclerview.setVisibility(View.GONE);
        }
    }

    /**
     * 加载福利优惠数据
     */
    private void loadWelfareList(final boolean isRefresh) {
        showDefaultLoading();
        ModelFactory.getWelfareListModel().getWelfareList(page, new ApiCallback<WelfareList>() {
            @Override
            public void success(Call<WelfareList> call, Response<WelfareList> response) {
                if (isRefresh) {
                    welfareList.clear();
                }
                if (response.body().getData() != null) {
                    // Set only when the response has data. With totalPage 3, loading page 3 sets
                    // it true, and the next load-more stops in initComponents.
                    isLastPage = (response.body().getData().getPage_info().getTotalPage() == page);
                    welfareList.addAll(response.body().getData().getList());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void other(Call<WelfareList> call, Response<WelfareList> response) {
                // A status code of 11 shows the empty layout. Other non-success responses only
                // reach mustRun.
                if (response.body().getStatus().getCode() == 11) {
                    mEmptyLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<WelfareList> call, Throwable t) {
                // Calls mustRun directly so the loading dialog and the list spinner end on a
                // network failure too, before switching to the offline layout.
                mustRun(call);
                mLayoutBookstore.setVisibility(View.VISIBLE);
                mRecyclerview.setVisibility(View.GONE);
            }

            @Override
            public void mustRun(Call<WelfareList> call) {
                super.mustRun(call);
                dismissLoading();
                // Stops the spinner that started this load: the refresh header when isRefresh is
                // set, the load-more footer otherwise.
                if (isRefresh) {
                    mRecyclerview.refreshComplete();
                } else {
                    mRecyclerview.loadMoreComplete();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Uploads user info through the action logger before the activity is torn down.
        ActionLogger.getInstance().uploadUserInfo();
        super.onDestroy();
    }
}
