/*
 * Shows one digest by its eid. It sends two requests at once, one for the digest with its book and
 * one for the first page of comments. Their results fill a header view, a book card and a comment
 * list. The requests may finish in either order, so the shared fields digestInfo and commentList
 * decide which callback pushes comments into the adapter. When the digest request fails, the book
 * card is swapped for a retry layout whose button runs initData again. The read button loads the
 * book's info and saves it on a background thread.
 */
package com.sina.book.ui.activity.digest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.book.R;
import com.sina.book.adapter.MultiItemTypeSupport;
import com.sina.book.adapter.comment.DigestCommentAdapter;
import com.sina.book.api.ApiCallback;
import com.sina.book.base.BaseActivity;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.net.BookInfo;
import com.sina.book.engine.entity.net.comment.CommentBoolInfoList;
import com.sina.book.engine.entity.net.comment.CommentDigestBean;
import com.sina.book.engine.entity.net.digest.DigestInfoBean;
import com.sina.book.ui.activity.bookstore.bookdetail.BookDetailActivity;
import com.sina.book.ui.activity.user.comment.BookCommentDetailActivity;
import com.sina.book.ui.view.AppToast;
import com.sina.book.ui.view.EllipsizingTextView;
import com.sina.book.ui.view.xrecyclerview.FooterListener;
import com.sina.book.ui.view.xrecyclerview.XRecyclerView;
import com.sina.book.useraction.newactionlog.ActionLogger;
import com.sina.book.utils.BackgroundExecutor;
import com.sina.book.utils.common.ImageLoader;
import com.sina.book.utils.common.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class DigestDetailActivity extends BaseActivity {


    @BindView(R.id.titlebar_iv_right)
    ImageView titlebarIvRight;
    @BindView(R.id.titlebar_tv_center)
    TextView titlebarTvCenter;

    @BindView(R.id.im_digest_detail_book)
    ImageView imDigestDetailBook;
    @BindView(R.id.tv_digest_detail_discount)
    TextView tvDigestDetailDiscount;
    @BindView(R.id.layout_digest_detail_discount)
    RelativeLayout layoutDigestDetailDiscount;
    @BindView(R.id.tv_digest_detail_book_name)
    TextView tvDigestDetailBookName;
    @BindView(R.id.tv_digest_detail_book_type)
    TextView tvDigestDetailBookType;
    @BindView(R.id.tv_digest_detail_book_list)
    TextView tvDigestDetailBookList;
    @BindView(R.id.im_digest_detail_book_list)
    ImageView imDigestDetailBookList;

    @BindView(R.id.layout_bookstore)
    RelativeLayout layoutBookstore;
    @BindView(R.id.layout_digest_book_info)
    RelativeLayout layoutBookInfo;
    @BindView(R.id.list)
    XRecyclerView list;
    @BindView(R.id.empty_layout)
    LinearLayout emptyLayout;


    //header
    ImageView imDigestItem;
    EllipsizingTextView tvDigestTitle;
    ImageView imDigestUser;
    TextView tvDigestUserName;
    TextView tvDigestUserTime;
    TextView tvDigestDetailCon;
    TextView tvDigestDetailCommentNum;
    TextView tvDigestDetailCommentGo;
    //footer
    View tvCommentMore;

    /**
     * Null until the digest request succeeds. It also serves as the flag that tells the comment
     * callback the digest has been shown.
     */
    private DigestInfoBean digestInfo;
    /**
     * Read from the "eid" extra in initData and used for both requests and for the comment detail
     * screens.
     */
    private String eid;
    /**
     * Set from the digest's book when the detail loads; the book card click does nothing while it
     * is null or empty.
     */
    private String bookId;
    /**
     * Null until the comment request succeeds; getCurrentUid returns an empty string until then.
     */
    private CommentBoolInfoList commentInfoList;
    /**
     * Holds the comment page so the digest callback can show it when comments arrive first.
     */
    private List<CommentDigestBean> commentList;
    private DigestCommentAdapter commentAdapter;

    /**
     * This is the entry point that puts the "eid" extra initData reads; the screen expects to be
     * started with that extra.
     */
    public static void start(Context context, String eid) {
        Intent intent = new Intent(context, DigestDetailActivity.class);
        intent.putExtra("eid", eid);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_digest_detail;
    }

    @Override
    public void initViews() {

        titlebarTvCenter.setText("书摘详情");
        titlebarIvRight.setVisibility(View.INVISIBLE);

        list.setPullRefreshEnabled(false);
        // Loading more is enabled but setNoMore(true) is set below, so the footer acts as a fixed
        // link and does not trigger paging.
        list.setLoadingMoreEnabled(true);
        list.setLayoutManager(new LinearLayoutManager(context));
        MultiItemTypeSupport<CommentDigestBean> support = new MultiItemTypeSupport<CommentDigestBean>() {
            @Override
            public int getLayoutId(int position) {
                // Only the value 3 selects the comment item layout; every other value gets the
                // empty layout.
                if (position == 3) {
                    return R.layout.item_comment_book;
                } else {
                    return R.layout.item_comment_empty;
                }
            }

            @Override
            public int getItemViewType(int position, CommentDigestBean bean) {
                // Returns the type stored on each bean, so the beans decide which layout the
                // adapter uses.
                return bean.getType();
            }
        };
        commentAdapter = new DigestCommentAdapter(context, support) {
            @Override
            public String getCurrentUid() {
                // Returns the author id from the comment response, or an empty string before that
                // response arrives.
                return commentInfoList != null ? commentInfoList.getData().getAuthorId() : "";
            }
        };
        list.setAdapter(commentAdapter);

        //添加headerView
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The header is inflated with a null parent and attached through addHeaderView, so it
        // scrolls with the comments.
        View headView = layoutInflater.inflate(R.layout.head_digest_detail_recycler, null);
        imDigestItem = (ImageView) headView.findViewById(R.id.im_digest_item);
        tvDigestTitle = (EllipsizingTextView) headView.findViewById(R.id.tv_digest_title);
        tvDigestTitle.setMaxLines(2);
        imDigestUser = (ImageView) headView.findViewById(R.id.im_digest_user);
        tvDigestUserName = (TextView) headView.findViewById(R.id.tv_digest_user_name);
        tvDigestUserTime = (TextView) headView.findViewById(R.id.tv_digest_user_time);
        tvDigestDetailCon = (TextView) headView.findViewById(R.id.tv_digest_detail_con);
        tvDigestDetailCommentNum = (TextView) headView.findViewById(R.id.tv_digest_detail_comment_num);
        tvDigestDetailCommentGo = (TextView) headView.findViewById(R.id.tv_digest_detail_comment_go);
        tvDigestDetailCommentGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header link opens the comment detail screen with true; the footer below
                // opens it with false.
                BookCommentDetailActivity.startAlternate(context, eid, true);
            }
        });
        list.addHeaderView(headView);

        //添加footView
        View footView = layoutInflater.inflate(R.layout.foot_digest_recycler, null);
        tvCommentMore = footView.findViewById(R.id.tv_comment_more);
        // All three footer callbacks are empty, so the footer keeps its own look in every loading
        // state.
        list.setFootView(footView, new FooterListener() {

            @Override
            public void onLoadingMore(View v) {

            }

            @Override
            public void onLoadMoreComplete(View v) {

            }

            @Override
            public void onSetNoMore(View v, boolean goneTxt) {

            }
        });
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookCommentDetailActivity.startAlternate(context, eid, false);
            }
        });
        // Marks the list as fully loaded so scrolling to the end does not ask for another page.
        list.setNoMore(true);

        layoutBookInfo.setOnClickListener(view -> {
            if (bookId != null && !bookId.isEmpty()) {
                BookDetailActivity.startBookDetail(context, bookId);
            }
        });

    }

    @Override
    public void initData() {
        super.initData();
        Bundle bundle = getIntent().getExtras();
        // getExtras returns null if the intent has no extras, so this line relies on start()
        // having been used.
        eid = bundle.getString("eid");
        // The eid is passed to the action logger as the page parameter before any data loads.
        getActionLogger().setPageParams(new String[]{eid});
        // Both responses are cleared because initData also runs on retry; the callbacks rely on
        // null meaning the response has not arrived yet.
        digestInfo = null;
        commentInfoList = null;
        showDefaultLoading();
        // The book card is shown at first; success hides the retry layout, and a failure swaps the
        // two.
        layoutBookInfo.setVisibility(View.VISIBLE);//先显示bookinfo
        ModelFactory
                .getDigestModel()
                .getDigestInfo(eid, new ApiCallback<DigestInfoBean>() {
                    @Override
                    public void success(Call<DigestInfoBean> call, Response<DigestInfoBean> response) {
                        layoutBookstore.setVisibility(View.GONE);
                        digestInfo = response.body();
                        String cover = digestInfo.getData().getCover();
                        String title = digestInfo.getData().getTitle();
                        String time = digestInfo.getData().getCreateTime();
                        String con = digestInfo.getData().getContent();
                        String user = digestInfo.getData().getUser().getAvatar();
                        String userName = digestInfo.getData().getUser().getUsername();
                        digestInfo.getData().getCommentCount();
                        //图片
                        ImageLoader.getInstance().loadImageWithPlaceholder(context,
                                cover, R.drawable.icon_digest_fail, imDigestItem);
                        tvDigestTitle.setText(title);
                        getActionLogger().setPageTitle(title);
                        ImageLoader.loadFavicon(context, user, imDigestUser);
                        tvDigestUserName.setText(userName);
                        // createTime is taken as seconds in a numeric string and turned into
                        // milliseconds, e.g. "1500000000" becomes 1500000000000. A non-numeric
                        // value throws NumberFormatException.
                        String date = TimeUtils.formatTime(Long.parseLong(time) * 1000, "yyyy-MM-dd  HH:mm:ss");
                        tvDigestUserTime.setText(date);
                        tvDigestDetailCon.setText(con);

                        //book 信息
                        DigestInfoBean.DataBean.BookBean bookBean = digestInfo.getData().getBook();
                        bookId = bookBean.getBookId();
                        ImageLoader.getInstance().loadImage(context,
                                bookBean.getCover(), imDigestDetailBook);
                        // Only a flag of exactly 1 shows the discount badge; any other value hides
                        // the badge layout.
                        if(bookBean.getIsDiscount() == 1) {
                            // A discount of 0 shows a fixed text instead of a number.
                            if(bookBean.getDiscount() == 0){
                                tvDigestDetailDiscount.setText("免费");
                            }else{
                                // The discount is in tenths of the 折 unit. For 80, 80 % 10 == 0 so
                                // it shows 80 / 10 = "8折". For 85 the float branch shows 8.5f as
                                // "8.5折".
                                tvDigestDetailDiscount.setText("" +
                                        ((bookBean.getDiscount() % 10 == 0) ? (bookBean.getDiscount() / 10) + "折" : (bookBean.getDiscount() / 10f) + "折"));
                            }
                        }else {
                            layoutDigestDetailDiscount.setVisibility(View.GONE);
                        }

                        tvDigestDetailBookName.setText(bookBean.getShortName());
                        tvDigestDetailBookType.setText(bookBean.getCateName());
                        // A missing board list or board name hides both the label and its icon.
                        if(bookBean.getBoardList()!=null && bookBean.getBoardList().getName()!=null) {
                            tvDigestDetailBookList.setText(bookBean.getBoardList().getName());
                            tvDigestDetailBookList.setSelected(true);
                        }else {
                            tvDigestDetailBookList.setVisibility(View.GONE);
                            imDigestDetailBookList.setVisibility(View.GONE);
                        }

                        // This is the digest side of the handshake. If comments have not arrived,
                        // an empty list is shown now and the comment callback fills it later. If
                        // they have, they are pushed here.
                        if (commentList == null) {
                            commentAdapter.updateList(false, new ArrayList());
                        } else  {
                            commentAdapter.updateList(false,  commentList);
                        }
                    }

                    @Override
                    public void other(Call<DigestInfoBean> call, Response<DigestInfoBean> response) {
                        super.other(call, response);
                        // A response handled as other shows the retry layout in place of the book
                        // card.
                        layoutBookstore.setVisibility(View.VISIBLE);
                        layoutBookInfo.setVisibility(View.GONE);
                    }

                    @Override
                    public void mustRun(Call<DigestInfoBean> call) {
                        super.mustRun(call);
                        // mustRun dismisses the loading indicator shown at the start of initData.
                        dismissLoading();
                    }
                }, (call, t) -> {
                    // A failed request also swaps in the retry layout, but it does not call
                    // dismissLoading itself.
                    layoutBookstore.setVisibility(View.VISIBLE);
                    layoutBookInfo.setVisibility(View.GONE);
                });
        //请求评论数据
        ModelFactory.getCommentActionModel().actionInfoList(
                eid,
                3,
                10,
                new ApiCallback<CommentBoolInfoList>() {
                    @Override
                    public void success(Call<CommentBoolInfoList> call, Response<CommentBoolInfoList> response) {
                        // The comment list is always stored, but it is pushed to the adapter only
                        // once the digest is shown. Otherwise the digest callback pushes it.
                        commentInfoList = response.body();
                        commentList = response.body().getData().getList();
                        if (digestInfo != null) {
                            commentAdapter.updateList(true, commentList);
                        }
                        // The comment count comes from the comment response, not from the digest,
                        // and is followed by the 条 unit.
                        tvDigestDetailCommentNum.setText(commentInfoList.getData().getCount() + "条");
                    }
                },
                (call, t) -> {

                });

    }

    @OnClick({R.id.titlebar_iv_left, R.id.button_bookstore, R.id.tv_digest_detail_book_read})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.titlebar_iv_left:
                // The logger's stubStart runs before finish, so it is recorded as the screen
                // leaves.
                ActionLogger.getInstance().stubStart();
                finish();
                break;
            case R.id.button_bookstore://重新加载
                // Retry re-runs the whole load: it clears both responses, shows loading and sends
                // both requests again.
                initData();
                break;
            case R.id.tv_digest_detail_book_read:// 阅读
                // The read button does nothing until the digest has loaded, because the book id
                // comes from it.
                if (digestInfo != null) {
                    showLoading(getResources().getString(R.string.search_read_free_book));
                    ModelFactory
                            .getBookInfoModel()
                            .getBookInfo(digestInfo.getData().getBookId(), new ApiCallback<BookInfo>() {
                                @Override
                                public void success(Call<BookInfo> call, Response<BookInfo> response) {

                                    // Saving runs on a background executor, so it does not block
                                    // the UI thread.
                                    BackgroundExecutor
                                            .getInstance()
                                            .execute(() -> {
                                                try {
                                                    ModelFactory.getBookInfoModel().saveBookWithRead(context,
                                                            response.body());
                                                } catch (Exception e) {
                                                    // Any exception while saving is reported by a toast,
                                                    // which must be posted back to the UI thread.
                                                    runOnUiThread(() ->
                                                            AppToast.showToast(context.getString(R.string.search_read_free_book_failure),
                                                                    Toast.LENGTH_SHORT));
                                                }
                                            });
                                }

                                @Override
                                public void mustRun(Call<BookInfo> call) {
                                    super.mustRun(call);
                                    // The loading indicator is dismissed when the book info
                                    // request ends, which can be before the background save
                                    // finishes.
                                    dismissLoading();
                                }
                            });
                }
                break;
        }
    }

}
