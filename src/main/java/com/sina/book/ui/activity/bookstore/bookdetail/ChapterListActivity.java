/*
 * Shows a paginated list of one book's chapters, where the book arrives as a serialized intent
 * extra. initViews reads the extra and stops setup, finishing the activity, when no book id was
 * obtained. initData then requests page 1. Each response is written into the shared chapters list
 * that backs the adapter: page 1 replaces it and later pages append. The load-more listener
 * advances the page field, and a failed load of a later page moves it back. Tapping a row copies
 * that chapter into the book info and hands it to the book info model to save.
 */
package com.sina.book.ui.activity.bookstore.bookdetail;

import android.content.Context;
import android.content.Intent;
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
import com.sina.book.engine.entity.custom.BookinfoFromH5;
import com.sina.book.engine.entity.net.book.ChaptersForDetail;
import com.sina.book.ui.view.xrecyclerview.XRecyclerView;
import com.sina.book.useraction.newactionlog.ActionLogger;
import com.sina.book.widget.hint.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ChapterListActivity extends BaseActivity {
    @BindView(R.id.titlebar_tv_center)
    TextView mTitlebarTvCenter;
    @BindView(R.id.titlebar_iv_left)
    ImageView mTitlebarIvLeft;
    @BindView(R.id.titlebar_iv_right)
    ImageView mTitlebarIvRight;
    @BindView(R.id.titlebar_tv_right)
    TextView mTitlebarTvRight;
    @BindView(R.id.list)
    XRecyclerView mList;
    @BindView(R.id.iv_empty)
    ImageView mIvEmpty;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.empty_layout)
    LinearLayout mEmptyLayout;
    @BindView(R.id.button_bookstore)
    Button mButtonBookstore;
    @BindView(R.id.layout_bookstore)
    RelativeLayout mLayoutBookstore;
    /**
     * Built in initAdapter over the chapters list, so it must exist before setAdapter and before
     * any response calls notifyDataSetChanged.
     */
    RcQuickAdapter chapterAdapter;

    private BookinfoFromH5 bookInfo;
    /**
     * Stays at this empty string when reading the extra throws; initComponents uses that value to
     * detect a missing book.
     */
    private String bookId = "";
    private String title = "";
    /**
     * The last page requested. Load-more raises it before each request, and onFailure lowers it
     * again for a failed later page so the next scroll retries the same page.
     */
    int page = 1;
    /**
     * Set from each successful response and applied to the list footer in mustRun.
     */
    boolean noMore = false;
    /**
     * The same list instance is handed to the adapter, so it is only cleared and filled in place,
     * never reassigned.
     */
    private List<ChaptersForDetail.DataBean.ChaptersBean> chapters = new ArrayList<>();

    /**
     * The extra key must match the "bookinfo" key that initComponents reads.
     */
    public static void start(Context context, BookinfoFromH5 bookInfo) {
        Intent intent = new Intent(context, ChapterListActivity.class);
        intent.putExtra("bookinfo", bookInfo);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chapter_list;
    }

    @Override
    public void initViews() {
        // A true result means finish() was already called, so the title bar, empty view and list
        // are not set up.
        if (initComponents()) return;
        initTitleBar();
        initEmptyView();
        initRecyclerView();
    }

    @Override
    public void initData() {
        super.initData();
        // The page field is still 1 here, so this loads the first page and shows the full-screen
        // loading indicator.
        loadChapterList(page);
    }

    private boolean initComponents() {
        // Any exception, such as missing extras or a null book, is swallowed. bookId then keeps
        // its empty default and the check below ends the activity.
        try {
            bookInfo = (BookinfoFromH5) getIntent().getExtras().getSerializable("bookinfo");
            bookId = bookInfo.getBookId();
            title = bookInfo.getTitle();
            getActionLogger().setPageParams(new String[]{bookId, "book"});
        } catch (Exception e) {
        }
        if ("".equals(bookId)) {
            ToastUtil.showToast("");
            finish();
            return true;
        }
        return false;
    }

    private void initTitleBar() {
        mTitlebarTvCenter.setText(title);
        mTitlebarIvLeft.setOnClickListener(view -> {
            ActionLogger.getInstance().stubStart();
            finish();
        });
        mTitlebarIvRight.setVisibility(View.GONE);
        mTitlebarTvRight.setVisibility(View.GONE);
    }

    private void initEmptyView() {
        mIvEmpty.setVisibility(View.GONE);
        mTvEmpty.setText("");
        // Retries by requesting page 1 directly, so a success clears the list before adding rows.
        mButtonBookstore.setOnClickListener(view -> loadChapterList(1));
    }

    private void initRecyclerView() {
        // Only load-more is enabled, so onRefresh does nothing more than record a refresh state in
        // the action logger.
        mList.setPullRefreshEnabled(false);
        mList.setLoadingMoreEnabled(true);
        mList.setLayoutManager(new LinearLayoutManager(context));
        mList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getActionLogger().setRefreshState(Integer.valueOf(1));
            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request. Example: page 2 fails while the field is
                // 2, so onFailure sets it back to 1 and the next load-more asks for 2 again.
                page++;
                loadChapterList(page);
            }
        });
        initAdapter();
        mList.setAdapter(chapterAdapter);
    }

    private void initAdapter() {
        chapterAdapter = new RcQuickAdapter<ChaptersForDetail.DataBean.ChaptersBean>(context, R.layout.item_book_chapter, chapters) {
            @Override
            protected void convert(BaseRcAdapterHelper helper, ChaptersForDetail.DataBean.ChaptersBean chapter) {
                helper.getTextView(R.id.tv_chapter_name).setText(chapter.getChapter_name());
                // The VIP icon appears only when is_vip is exactly the string "1"; any other
                // value, including null, hides it.
                helper.getImageView(R.id.iv_vip).setVisibility("1".equals(chapter.getIs_vip()) ? View.VISIBLE : View.GONE);
                helper.getItemView().setOnClickListener(v -> {
                    BookinfoFromH5.ChaptersBean chaptersBean = new BookinfoFromH5.ChaptersBean();
                    chaptersBean.setChapterId(chapter.getChapter_id());
                    chaptersBean.setIsVip(chapter.getIs_vip());
                    chaptersBean.setS_num(chapter.getSerial_num());
                    chaptersBean.setTitle(chapter.getChapter_name());
                    // Overwrites the chapter held by the shared bookInfo, so the book info always
                    // carries the most recently tapped chapter.
                    bookInfo.setChapters(chaptersBean);
                    bookInfo.setFlag(false);

                    ModelFactory.getBookInfoModel().saveBookWithRead(context, bookInfo);

                });
            }
        };
    }

    /**
     * The parameter shadows the field. The callbacks read the parameter, and onFailure reaches the
     * field through ChapterListActivity.this.page.
     */
    private void loadChapterList(final int page) {
        if (page == 1) {
            showDefaultLoading();
        }
        // The error layout is hidden before every request; onFailure shows it again only when the
        // list is still empty.
        mLayoutBookstore.setVisibility(View.GONE);
        ModelFactory.getBookWidgetModel().getChapterList(bookId, page, new ApiCallback<ChaptersForDetail>() {

            @Override
            public void success(Call<ChaptersForDetail> call, Response<ChaptersForDetail> response) {
                ChaptersForDetail chaptersForDetail = response.body();
                // Page 1 replaces the list and later pages append to it. Example: page 1 returns
                // 20 rows and page 2 returns 15, giving 35 rows.
                if (page == 1) {
                    chapters.clear();
                }
                noMore = chaptersForDetail.isNoMore();
                chapters.addAll(chaptersForDetail.getBeanlist());
                chapterAdapter.notifyDataSetChanged();
            }

            @Override
            public void mustRun(Call<ChaptersForDetail> call) {
                super.mustRun(call);
                mList.loadMoreComplete();
                mList.setNoMore(noMore);
                // The empty layout is shown only when the server reports no more pages and no rows
                // are held at all.
                if (noMore && chapters.size() == 0) {
                    mEmptyLayout.setVisibility(View.VISIBLE);
                }
                dismissLoading();
            }

            @Override
            public void onFailure(Call<ChaptersForDetail> call, Throwable t) {
                ToastUtil.showToast("");
                // Rolls back only when the field still equals this request's page, so a failure
                // from an older request cannot undo a newer increment.
                if (page > 1 && ChapterListActivity.this.page == page) {
                    ChapterListActivity.this.page--;
                }
                // Called directly so the footer, the no-more state and the loading indicator are
                // also reset on the failure path.
                mustRun(call);
                if (chapters.size() == 0) {
                    mLayoutBookstore.setVisibility(View.VISIBLE);
                }
            }
        });
    }

}
