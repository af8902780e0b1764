/*
 * Shows a list of digests in pages, filtered to essence items when the "essence" argument is true.
 * Pull-to-refresh and the retry button call loadFirstPage. Scrolling to the end calls
 * loadNextPage. Both send page and lastEid as a cursor and update noMore from the server's
 * next-page flag. Each row can open the digest or its comments, and its favourite toggle updates
 * the count at once and then reports the new state. The host activity, when it is a BaseActivity,
 * is kept so its loading dialog can be shown and hidden.
 */
package com.sina.book.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.book.R;
import com.sina.book.adapter.BaseRcAdapterHelper;
import com.sina.book.adapter.RcQuickAdapter;
import com.sina.book.api.ApiCallback;
import com.sina.book.base.BaseActivity;
import com.sina.book.base.BaseFragment;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.net.digest.DigestListBean;
import com.sina.book.ui.activity.digest.DigestDetailActivity;
import com.sina.book.ui.activity.user.comment.BookCommentDetailActivity;
import com.sina.book.ui.view.EllipsizingTextView;
import com.sina.book.ui.view.xrecyclerview.XRecyclerView;
import com.sina.book.utils.common.ImageLoader;

import retrofit2.Call;
import retrofit2.Response;

public class DigestFragment extends BaseFragment {

    @BindView(R.id.list)
    XRecyclerView recyclerView;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.empty_layout)
    LinearLayout emptyLayout;
    @BindView(R.id.layout_bookstore)
    RelativeLayout layoutBookstore;

    /**
     * Null when the host is not a BaseActivity and after onDestroy, so every use checks for null
     * first.
     */
    BaseActivity activity = null;

    private int page = 1;
    private boolean noMore = false;
    /**
     * Cursor returned by the server, sent with the next page request. It is reset to "" on each
     * first-page load.
     */
    private String lastEid = "";
    private boolean isEssence = false;

    /**
     * The fragment must be created here, because initViews reads the "essence" argument and casts
     * it straight to boolean.
     */
    public static DigestFragment newInstance(boolean isEssence) {
        Bundle bundle = new Bundle();
        DigestFragment digestFragment = new DigestFragment();
        bundle.putBoolean("essence", isEssence);
        digestFragment.setArguments(bundle);
        return digestFragment;
    }

    RcQuickAdapter<DigestListBean.DataBean> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_digest;
    }

    @Override
    public void initViews(View view) {
        adapter = new RcQuickAdapter<DigestListBean.DataBean>(context, R.layout.item_digest) {
            @Override
            protected void convert(BaseRcAdapterHelper helper, DigestListBean.DataBean bean) {
                ImageLoader.getInstance().loadImageWithPlaceholder(context, bean.getCover(), R.drawable.icon_digest_fail, helper.getImageView(R.id.im_digest_item));
                EllipsizingTextView title = (EllipsizingTextView) helper.getView(R.id.tv_digest_title);
                title.setMaxLines(2);
                title.setText(bean.getTitle());
                ImageLoader.getInstance().loadImage(context, bean.getUser().getAvatar(), helper.getImageView(R.id.im_digest_user));
                helper.getTextView(R.id.tv_digest_user_name).setText(bean.getUser().getUsername());
                helper.getTextView(R.id.tv_reply).setText(bean.getCommentCount() + "");
                helper.getTextView(R.id.tv_mark).setText(bean.getFavCount() + "");
                helper.getImageView(R.id.iv_mark).setImageLevel(bean.getIs_zan());
                helper.getView(R.id.layout_reply).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BookCommentDetailActivity.startAlternate(context, bean.getId(), true);
                    }
                });
                helper.getView(R.id.layout_mark).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A value of 1 means favourited. A tap flips between 1 and 2 and moves the
                        // count by one, for example 5 favourited becomes 4 with level 2. The icon
                        // level and count are updated before the request, so the UI does not wait
                        // on the network.
                        boolean isFav = bean.getIs_zan() == 1;
                        bean.setFavCount(isFav ? bean.getFavCount() - 1 : bean.getFavCount() + 1);
                        bean.setIs_zan(isFav ? 2 : 1);
                        helper.getImageView(R.id.iv_mark).setImageLevel(bean.getIs_zan());
                        helper.getTextView(R.id.tv_mark).setText(bean.getFavCount() + "");
                        ModelFactory.getCommentActionModel().actionZan(bean.getId(), bean.getId(), "3", bean.getIs_zan() + "", 3);
                    }
                });
                helper.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DigestDetailActivity.start(context, bean.getId());
                    }
                });
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadFirstPage();
            }

            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
        ImageLoader.getInstance().loadResourceImage(context, R.drawable.icon_digest_empty, ivEmpty);
        tvEmpty.setText("");
        // Read in initViews so it is set before initListeners starts the first load.
        isEssence = (boolean) getArguments().get("essence");
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            this.activity = (BaseActivity) activity;
        }


    }

    @Override
    public void initListeners() {
        super.initListeners();
        // The first load starts here, after initViews has set up the adapter and read the
        // arguments.
        loadFirstPage();
    }

    /**
     * 首页
     */
    private void loadFirstPage() {
        page = 1;
        lastEid = "";
        // Only the fragment the user can see shows the host's loading dialog, and mustRun applies
        // the same check when hiding it.
        if (null != activity && getUserVisibleHint()) {
            activity.showDefaultLoading();
        }
        // The list argument is 2 for essence digests and null otherwise.
        ModelFactory.getDigestModel().getDigestList("1", page, lastEid, isEssence ? 2 : null, new ApiCallback<DigestListBean>() {
            @Override
            public void success(Call<DigestListBean> call, Response<DigestListBean> response) {
                layoutBookstore.setVisibility(View.GONE);
                // An empty or missing first page clears old rows, shows the empty layout, and
                // returns before lastEid and noMore are updated.
                if (response.body().getData() == null || response.body().getData().size() == 0) {
                    adapter.clear();
                    emptyLayout.setVisibility(View.VISIBLE);
                    return;
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
                adapter.clear();
                lastEid = response.body().getLast_eid();
                // "0" means there is no next page, so noMore becomes true. Any other value,
                // including null, leaves more pages allowed.
                noMore = "0".equals(response.body().getIs_next_page());
                adapter.addAll(response.body().getData());
                adapter.notifyDataSetChanged();
                getActionLogger().setParams(new String[]{"page"},
                        new String[]{page + ""});
            }

            @Override
            public void other(Call<DigestListBean> call, Response<DigestListBean> response) {
                super.other(call, response);
                emptyLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void mustRun(Call<DigestListBean> call) {
                super.mustRun(call);
                recyclerView.refreshComplete();
                if (null != activity && getUserVisibleHint()) {
                    activity.dismissLoading();
                }
            }
        }, (call, e) -> {
            layoutBookstore.setVisibility(View.VISIBLE);
            recyclerView.refreshComplete();
        });
    }


    /**
     * Advances page before the request, so page 1 becomes 2 and is sent with the stored lastEid.
     * The results are appended to the list.
     */
    private void loadNextPage() {
        page = page + 1;
        ModelFactory.getDigestModel().getDigestList("1", page, lastEid, isEssence ? 2 : null, new ApiCallback<DigestListBean>() {
            @Override
            public void success(Call<DigestListBean> call, Response<DigestListBean> response) {
                getActionLogger().setParams(new String[]{"page"},
                        new String[]{page + ""});
                layoutBookstore.setVisibility(View.GONE);
                // A missing data list is treated as the end of the list.
                if (response.body().getData() == null) {
                    noMore = true;
                } else {
                    lastEid = response.body().getLast_eid();
                    noMore = "0".equals(response.body().getIs_next_page());
                    adapter.addAll(response.body().getData());
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void other(Call<DigestListBean> call, Response<DigestListBean> response) {
                super.other(call, response);
                // A non-success response also ends paging, so later load-more gestures are told
                // there is nothing more.
                noMore = true;
            }

            @Override
            public void mustRun(Call<DigestListBean> call) {
                super.mustRun(call);
                recyclerView.loadMoreComplete();
                // noMore is passed to the list here, after it has been updated in success or
                // other.
                recyclerView.setNoMore(noMore);
            }
        }, (call, e) -> {
            recyclerView.loadMoreComplete();
            recyclerView.setNoMore(noMore);
        });
    }


    @OnClick(R.id.button_bookstore)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.button_bookstore:
                //逛一逛书城
                loadFirstPage();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the host reference makes later callbacks skip the loading-dialog calls.
        activity = null;
    }
}
