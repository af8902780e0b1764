/*
 * Shows a paged list of books by one author, whose id arrives as the author_id extra. loadPage
 * fetches one page through the book widget model: page 1 replaces the list and later pages append
 * to it. The shared books list backs the adapter, so every change ends with notifyDataSetChanged.
 * Scrolling to the end raises page and loads it, a failed later page steps page back, and the
 * retry layout appears only when a load fails while no book is held. The title is taken from the
 * first author of the first book.
 */
package com.sina.book.ui.activity.bookstore.bookdetail;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sina.book.R;
import com.sina.book.adapter.BaseRcAdapterHelper;
import com.sina.book.adapter.RcQuickAdapter;
import com.sina.book.api.ApiCallback;
import com.sina.book.base.BaseActivity;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.net.book.AuthorBooks;
import com.sina.book.ui.view.modulelayout.moduleview.BookAndShadowView;
import com.sina.book.ui.view.tag.TagUtils;
import com.sina.book.ui.view.tag.TagView;
import com.sina.book.ui.view.xrecyclerview.XRecyclerView;
import com.sina.book.useraction.newactionlog.ActionLogger;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 作者的作品列表
 */
public class AuthorBookActivity extends BaseActivity {

    @BindView(R.id.titlebar_iv_left)
    ImageView mTitlebarIvLeft;
    @BindView(R.id.titlebar_tv_center)
    TextView mTitlebarTvCenter;
    @BindView(R.id.titlebar_iv_right)
    ImageView mTitlebarIvRight;
    @BindView(R.id.list)
    XRecyclerView mList;
    @BindView(R.id.button_bookstore)
    Button mButtonBookstore;
    @BindView(R.id.layout_bookstore)
    RelativeLayout mLayoutBookstore;

    private String authorId = "";

    /**
     * Number of the last page requested. It starts at 1, is raised by onLoadMore and is lowered
     * again when that page fails.
     */
    private int page = 1;

    /**
     * Each successful load sets this to whether the returned page was empty or missing. mustRun
     * passes it to the list to stop further load-more calls.
     */
    private boolean noMore = false;

    private RcQuickAdapter adapter;

    /**
     * The adapter renders this same list instance, so it is only cleared or appended to, never
     * replaced.
     */
    private List<AuthorBooks.DataBean.BookBean> books = new ArrayList<>();

    public static void start(Context context, String authorId) {
        Intent intent = new Intent(context, AuthorBookActivity.class);
        intent.putExtra("author_id", authorId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_author_book;
    }

    @Override
    public void initViews() {
        authorId = getIntent().getStringExtra("author_id");
        // Passes the author id to this page's action logger as its page parameter.
        getActionLogger().setPageParams(authorId);
        mTitlebarIvLeft.setOnClickListener(view -> {
            ActionLogger.getInstance().stubStart();
            finish();
        });
        mTitlebarIvRight.setVisibility(View.GONE);
        mList.setPullRefreshEnabled(false);
        mList.setLoadingMoreEnabled(true);
        mList.setLayoutManager(new LinearLayoutManager(context));
        mList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Example: with pages 1 and 2 shown, page becomes 3 and page 3 is requested; if
                // that request fails, onFailure undoes the increment.
                page++;
                loadPage(page);
            }
        });
        adapter = new RcQuickAdapter<AuthorBooks.DataBean.BookBean>(context, R.layout.item_author_book, books) {
            @Override
            protected void convert(BaseRcAdapterHelper helper, AuthorBooks.DataBean.BookBean book) {
                BookAndShadowView bookIcon = (BookAndShadowView) helper.getView(R.id.module_one_book_icon);
                bookIcon.setCoverAndStatus(book.getCover(), book.getStatusX());
                helper.getTextView(R.id.module_one_book_bookname).setText(book.getBook_name());
                helper.getTextView(R.id.module_one_book_book_t_a).setText(book.getCateWithAuthor());
                helper.getTextView(R.id.module_one_book_book_intro).setText(book.getIntro());
                TagUtils.setTags((TagView) helper.getView(R.id.module_one_book_book_tag), context, TagUtils.toTagItems(book.getTags()));
                // Each row opens the detail screen for its own book id.
                helper.getItemView().setOnClickListener(v -> BookDetailActivity.startBookDetail(context, book.getBook_id()));
            }
        };
        mList.setAdapter(adapter);
        //点击重试
        mButtonBookstore.setOnClickListener(v -> loadPage(page));
    }

    @Override
    public void initData() {
        super.initData();
        // page is still 1 here, so the first load shows the full-screen loading view and replaces
        // the list on success.
        loadPage(page);
    }

    private void loadPage(int page) {
        // The parameter shadows the page field, so the callbacks reach the field as
        // AuthorBookActivity.this.page, while pageNum fixes the requested number for them.
        final int pageNum = page;
        if (pageNum == 1) {
            showDefaultLoading();
        }
        // The retry layout is hidden before each request; onFailure shows it again only if the
        // list is still empty.
        mLayoutBookstore.setVisibility(View.GONE);
        ModelFactory.getBookWidgetModel().getAuthorBooks(authorId, pageNum, new ApiCallback<AuthorBooks>() {
            @Override
            public void success(Call<AuthorBooks> call, Response<AuthorBooks> response) {
                if (pageNum == 1) {
                    // The list is cleared only once page 1 has arrived, so existing rows stay
                    // visible during a reload until they are replaced.
                    books.clear();
                }
                AuthorBooks.DataBean data = response.body().getData();
                // An empty or missing page adds nothing and marks the end; mustRun then applies
                // setNoMore(true).
                noMore = data == null || data.getData() == null || data.getData().size() == 0;
                if (!noMore) {
                    books.addAll(data.getData());
                }
                //标题显示作者名
                if (books.size() > 0 && books.get(0).getAuthors() != null && books.get(0).getAuthors().size() > 0) {
                    mTitlebarTvCenter.setText(books.get(0).getAuthors().get(0).getAuthor_name());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<AuthorBooks> call, Throwable t) {
                super.onFailure(call, t);
                // Only the page that failed is rolled back, and only if no later request has moved
                // page since. Page 1 is never decremented, so page stays at least 1.
                if (pageNum > 1 && AuthorBookActivity.this.page == pageNum) {
                    AuthorBookActivity.this.page--;
                }
                if (books.size() == 0) {
                    mLayoutBookstore.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void mustRun(Call<AuthorBooks> call) {
                super.mustRun(call);
                // Ends the load-more footer, applies the latest noMore value and hides the loading
                // view. After a failure, noMore keeps its value from the previous success.
                mList.loadMoreComplete();
                mList.setNoMore(noMore);
                dismissLoading();
            }
        });
    }
}
