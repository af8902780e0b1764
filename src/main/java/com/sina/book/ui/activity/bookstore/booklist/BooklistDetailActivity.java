/*
 * Shows the books of one book list in a paged pull-to-refresh list, with the list's own details in
 * a header and a like toggle in the title bar. The book list arrives in the Intent either as an id
 * alone or as a full BooklistInfo. initViews reads that, then wires the title bar, the row adapter
 * and the loading listener. initData then fetches page 1. Each server reply either replaces or
 * extends the shared books list and also replaces booklistInfo, after which initComponents redraws
 * the header and the like button. A like is applied on screen at once and undone when an
 * EBBooklistCollectEvent reports failure.
 */
package com.sina.book.ui.activity.bookstore.booklist;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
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
import com.sina.book.engine.entity.eventbusbean.booklist.EBBooklistCollectEvent;
import com.sina.book.engine.entity.net.booklist.BooklistDetail;
import com.sina.book.engine.entity.net.booklist.BooklistInfo;
import com.sina.book.engine.entity.net.booklist.SingleBookInfo;
import com.sina.book.engine.model.Booklist.BooklistModel;
import com.sina.book.ui.activity.bookstore.bookdetail.BookDetailActivity;
import com.sina.book.ui.view.tag.TagView;
import com.sina.book.ui.view.tag.TagUtils;
import com.sina.book.ui.view.xrecyclerview.XRecyclerView;
import com.sina.book.useraction.newactionlog.ActionLogger;
import com.sina.book.utils.common.ImageLoader;
import com.sina.book.widget.hint.ToastUtil;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * des: 书单详情
 */
public class BooklistDetailActivity extends BaseActivity {

    @BindView(R.id.titlebar_tv_center)
    TextView mTitlebarTvCenter;
    @BindView(R.id.titlebar_iv_left)
    ImageView mTitlebarIvLeft;
    @BindView(R.id.titlebar_iv_right)
    ImageView mTitlebarIvRight;
    @BindView(R.id.titlebar_tv_right)
    TextView mTitlebarTvRight;
    @BindView(R.id.layout_title)
    RelativeLayout mLayoutTitle;
    @BindView(R.id.list)
    XRecyclerView mList;
    @BindView(R.id.iv_empty)
    ImageView mIvEmpty;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.empty_layout)
    LinearLayout mEmptyLayout;
    @BindView(R.id.image_bookstore)
    ImageView mImageBookstore;
    @BindView(R.id.text_bookstore)
    TextView mTextBookstore;
    @BindView(R.id.button_bookstore)
    Button mButtonBookstore;
    @BindView(R.id.layout_bookstore)
    RelativeLayout mLayoutBookstore;
    /**
     * Inflated once in initViews and refilled by initComponents each time booklistInfo changes.
     */
    private View headerView;
    private RcQuickAdapter adapter;
    private String booklistId;
    /**
     * Shared with the adapter, which reads it directly; loads clear it or append to it in place,
     * then notify the adapter.
     */
    private List<SingleBookInfo> books = new ArrayList<>();
    /**
     * One-based page number of the request being made: reset to 1 on refresh and raised by one
     * before each load-more.
     */
    private int page = 1;
    /**
     * Stays null after a start by id until the first successful reply; the header, like button and
     * like tap do nothing while it is null.
     */
    private BooklistInfo booklistInfo;

    /**
     * Uses "type" "1", so initViews reads only the id and the header stays blank until the first
     * reply.
     */
    public static void startById(Context context, String booklist_id) {
        Intent intent = new Intent(context, BooklistDetailActivity.class);
        intent.putExtra("type", "1");
        intent.putExtra("intent_booklist_id", booklist_id);
        context.startActivity(intent);
    }

    /**
     * Uses "type" "2" and passes the Serializable BooklistInfo, so the header and like button can
     * be drawn before any network reply.
     */
    public static void startByInfo(Context context, BooklistInfo booklistInfo) {
        Intent intent = new Intent(context, BooklistDetailActivity.class);
        intent.putExtra("type", "2");
        intent.putExtra("INTENT_BOOKLIST_bean", booklistInfo);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_booklist_detail;
    }

    @Override
    public void initViews() {

        // Any exception, such as missing extras or a null bean, is swallowed and leaves the fields
        // null for the check below.
        try {
            // Only "1" selects the id path; any other or missing type falls to the bean path.
            if ("1".equals(getIntent().getExtras().getString("type"))) {
                booklistId = getIntent().getExtras().getString("intent_booklist_id");
            } else {
                booklistInfo = (BooklistInfo) getIntent().getExtras().getSerializable("INTENT_BOOKLIST_bean");
                booklistId = booklistInfo.getId();
            }

            getActionLogger().setPageParams(booklistId);
        } catch (Exception e) {

        }

        // finish() does not return from this method, so the setup below still runs after the
        // toast.
        if (booklistId == null && booklistInfo == null) {
            ToastUtil.showToast("");
            finish();
        }

        mTitlebarTvCenter.setText("");
        mTitlebarIvLeft.setOnClickListener(
                (v) -> {
                    ActionLogger.getInstance().stubStart();
                    finish();
                });
        mTitlebarIvRight.setVisibility(View.GONE);
        mTitlebarTvRight.setVisibility(View.VISIBLE);
        // toggle the like state locally first, then sync it with the server
        mTitlebarTvRight.setOnClickListener((v) -> {
            if (booklistInfo != null) {
                // The code treats "1" as liked. A tap on "1" sets "2" and removes one like; any
                // other value sets "1" and adds one, e.g. "2" with 10 likes becomes "1" with 11.
                // The redraw happens before the request, which is sent the new is_like value.
                boolean isLiked = "1".equals(booklistInfo.getIs_like());
                booklistInfo.setIs_like(isLiked ? "2" : "1");
                booklistInfo.setLike_num(isLiked ? booklistInfo.getLike_num() - 1 : booklistInfo.getLike_num() + 1);
                initComponents();
                ModelFactory.getBooklistModel().collectBooklist(booklistInfo.getId(), booklistInfo.getIs_like());
            }
        });

        mList.setLayoutManager(new LinearLayoutManager(context));
        // Each bind hides the delete icon and fills the short name, a "category|author" subtitle,
        // the cover and the status tags. A tap opens the book detail by book_id. The item name is
        // logged on every bind, so a rebound row logs it again.
        adapter = new RcQuickAdapter<SingleBookInfo>(context, R.layout.item_booklist_singlebook, books) {
            @Override
            protected void convert(BaseRcAdapterHelper helper, SingleBookInfo item) {
                helper.getImageView(R.id.iv_delete).setVisibility(View.GONE);
                helper.getTextView(R.id.tv_title).setText(item.getShort_name());
                getActionLogger().addItemName(item.getShort_name());
                helper.getTextView(R.id.tv_subtitle).setText(
                        item.getCate_name() + "|" + item.getAuthor_name());
                ImageLoader.getInstance().loadImage(BooklistDetailActivity.this.context, item.getCover(), helper.getImageView(R.id.iv_cover));
                helper.getItemView().setOnClickListener(view -> {
                    BookDetailActivity.startBookDetail(BooklistDetailActivity.this.context, item.getBook_id());
                });
                TagUtils.setStatusTags((TagView) helper.getView(R.id.tags), BooklistDetailActivity.this.context, item.getTags());
            }
        };
        mList.setAdapter(adapter);
        // Both callbacks change page before loading, e.g. after page 1 the first load-more
        // requests page 2 and a refresh goes back to 1.
        mList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getActionLogger().setRefreshState(1);
                loadBooklistDetail(true);
            }

            @Override
            public void onLoadMore() {
                page += 1;
                loadBooklistDetail(false);
            }
        });
        // Passing mList with attachToRoot false gives the header the list's layout params without
        // adding it; addHeaderView then places it above the rows.
        headerView = LayoutInflater.from(context).inflate(R.layout.layout_booklist_header_detail, mList, false);
        mList.addHeaderView(headerView);

        // Draws the header at once when started with a bean; after a start by id this does
        // nothing.
        initComponents();
    }

    /**
     * Fills the header through BooklistModel under the "booklistdetail" key, then restyles the
     * like button; it can run many times as likes and replies arrive.
     */
    private void initComponents() {
        if (booklistInfo != null) {
            BooklistModel.booklistInfo2Holder(context, "booklistdetail", booklistInfo, headerView);
            updateLikeButton();
        }
    }

    /**
     * An is_like of "2" gives the darker 333333 colour and an unselected state; any other value,
     * including null, gives 999999 and a selected state.
     */
    private void updateLikeButton() {
        if (booklistInfo != null) {
            mTitlebarTvRight.setText("2".equals(booklistInfo.getIs_like()) ? "" : "");
            mTitlebarTvRight.setTextColor(ContextCompat.getColor(context,
                    "2".equals(booklistInfo.getIs_like()) ? R.color.color_333333
                            : R.color.color_999999));
            mTitlebarTvRight.setSelected(!"2".equals(booklistInfo.getIs_like()));
        }
    }

    @Override
    public void initData() {
        super.initData();
        loadBooklistDetail(true);
    }

    /**
     * A refresh shows the loading view and replaces the books on success, while a load-more
     * appends. The current page is passed to the action logger first.
     */
    public void loadBooklistDetail(boolean isRefresh) {
        if (isRefresh) {
            showDefaultLoading();
        }
        getActionLogger().setParams(new String[]{"page"}, new String[]{page + ""});
        ModelFactory.getBooklistModel().getBooklistDetail(booklistId, "0", page, new ApiCallback<BooklistDetail>() {
            @Override
            public void success(Call<BooklistDetail> call, Response<BooklistDetail> response) {
                if (isRefresh) {
                    books.clear();
                }
                books.addAll(response.body().getData().getList());
                adapter.notifyDataSetChanged();
                // The server's copy replaces the local one, so the like state shown after a reply
                // is whatever the server returned.
                booklistInfo = response.body().getData().getDan_info();
                initComponents();
                if (isRefresh) {
                    mList.refreshComplete();
                } else {
                    mList.loadMoreComplete();
                }
                // Disables further load-more once the server says no more pages follow.
                mList.setNoMore(!response.body().getData().isIs_more());
            }

            @Override
            public void other(Call<BooklistDetail> call, Response<BooklistDetail> response) {
                super.other(call, response);
                ToastUtil.showToast("" + response.body().getStatus().getMsg());
                finish();
            }

            @Override
            public void onFailure(Call<BooklistDetail> call, Throwable t) {
                // After closing the screen, this still ends the list's refresh or load indicator
                // and calls mustRun itself so the loading view is dismissed.
                ToastUtil.showToast("");
                finish();
                if (isRefresh) {
                    mList.refreshComplete();
                } else {
                    mList.loadMoreComplete();
                }
                mustRun(call);
            }

            @Override
            public void mustRun(Call<BooklistDetail> call) {
                super.mustRun(call);
                dismissLoading();
            }
        });
    }

    // roll back the local like state when the collect request failed
    @Subscribe
    public void getEbBooklistCollectEvent(EBBooklistCollectEvent event) {
        // This mirrors the tap toggle: type "1" restores "2" with one like fewer, and any other
        // type restores "1" with one like more, before the redraw.
        if (!event.isSuccess()) {
            booklistInfo.setIs_like("1".equals(event.getType()) ? "2" : "1");
            booklistInfo.setLike_num("1".equals(event.getType()) ? booklistInfo.getLike_num() - 1 : booklistInfo.getLike_num() + 1);
            initComponents();
        }
    }

}
