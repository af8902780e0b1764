/*
 * Shows one book's comments in a pull-to-refresh list, loads them page by page from the network
 * comment model, and lets the user post a new comment through a popup anchored at the bottom of
 * the screen. Callers launch it through start or startAlternate, which pass the book id, a type (1
 * or 3) and an auto-open flag as intent extras. initViews reads those extras and wires the list,
 * adapter and listeners, and initData starts the first load. loadComments serves the first load,
 * refresh and load-more alike: an empty lastId asks for the first page, and the last post id the
 * server returns becomes the cursor for the next page. Posting a comment updates the counts and
 * the adapter locally instead of reloading.
 */
package com.sina.book.ui.activity.user.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.sina.book.adapter.MultiItemTypeSupport;
import com.sina.book.adapter.comment.BookCommentAdapter;
import com.sina.book.api.ApiCallback;
import com.sina.book.base.BaseActivity;
import com.sina.book.database.BookRepository;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.net.comment.BookCommentList;
import com.sina.book.engine.entity.net.comment.CommentBean;
import com.sina.book.engine.entity.net.comment.CommentPost;
import com.sina.book.engine.model.comment.CommentModel;
import com.sina.book.greendao.dao.DbBookDao;
import com.sina.book.ui.view.xrecyclerview.XRecyclerView;
import com.sina.book.useraction.newactionlog.ActionLogger;
import com.sina.book.utils.display.theme.ScreenHelper;
import com.sina.book.utils.net.NetworkUtils;
import com.sina.book.widget.comment.CommentInputPopup;
import com.sina.book.widget.hint.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class BookCommentDetailActivity extends BaseActivity {


    @BindView(R.id.titlebar_iv_left)
    ImageView mTitlebarIvLeft;
    @BindView(R.id.titlebar_tv_center)
    TextView mTitlebarTvCenter;
    @BindView(R.id.titlebar_iv_right)
    ImageView mTitlebarIvRight;
    @BindView(R.id.titlebar_tv_right)
    TextView mTitlebarTvRight;
    private LinearLayoutManager layoutManager;
    private BookCommentAdapter commentAdapter;
    private String bookId = "";
    /**
     * Read from the "type" extra in initViews and passed unchanged to both the list request and
     * the reply popup.
     */
    private int type = 1;
    private boolean autoShow = false;//启动页面直接弹出评论框

    private String authorId = "";
    /**
     * commentCount and normalCount are set from the server on a first-page load and raised by one
     * per locally posted comment.
     */
    private int commentCount = 0;      //评论总数
    private int hotCount = 0;          //热评总数
    private int normalCount = 0;       //普评总数

    /**
     * Paging cursor: an empty string requests the first page, and the server value "-1" marks the
     * end of the list.
     */
    private String lastPostId = "";
    private String commentKey = "";

    /**
     * Reused buffer that loadComments clears and refills before each updateComments call.
     */
    private List<CommentBean> comments = new ArrayList<>();

    //布局加载完成后，判断窗口是否获得焦点用到
    private boolean autoComments = false;

    /**
     * Opens the page with type 1.
     */
    public static void start(Context context, String bookId, boolean auto_show) {
        start(context, bookId, 1, auto_show);
    }

    /**
     * Same as start but sends type 3.
     */
    public static void startAlternate(Context context, String bookId, boolean auto_show) {
        start(context, bookId, 3, auto_show);
    }

    /**
     * The extra keys here must match the ones initViews reads, or the page opens with its
     * defaults.
     */
    private static void start(Context context, String bookId, int type, boolean auto_show) {
        Intent intent = new Intent(context, BookCommentDetailActivity.class);
        intent.putExtra("COMMENT_BID", bookId);
        intent.putExtra("auto_show", auto_show);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_book_comment_detail;
    }

    /**
     * Receives clicks from both views bound with this method; the back icon records a stub-start
     * action before finishing.
     */
    @OnClick({R.id.titlebar_iv_left, R.id.layout_comment_reply})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.titlebar_iv_left:
                ActionLogger.getInstance().stubStart();
                finish();

                break;
            case R.id.layout_comment_reply:
                initComponents();
                break;

            default:
                break;
        }
    }

    /**
     * Always restores full window alpha. The popup is dismissed and dropped only while it is
     * showing, so the next open then builds a fresh one.
     */
    private void hideReplyDialog(){
        ScreenHelper.setWindowAlpha(this, 1f);
        if(replyPopup != null && replyPopup.isShowing()){
            replyPopup.dismiss();
            replyPopup = null;
        }
    }
    private CommentInputPopup replyPopup;
    /**
     * Lazily creates the popup, opens it for this book, anchors it at the bottom of mLayoutParent
     * and dims the window to half alpha; hideReplyDialog undoes the dimming.
     */
    private synchronized void initComponents(){
        if(isFinishing()) return;

        if (replyPopup == null) {
            createReplyDialog();
        }
        replyPopup.openWithTitle(bookId, commentKey, type);

        replyPopup.showAtLocation(mLayoutParent, Gravity.BOTTOM, 0, 0);
        ScreenHelper.setWindowAlpha(this, 0.5f);
    }

    private void createReplyDialog(){
        if (replyPopup == null) {
            replyPopup = new CommentInputPopup(context, mLayoutParent){
                // After a successful post, the total and normal counts each rise by one, the title
                // bar and cached count are updated, and the returned post_info is added to the
                // adapter, so no reload is needed.
                @Override
                protected void onCommentPosted(CommentPost commentPost) {
                    //直接本地处理
                    commentCount++;
                    normalCount++;
                    updateCommentCount();

                    commentAdapter.addComment(false, commentPost.getData().getPost_info());
                    hideReplyDialog();
                }

                @Override
                protected void setupListeners() {
                    hideReplyDialog();
                }

                // Hides again after the base dismissal so the window alpha returns to 1.
                @Override
                protected void onDismissed() {
                    super.onDismissed();
                    hideReplyDialog();
                }
            };
        }
    }

    @Override
    public void initViews() {
        // Arms the one-shot auto-open that onWindowFocusChanged consumes.
        autoComments = true;
        if (getIntent().getExtras() != null) {
            bookId = getIntent().getExtras().getString("COMMENT_BID");
            type = getIntent().getExtras().getInt("type");
            autoShow = getIntent().getExtras().getBoolean("auto_show");
        }
        if ("".equals(bookId)) {
            ToastUtil.showToast(((Activity) context), "");
            finish();
        }

        // When offline, the retry layout is shown; its button reloads through initData only once
        // the network is back.
        if (!NetworkUtils.isNetworkAvailable(null)) {
            mLayoutBookstore.setVisibility(View.VISIBLE);
        }
        mButtonBookstore.setOnClickListener((view) -> {
            if (NetworkUtils.isNetworkAvailable(null)) {
                mLayoutBookstore.setVisibility(View.GONE);
                initData();
            } else {
                ToastUtil.showToast(((Activity) context), "");
            }
        });


        mTitlebarTvCenter.setText("");
        mTitlebarIvRight.setVisibility(View.GONE);
        mTitlebarTvRight.setVisibility(View.GONE);
        mIvEmpty.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_comment_zero));
        mTvEmpty.setText("沙发是你的了");
        mTitlebarTvRight.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
        mTvCommentReply.setText("");

        mLayoutCommentReply.setOnClickListener((view) -> {
            initComponents();
        });

        layoutManager = new LinearLayoutManager(context);
        mList.setLayoutManager(layoutManager);
        mList.setAnimation(null);

        // Row type 1 uses the book comment layout and type 2 the group header layout; any other
        // custom_type gets layout id 0.
        commentAdapter = new BookCommentAdapter(context,new MultiItemTypeSupport<CommentBean>() {
            @Override
            public int getLayoutId(int itemType) {
                if (itemType == 1) {
                    return R.layout.item_comment_book;
                } else if (itemType == 2) {
                    return R.layout.item_comment_group;
                }

                return 0;
            }

            @Override
            public int getItemViewType(int position, CommentBean commentBean) {
                return commentBean.getCustom_type();
            }
        }) {

            // These overrides give the adapter the author id and the hot and normal counts from
            // the latest first-page load.
            @Override
            public String getCurrentUserId() {
                return authorId;
            }

            @Override
            public int getHotCount() {
                return hotCount;
            }

            @Override
            public int getNewCount() {
                return normalCount;
            }

            // On an error, a network failure shows the retry layout and any other error shows the
            // empty layout; a success hides both.
            @Override
            protected void setEmptyState(boolean loadError, boolean isNetError) {
                if(loadError) //出错终止加载
                {
                    if (isNetError) {
                        mLayoutBookstore.setVisibility(View.VISIBLE);
                    } else {
                        mEmptyLayout.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    mEmptyLayout.setVisibility(View.GONE);
                    mLayoutBookstore.setVisibility(View.GONE);
                }
            }
        };

        mList.setAdapter(commentAdapter);

        mList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting the cursor makes the request a first-page load.
                lastPostId = "";
                loadComments(bookId, lastPostId, type);

                getActionLogger().setRefreshState(1);
            }

            @Override
            public void onLoadMore() {
                // Once the cursor is "-1", load-more only stops the spinner and sends no request.
                if (lastPostId.equals("-1")) {
                    ToastUtil.showToast((Activity) context, "");
                    mList.loadMoreComplete();
                } else {
                    loadComments(bookId, lastPostId, type);
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();

        // The loading indicator shown here is dismissed in mustRun when the request ends.
        showDefaultLoading();
        loadComments(bookId, "", type);


        getActionLogger().setPageParams(new String[]{bookId});

    }

    /**
     * 加载评论列表，lastId为空时表示刷新
     */
    public void loadComments(String bid, final String lastId, int type) {
        ModelFactory.getNetCommentModel().getBookCommentList(bid, lastId, type, new ApiCallback<BookCommentList>() {
            @Override
            public void success(Call<BookCommentList> call, Response<BookCommentList> response) {
                // pageIndex goes back to 1 for a first-page load and rises by one otherwise, so a
                // refresh followed by two load-mores logs pages 1, 2 and 3; a null lastId counts
                // as load-more.
                if (lastId != null && lastId.isEmpty()) {//不是加载更多
                    pageIndex = 1;
                } else {
                    pageIndex++;
                }

                getActionLogger().setParams(new String[]{"page"}, new String[]{pageIndex + ""});

                BookCommentList.DataBean data = response.body().getData();

                if(data != null)
                {
                    authorId = data.getAuthor_id();
                    if (!"".equals(lastId) && "-1".equals(data.getLast_post_id())) {
                    }
                    // Stored before the list is rebuilt so that mustRun can decide setNoMore from
                    // it.
                    lastPostId = data.getLast_post_id();

                    //重置
                    comments.clear();
                    // Hot comments go first, then the regular page.
                    comments.addAll(data.getHot());
                    comments.addAll(data.getList());
                    if ("".equals(lastId)) {//刷新的时候
                        // Only a first-page load recomputes counts: hotCount is the size of the
                        // hot list, while normalCount is total minus the server's hot_count, so a
                        // count of 25 with hot_count 3 gives 22.
                        commentCount = data.getCount();
                        updateCommentCount();
                        hotCount = data.getHot().size();
                        normalCount = data.getCount() - data.getHot_count();
                        // Group marker beans of type 1 and 2 are appended only when their count is
                        // non-zero.
                        if (hotCount != 0) {
                            comments.add(CommentModel.commentBeanFactory(1));
                        }
                        if (normalCount != 0) {
                            comments.add(CommentModel.commentBeanFactory(2));
                        }
                    }
                    // The first flag is true only for a first-page load.
                    commentAdapter.updateComments("".equals(lastId),false,comments);
                }
            }

            @Override
            public void other(Call<BookCommentList> call, Response<BookCommentList> response) {
                super.other(call, response);

                // Status code 100 turns the empty layout into the maintenance notice; any other
                // status shows the server message and pushes an empty list.
                if(response.body().getStatus().getCode() == 100) {
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    mIvEmpty.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_comment_edit));
                    mTvEmpty.setText("评论系统正在维护...");
                }else{
                    ToastUtil.showToast(((Activity) context),response.body().getStatus().getMsg());

                    //出错时刷新为空数据
                    comments.clear();
                    commentAdapter.updateComments(false,false,comments);
                }
            }

            @Override
            public void mustRun(Call<BookCommentList> call) {
                super.mustRun(call);
                if ("".equals(lastId)) {//刷新的时候
                    mList.refreshComplete();
                } else {
                    mList.loadMoreComplete();
                    mList.setNoMore("-1".equals(lastPostId));
                }
                dismissLoading();
            }

            @Override
            public void onFailure(Call<BookCommentList> call, Throwable t) {
                // Calls mustRun itself to stop the spinners, then pushes an empty list with the
                // second flag set so the adapter can show the network error state.
                mustRun(call);
                ToastUtil.showToast(((Activity) context), "");

                comments.clear();
                commentAdapter.updateComments(false,true,comments);
            }
        });
    }

    @BindView(R.id.button_bookstore)
    Button mButtonBookstore;
    @BindView(R.id.layout_bookstore)
    RelativeLayout mLayoutBookstore;
    @BindView(R.id.iv_empty)
    ImageView mIvEmpty;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.empty_layout)
    LinearLayout mEmptyLayout;
    @BindView(R.id.list)
    XRecyclerView mList;
    @BindView(R.id.tv_comment_reply)
    TextView mTvCommentReply;
    @BindView(R.id.layout_comment_reply)
    LinearLayout mLayoutCommentReply;
    @BindView(R.id.layout_parent)
    LinearLayout mLayoutParent;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // autoComments is cleared first, so the popup auto-opens at most once, on the first focus
        // gain after initViews, when the window can host it.
        if(hasFocus && autoComments && autoShow) {
            autoComments = false;
            initComponents();
        }
    }

    /**
     * Page number reported to the action logger; maintained in loadComments.
     */
    private int pageIndex = 1;

    /**
     * Writes the total to the title bar and stores it as the PostCount field of the local record
     * for this book.
     */
    private void updateCommentCount(){
        // 更新标题书评数
        mTitlebarTvRight.setText(commentCount + "");
        //同步缓存book评论数
        BookRepository.updateBookField(DbBookDao.Properties.PostCount, commentCount + "", bookId);
        mTitlebarTvRight.setVisibility(View.VISIBLE);
    }
}
