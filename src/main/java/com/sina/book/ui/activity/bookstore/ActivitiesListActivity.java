/*
 * Shows a list of promotional activities, each row with its tip text and a not started, ended or
 * in progress label, and passes a row's URL on when it is tapped. initViews builds the adapter
 * over dataList and wires the back and retry buttons. initData then either shows the retry layout
 * when the network is unavailable or starts a fetch through initComponents. The fetch callbacks
 * refill dataList, or switch to the retry or empty layout, and mustRun dismisses the loading
 * indicator. The success callback uses adapter, so initViews must have run before any fetch.
 */
package com.sina.book.ui.activity.bookstore;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.sina.book.api.ApiCallback;
import com.sina.book.adapter.BaseRcAdapterHelper;
import com.sina.book.adapter.RcQuickAdapter;
import com.sina.book.base.BaseActivity;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.net.ActivitesList;
import com.sina.book.engine.model.RecommendListModel;
import com.sina.book.ui.view.xrecyclerview.XRecyclerView;
import com.sina.book.useraction.newactionlog.ActionLogger;
import com.sina.book.utils.net.NetworkUtils;
import com.sina.book.widget.hint.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ActivitiesListActivity extends BaseActivity {

    @BindView(R.id.titlebar_iv_left)
    ImageView mTitlebarIvLeft;
    @BindView(R.id.titlebar_tv_center)
    TextView mTitlebarTvCenter;
    @BindView(R.id.titlebar_iv_right)
    ImageView mTitlebarIvRight;
    @BindView(R.id.titlebar_tv_right)
    TextView mTitlebarTvRight;
    @BindView(R.id.image_bookstore)
    ImageView mImageBookstore;
    @BindView(R.id.text_bookstore)
    TextView mTextBookstore;
    @BindView(R.id.button_bookstore)
    Button mButtonBookstore;
    @BindView(R.id.layout_bookstore)
    RelativeLayout mLayoutBookstore;
    @BindView(R.id.recyclerview)
    XRecyclerView mRecyclerview;
    @BindView(R.id.image_empty)
    ImageView mImageEmpty;
    @BindView(R.id.text_empty)
    TextView mTextEmpty;
    @BindView(R.id.empty_layout)
    LinearLayout mEmptyLayout;


    /**
     * Raw-typed and created in initViews; it stays null until then.
     */
    private RcQuickAdapter adapter;
    /**
     * The list handed to the adapter. The shown code clears and refills this same list on each
     * successful fetch and never assigns a new one.
     */
    private List<ActivitesList.DataBean> dataList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_activities_list;
    }

    /**
     * Starts the screen with no extras; the list comes only from the network fetch.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ActivitiesListActivity.class));
    }

    @Override
    public void initViews() {
        mTitlebarIvLeft.setOnClickListener(view -> {
            ActionLogger.getInstance().stubStart();
            finish();
        });
        mTitlebarTvCenter.setText("活动");
        mTitlebarIvRight.setVisibility(View.INVISIBLE);
        mImageEmpty.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_activites));
        mTextEmpty.setText("一大波活动正在路上");
        mRecyclerview.setLayoutManager(new LinearLayoutManager(context));
        // Each row uses the label_ivstart_tvend layout: the left icon is hidden, the center text
        // shows the tip, and the right text shows the status.
        adapter = new RcQuickAdapter<ActivitesList.DataBean>(context, R.layout.label_ivstart_tvend, dataList) {

            @Override
            protected void convert(BaseRcAdapterHelper helper, ActivitesList.DataBean item) {
                //先隐藏iv
                helper.getItemView().setBackgroundColor(Color.parseColor("#ffffff"));
                helper.getImageView(R.id.label_iv_left).setVisibility(View.GONE);
                helper.getTextView(R.id.label_tv_center).setText(item.getTip_text());
                helper.getItemView().setOnClickListener(view -> {
                    RecommendListModel.skipAvtivity(ActivitiesListActivity.this.context, item.getUrl());
                });
                TextView textView = helper.getTextView(R.id.label_tv_right);
                // Times are compared in whole seconds since the epoch. With now at 1,000 s: start
                // 1,200 gives not started, and end 900 gives ended. Start 800 with end 1,000 stays
                // in progress, because both checks are strict.
                if (System.currentTimeMillis() / 1000 < item.getStart_time()) {
                    textView.setText("未开始");
                    textView.setTextColor(Color.parseColor("#999999"));
                } else if (System.currentTimeMillis() / 1000 > item.getEnd_time()) {
                    textView.setText("已结束");
                    textView.setTextColor(Color.parseColor("#999999"));
                } else {
                    textView.setText("进行中");
                    // Only the in-progress label uses the app's main color; the other two share
                    // the same gray.
                    textView.setTextColor(ContextCompat.getColor(ActivitiesListActivity.this.context, R.color.color_main));
                }
            }
        };
        mRecyclerview.setAdapter(adapter);
        // Paging and pull-to-refresh are both off, so the list reloads only through the retry
        // button, which runs initData again.
        mRecyclerview.setLoadingMoreEnabled(false);
        mRecyclerview.setPullRefreshEnabled(false);
        //点击重试
        mButtonBookstore.setOnClickListener(view -> {
            initData();
        });
    }

    @Override
    public void initData() {
        super.initData();
        //无活动时的处理
        mEmptyLayout.setVisibility(View.GONE);
        // The empty layout is hidden first, so a retry clears an earlier empty result before the
        // network check picks which view to show.
        if (NetworkUtils.isNetworkAvailable(null)) {
            mLayoutBookstore.setVisibility(View.GONE);
            mRecyclerview.setVisibility(View.VISIBLE);
            // The recycler is shown before the request, so rows from an earlier fetch stay visible
            // while loading.
            initComponents();
        } else {
            // Offline, no request is made, and the retry layout stays up until the button is
            // pressed.
            mLayoutBookstore.setVisibility(View.VISIBLE);
            mRecyclerview.setVisibility(View.GONE);
        }

    }

    private void initComponents() {
        // Loading is shown here and dismissed only in mustRun below, not in each result branch.
        showDefaultLoading();
        ModelFactory.getRecommendListModel().getRecommendList(new ApiCallback<ActivitesList>() {

            @Override
            public void success(Call<ActivitesList> call, Response<ActivitesList> response) {
                // Clearing before adding keeps a retry from duplicating rows.
                dataList.clear();
                dataList.addAll(response.body().getData());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<ActivitesList> call, Throwable t) {
                // A failed request looks the same as being offline: the retry layout is shown and
                // the list is hidden.
                super.onFailure(call, t);
                mLayoutBookstore.setVisibility(View.VISIBLE);
                mRecyclerview.setVisibility(View.GONE);
            }

            @Override
            public void other(Call<ActivitesList> call, Response<ActivitesList> response) {
                super.other(call, response);
                // status code 11 shows the empty page instead of the retry page
                if (response.body().getStatus().getCode() == 11) {
                    // Only the empty layout is turned on; the recycler keeps the visibility
                    // initData gave it.
                    mEmptyLayout.setVisibility(View.VISIBLE);
                } else {
                    mLayoutBookstore.setVisibility(View.VISIBLE);
                    mRecyclerview.setVisibility(View.GONE);
                    // For any other code, the server's message appears in a toast above the retry
                    // layout.
                    ToastUtil.showToast(response.body().getStatus().getMsg());
                }
            }

            @Override
            public void mustRun(Call<ActivitesList> call) {
                super.mustRun(call);
                dismissLoading();
            }
        });
    }

}
