/*
 * Reading-history screen that merges several sources into one sorted list: the current user's
 * books from the greenDAO book table, the deleted-book records, and, when logged in, the server
 * history. initData does the merge on BackgroundExecutor and posts to updateHandler, which
 * refreshes the adapter and the empty view on the main thread. requestHistory stores the server
 * books in netBooks and then calls initData, so later merges reuse them without another request.
 * The title-bar text toggles shelfFilter, which decides whether books from the local table appear
 * at all.
 */
package com.sina.book.ui.activity.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sina.book.R;
import com.sina.book.adapter.HistoryAdapter;
import com.sina.book.api.ApiCallback;
import com.sina.book.base.BaseActivity;
import com.sina.book.base.BaseApp;
import com.sina.book.database.BookRepository;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.custom.Book;
import com.sina.book.engine.entity.custom.DeleteBook;
import com.sina.book.engine.entity.eventbusbean.EventBusEvent;
import com.sina.book.engine.entity.greendaobean.DbBook;
import com.sina.book.engine.entity.net.NetHistoryBook;
import com.sina.book.engine.entity.user.HistoryBook;
import com.sina.book.engine.model.BookModel;
import com.sina.book.greendao.dao.DbBookDao;
import com.sina.book.ui.view.MySwipeRefreshLayout;
import com.sina.book.useraction.newactionlog.ActionLogger;
import com.sina.book.utils.BackgroundExecutor;
import com.sina.book.utils.db.DaoManager;
import com.sina.book.utils.net.NetworkUtils;
import com.sina.book.utils.user.UserSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.WhereCondition;

import retrofit2.Call;
import retrofit2.Response;

public class HistoryActivity extends BaseActivity {
    /*----------------控件绑定-------------*/
    @BindView(R.id.rv_history)
    RecyclerView rvHistory;
    @BindView(R.id.swipe_refresh_layout)
    MySwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.layout_nothing)
    LinearLayout layoutNothing;
    @BindView(R.id.titlebar_iv_left)
    ImageView titlebarIvLeft;
    @BindView(R.id.titlebar_tv_center)
    TextView titlebarTvCenter;
    @BindView(R.id.titlebar_iv_right)
    ImageView titlebarIvRight;
    @BindView(R.id.titlebar_tv_right)
    TextView titlebarTvRight;

    private Context activityContext = this;

    private HistoryAdapter adapter;
    /**
     * Written on a background thread in initData and read on the main thread by updateHandler
     * after the message is sent.
     */
    private List<HistoryBook> historyBooks;
    private List<DeleteBook> deleteBooks;
    /**
     * Stays null until a successful fetch with data and is then kept, so toggling the filter or
     * getting an event reuses it without a network call.
     */
    private List<NetHistoryBook.DataBean.BooksBean> netBooks;
    /**
     * Starts true, which includes books from the local table; false shows only deleted-book
     * records.
     */
    private boolean shelfFilter = true;
    public static int maxHistoryCount = 50;

    public static void start(Context context) {
        Intent intent = new Intent(context, HistoryActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_history;
    }

    @Override
    public void initViews() {
        titlebarIvLeft.setOnClickListener(v -> {
            ActionLogger.getInstance().stubStart();
            finish();
        });
        titlebarTvCenter.setText("阅读历史");
        titlebarIvRight.setVisibility(View.GONE);
        titlebarTvRight.setVisibility(View.VISIBLE);
        rvHistory.setLayoutManager(new LinearLayoutManager(activityContext));
        adapter = new HistoryAdapter();
        rvHistory.setAdapter(adapter);
        rvHistory.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The first child's top turns negative once the list has scrolled down, so
                // pull-to-refresh is enabled only at the very top; an empty list counts as being
                // at the top.
                int topPadding = 0;
                if (recyclerView != null && recyclerView.getChildCount() != 0) {
                    topPadding = recyclerView.getChildAt(0).getTop();
                }
                boolean enable = topPadding < 0 ? false : true;
                // setEnabled is called only when the state actually changes, not on every scroll
                // callback.
                if (swipeRefreshLayout.isEnabled() != enable) {
                    swipeRefreshLayout.setEnabled(topPadding < 0 ? false : true);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new MySwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onReleaseCancelled() {

            }

            @Override
            public void onPullThresholdReached() {

            }

            @Override
            public void onRefresh() {
                // 避免重复刷新
                if (!swipeRefreshLayout.isRefreshing()) {
                    requestHistory();
                    getActionLogger().setRefreshState(1);
                }
            }

            @Override
            public void onHeaderReady() {
                // Nothing happens when offline, or when online but logged out.
                boolean isNetConnected = NetworkUtils.isNetworkAvailable(activityContext);
                if (!isNetConnected) {

                } else if (BaseApp.checkLoginState(false)) {// 网络状态
                    // 登录状态
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    requestHistory();
                }
            }
        });
        titlebarTvRight.setOnClickListener(v -> {
            // Flipping the filter updates the label and merges again from local data plus the
            // cached netBooks.
            shelfFilter = !shelfFilter;
            updateTitle();
            initData();
        });
    }

    @Override
    public void initData() {
        super.initData();
        BackgroundExecutor.getInstance().execute(() -> {
            // The current user's local books, ordered by LastReadTime descending.
            List<DbBook> dbBooks = DaoManager.getDaoSession().getDbBookDao().queryBuilder().where(DbBookDao.Properties.Uid.eq
                    (UserSession.getUid()), new WhereCondition[0]).orderDesc(DbBookDao.Properties.LastReadTime).build().list();
            deleteBooks = BookRepository.getDeleteBooks();

            // For each server book, a match in the local or deleted lists takes the server read
            // time, chapter and page 0 if the server time is newer. A book matched in neither list
            // is appended as a new deleted-book record.
            if (netBooks != null && netBooks.size() > 0) {
                for (NetHistoryBook.DataBean.BooksBean booksBean : netBooks) {
                    boolean isAddNet = false;
                    for (DbBook dbBook : dbBooks) {
                        if (dbBook.getBookId().equals(booksBean.getBookId())) {
                            isAddNet = true;
                            // Server read times are in seconds and local times in milliseconds, so
                            // a server time of 1500 becomes 1500000 and wins only if the local
                            // time is smaller.
                            if (Long.valueOf(dbBook.getLastReadTime()) < Long.valueOf(booksBean.getChapterReadTime()) * 1000) {
                                dbBook.setLastPage(0);
                                dbBook.setLastReadTime("" + Long.valueOf(booksBean.getChapterReadTime()) * 1000);
                                // The chapter id is replaced only by a non-null server id that
                                // differs; a null server chapter keeps the local one.
                                if (booksBean.getChapterId() != null && !booksBean.getChapterId().equals(dbBook
                                        .getOnlineReadChapterId())) {

                                    dbBook.setOnlineReadChapterId(booksBean.getChapterId());
                                }

                            }
                        }
                    }
                    for (DeleteBook deleteBook : deleteBooks) {
                        if (deleteBook.getBookId().equals(booksBean.getBookId())) {
                            isAddNet = true;
                            if (deleteBook.getLastReadTime() < Long.valueOf(booksBean.getChapterReadTime()) *
                                    1000) {
                                deleteBook.setLastPage(0);
                                if (booksBean.getChapterId() != null && !booksBean.getChapterId().equals
                                        (deleteBook.getChapterId())) {

                                    deleteBook.setChapterId(booksBean.getChapterId());
                                }
                                // Unlike the local-book branch, the deleted record also takes the
                                // server chapter title.
                                deleteBook.setChapterTitle(booksBean.getChapterName());
                                deleteBook.setLastReadTime(Long.valueOf(booksBean.getChapterReadTime()) * 1000);
                            }

                        }
                    }
                    // The new record is only added to the in-memory list used for display, with
                    // the read time in milliseconds and the current uid.
                    if (!isAddNet) {
                        DeleteBook book = new DeleteBook(null, booksBean.getBookId(), booksBean.getIntro(),
                                booksBean.getShortName(), booksBean.getCover(), -1, booksBean.getChargeMode(),
                                booksBean.getChapterId(),
                                booksBean.getChapterIsVip(), -1, booksBean.getChapterName(),
                                Long.valueOf(booksBean.getChapterReadTime()) * 1000, UserSession.getUid(), 0,
                                "","");
                        deleteBooks.add(book);
                    }
                }
            }
            // With the filter off, an empty book list is passed, so only deleted-book records
            // appear, including those added for server-only books.
            if (shelfFilter) {
                historyBooks = buildHistoryList(BookModel.getBooksByGreenDao(dbBooks), deleteBooks);
            } else {
                historyBooks = buildHistoryList(new ArrayList<>(), deleteBooks);
            }
            // updateHandler ignores the what value, so this empty message only signals that
            // historyBooks is ready.
            updateHandler.sendEmptyMessage(1);
        });
    }

    /**
     * Does nothing when logged out. Otherwise it starts the refresh spinner if needed, and on
     * success stores the server books and merges again; mustRun stops the spinner if it is still
     * showing.
     */
    private void requestHistory() {
        if (BaseApp.checkLoginState(false)) {// 登录状态
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.startRefresh();
            }
            ModelFactory.getHistoryModel().getHistory(new ApiCallback<NetHistoryBook>() {
                @Override
                public void success(Call<NetHistoryBook> call, Response<NetHistoryBook> response) {
                    // A response without a body or data keeps the previous netBooks, and the merge
                    // still runs.
                    if (response.body() != null && response.body().getData() != null) {
                        netBooks = response.body().getData().getBooks();
                    }
                    initData();
                }

                @Override
                public void mustRun(Call<NetHistoryBook> call) {
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.finishRefresh();
                    }
                }
            });
        }
    }

    /**
     * Created on the main thread with the activity, so it handles messages there. It sets the
     * adapter data, shows either the list or the empty layout, and ends any refresh animation.
     */
    @SuppressLint("HandlerLeak")
    Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            updateTitle();
            adapter.setHistoryBooks(historyBooks);
            if (historyBooks.size() > 0) {
                layoutNothing.setVisibility(View.GONE);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
            } else {
                swipeRefreshLayout.setVisibility(View.GONE);
                layoutNothing.setVisibility(View.VISIBLE);
            }
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.finishRefresh();
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
        // Only message 1 triggers a new merge; other codes are ignored.
        switch (event.getMsg()) {
            case 1:
                initData();
                break;
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Merges again on returning to this screen, so reading done on other screens shows up.
        initData();
    }

    public List<HistoryBook> buildHistoryList(List<Book> books, List<DeleteBook> deleteBooks) {
        List<HistoryBook> result = new ArrayList<>();
        for (Book book : books) {
            // Skips books whose last read time is -1 or whose id is "-1"; every deleted-book
            // record is added without a filter.
            if (book.getLastreadtime() != -1 && !book.getBook_id().equals("-1")) {
                result.add(new HistoryBook(book));

            }
        }
        for (DeleteBook deleteBook : deleteBooks) {
            result.add(new HistoryBook(deleteBook));
        }
        // The order comes from HistoryBook's own Comparable implementation.
        Collections.sort(result);
        return result;
    }

    private void updateTitle() {
        if (shelfFilter) {
            titlebarTvRight.setText("非书架");
        } else {
            titlebarTvRight.setText("全部书籍");
        }
    }

    @Override
    public void onLoginStateChanged() {
        super.onLoginStateChanged();
        // Merges local data at once, then fetches server history, which requestHistory skips if
        // the new state is logged out.
        initData();
        requestHistory();
    }
}
