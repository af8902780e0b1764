/*
 * Lists the chapter purchases the user has made for one book, twenty records per page, in an
 * XRecyclerView. The book id and title come from the intent extras. initData loads page 1, and
 * pull-to-refresh resets to page 1 and replaces the list. Load-more advances page and appends.
 * Both paths share consumeList, which the adapter renders in place, and isLastPage, which the
 * scroll listener uses to show or hide the "no more" footer. Tapping a row opens the reader at the
 * bought chapter, or opens the book when the row has no chapter id.
 */
package com.sina.book.ui.activity.user.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.sina.book.R;
import com.sina.book.adapter.BaseRcAdapterHelper;
import com.sina.book.adapter.RcQuickAdapter;
import com.sina.book.api.ApiCallback;
import com.sina.book.base.BaseActivity;
import com.sina.book.database.BookRepository;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.user.ConsumelogChapters;
import com.sina.book.engine.model.ChapterModel;
import com.sina.book.ui.activity.bookstore.bookdetail.BookDetailActivity;
import com.sina.book.ui.activity.read.ReadActivity;
import com.sina.book.ui.view.xrecyclerview.XRecyclerView;
import com.sina.book.useraction.newactionlog.ActionLogger;
import com.sina.book.widget.dialog.LoadingDialog;
import com.sina.book.widget.hint.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class BuybookDetailActivity extends BaseActivity {

    /**
     * The id and title travel as extras. initViews and initData read them with getExtras(), so
     * starting this screen without them fails.
     */
    public static void start(Context context, String bookId, String book_title) {
        Intent intent = new Intent(context, BuybookDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("book_id", bookId);
        bundle.putString("book_title", book_title);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @BindView(R.id.titlebar_iv_left)
    ImageView titlebarIvLeft;
    @BindView(R.id.titlebar_iv_right)
    ImageView titlebarIvRight;
    @BindView(R.id.titlebar_tv_center)
    TextView titlebarTvCenter;
    @BindView(R.id.xrv)
    XRecyclerView xrv;
    private LinearLayoutManager layoutManager;
    private Context mContext = BuybookDetailActivity.this;

    @Override
    public int getLayoutId() {
        return R.layout.activity_buybook_detail;
    }

    private RcQuickAdapter adapter;
    /**
     * The same list instance is handed to the adapter. Refresh and loading clear or append it in
     * place and then notify the adapter, so it is never replaced.
     */
    private List<ConsumelogChapters.ConsumelogBean.DataBean> consumeList = new ArrayList<>();
    /**
     * page is 1-based. It is incremented before a load-more request and decremented again if that
     * request fails.
     */
    private int page = 1;
    /**
     * This is set either when a refresh returns fewer than 20 rows or when a later page comes back
     * empty. It is cleared only by a refresh returning 20 rows.
     */
    private boolean isLastPage = false;
    private String bookId;


    @Override
    public void initViews() {


        layoutManager = new LinearLayoutManager(mContext);
        xrv.setLayoutManager(layoutManager);
        xrv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                // Load-more goes through initComponents, which advances page and then calls
                // loadData.
                initComponents();

            }
        });
        adapter = new RcQuickAdapter<ConsumelogChapters.ConsumelogBean.DataBean>(mContext, R.layout.label_alltext_buy, consumeList) {
            @Override
            protected void convert(BaseRcAdapterHelper helper, ConsumelogChapters.ConsumelogBean.DataBean item) {
                // The time is cut by fixed positions: characters 5 to 9 go on the top line and 11
                // to 18 on the bottom line. A time string shorter than 19 characters makes
                // substring throw.
                helper.getTextView(R.id.label_tv_left_top).setText(item.getTime().substring(5, 10));
                helper.getTextView(R.id.label_tv_left_bottom).setText(item.getTime().substring(11, 19));
                helper.getTextView(R.id.label_tv_center).setText(item.getTitle());
                // A price of exactly "0" hides the price text, and a voucher price of "0" hides
                // the voucher text. Any other value is shown with a leading minus and the unit
                // string.
                helper.getTextView(R.id.label_tv_right).setVisibility("0".equals(item.getPrice()) ? View.GONE : View.VISIBLE);
                helper.getTextView(R.id.label_tv_right).setText("-" + item.getPrice() + getResources().getString(R.string.token));
                helper.getTextView(R.id.label_tv_right_bottom).setVisibility(!"0".equals(item.getVoucher_price()) ? View.VISIBLE : View.GONE);
                helper.getTextView(R.id.label_tv_right_bottom).setText("-" + item.getVoucher_price() + getResources().getString(R.string.vouchers));
                // The shelf check decides how a row without a chapter opens: in the reader by
                // title if the book is on the shelf, otherwise on the book detail page. A row with
                // a chapter id saves that chapter first and then opens the reader at it.
                helper.getItemView().setOnClickListener(view -> {
                    boolean isInShelf;
                    isInShelf = BookRepository.getUniqueBookById(item.getBook_id()) != null;
                    if (item.getCharpter_id() != null) {
                        ChapterModel.saveChapter(item.getBook_id(), item.getCharpter_id(), item.getIs_vip(), item.getTitle(), item.getOrder_num());
                        ReadActivity.startReader(context, item.getBook_id(), item.getCharpter_id(), item.getTitle(), null, isInShelf);
                    } else {
                        if (isInShelf)
                            ReadActivity.startReaderWithTitle(context, item.getBook_id(), item.getTitle(), null, isInShelf);
                        else
                            BookDetailActivity.startBookDetail(context, item.getBook_id());
                    }
                });
            }
        };
        // Last visible position, used to toggle the "no more" footer when the user starts dragging
        final int[] lastVisiblePosition = new int[1];
        xrv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // The check is true only when the last visible position is one past the item
                    // count. With 20 items, that is position 21, which counts one extra leading
                    // row. Only then, and only if isLastPage is set, is the "no more" footer
                    // shown.
                    if (lastVisiblePosition[0] - 1 == adapter.getItemCount()) {
                        if (isLastPage) {
                            xrv.setNoMore(true);
                        } else {
                            xrv.setNoMore(false);
                        }
                    } else {
                        xrv.setNoMore(false);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The position is cached on every scroll so the drag check above can use it
                // without asking the layout manager again.
                lastVisiblePosition[0] = layoutManager.findLastVisibleItemPosition();
            }
        });


        xrv.setAdapter(adapter);
        titlebarIvLeft.setOnClickListener(view -> {
            ActionLogger.getInstance().stubStart();
            finish();
        });
        // Shows the title passed to start as the page title; the right-hand icon is only hidden.
        titlebarTvCenter.setText(getIntent().getExtras().getString("book_title"));
        titlebarIvRight.setVisibility(View.INVISIBLE);

    }

    @Override
    public void initData() {
        super.initData();
        // bookId must be set before loadData, because each request sends it.
        bookId = getIntent().getExtras().getString("book_id");
        loadData();
    }

    /**
     * This runs only on load-more. page is raised first so loadData asks for the next page; on
     * failure, loadData's error callback lowers it again.
     */
    public void initComponents() {
        page++;

        loadData();

    }

    /**
     * page is reset before the request, so a refresh always fetches the first twenty rows,
     * whatever page was loaded before.
     */
    public void refresh() {
        page = 1;
        LoadingDialog loadingDialog = new LoadingDialog(mContext);

        loadingDialog.showMessage(getResources().getString(R.string.loading));
        ModelFactory.getConsumelogChaptersModel().getConsumelogChaptersData(page, 20, bookId, new ApiCallback<ConsumelogChapters>() {
            @Override
            public void success(Call<ConsumelogChapters> call, Response<ConsumelogChapters> response) {
                // On success the list is cleared before adding, so a refresh replaces the rows
                // instead of appending.
                consumeList.clear();
                consumeList.addAll(response.body().getConsumelog().getData());
                adapter.notifyDataSetChanged();
                xrv.setNoMore(false);

                // A short first page means there is nothing more to load. For example, 13 rows
                // gives 13 < 20, so isLastPage becomes true.
                isLastPage = consumeList.size() < 20;
            }


            @Override
            public void mustRun(Call<ConsumelogChapters> call) {
                super.mustRun(call);
                // mustRun closes the dialog and ends the refresh animation, so neither stays on
                // screen after the request ends.
                if (loadingDialog.isShowing()) {
                    loadingDialog.cancel();
                    loadingDialog.dismiss();
                }
                xrv.refreshComplete();
            }
        }, (call, t) -> {
            ToastUtil.showToast((Activity) mContext, getResources().getString(R.string.check_net));
        });

    }

    public void loadData() {
        LoadingDialog loadingDialog = new LoadingDialog(mContext);

        loadingDialog.showMessage(getResources().getString(R.string.loading));
        ModelFactory.getConsumelogChaptersModel().getConsumelogChaptersData(page, 20, bookId, new ApiCallback<ConsumelogChapters>() {
            @Override
            public void success(Call<ConsumelogChapters> call, Response<ConsumelogChapters> response) {
                // A page whose data is null or empty adds nothing, marks the list finished and
                // shows the "no more" footer.
                if (response.body().getConsumelog().getData() != null)
                    consumeList.addAll(response.body().getConsumelog().getData());
                adapter.notifyDataSetChanged();
                if (response.body().getConsumelog().getData() == null || response.body().getConsumelog().getData().size() == 0) {
                    isLastPage = true;
                    xrv.setNoMore(true);
                }
            }


            @Override
            public void mustRun(Call<ConsumelogChapters> call) {
                super.mustRun(call);
                if (loadingDialog.isShowing()) {
                    loadingDialog.cancel();
                    loadingDialog.dismiss();
                }
                // This ends the load-more footer state; refresh ends the pull-to-refresh header
                // with refreshComplete instead.
                xrv.loadMoreComplete();
            }
        }, (call, t) -> {
            // Undoing the increment means the next load-more asks for the same page again instead
            // of skipping it.
            page--;
            ToastUtil.showToast((Activity) mContext, getResources().getString(R.string.check_net));
        });

    }

    @Override
    public void onLoginStateChanged() {
        super.onLoginStateChanged();
        // After a login change the purchases may belong to another user, so the list is reloaded
        // from page 1.
        refresh();
    }
}
