/*
 * Runs the book search screen: a title-bar text field, panels of saved history words and server
 * hot words, and a paged result list. A search starts from the keyboard search action, the search
 * icon or a tapped tag. doSearch saves the word to history and calls searchBooks, whose callbacks
 * fill the shared searchResults list and switch between the panels and the results. The adapter's
 * book actions fetch book info, then add the book to the shelf or open it on a background
 * executor. initViews must run before initData, because initData uses the loading dialog and views
 * that initViews sets up.
 */
package com.sina.book.ui.activity.search;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.book.R;
import com.sina.book.api.ApiClient;
import com.sina.book.api.ApiCallback;
import com.sina.book.adapter.search.SearchResultAdapter;
import com.sina.book.base.BaseActivity;
import com.sina.book.callback.RequestFailureCallback;
import com.sina.book.database.BookRepository;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.custom.Book;
import com.sina.book.engine.entity.net.BookInfo;
import com.sina.book.engine.entity.net.SearchWord;
import com.sina.book.engine.entity.search.net.SearchResult;
import com.sina.book.engine.entity.taskbean.growtask.TaskGrowSearch;
import com.sina.book.engine.model.ChapterModel;
import com.sina.book.engine.model.SaveBookModel;
import com.sina.book.greendao.dao.DbBookDao;
import com.sina.book.ui.activity.bookstore.BookstoreActivity;
import com.sina.book.ui.activity.read.ReadActivity;
import com.sina.book.ui.view.AppToast;
import com.sina.book.ui.view.tag.TagView;
import com.sina.book.ui.view.tag.TagViewSub;
import com.sina.book.ui.view.xrecyclerview.XRecyclerView;
import com.sina.book.useraction.newactionlog.ActionLogger;
import com.sina.book.useraction.tasks.TaskManager;
import com.sina.book.utils.ActivityStack;
import com.sina.book.utils.BackgroundExecutor;
import com.sina.book.utils.PrefsManager;
import com.sina.book.utils.net.NetworkUtils;
import com.sina.book.utils.statusbar.StatusBarHelper;
import com.sina.book.utils.user.UserSession;
import com.sina.book.widget.dialog.LoadingDialog;

import org.greenrobot.greendao.Property;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SearchNewActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.img_clear_search)
    ImageView imgClearSearch;
    @BindView(R.id.layout_title)
    LinearLayout mLayoutTitle;
    @BindView(R.id.titlebar_iv_left)
    ImageView titlebarIvLeft;
    @BindView(R.id.titlebar_et_center)
    EditText titleEditCenter;
    @BindView(R.id.titlebar_search_right)
    ImageView ivSearchRight;
    @BindView(R.id.btn_refresh)
    Button btnRefresh;
    @BindView(R.id.layout_history_hot)
    LinearLayout layoutHotAndHistory;
    @BindView(R.id.text_refresh_hot)
    TextView txtRefreshHot;
    @BindView(R.id.text_clear_history)
    TextView textClearHistory;
    @BindView(R.id.layout_result)
    FrameLayout layoutResult;
    @BindView(R.id.layout_error)
    RelativeLayout layoutError;
    @BindView(R.id.layout_history)
    LinearLayout layoutHistory;
    @BindView(R.id.layout_hot)
    LinearLayout layoutHot;
    @BindView(R.id.tag_history)
    TagView tagHistory;
    @BindView(R.id.tag_hot)
    TagView tagHot;
    @BindView(R.id.iv_refresh_hot)
    ImageView mIvRefreshHot;
    @BindView(R.id.recycle_search_result)
    XRecyclerView recyclerResult;
    /**
     * One dialog is shared by searches, hot-word loads and book actions. While it is showing,
     * doSearch drops new searches, so only one search request runs at a time.
     */
    private LoadingDialog loadingDialog4;
    private final int modeNone = 0;
    private final int modeBook = 1;
    private final int modeAuthor = 2;

    /**
     * Filled from the "type" extra and handed to the adapter through getSourceType. It stays empty
     * when the screen is opened without that extra.
     */
    private String searchType = "";

    /**
     * Only non-empty arguments become extras. When both are null or empty the intent carries no
     * Bundle at all, and initViews then finds getExtras() null and keeps the defaults.
     */
    public static void launch(Context context, String title, String type) {
        Intent intent = new Intent(context, SearchNewActivity.class);
        if ((title == null || title.equals("")) && (type == null || type.equals(""))) {
        } else {
            Bundle b = new Bundle();
            if (null != title && !title.equals("")) {
                b.putString("bundle_hot", title);
            }
            if (null != type && !type.equals("")) {
                b.putString("type", type);
            }
            intent.putExtras(b);
        }

        context.startActivity(intent);
    }

    private SearchResultAdapter resultAdapter;
    /**
     * Kept as a field so anonymous callbacks and background lambdas can reach the activity as a
     * Context.
     */
    private Context context10 = this;
    private int hotWordFlag = 0;
    /**
     * Hot-word page counter. It starts at 0, so the first loadHotWords call requests page 1.
     */
    private int hotWordPage = 0;
    /**
     * Result page for searchBooks. New searches reset it to 1, load-more increments it, and a
     * failed request steps it back.
     */
    private int pageNumber = 1;
    /**
     * Search history with the most recent word first, saved to BookRepository as JSON. The
     * capacity of 10 is only the starting size of the ArrayList, not a limit.
     */
    private List<String> historyWords = new ArrayList<>(10);
    private List<SearchWord.HotWordBean> hotWords = new ArrayList<>();
    /**
     * The adapter holds this same list object, so results are changed in place and then announced
     * with notifyDataSetChanged rather than replaced.
     */
    private List<SearchResult.DataBean> searchResults = new ArrayList<>(); //搜索结果列表

    /**
     * Sent with every search: 1 when UserSession.isMale() is true, otherwise 2, set in initData.
     */
    private int sourceType = 1;
    /**
     * Preference value read in initData under "PREFERENCES_USER_FAVOR", default 0, and passed to
     * the search request.
     */
    private int userFavor = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_search;
    }

    @Override
    public void initViews() {
        StatusBarHelper.adjustViewForStatusBar(this, mLayoutTitle);
        bindListeners();
        titleEditCenter.setHint("输入作者/书名");
        Bundle b = getIntent().getExtras();
        // Pre-fills the query from the "bundle_hot" extra. The text watcher then shows the clear
        // icon, but no search starts until the user triggers one.
        if (b != null && b.getString("bundle_hot") != null && !"".equals(b.getString("bundle_hot"))) {
            titleEditCenter.setText(b.getString("bundle_hot"));
        }
        if (b != null && b.getString("type") != null && !"".equals(b.getString("type"))) {
            searchType = b.getString("type");
        }

        titleEditCenter.requestFocus();
        imgClearSearch.setVisibility(View.GONE);
        layoutHotAndHistory.setVisibility(View.VISIBLE);
        layoutResult.setVisibility(View.GONE);
        layoutError.setVisibility(View.GONE);

        // History tags are limited to two rows and hot tags to three. TagView applies these limits
        // when it lays out the tags.
        tagHistory.setMaxLines(2);
        tagHot.setMaxLines(3);
        // The dialog is created here because initData shows it right away, before the hot words
        // load.
        loadingDialog4 = new LoadingDialog(context10);

    }

    private void bindListeners() {

        // Returning true for IME_ACTION_SEARCH consumes the action. Any other action returns false
        // and is left to the default handling.
        titleEditCenter.setOnEditorActionListener(
                (TextView v, int actionId, KeyEvent event) -> {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        pageNumber = 1;
                        doSearch();
                        return true;
                    }
                    return false;
                }
        );

        titleEditCenter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (titleEditCenter != null) {
                    // Emptying the field clears any results on screen and returns to the
                    // history/hot panel. When there were no results, only the clear icon is
                    // hidden.
                    if (TextUtils.isEmpty(editable)) {
                        imgClearSearch.setVisibility(View.GONE);
                        if (searchResults != null && searchResults.size() > 0) {
                            searchResults.clear();
                            resultAdapter.notifyDataSetChanged();
                            layoutHotAndHistory.setVisibility(View.VISIBLE);
                            layoutResult.setVisibility(View.GONE);
                        }
                    } else {
                        imgClearSearch.setVisibility(View.VISIBLE);
                        // Keeps the cursor at the end of the text, for example after a tag click
                        // or a pre-filled extra. Any exception from setSelection is swallowed.
                        try {
                            int start = editable.length();
                            titleEditCenter.setSelection(start);
                        } catch (Exception e) {
                        }
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Reads the user's gender and preference once. Later searches on this screen reuse these
        // values.
        sourceType = UserSession.isMale() ? 1 : 2;
        userFavor = PrefsManager.getInstance().getInt("PREFERENCES_USER_FAVOR", 0);

        loadHistory();//加载历史记录

        // Shown with an empty message while hot words load. loadHotWords dismisses it in mustRun.
        loadingDialog4.showMessage("");
        loadHotWords();//请求热词

        recyclerResult.setLayoutManager(new LinearLayoutManager(context10));
        // Pull-to-refresh is off and only paging at the bottom is used. searchBooks turns paging
        // off on the last page and back on for each new first page.
        recyclerResult.setPullRefreshEnabled(false);
        recyclerResult.setLoadingMoreEnabled(true);

        recyclerResult.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Load-more requests the next page for whatever text is in the field at that
                // moment. The page number rises before the request, and a failure rolls it back.
                pageNumber++;
                String searchWord = titleEditCenter.getText().toString();
                searchBooks(searchWord);

            }
        });
        // The anonymous subclass supplies the book action and the source type. It shares
        // searchResults with this activity.
        resultAdapter = new SearchResultAdapter(context10, searchResults) {

            @Override
            protected void onBookAction(String bookId, int action) {
                // The dialog is only shown when it is not already on screen. The book-info request
                // below is sent in either case.
                if (null == loadingDialog4 || loadingDialog4.isShowing()) {
                } else {
                    if (action == 0) {
                        loadingDialog4.showMessage(getResources().getString(R.string.search_add_to_self));
                    } else {
                        loadingDialog4.showMessage(getResources().getString(R.string.search_read_free_book));
                    }
                }
                // Fetches full book info for the tapped result, then dispatches on action: 0 adds
                // the book to the shelf and any other value opens it for reading. Both paths run
                // through the background methods below.
                ModelFactory.getBookInfoModel().getBookInfo(bookId, new ApiCallback<BookInfo>() {

                    @Override
                    public void mustRun(Call<BookInfo> call) {
                        super.mustRun(call);
                        if (null != loadingDialog4 && loadingDialog4.isShowing()) {
                            loadingDialog4.cancel();
                            loadingDialog4.dismiss();
                        }
                    }

                    @Override
                    public void success(Call<BookInfo> call, Response<BookInfo> response) {
                        if (action == 0) {
                            addBookToShelf(response.body());
                        } else {
                            readFreeBook(response.body());
                        }

                    }

                    @Override
                    public void onFailure(Call<BookInfo> call, Throwable t) {
                        super.onFailure(call, t);
                        AppToast.showToast(t.getMessage(), Toast.LENGTH_SHORT);
                    }
                });

            }

            @Override
            protected String getSourceType() {
                return searchType;
            }

        };
        recyclerResult.setAdapter(resultAdapter);
        // The focusHandler message fires after 300 ms. It focuses the query field and asks for the
        // soft keyboard.
        focusHandler.sendEmptyMessageDelayed(0, 300);
    }

    @Override
    @OnClick({R.id.titlebar_iv_left, R.id.titlebar_search_right, R.id.img_clear_search, R.id.text_clear_history, R.id.text_refresh_hot, R.id.layout_clear_history, R.id.layout_refresh_hot})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_clear_search:
                clearSearchText();
                break;
            case R.id.layout_clear_history:
            case R.id.text_clear_history:
                clearHistory();
                break;
            case R.id.layout_refresh_hot:
            case R.id.text_refresh_hot:
                // Hot words reload only when NetworkUtils reports a network. Otherwise the tap
                // does nothing.
                if (NetworkUtils.isNetworkAvailable(null)) {
                    loadHotWords();
                }
                break;
            case R.id.titlebar_iv_left:
                // Logged events are flushed before the screen closes.
                ActionLogger.getInstance().flushEvents();
                finish();
                break;
            case R.id.titlebar_search_right:
                pageNumber = 1;
                doSearch();
                break;
            default:
                break;
        }
    }

    /**
     * Callers set pageNumber to 1 before calling, so every search started here fetches the first
     * page. Empty text only shows a toast, and a search already in progress blocks a new one until
     * its dialog is dismissed.
     */
    private void doSearch() {
        String queryName = titleEditCenter.getText().toString();
        if (TextUtils.isEmpty(queryName)) {
            AppToast.showToast("", Toast.LENGTH_SHORT);
        } else {
            if (loadingDialog4.isShowing()) {

            } else {
                loadingDialog4.showMessage(getResources().getString(R.string.search_ing));
                // History is saved before the request, so a word is recorded even when the search
                // then fails or finds nothing.
                saveHistory(queryName);
                searchBooks(queryName);
            }
        }
    }

    /**
     * Moves the word to the front and persists the whole list each time. For example, ["a","b"]
     * plus "b" becomes ["b","a"], and ["a","b"] plus "c" becomes ["c","a","b"]. The tag panel is
     * then rebuilt from the list.
     */
    private void saveHistory(String queryName) {
        if (0 == historyWords.size()) {
            historyWords.add(queryName);
            BookRepository.saveSearchHistory(ApiClient.getInstance().toJson(historyWords));
        } else if (!historyWords.contains(queryName)) {
            historyWords.add(0, queryName);
            BookRepository.saveSearchHistory(ApiClient.getInstance().toJson(historyWords));
        } else {
            historyWords.remove(queryName);
            historyWords.add(0, queryName);
            BookRepository.saveSearchHistory(ApiClient.getInstance().toJson(historyWords));
        }
        showHistoryTags(historyWords);
    }

    /**
     * Empty words are ignored. The keyword goes to the adapter before the request, and the page
     * sent is the current pageNumber.
     */
    private void searchBooks(String searchWord) {
        if (!TextUtils.isEmpty(searchWord)) {
            resultAdapter.setKeyword(searchWord);
            ModelFactory.getSearchResultModel().getSearchResultData(searchWord, sourceType, userFavor, pageNumber,
                    new ApiCallback<SearchResult>() {

                        @Override
                        public void mustRun(Call<SearchResult> call) {
                            super.mustRun(call);
                            // Finishes the load-more indicator and closes the dialog after every
                            // outcome of the request.
                            recyclerResult.loadMoreComplete();
                            if (null != loadingDialog4 && loadingDialog4.isShowing()) {
                                loadingDialog4.cancel();
                                loadingDialog4.dismiss();
                            }
                        }

                        @Override
                        public void success(Call<SearchResult> call, Response<SearchResult> response) {
                            // Each successful response records a search event with TaskManager for
                            // the current user id, even when no results come back.
                            final TaskGrowSearch searchEvent = new TaskGrowSearch(UserSession.getUid());
                            TaskManager.addEvent(searchEvent);

                            layoutResult.setVisibility(View.VISIBLE);
                            List<SearchResult.DataBean> results = response.body().getData();
                            if (null != results && results.size() > 0) {
                                int total = response.body().getTotal();
                                // A first page replaces the old results. The match state becomes 1
                                // when the server reports recommended results and 0 otherwise,
                                // paging is enabled again and the list scrolls to the top.
                                if (pageNumber == 1) {
                                    if (response.body().getRecommend_num() > 0) {
                                        resultAdapter.setMatchState(1, total);
                                    } else {
                                        resultAdapter.setMatchState(0, total);
                                    }
                                    searchResults.clear();
                                    recyclerResult.setLoadingMoreEnabled(true);
                                    recyclerResult.scrollToPosition(0);
                                }
                                searchResults.addAll(results);

                                // full_match_author is a position in the accumulated list, with -1
                                // meaning none. A placeholder with book id "-100" is inserted
                                // there when the position is strictly between 0 and both the list
                                // size and total. For example, a value of 3 with 20 items and a
                                // total of 50 inserts it at index 3 and shifts the rest down. The
                                // "-100" check keeps later pages from inserting a second one at
                                // the same index.
                                int matchAuthor = response.body().getFull_match_author();
                                int size = searchResults.size();
                                if (-1 != matchAuthor) {
                                    if (0 < matchAuthor && matchAuthor < size && matchAuthor < total) {
                                        if (!"-100".equals(searchResults.get(matchAuthor).getBook_id())) {
                                            SearchResult.DataBean item = new SearchResult.DataBean();
                                            item.setBook_id("-100");
                                            searchResults.add(matchAuthor, item);
                                        }
                                    }
                                }
                                // A page of fewer than 20 items is taken as the last one. For
                                // example, a reply of 12 items turns load-more off.
                                if (response.body().getData().size() < 20) {
                                    recyclerResult.setLoadingMoreEnabled(false);
                                }
                                resultAdapter.notifyDataSetChanged();
                                if (layoutHotAndHistory.getVisibility() != View.GONE) {
                                    layoutHotAndHistory.setVisibility(View.GONE);
                                }
                            } else if (pageNumber > 1) {
                                recyclerResult.setLoadingMoreEnabled(false);
                            } else {
                                // An empty first page clears the list, returns to the history/hot
                                // panel and shows the "nothing found" toast.
                                searchResults.clear();
                                resultAdapter.notifyDataSetChanged();
                                layoutHotAndHistory.setVisibility(View.VISIBLE);
                                layoutResult.setVisibility(View.GONE);
                                AppToast.showToast(getResources().getString(R.string.search_nothing), Toast.LENGTH_SHORT);
                            }
                        }

                        // Handles a response that is neither a success nor a failure. The panel
                        // reset only happens when no results are shown, but loadHistory below
                        // always shows the history/hot panel and hides the results.
                        @Override
                        public void other(Call<SearchResult> call, Response<SearchResult> response) {
                            super.other(call, response);
                            if (null != searchResults && searchResults.size() == 0) {
                                searchResults.clear();
                                resultAdapter.notifyDataSetChanged();
                                layoutHotAndHistory.setVisibility(View.VISIBLE);
                                layoutResult.setVisibility(View.GONE);
                            }
                            AppToast.showToast(getResources().getString(R.string.search_nothing), Toast.LENGTH_SHORT);

                            loadHistory();
                        }
                    }, new RequestFailureCallback() {

                        @Override
                        public void onFailure(Call call, Throwable e) {
                            // Rolling the page back means the next load-more asks for the same
                            // page again. A first-page failure keeps pageNumber at 1.
                            if (pageNumber > 1) {
                                pageNumber--;
                            }
                            AppToast.showToast(getResources().getString(R.string.search_fail), Toast.LENGTH_SHORT);

                            // With no earlier results the panel returns. loadHistory below does
                            // the same in every case and also reloads the saved words.
                            if (null != searchResults && searchResults.size() == 0) {
                                layoutHotAndHistory.setVisibility(View.VISIBLE);
                                layoutResult.setVisibility(View.GONE);
                            }

                            loadHistory();
                        }
                    });
        }

    }

    /**
     * Setting the empty text triggers the text watcher, which clears any results on screen.
     * loadHistory then reloads the saved words and shows the panels.
     */
    private void clearSearchText() {
        imgClearSearch.setVisibility(View.GONE);
        titleEditCenter.setText("");
        titleEditCenter.setHint("输入书名/作者");
        loadHistory();
    }

    /**
     * The emptied list is saved as JSON, so it replaces the stored history. showHistoryTags with
     * an empty list only removes views.
     */
    private void clearHistory() {
        historyWords.clear();
        layoutHistory.setVisibility(View.GONE);
        tagHistory.removeAllViews();
        tagHistory.setVisibility(View.GONE);
        BookRepository.saveSearchHistory(ApiClient.getInstance().toJson(historyWords));
        showHistoryTags(historyWords);
    }

    /**
     * Replaces the in-memory history with the stored JSON array. An empty string from the
     * repository means nothing is stored, and then the tags are left as they are.
     */
    private void loadHistory() {
        historyWords.clear();
        String json = BookRepository.getSearchHistoryJson();
        if (!"".equals(json)) {
            historyWords.addAll(ApiClient.getInstance().fromJson(json, List.class));
            showHistoryTags(historyWords);
        }
        // The history header and tags are hidden together when the list is empty, and shown
        // together otherwise.
        if (0 == historyWords.size()) {
            layoutHistory.setVisibility(View.GONE);
            tagHistory.setVisibility(View.GONE);
        } else {
            layoutHistory.setVisibility(View.VISIBLE);
            tagHistory.setVisibility(View.VISIBLE);
        }

        // Always ends on the history/hot panel with the results hidden, whatever the list
        // contains.
        layoutHotAndHistory.setVisibility(View.VISIBLE);
        layoutResult.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the history tags from scratch, one TagViewSub per word in list order. Each view
     * stores its word as its tag. A tap puts that word in the field and runs a first-page search
     * through doSearch, which also moves the word to the front of the history.
     */
    private void showHistoryTags(List<String> list) {
        tagHistory.removeAllViews();
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // getDimension returns a float that the cast truncates. The paddings use
        // getDimensionPixelSize, which rounds to whole pixels.
        int margin = (int) getResources().getDimension(R.dimen.dimen_5dp);
        params.setMargins(margin, margin, margin, margin);
        int paddingV = getResources().getDimensionPixelSize(R.dimen.dimen_8dp);
        int paddingH = getResources().getDimensionPixelSize(R.dimen.dimen_16dp);
        int hotWordSize = list.size();
        for (int i = 0; i < hotWordSize; i++) {
            TagViewSub itemTagView = new TagViewSub(this);
            itemTagView.setText(list.get(i));
            itemTagView.setTextSize(14);
            itemTagView.setPadding(paddingH, paddingV, paddingH, paddingV);
            itemTagView.setBackground(getResources().getDrawable(R.drawable.drawable_tag_normal));
            itemTagView.setLayoutParams(params);
            itemTagView.setTag(list.get(i));
            itemTagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tag = (String) v.getTag();
                    titleEditCenter.setText(tag);
                    titleEditCenter.setSelection(tag.length());
                    pageNumber = 1;
                    doSearch();
                }
            });
            tagHistory.addView(itemTagView);
        }
    }

    private void loadHotWords() {
        // The refresh icon spins until a callback sets the repeat count to 0. The current turn
        // then finishes and the animation stops.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(mIvRefreshHot, "rotation", 0f, -180f, -360f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();

        // Cycles the requested page through 1 to 21. From 0 it goes to 1, from 20 it goes to 21,
        // and from 21 it goes back to 1.
        if (hotWordPage <= 20) {
            hotWordPage++;
        } else {
            hotWordPage = 1;
        }
        ModelFactory.getSearchWordModel().getSearchWordData(hotWordPage, new ApiCallback<SearchWord>() {
            @Override
            public void mustRun(Call<SearchWord> call) {
                super.mustRun(call);

                if (null != loadingDialog4 && loadingDialog4.isShowing()) {
                    loadingDialog4.dismiss();
                }
                if (animator != null && animator.isRunning()) {
                    animator.setRepeatCount(0);
                }
            }

            @Override
            public void success(Call<SearchWord> call, Response<SearchWord> response) {
                // Hot words are replaced only when the reply is non-empty, so an empty page leaves
                // the current tags on screen.
                if (response.body().getHot_word().size() > 0) {
                    hotWords.clear();
                    hotWords.addAll(response.body().getHot_word());
                    showHotTags(hotWords);
                }

                // 如果返回为空则刷新到第一页
                if (response.body().getHot_word().size() == 0) {
                    // After the reset, the next loadHotWords call requests page 2. The nested
                    // callback stops the icon in its own mustRun.
                    hotWordPage = 1;
                    ModelFactory.getSearchWordModel().getSearchWordData(hotWordPage, new ApiCallback<SearchWord>() {
                        @Override
                        public void success(Call<SearchWord> call, Response<SearchWord> response) {
                            if (response.body().getHot_word().size() > 0) {
                                hotWords.clear();
                                hotWords.addAll(response.body().getHot_word());
                                showHotTags(hotWords);
                            }
                        }

                        @Override
                        public void onFailure(Call<SearchWord> call, Throwable t) {
                            super.onFailure(call, t);
                        }

                        @Override
                        public void mustRun(Call<SearchWord> call) {
                            super.mustRun(call);
                            if (animator != null && animator.isRunning()) {
                                animator.setRepeatCount(0);
                            }
                        }
                    });
                }
            }

            // Calls mustRun directly so the dialog and the icon are also handled on failure. The
            // toast text is empty.
            @Override
            public void onFailure(Call<SearchWord> call, Throwable t) {
                AppToast.showToast("", Toast.LENGTH_SHORT);
                mustRun(call);
            }
        });
    }

    /**
     * 加载热词
     */
    private void showHotTags(List<SearchWord.HotWordBean> list) {
        // Works like showHistoryTags, but takes the label and tag from each bean's getWord().
        tagHot.removeAllViews();
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = (int) getResources().getDimension(R.dimen.dimen_5dp);
        params.setMargins(margin, margin, margin, margin);
        int paddingV = getResources().getDimensionPixelSize(R.dimen.dimen_8dp);
        int paddingH = getResources().getDimensionPixelSize(R.dimen.dimen_16dp);
        int hotWordSize = list.size();
        for (int i = 0; i < hotWordSize; i++) {
            TagViewSub itemTagView = new TagViewSub(this);
            itemTagView.setText(list.get(i).getWord());
            itemTagView.setTextSize(14);
            itemTagView.setPadding(paddingH, paddingV, paddingH, paddingV);
            itemTagView.setBackground(getResources().getDrawable(R.drawable.drawable_tag_normal));
            itemTagView.setLayoutParams(params);
            itemTagView.setTag(list.get(i).getWord());
            itemTagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tag = (String) v.getTag();
                    titleEditCenter.setText(tag);
                    titleEditCenter.setSelection(tag.length());
                    pageNumber = 1;
                    doSearch();
                }
            });
            tagHot.addView(itemTagView);
        }
    }

    /**
     * openBook runs on the background executor. Any exception it throws is turned into a failure
     * toast on the UI thread.
     */
    private void readFreeBook(final BookInfo bookInfo) {

        BackgroundExecutor.getInstance().execute(() -> {
            try {
                openBook(bookInfo);
            } catch (Exception e) {
                runOnUiThread(() -> {
                    AppToast.showToast(context10.getString(R.string.search_read_free_book_failure), Toast.LENGTH_SHORT);
                });
            }
        });
    }

    /**
     * Runs on the background executor. The steps are: save the book, set its IsUpdateList field to
     * "-1", save its first chapter, notify the add-exception model, update SaveBookModel, then log
     * an "add" event keyed by the current query. Null book data or any exception gives a failure
     * toast on the UI thread, and success gives a success toast.
     */
    private void addBookToShelf(BookInfo bookInfo) {

        BackgroundExecutor.getInstance().execute(() -> {
            try {
                if (bookInfo.getBooks() != null) {
                    Book book = ModelFactory.getBookInfoModel().getBook(bookInfo.getBooks());
                    BookRepository.saveBook(book, false);
                    BookRepository.updateBookFieldsByBookId(
                            new Property[]{DbBookDao.Properties.IsUpdateList}, new String[]{"-1"},
                            book.getBook_id());
                    ChapterModel.saveFirstChapter(bookInfo.getBooks());
                    ModelFactory.getAddExceptionModel().forAddBook(bookInfo.getBooks().getBookId());
                    SaveBookModel.addOneBook(context10);
                    ActionLogger.getInstance().trackEventWithParams("add", "", new String[]{"page", ""},
                            new String[]{"search?key=" + titleEditCenter.getText().toString(), book.getBook_id()});
                    runOnUiThread(() -> {
                        AppToast.showToast(context10.getString(R.string.search_add_to_self_success), Toast.LENGTH_SHORT);
                    });
                } else {
                    runOnUiThread(() -> {
                        AppToast.showToast(context10.getString(R.string.search_add_to_self_failure), Toast.LENGTH_SHORT);
                    });
                }
            } catch (Exception e) {
                runOnUiThread(() -> {
                    AppToast.showToast(context10.getString(R.string.search_add_to_self_failure), Toast.LENGTH_SHORT);
                });
            }
        });

    }

    /**
     * A book already in the repository is not saved again, and isLocalBook is passed on to the
     * reader. The first chapter is saved in both cases.
     */
    private void openBook(BookInfo response) {
        if (response.getBooks() == null) {
            runOnUiThread(() -> {
                AppToast.showToast(context10.getString(R.string.search_read_free_book_failure), Toast.LENGTH_SHORT);
            });
            return;
        }
        boolean isLocalBook = false;
        Book book;
        if (BookRepository.getUniqueBookById(response.getBooks().getBookId()) != null) {
            isLocalBook = true;
        }
        if (!isLocalBook) {
            book = ModelFactory.getBookInfoModel().getBook(response.getBooks());
            BookRepository.saveBook(book, false);
            BookRepository.updateBookFieldsByBookId(new Property[]{DbBookDao.Properties.IsUpdateList},
                    new String[]{"-1"}, book.getBook_id());
        }
        ChapterModel.saveFirstChapter(response.getBooks());

        // With no reader open, ActivityStack.readActivityCount is 0 and ReadActivity starts.
        // Otherwise the book is opened through BookstoreActivity.startWithBook.
        if (ActivityStack.readActivityCount == 0) {
            ReadActivity.startReader(context10, response.getBooks().getBookId(), null, null, null, isLocalBook);
        } else {
            BookstoreActivity.startWithBook(context10, response.getBooks().getBookId(), null, null, null, isLocalBook);
        }
    }

    /**
     * 按下时若点在输入框之外，则隐藏输入法
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and the event always continues to super, so taps outside
        // the field still reach their views.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                hideKeyboardOnTouchOutside(ev, getCurrentFocus(), this);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    // 点击EditText之外的地方
    public static void hideKeyboardOnTouchOutside(MotionEvent touchEvent,
                                                  View currentFocus, Activity activity) {
        try {
            if (currentFocus == null) {
                return;
            }
            if (currentFocus instanceof EditText) {
                int[] viewRect = new int[]{0, 0};
                currentFocus.getLocationOnScreen(viewRect);
                final float evX = touchEvent.getRawX();
                int left = viewRect[0];
                int top = viewRect[1];
                int right = left + currentFocus.getWidth();
                int bottom = top + currentFocus.getHeight();
                if (evX < left || evX > right
                        || touchEvent.getRawY() < top
                        || touchEvent.getRawY() > bottom) {
                    View v = currentFocus;
                    IBinder token = v.getWindowToken();
                    InputMethodManager inputMethodManager = (InputMethodManager) activity
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(token,
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * handleMessage runs on that thread. Its only message is the delayed one sent from initData.
     */
    @SuppressLint("HandlerLeak")
    private Handler focusHandler = new Handler() {

        public void handleMessage(Message msg) {
            // Focus is forced on before requestFocus, and showSoftInput then asks the input method
            // to open for the query field.
            titleEditCenter.setFocusable(true);
            titleEditCenter.setFocusableInTouchMode(true);
            titleEditCenter.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) titleEditCenter
                    .getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(titleEditCenter, 0);
        }

        ;
    };
}
