/*
 * Shows the comments of one community discussion in a pull-to-refresh list with a sort header.
 * start packs the community id, type and title into the Intent, and initViews reads them back and
 * sets up a two-type adapter and the refresh and load-more listener. initData then triggers the
 * first load. Each loadComments call sends lastId and the current sortOrder; its callback appends
 * one page to the adapter and ends the matching refresh or load-more indicator. sortOrder,
 * lastPostId and discussTitle are shared between the header taps, the list listener and the
 * response handler.
 */
package com.sina.book.ui.activity.user.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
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
import com.sina.book.adapter.MultiItemTypeSupport;
import com.sina.book.base.BaseActivity;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.adapterbean.BaseAdapterBean;
import com.sina.book.engine.entity.net.comment.CommentCommunityBean;
import com.sina.book.engine.entity.net.comment.ListBean;
import com.sina.book.engine.entity.net.comment.UserInfoBean;
import com.sina.book.ui.activity.bookstore.bookdetail.BookDetailActivity;
import com.sina.book.ui.view.xrecyclerview.XRecyclerView;
import com.sina.book.useraction.newactionlog.ActionLogger;
import com.sina.book.utils.common.ImageLoader;
import com.sina.book.utils.net.NetworkUtils;
import com.sina.book.widget.hint.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 社区评论页面
 */
public class CommunityCommentActivity extends BaseActivity {

    @BindView(R.id.titlebar_tv_center)
    TextView titlebarTvCenter;
    @BindView(R.id.titlebar_iv_right)
    ImageView titlebarIvRight;
    @BindView(R.id.list)
    XRecyclerView list;
    @BindView(R.id.layout_bookstore)
    RelativeLayout layoutBookstore;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.empty_layout)
    LinearLayout emptyLayout;

    private RcQuickAdapter<BaseAdapterBean<ListBean>> adapter;
    /**
     * Scratch buffer for a single response: it is cleared at the start of each success, filled
     * with that page's rows, then appended to the adapter.
     */
    private List<BaseAdapterBean<ListBean>> dataList = new ArrayList<>();
    private String communityId;
    private String communityType;
    private String title;
    /**
     * Sort key sent with every request. The header's hot tab sets "2" (the default) and its new
     * tab sets "1", and the header highlights whichever tab is active.
     */
    private String sortOrder = "2";
    /**
     * Paging cursor: "" requests the first page, a server value continues from there, and "-1" is
     * read as no more pages. The success callback overwrites it from every response.
     */
    private String lastPostId = "";
    /**
     * Header text, taken from the latest response and shown when the header row is bound.
     */
    private String discussTitle;

    /**
     * The extra keys written here must match the ones initViews reads.
     */
    public static void start(Context context, String communityId, String communityType, String title) {
        Intent intent = new Intent(context, CommunityCommentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("communityId", communityId);
        bundle.putString("communityType", communityType);
        bundle.putString("title", title);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_community_comment;
    }

    @Override
    public void initViews() {


        // Without extras the three fields stay null, so the title is set to null and requests go
        // out with null ids.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            communityId = bundle.getString("communityId");
            communityType = bundle.getString("communityType");
            title = bundle.getString("title");
        }
        titlebarTvCenter.setText(title);
        titlebarIvRight.setVisibility(View.INVISIBLE);
        ivEmpty.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_comment_empty));
        tvEmpty.setText("还没有评论哦~");
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        list.setLayoutManager(layoutManager);
        list.setAnimation(null);
        // Each row carries its view type in BaseAdapterBean: type 0 uses the header layout, and
        // every other type falls back to the comment item layout.
        adapter = new RcQuickAdapter<BaseAdapterBean<ListBean>>(context,
                new MultiItemTypeSupport<BaseAdapterBean<ListBean>>() {
                    @Override
                    public int getLayoutId(int viewType) {
                        int res = R.layout.item_community_comment_item;
                        switch (viewType) {
                            case 0:
                                res = R.layout.item_community_comment_head;
                                break;
                        }
                        return res;
                    }

                    @Override
                    public int getItemViewType(int position, BaseAdapterBean<ListBean> o) {
                        return o.getType();
                    }
                }) {
            @Override
            protected void convert(BaseRcAdapterHelper helper, BaseAdapterBean<ListBean> item) {
                // The header is rebound on notifyDataSetChanged, so after each load its tab colors
                // match the current sortOrder.
                if (item.getType() == 0) {
                    helper.getView(R.id.layout_community_comment_head).setVisibility(View.VISIBLE);
                    helper.getTextView(R.id.tv_community_head_title).setText(discussTitle);
                    if ("1".equals(sortOrder)) {
                        helper.getTextView(R.id.tv_community_head_new).setTextColor(ContextCompat.getColor(CommunityCommentActivity.this.context, R.color.color_main));
                        helper.getTextView(R.id.tv_community_head_hot).setTextColor(ContextCompat.getColor(CommunityCommentActivity.this.context, R.color.color_333333));
                    } else {
                        helper.getTextView(R.id.tv_community_head_hot).setTextColor(ContextCompat.getColor(CommunityCommentActivity.this.context, R.color.color_main));
                        helper.getTextView(R.id.tv_community_head_new).setTextColor(ContextCompat.getColor(CommunityCommentActivity.this.context, R.color.color_333333));
                    }
                    // Switching the sort resets lastPostId to "", which makes the next success
                    // clear the adapter and rebuild the list starting from the header.
                    helper.getTextView(R.id.tv_community_head_hot).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            sortOrder = "2";
                            lastPostId = "";
                            showDefaultLoading();
                            loadComments(lastPostId);
                        }
                    });
                    helper.getTextView(R.id.tv_community_head_new).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            sortOrder = "1";
                            lastPostId = "";
                            showDefaultLoading();
                            loadComments(lastPostId);
                        }
                    });


                } else if (item.getType() == 2) {
                    UserInfoBean.setView(helper.getView(R.id.layout_userinfo),
                            item.getT().getUser_info(), item.getT().getCreate_at() + "");

                    helper.getTextView(R.id.tv_content).setText(item.getT().getContent());
                    helper.getTextView(R.id.tv_mark).setText(item.getT().getZan() + "");
                    helper.getImageView(R.id.iv_mark).setImageLevel(item.getT().getIs_zan());
                    // A like is toggled locally before the request: with zan 5 and is_zan 1, a tap
                    // gives zan 4 and is_zan 2, and these values drive the image level and the
                    // count text. The item object itself is changed, so a later rebind keeps the
                    // new state, and the model call then sends the updated item.
                    helper.getView(R.id.layout_mark).setOnClickListener(view -> {
                        boolean isMarked = item.getT().getIs_zan() == 1;
                        item.getT().setZan(isMarked ? item.getT().getZan() - 1 : item.getT().getZan() + 1);
                        item.getT().setIs_zan(isMarked ? 2 : 1);
                        helper.getImageView(R.id.iv_mark).setImageLevel(item.getT().getIs_zan());
                        helper.getTextView(R.id.tv_mark).setText(item.getT().getZan() + "");
                        ModelFactory.getCommentActionModel().actionZan(item.getT());
                    });
                    helper.getTextView(R.id.tv_reply).setText(item.getT().getNum() + "");
                    helper.getView(R.id.layout_reply).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the detail page for this comment using its relation id, its
                            // own id and its relation type.
                            CommentDetailActivity.start(context, item.getT().getRelation_id(), item.getT().getId(), "", 1,
                                    item.getT().getRelation_type());
                        }
                    });
                    helper.getView(R.id.layout_bookinfo).setVisibility(View.VISIBLE);
                    ImageLoader.loadFavicon(context, item.getT().getBook_info().getCover(), helper.getImageView(R.id.iv_book_cover));
                    helper.getTextView(R.id.tv_reply_title).setText(item.getT().getBook_info().getBook_name());
                    helper.getTextView(R.id.tv_reply_subtitle).setText(item.getT().getBook_info().getCate_name() + ""
                            + item.getT().getBook_info().getAuthor());
                    // Tapping the book block opens that book's detail page by relation id.
                    helper.getView(R.id.layout_bookinfo).setOnClickListener(view -> BookDetailActivity.startBookDetail(context
                            , item.getT().getRelation_id()));
                    // The tag is shown only when is_hot is 1.
                    helper.getTextView(R.id.tv_tag_god).setVisibility(item.getT().getIs_hot() == 1 ? View.VISIBLE : View.GONE);

                }
            }
        };
        list.setAdapter(adapter);
        list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts paging from the first page.
                lastPostId = "";
                loadComments(lastPostId);
            }

            @Override
            public void onLoadMore() {
                // A "-1" from the last response means the server has no more pages, so load-more
                // only ends its indicator and sends no request.
                if (lastPostId.equals("-1")) {
                    ToastUtil.showToast((Activity) context, "");
                    list.loadMoreComplete();
                } else {
                    loadComments(lastPostId);
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // The first load passes "" directly, so its response clears the adapter and adds the
        // header.
        showDefaultLoading();
        loadComments("");
    }

    private void loadComments(String lastId) {
        // The callback captures lastId, so mustRun ends the indicator that matches this request
        // even if lastPostId has changed since it was sent.
        ModelFactory.getNetCommentModel().getCommunityCommentInfo(communityId, communityType, lastId, sortOrder, new
                ApiCallback<CommentCommunityBean>() {

                    @Override
                    public void success(Call<CommentCommunityBean> call, Response<CommentCommunityBean> response) {
                        CommentCommunityBean.DataBean bean = response.body().getData();
                        if (bean != null) {
                            discussTitle = bean.getDiscuss().getTitle();
                            lastPostId = bean.getDiscuss().getLastPostId();
                            // A first-page response clears the adapter so that the header and rows
                            // are rebuilt from scratch.
                            dataList.clear();
                            if ("".equals(lastId)) {
                                adapter.clear();
                            }
                            // A header row is added only when the adapter is empty. For example, a
                            // first page of 10 comments gives dataList the header plus 10 rows (11
                            // items); the next page finds 11 items already shown and adds only its
                            // own rows.
                            if (adapter.getItemCount() == 0) {
                                dataList.add(new BaseAdapterBean<>(null, 0));
                            }
                            // When nothing is shown yet and the page is null or empty, paging and
                            // refresh are turned off and the empty layout appears. The header row
                            // queued above is still added.
                            if (adapter.getItemCount() == 0 && (null == bean.getDiscuss().getList()
                                    || bean.getDiscuss().getList().size() == 0)) {
                                list.setLoadingMoreEnabled(false);
                                list.setPullRefreshEnabled(false);
                                emptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                list.setLoadingMoreEnabled(true);
                                list.setPullRefreshEnabled(true);
                                emptyLayout.setVisibility(View.GONE);
                                // A null page list with rows already shown adds nothing but keeps
                                // paging enabled.
                                if (bean.getDiscuss().getList() != null) {
                                    for (ListBean b : bean.getDiscuss().getList()) {
                                        dataList.add(new BaseAdapterBean<ListBean>(b, 2));
                                    }
                                }
                            }
                            adapter.addAll(dataList);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void other(Call<CommentCommunityBean> call, Response<CommentCommunityBean> response) {
                        super.other(call, response);
                        ToastUtil.showToast((Activity) context, response.body().getStatus().getMsg());
                    }

                    @Override
                    public void onFailure(Call<CommentCommunityBean> call, Throwable t) {
                        mustRun(call);
                        ToastUtil.showToast((Activity) context, "");
                        dataList.clear();
                        if (adapter.getItemCount() == 0) {
                            layoutBookstore.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void mustRun(Call<CommentCommunityBean> call) {
                        super.mustRun(call);
                        super.mustRun(call);
                        if ("".equals(lastId)) {
                            list.refreshComplete();
                        } else {
                            list.loadMoreComplete();
                            list.setNoMore("-1".equals(lastPostId));
                        }
                        dismissLoading();
                    }
                });
    }

    /**
     * The bookstore button retries the first load when a network is available; the left title icon
     * logs the action and closes the page.
     */
    @OnClick({R.id.button_bookstore, R.id.titlebar_iv_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.button_bookstore:
                if (NetworkUtils.isNetworkAvailable(null)) {
                    // The retry layout is hidden before initData, so the new load shows its own
                    // loading state and can bring the layout back if it fails again.
                    layoutBookstore.setVisibility(View.GONE);
                    initData();
                } else {
                    ToastUtil.showToast((Activity) context, "");
                }
                break;
            case R.id.titlebar_iv_left:
                ActionLogger.getInstance().stubStart();
                finish();
                break;
        }
    }
}
