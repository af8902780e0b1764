/*
 * Shows a pull-to-refresh, paged list of digest items that the user picks one of to share.
 * initData, a pull-down refresh and the bookstore button all call initComponents, which loads page
 * 1 and replaces the list; scrolling to the end calls loadMore, which appends the next page. The
 * two share the page number, the lastEid cursor and the noMore flag, and each successful response
 * updates the cursor and flag. Tapping a row opens ShareDigestActivity for that item, and the
 * title bar's right icon opens or closes a menu popup that is built on demand.
 */
package com.sina.book.ui.activity.digest;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.net.digest.DigestListBean;
import com.sina.book.ui.activity.user.comment.BookCommentDetailActivity;
import com.sina.book.ui.view.EllipsizingTextView;
import com.sina.book.ui.view.xrecyclerview.XRecyclerView;
import com.sina.book.useraction.newactionlog.ActionLogger;
import com.sina.book.utils.common.ImageLoader;
import com.sina.book.utils.common.ScreenUtils;
import com.sina.book.widget.digest.DigestMenuPopup;

import retrofit2.Call;
import retrofit2.Response;

public class ChoseDigestActivity extends BaseActivity {
    @BindView(R.id.titlebar_tv_center)
    TextView titlebarTvCenter;
    @BindView(R.id.titlebar_iv_right)
    ImageView titlebarIvRight;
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
    @BindView(R.id.layout_parent)
    LinearLayout layoutParent;
    RcQuickAdapter<DigestListBean.DataBean> adapter;
    @BindView(R.id.titlebar_layout_parent)
    LinearLayout titlebarLayoutParent;
    private DigestMenuPopup popup;

    /**
     * Paging state shared by initComponents and loadMore: initComponents resets it to page 1 and
     * an empty cursor, and each successful response stores the server's last_eid so that the next
     * loadMore sends it with the following page number.
     */
    private int page = 1;
    private boolean noMore = false;
    private String lastEid = "";

    public static void start(Context context) {
        Intent intent = new Intent(context, ChoseDigestActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_digest_chose;
    }

    @Override
    public void initViews() {
        titlebarTvCenter.setText("选择分享素材");
        titlebarIvRight.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_booklist_menu));

        // Binds one digest row; the click listeners are set again on every bind, so each one acts
        // on the item currently shown in that row.
        adapter = new RcQuickAdapter<DigestListBean.DataBean>(context, R.layout.item_digest) {
            @Override
            protected void convert(BaseRcAdapterHelper helper, final DigestListBean.DataBean item) {
                ImageLoader.getInstance().loadImageWithPlaceholder(
                        ChoseDigestActivity.this.context, item.getCover(), R.drawable.icon_digest_fail, helper.getImageView(R.id.im_digest_item));
                EllipsizingTextView tvDigestTitle = (EllipsizingTextView) helper.getView(R.id.tv_digest_title);
                tvDigestTitle.setMaxLines(2);
                tvDigestTitle.setText(item.getTitle());

                ImageLoader.getInstance().loadImage(ChoseDigestActivity.this.context, item.getUser().getAvatar(), helper.getImageView(R.id.im_digest_user));
                helper.getTextView(R.id.tv_digest_user_name).setText(item.getUser().getUsername());
                helper.getTextView(R.id.tv_reply).setText(item.getCommentCount() + "");
                helper.getTextView(R.id.tv_mark).setText(item.getFavCount() + "");
                // The like icon's drawable level comes straight from is_zan, so it follows the
                // values described in the mark handler below.
                helper.getImageView(R.id.iv_mark).setImageLevel(item.getIs_zan());

                helper.getView(R.id.layout_reply).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BookCommentDetailActivity.startAlternate(ChoseDigestActivity.this.context, item.getId(), true);
                    }
                });
                helper.getView(R.id.layout_mark).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // is_zan 1 means liked, 2 means not liked
                        boolean yes = item.getIs_zan() == 1;

                        // Updates the item locally before the request is sent, and changes the
                        // bean held by the adapter, so a later rebind shows the same state.
                        // Example: favCount 5 with is_zan 1 becomes 4 with is_zan 2; tapping again
                        // gives 5 with is_zan 1.
                        item.setFavCount(yes ? item.getFavCount() - 1 : item.getFavCount() + 1);
                        item.setIs_zan(yes ? 2 : 1);

                        helper.getImageView(R.id.iv_mark).setImageLevel(item.getIs_zan());
                        helper.getTextView(R.id.tv_mark).setText(item.getFavCount() + "");
                        // Sends the item id in both id arguments and the new is_zan value as a
                        // string, so the server receives the state the user has just switched to.
                        ModelFactory.getCommentActionModel().actionZan(
                                item.getId(), item.getId(), "3", item.getIs_zan() + "", 3);
                    }
                });
                helper.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShareDigestActivity.start(ChoseDigestActivity.this.context, item.getId());
                    }
                });
            }
        };

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setAdapter(adapter);
        // Refresh restarts from the first page through initComponents; load-more continues from
        // the stored page and cursor.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initComponents();
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        // A fixed prompt header, 36dp tall and full width, added once above the digest rows.
        TextView textView = new TextView(context);
        textView.setText("请先选择一个分享素材吧~");
        textView.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
        textView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_f4f4f4));
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(36.0F));
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(params);
        recyclerView.addHeaderView(textView);

        ImageLoader.getInstance().loadResourceImage(context, R.drawable.icon_digest_empty, ivEmpty);
        tvEmpty.setText("还没有书摘~");
    }

    @Override
    public void initData() {
        super.initData();
        initComponents();
    }

    private void initComponents() {
        // The reset happens before the request so that both a refresh and a retry from the
        // bookstore button ask for the first page with no cursor.
        page = 1;
        lastEid = "";
        showDefaultLoading();
        ModelFactory.getDigestModel().getDigestList("1", page, lastEid, 2, new ApiCallback<DigestListBean>() {
            @Override
            public void success(Call<DigestListBean> call, Response<DigestListBean> response) {
                layoutBookstore.setVisibility(View.GONE);

                // A null or empty first page clears the list and shows the empty layout. It
                // leaves noMore as it was.
                if (response.body().getData() == null || response.body().getData().size() == 0) {
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                    emptyLayout.setVisibility(View.VISIBLE);
                    return;
                }

                emptyLayout.setVisibility(View.GONE);
                // Clears before adding so that a refresh replaces the rows instead of appending to
                // them.
                adapter.clear();
                lastEid = response.body().getLast_eid();
                // noMore is true only when is_next_page is exactly "0"; any other value, including
                // null, leaves more pages allowed. This method does not pass the flag to the list;
                // only loadMore's callbacks call setNoMore.
                noMore = "0".equals(response.body().getIs_next_page());
                adapter.addAll(response.body().getData());
                adapter.notifyDataSetChanged();

                getActionLogger().setParams(new String[]{"page"}, new String[]{"" + page});
            }

            @Override
            public void other(Call<DigestListBean> call, Response<DigestListBean> response) {
                super.other(call, response);
                emptyLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void mustRun(Call<DigestListBean> call) {
                super.mustRun(call);
                dismissLoading();
                recyclerView.refreshComplete();
            }
        }, (call, e) -> {
            dismissLoading();
            layoutBookstore.setVisibility(View.VISIBLE);
            recyclerView.refreshComplete();
        });
    }

    private void loadMore() {
        // The page is raised before the request, so both the request and the logged page use the
        // new number; with page 1 loaded, the first load-more asks for page 2.
        page ++;
        ModelFactory.getDigestModel().getDigestList("1", page, lastEid, 2, new ApiCallback<DigestListBean>() {
            @Override
            public void success(Call<DigestListBean> call, Response<DigestListBean> response) {
                getActionLogger().setParams(new String[]{"page"}, new String[]{"" + page});

                layoutBookstore.setVisibility(View.GONE);

                // Only a null list ends paging here; an empty list still goes through addAll and
                // takes noMore from is_next_page.
                if (response.body().getData() == null) {
                    noMore = true;
                    return;
                }

                lastEid = response.body().getLast_eid();
                noMore = "0".equals(response.body().getIs_next_page());
                adapter.addAll(response.body().getData());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void other(Call<DigestListBean> call, Response<DigestListBean> response) {
                super.other(call, response);
                noMore = true;
            }

            @Override
            public void mustRun(Call<DigestListBean> call) {
                super.mustRun(call);
                dismissLoading();
                recyclerView.loadMoreComplete();
                // Passes whatever noMore the response handlers set on to the list once the
                // load-more ends.
                recyclerView.setNoMore(noMore);
            }
        }, (call, e) -> {
            dismissLoading();
            recyclerView.loadMoreComplete();
            recyclerView.setNoMore(noMore);
        });
    }

    @OnClick({R.id.button_bookstore, R.id.titlebar_iv_left, R.id.titlebar_iv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.button_bookstore:
                initComponents();
                break;
            case R.id.titlebar_iv_left:
                ActionLogger.getInstance().stubStart();
                finish();
                break;
            case R.id.titlebar_iv_right:
                // Asks to show the menu when no popup exists or the current one is hidden, and to
                // hide it otherwise.
                toggleMenu(popup == null || !popup.isShowing());
                break;
        }
    }

    /**
     * Showing reuses an existing popup or builds one first; hiding dismisses the popup and drops
     * it, so the next open builds a fresh one. A hide request with no popup does nothing.
     */
    private void toggleMenu(boolean visible) {
        if (popup != null) {
            if (visible) {
                popup.showAsDropDown(titlebarIvRight, 0, 0);
            } else {
                popup.dismiss();
                popup = null;
            }
        } else {
            if (visible) {
                initPopup();
                popup.showAsDropDown(titlebarIvRight, 0, 0);
            }
        }
    }

    private void initPopup() {
        // The popup is anchored on the title bar layout; whenever it calls setupListeners, this
        // closes it through toggleMenu(false).
        popup = new DigestMenuPopup(context, titlebarLayoutParent) {
            @Override
            protected void setupListeners() {
                toggleMenu(false);
            }
        };
    }
}
