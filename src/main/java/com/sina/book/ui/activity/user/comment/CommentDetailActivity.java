/*
 * Shows one comment post together with its replies, loaded page by page with a reply-id cursor.
 * start() packs the book, post and reply ids plus two ints into the intent. initViews unpacks them
 * and wires the adapter, whose callbacks read this activity's replyCount, from and bookInfo.
 * loadReplies fills a reused buffer and hands it to the adapter, taking the first-page extras only
 * when the cursor is empty. Two popups hang off the screen: a reply input and an options menu.
 * Each dims the window while shown and restores it when hidden.
 */
package com.sina.book.ui.activity.user.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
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
import com.sina.book.adapter.comment.CommentDetailAdapter;
import com.sina.book.adapter.MultiItemTypeSupport;
import com.sina.book.base.BaseActivity;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.net.comment.BookInfoBean;
import com.sina.book.engine.entity.net.comment.CommentPost;
import com.sina.book.engine.entity.net.comment.CommentReplyList;
import com.sina.book.engine.entity.net.comment.PostCommentBean;
import com.sina.book.ui.activity.bookstore.bookdetail.BookDetailActivity;
import com.sina.book.ui.view.xrecyclerview.XRecyclerView;
import com.sina.book.useraction.newactionlog.ActionLogger;
import com.sina.book.utils.common.ScreenUtils;
import com.sina.book.utils.display.theme.ScreenHelper;
import com.sina.book.utils.net.NetworkUtils;
import com.sina.book.widget.comment.CommentInputPopup;
import com.sina.book.widget.comment.CommentMenuPopup;
import com.sina.book.widget.dialog.NoticeReportDialog;
import com.sina.book.widget.hint.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class CommentDetailActivity extends BaseActivity {

    @BindView(R.id.titlebar_iv_left)
    ImageView mTitlebarIvLeft;
    @BindView(R.id.titlebar_tv_center)
    TextView mTitlebarTvCenter;
    @BindView(R.id.titlebar_iv_right)
    ImageView mTitlebarIvRight;
    @BindView(R.id.list)
    XRecyclerView mList;
    @BindView(R.id.button_net_error)
    Button mButtonNetError;
    @BindView(R.id.layout_net_error)
    RelativeLayout mLayoutNetError;
    @BindView(R.id.empty_layout_2)
    LinearLayout mEmptyLayout2;
    @BindView(R.id.layout_comment_reply)
    LinearLayout mLayoutCommentReply;
    @BindView(R.id.tv_comment_reply)
    TextView mTvCommentReply;
    @BindView(R.id.layout_parent)
    LinearLayout mLayoutParent;

    private CommentDetailAdapter adapter;
    private CommentInputPopup replyPopup;//回复评论
    private CommentMenuPopup optionsPopup;//评论菜单

    /**
     * Shortcut that starts the screen with type 1.
     */
    public static void start(Context context, String bookId, String postId, String replyId, int from) {
        start(context, bookId, postId, replyId, from, 1);
    }

    /**
     * The keys written here must match those read in initViews. type is later passed to both the
     * reply request and the reply popup.
     */
    public static void start(Context context, String bookId, String postId, String replyId, int from, int type) {
        Intent intent = new Intent(context, CommentDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("", bookId);
        bundle.putString("postid", postId);
        bundle.putString("replyid", replyId);
        bundle.putInt("from", from);
        bundle.putInt("type", type);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * from is returned to the adapter as the page type. type goes to the network request and the
     * reply popup.
     */
    int from = 1, type = 1;
    String bookId = "";
    String postId = "";
    String replyId = "";
    /**
     * Paging cursor. An empty value asks for the first page, and "-1" is treated as the end of the
     * list by onLoadMore and mustRun.
     */
    String lastReplyId = "";
    /**
     * Author of the main post. It is set from the first page and shown on the reply bar.
     */
    String postUserName = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_comment_detail;
    }

    @Override
    public void initViews() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bookId = bundle.getString("");
            postId = bundle.getString("postid");
            replyId = bundle.getString("replyid");
            from = bundle.getInt("from");
            type = bundle.getInt("type");
        }

        // Missing book or post id: the screen shows a toast and calls finish(). The rest of
        // initViews still runs in this call.
        if ("".equals(bookId) || "".equals(postId)) {
            ToastUtil.showToast((Activity) context, "");
            finish();
        }

        if (!NetworkUtils.isNetworkAvailable(null)) {
            mLayoutNetError.setVisibility(View.VISIBLE);
        }
        // The retry button reloads only when the network is back. Otherwise it shows a toast and
        // leaves the error layout up.
        mButtonNetError.setOnClickListener(v -> {
            if (NetworkUtils.isNetworkAvailable(null)) {
                mLayoutNetError.setVisibility(View.GONE);
                initData();
            } else {
                ToastUtil.showToast((Activity) context, "");
            }
        });
        mTitlebarTvCenter.setText("");
        mTitlebarIvRight.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_comment_menu));

        mTitlebarIvLeft.setOnClickListener(v -> {
            ActionLogger.getInstance().stubStart();
            this.finish();
        });

        // The title-bar menu opens the options popup in comment mode for the adapter's main post.
        mTitlebarIvRight.setOnClickListener(v -> {
            showOptionsPopup(true, adapter.getMainPost());
        });

        mList.setLayoutManager(new LinearLayoutManager(this.context));
        adapter = new CommentDetailAdapter(context, replyId, new MultiItemTypeSupport<PostCommentBean>() {
            @Override
            public int getLayoutId(int position) {
                // The layout is chosen by position: position 3 gets the group layout and every
                // other position the book layout. The view type still comes from the bean's type.
                return position != 3 ? R.layout.item_comment_book : R.layout.item_comment_group;
            }

            @Override
            public int getItemViewType(int position, PostCommentBean commentBook) {
                return commentBook.getType();
            }
        }) {
            @Override
            public void setEmptyState(boolean show, Boolean isLoadFail) {
                // With show true, isLoadFail picks the network-error layout over the empty layout.
                // With show false, both are hidden.
                if (show) {
                    if (isLoadFail) {
                        mLayoutNetError.setVisibility(View.VISIBLE);
                    } else {
                        mEmptyLayout2.setVisibility(View.VISIBLE);
                    }
                } else {
                    mEmptyLayout2.setVisibility(View.GONE);
                    mLayoutNetError.setVisibility(View.GONE);
                }
            }

            @Override
            protected int getReplyCount() {
                return replyCount;
            }

            @Override
            protected int getPageType() {
                return from;
            }

            @Override
            protected BookInfoBean getBookInfo() {
                return bookInfo;
            }

            @Override
            public void onBookInfoClick() {
                BookDetailActivity.startBookDetail(CommentDetailActivity.this.context, bookId);
            }

            @Override
            protected void onCommentLongClick(PostCommentBean commentBean) {
                showOptionsPopup(false, commentBean);
            }

            @Override
            protected void onCommentClick(PostCommentBean commentBean) {
                // A type-4 item is replied to with an empty reply id, the same as the bottom reply
                // bar. Any other item passes its own id, so the reply targets that comment.
                if (commentBean.getType() == 4) {
                    showReplyPopup(commentBean.getUser_info().getUser_name() + "", "");
                } else {
                    showReplyPopup(commentBean.getUser_info().getUser_name() + "", commentBean.getId());
                }
            }
        };
        mList.setAdapter(adapter);
        mList.setPullRefreshEnabled(false);
        mList.setLoadingMoreEnabled(true);
        mList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Once the cursor is "-1", no request is made; the load-more spinner is simply
                // stopped.
                if (lastReplyId.equals("-1")) {
                    ToastUtil.showToast((Activity) context, "");
                    mList.loadMoreComplete();
                } else {
                    loadReplies(lastReplyId);
                }
            }
        });
    }

    @OnClick(R.id.layout_comment_reply)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_comment_reply:
                showReplyPopup(postUserName + "", "");
                break;
        }
    }


    /**
     * First load. It shows the loading state and uses the current cursor, which is empty unless
     * pages have already been loaded.
     */
    @Override
    public void initData() {
        super.initData();
        showDefaultLoading();
        loadReplies(lastReplyId);
    }

    /**
     * Fetches one page after reply id replyPost, with an empty value meaning the first page.
     * replyList is shared and cleared on each response, so the adapter receives only the new page.
     * The first argument to updateComments tells it whether this is the first page.
     */
    public void loadReplies(String replyPost) {
        ModelFactory.getNetCommentModel().getCommentReplyList(bookId, postId, replyId, replyPost, type, new ApiCallback<CommentReplyList>() {
            @Override
            public void success(Call<CommentReplyList> call, Response<CommentReplyList> response) {
                CommentReplyList.DataBean data = response.body().getData();
                replyList.clear();

                if (data != null) {
                    if ("".equals(replyPost)) {
                        bookInfo = data.getBook_info();
                        replyCount = data.getCount();
                        // First page only: the user's own reply goes first, then the main post,
                        // then the regular replies. bookInfo and replyCount are also captured here
                        // for the adapter callbacks.
                        if (data.getMy_reply() != null) {
                            replyList.add(data.getMy_reply());
                        }
                        if (data.getPost_info() != null) {
                            replyList.add(data.getPost_info());
                            postUserName = data.getPost_info().getUser_info().getUser_name();
                        }
                    }
                    // Advances the cursor to the id that the server reports as last. The next
                    // onLoadMore continues from there.
                    lastReplyId = data.getLast_reply_id();
                    replyList.addAll(data.getList());

                    adapter.updateComments("".equals(replyPost), false, replyList);
                }
                // Runs even when data is null, refreshing the reply bar with whatever author name
                // is held so far.
                initComponents();
            }

            @Override
            public void mustRun(Call<CommentReplyList> call) {
                super.mustRun(call);
                dismissLoading();
                mList.loadMoreComplete();
                // The no-more footer is updated only once the list has more than two children.
                if (mList.getChildCount() > 2) {
                    mList.setNoMore(lastReplyId.equals("-1"));
                }
            }

            @Override
            public void other(Call<CommentReplyList> call, Response<CommentReplyList> response) {
                super.other(call, response);
                ToastUtil.showToast((Activity) context, response.body().getStatus().getMsg());
                // A non-success status shows the server's message and pushes an empty list with
                // the failure flag false.
                replyList.clear();
                adapter.updateComments(false, false, replyList);
            }

            @Override
            public void onFailure(Call<CommentReplyList> call, Throwable t) {
                // Failure first runs the shared cleanup, then pushes an empty list with the third
                // argument true, unlike other().
                mustRun(call);
                ToastUtil.showToast((Activity) context, "");
                replyList.clear();
                adapter.updateComments(false, true, replyList);
            }
        });
    }

    /**
     * Reusable page buffer. Its contents are valid only until the next response clears it.
     */
    private List<PostCommentBean> replyList = new ArrayList<>();
    /**
     * Reply total from the first page. It is raised by one for each posted reply and returned to
     * the adapter through getReplyCount.
     */
    private int replyCount = 0;
    private BookInfoBean bookInfo;

    private void initComponents() {
        mTvCommentReply.setText("" + postUserName);
    }


    /**
     * Creates the reply popup lazily. It then opens the popup with the target name and reply id,
     * anchors it to the bottom of the parent layout and dims the window to half opacity.
     */
    private synchronized void showReplyPopup(String postUserName, String replyId) {
        if (!isFinishing()) {
            if (replyPopup == null) initReplyPopup();
            replyPopup.open(bookId, postUserName, postId, replyId, type);
            replyPopup.showAtLocation(mLayoutParent, Gravity.BOTTOM, 0, 0);
            ScreenHelper.setWindowAlpha(this, 0.5f);
        }
    }

    /**
     * Always restores full window opacity. The popup is discarded only if it was showing, so the
     * next show builds a new one.
     */
    private void hideReplyPopup() {
        ScreenHelper.setWindowAlpha(this, 1f);
        if (replyPopup != null && replyPopup.isShowing()) {
            replyPopup.dismiss();
            replyPopup = null;
        }
    }

    private void initReplyPopup() {
        if (replyPopup == null) {
            replyPopup = new CommentInputPopup(context, mLayoutParent) {
                @Override
                protected void onCommentPosted(CommentPost commentPost) {
                    replyCount++;
                    adapter.insertComment(commentPost.getData().getReply_info());
                    hideReplyPopup();
                }

                @Override
                protected void setupListeners() {
                    hideReplyPopup();
                }

                @Override
                protected void onDismissed() {
                    super.onDismissed();
                    hideReplyPopup();
                }
            };
        }
    }

    //显示评论菜单
    private synchronized void showOptionsPopup(boolean commentMode, PostCommentBean commentBean) {
        if (!isFinishing()) {
            optionsPopup = null;
            initOptionsPopup(commentMode, commentBean);
            if (commentMode) {
                optionsPopup.showAsDropDown(mTitlebarIvRight, 0, ScreenUtils.dpToPx(6.0f));
            } else {
                optionsPopup.showAtLocation(mLayoutParent, Gravity.CENTER, 0, 0);
            }
            ScreenHelper.setWindowAlpha(this, 0.5f);
        }
    }

    private void hideOptionsPopup() {
        ScreenHelper.setWindowAlpha(this, 1f);
        if (optionsPopup != null && optionsPopup.isShowing()) {
            optionsPopup.dismiss();
            optionsPopup = null;
        }
    }

    private void initOptionsPopup(boolean commentMode, PostCommentBean commentBean) {
        if (optionsPopup == null) {
            optionsPopup = new CommentMenuPopup(context, mLayoutParent) {
                @Override
                protected void onWareClick() {
                    new NoticeReportDialog(context, commentBean).show();
                    hideOptionsPopup();
                }

                @Override
                protected boolean isCommentMode() {
                    return commentMode;
                }

                @Override
                protected void setupListeners() {
                    hideOptionsPopup();
                }

                @Override
                protected void onDismissed() {
                    super.onDismissed();
                    hideOptionsPopup();
                }
            };
        }
    }

}
