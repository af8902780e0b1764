/*
 * Drives a book search screen built around one shared SearchConfig. Edits in the title-bar box
 * copy the text into that config's key and request suggestions for a popup. While no results are
 * visible, a panel shows history tags (persisted as JSON) and hot-word tags. Results come in pages
 * from the search result model. A right-hand drawer of category, price and status filters writes
 * into the same config. Every way of starting a search ends in search(), and adapter callbacks
 * either add a fetched book to the shelf or open it for reading on a background executor.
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
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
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
import com.sina.book.api.ApiCallback;
import com.sina.book.api.ApiClient;
import com.sina.book.adapter.MultiItemTypeSupport;
import com.sina.book.adapter.search.MultiSearchAdapter;
import com.sina.book.base.BaseActivity;
import com.sina.book.callback.DataCallback;
import com.sina.book.database.BookRepository;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.custom.Book;
import com.sina.book.engine.entity.net.BookInfo;
import com.sina.book.engine.entity.net.SearchWord;
import com.sina.book.engine.entity.search.SearchConfig;
import com.sina.book.engine.entity.search.SearchItem;
import com.sina.book.engine.entity.search.SearchWordItemBean;
import com.sina.book.engine.entity.search.net.SearchSuggestBean;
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
import com.sina.book.utils.ActivityStack;
import com.sina.book.utils.BackgroundExecutor;
import com.sina.book.utils.net.NetworkUtils;
import com.sina.book.utils.statusbar.StatusBarHelper;
import com.sina.book.widget.hint.ToastUtil;
import com.sina.book.widget.search.SearchWordPopup;

import org.greenrobot.greendao.Property;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class NewSearchActivity extends BaseActivity {

    @BindView(R.id.text_view_14)
    TextView mTextView14;

    @BindView(R.id.titlebar_iv_left)
    ImageView mTitlebarIvLeft;

    @BindView(R.id.titlebar_edit_center)
    EditText mTitlebarEditCenter;

    @BindView(R.id.img_clear_search)
    ImageView mImgClearSearch;

    @BindView(R.id.titlebar_search_right)
    ImageView mTitlebarSearchRight;


    @BindView(R.id.layout_error)
    RelativeLayout mLayoutError;

    @BindView(R.id.img_no_net)
    ImageView mImgNoNet;

    @BindView(R.id.text_no_net)
    TextView mTextNoNet;


    @BindView(R.id.btn_refresh)
    Button mBtnRefresh;


    @BindView(R.id.text_clear_history)
    TextView mTextClearHistory;


    @BindView(R.id.layout_clear_history)
    LinearLayout mLayoutClearHistory;


    @BindView(R.id.layout_history)
    LinearLayout mLayoutHistory;


    @BindView(R.id.recycler_result)
    XRecyclerView mRecyclerResult;


    @BindView(R.id.layout_result)
    FrameLayout mLayoutResult;



    @BindView(R.id.layout_parent)
    DrawerLayout mLayoutParent;


    @BindView(R.id.layout_right)
    ConstraintLayout mLayoutRight;


    @BindView(R.id.text_view_3)
    TextView mTextView3;


    @BindView(R.id.text_view_5)
    TextView mTextView5;


    @BindView(R.id.text_view_8)
    TextView mTextView8;


    @BindView(R.id.text_view_11)
    TextView mTextView11;


    @BindView(R.id.tv_reset)
    TextView mTvReset;


    @BindView(R.id.tv_girl_1)
    TextView mTvGirl1;


    @BindView(R.id.tv_girl_2)
    TextView mTvGirl2;


    @BindView(R.id.tv_girl_3)
    TextView mTvGirl3;


    @BindView(R.id.tv_girl_4)
    TextView mTvGirl4;


    @BindView(R.id.tv_girl_5)
    TextView mTvGirl5;


    @BindView(R.id.tv_girl_6)
    TextView mTvGirl6;


    @BindView(R.id.tv_boy_1)
    TextView mTvBoy1;


    @BindView(R.id.tv_boy_2)
    TextView mTvBoy2;


    @BindView(R.id.tv_boy_3)
    TextView mTvBoy3;


    @BindView(R.id.tv_boy_4)
    TextView mTvBoy4;


    @BindView(R.id.tv_boy_5)
    TextView mTvBoy5;


    @BindView(R.id.tv_boy_6)
    TextView mTvBoy6;


    @BindView(R.id.tv_public_1)
    TextView mTvPublic1;


    @BindView(R.id.tv_public_2)
    TextView mTvPublic2;


    @BindView(R.id.tv_public_3)
    TextView mTvPublic3;


    @BindView(R.id.tv_price_discount)
    TextView mTvPriceDiscount;


    @BindView(R.id.tv_price_free)
    TextView mTvPriceFree;


    @BindView(R.id.tv_status_update)
    TextView mTvStatusUpdate;


    @BindView(R.id.tv_status_finish)
    TextView mTvStatusFinish;


    @BindView(R.id.tv_do)
    TextView mTvDo;

    /**
     * The one mutable search state, shared by the input box, the filter drawer, the adapter
     * (through getSearchConfig) and every results request. It holds the key, the page and a filter
     * map read under "cate_name", "price" and "status".
     */
    private SearchConfig searchConfig;

    private MultiSearchAdapter adapter;


    @BindView(R.id.layout_title)
    LinearLayout mLayoutTitle;

    private final int mode=0;

    /**
     * Set to this activity in the constructor and used wherever a Context is needed, including
     * inside background-executor tasks.
     */
    private Context context9;
    private int count=0;

    public NewSearchActivity() {
        this.context9=this;
    }

    /**
     * Starts the screen with no extras, so initViews leaves the default hint and sets no key from
     * the intent.
     */
    public static void start(Context context){
        context.startActivity(new Intent(context,NewSearchActivity.class));
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_new_search2;
    }

    /**
     * Passes an empty keyword, which startWithKeyword treats like null and attaches no bundle for.
     */
    public static void startWithoutKeyword(Context context) {
        startWithKeyword(context, "");
    }
    public static void startWithKeyword(Context context, String keyword) {
        Intent intent = new Intent(context, NewSearchActivity.class);
        // Only a non-empty keyword is stored under "bundle_hot", the same extra initViews reads to
        // prefill the hint and the key.
        if(keyword!=null&&!keyword.equals("")){
            Bundle bundle = new Bundle();
            bundle.putString("bundle_hot", keyword);
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    @Override
    public void initViews() {

        // Shifts the title layout so it isn't drawn under the status bar.
        StatusBarHelper.adjustViewForStatusBar(this, mLayoutTitle);

        mTitlebarEditCenter.setHint("输入作者/书名");
        Bundle bundle = getIntent().getExtras();
        searchConfig = new SearchConfig();
        // A launch keyword is shown as the hint rather than as text, but it becomes the config
        // key. Pressing search at once runs it even though the box looks empty. The first edit
        // replaces both the hint and the key through afterTextChanged.
        if (bundle != null) {
            if (bundle.getString("bundle_hot") != null && !"".equals(bundle.getString("bundle_hot"))) {
                mTitlebarEditCenter.setHint(bundle.getString("bundle_hot"));
                searchConfig.setKey(bundle.getString("bundle_hot"));
            }
        }
        // Page 1 and a reset config before first use; reset() is also what the drawer's reset
        // button calls before redrawing the filter highlights.
        searchConfig.setPage(1);
        searchConfig.reset();
        // Initial state: the tag panel is visible, and the results and error layouts are hidden
        // until a search or an adapter callback switches them.
        mTitlebarEditCenter.requestFocus();
        mImgClearSearch.setVisibility(View.GONE);
        mLayoutHotOrHistory.setVisibility(View.VISIBLE);
        mLayoutResult.setVisibility(View.GONE);
        mLayoutError.setVisibility(View.GONE);

        // History tags are limited to two rows and hot words to three.
        mTagHistory.setMaxLines(2);
        mTagHot.setMaxLines(3);
        initSearchInput();
        initDrawer();

        initResultList();
        initCateViews();
    }

    /**
     * The fifteen category filter views that refreshCateSelection iterates; each view's tag holds
     * the value put into or popped from "cate_name".
     */
    private List<TextView> cateViews = new ArrayList<>();


    /**
     * Filled once from initViews. It must be populated before the drawer can be opened, since
     * refreshCateSelection reads only this list.
     */
    private void initCateViews() {
        cateViews.add(mTvGirl1);
        cateViews.add(mTvGirl2);
        cateViews.add(mTvGirl3);
        cateViews.add(mTvGirl4);
        cateViews.add(mTvGirl5);
        cateViews.add(mTvGirl6);

        cateViews.add(mTvBoy1);
        cateViews.add(mTvBoy2);
        cateViews.add(mTvBoy3);
        cateViews.add(mTvBoy4);
        cateViews.add(mTvBoy5);
        cateViews.add(mTvBoy6);


        cateViews.add(mTvPublic1);
        cateViews.add(mTvPublic2);
        cateViews.add(mTvPublic3);
    }

    /**
     * The drawer starts locked closed, so a swipe can't open it; onMoreClick opens it in code.
     * While open it is unlocked so it can be swiped shut, and it re-locks on close.
     */
    private void initDrawer() {
        mLayoutParent.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mLayoutParent.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                mLayoutParent.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                mLayoutParent.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        //don't let events be passed to view out.
        mLayoutRight.setOnClickListener(v -> {

        });
    }

    private void initSearchInput() {
        mTitlebarEditCenter.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            // The keyboard's search action clears page and filters, then runs a search. Returning
            // true consumes the action so the IME doesn't apply its default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchConfig.setPage(1);
                searchConfig.reset();
                search();
                handled = true;
            }

            return handled;
        });

        mTitlebarEditCenter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs after every change, including programmatic setText from tags and suggestions.
            // That is why pendingKeyword is needed to tell those changes apart from typing.
            @Override
            public void afterTextChanged(Editable s) {

                if (mTitlebarEditCenter != null) {

                    // Each edit restores the default hint and copies the text into the config key,
                    // replacing any launch keyword held there.
                    mTitlebarEditCenter.setHint("输入作者/书名");
                    searchConfig.setKey(mTitlebarEditCenter.getText().toString());
                    // Emptying the box returns to the tag panel and hides results. Non-empty text
                    // only reveals the clear icon.
                    if (TextUtils.isEmpty(s)) {
                        mImgClearSearch.setVisibility(View.GONE);
                        mLayoutHotOrHistory.setVisibility(View.VISIBLE);
                        mLayoutResult.setVisibility(View.GONE);

                    } else {
                        mImgClearSearch.setVisibility(View.VISIBLE);
                        // Keeps the cursor at the end of the text; any exception from setSelection
                        // is swallowed.
                        try {
                            int position = s.length();
                            mTitlebarEditCenter.setSelection(position);
                        } catch (Exception e) {

                        }
                    }


                    // Suggestions are requested unless the text equals pendingKeyword. Example:
                    // tapping history tag "abc" sets pendingKeyword to "abc" before setText. This
                    // call then sees "abc", skips suggestions, and search() runs instead. Empty
                    // text still calls loadSuggestions, which only dismisses the popup for a blank
                    // key.
                    if ("".equals(s.toString()) || !pendingKeyword.equals(s.toString())) {
                        loadSuggestions(searchConfig.getKey());
                    }

                    // Cleared after every edit, so only the one programmatic change that set it is
                    // exempt from a suggestion request.
                    pendingKeyword = "";
                }

            }
        });

    }


    /**
     * Restores history from storage, shows a loading dialog that loadHotWords' callback dismisses,
     * and after 500 ms has the handler focus the box and raise the keyboard.
     */
    @Override
    public void initData() {
        super.initData();
        loadHistory();
        showLoading("正在加载...");
        loadHotWords();
        handler.sendEmptyMessageDelayed(0,500);
    }

    /**
     * Any message, whatever its what value, focuses the edit box and shows the soft keyboard. It
     * is posted with a delay from initData and immediately from onWordGo.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            mTitlebarEditCenter.setFocusable(true);
            mTitlebarEditCenter.setFocusableInTouchMode(true);
            mTitlebarEditCenter.requestFocus();
            InputMethodManager im=(InputMethodManager) mTitlebarEditCenter.getContext().getSystemService(INPUT_METHOD_SERVICE);
            im.showSoftInput(mTitlebarEditCenter, 0);
        }

    };

    private void initResultList() {

        mRecyclerResult.setLayoutManager(new LinearLayoutManager(context9));
        // Pull-to-refresh is off. Load-more bumps the page on the same config, so key and filters
        // carry over, and requestResults skips the loading dialog for pages after 1.
        mRecyclerResult.setPullRefreshEnabled(false);
        mRecyclerResult.setLoadingMoreEnabled(true);
        mRecyclerResult.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                searchConfig.pageAdd();
                requestResults(searchConfig);

            }
        });


        // Maps each item's getType() to a layout: 0 new header, 1 match, 2 tag header, 3/6/9 book
        // row, 4 tag footer, 5/8 dan header. Type 7 and any unlisted type fall through to the dan
        // footer layout.
        adapter = new MultiSearchAdapter(context9, new MultiItemTypeSupport<SearchItem>() {
            @Override
            public int getLayoutId(int viewType) {
                int result = R.layout.item_search_dan_footer;
                switch (viewType) {
                    case 0:
                        result = R.layout.item_search_new_header;
                        break;
                    case 1:
                        result = R.layout.item_search_match;
                        break;

                    case 2:
                        result = R.layout.item_search_tag_header;
                        break;
                    case 3:
                    case 6:
                    case 9:
                        result = R.layout.item_search_new;
                        break;
                    case 4:
                        result = R.layout.item_search_tag_footer;
                        break;
                    case 5:
                    case 8:
                        result = R.layout.item_search_dan_header;
                        break;

                }
                return result;
            }

            @Override
            public int getItemViewType(int position, SearchItem item) {
                return item.getType();
            }
        }) {
            // Swaps panels by result state. An empty result shows a toast and returns to the tag
            // panel; otherwise the result list replaces the panel.
            @Override
            protected void onEmptyStateChanged(boolean empty) {
                if (empty) {
                    ToastUtil.showToast("暂无搜索结果");
                    mLayoutHotOrHistory.setVisibility(View.VISIBLE);
                    mLayoutResult.setVisibility(View.GONE);
                } else {
                    mLayoutHotOrHistory.setVisibility(View.GONE);
                    mLayoutResult.setVisibility(View.VISIBLE);
                }
            }
            // Opens the filter drawer and redraws all three filter groups from the config, so the
            // highlights match any filters chosen earlier.
            @Override
            protected void onMoreClick() {
                //打开筛选
                mLayoutParent.openDrawer(Gravity.END);
                refreshCateSelection();
                refreshPriceSelection();
                refreshStatusSelection();
            }

            // Hands the adapter the live config object, so later changes such as filter toggles
            // are visible to it.
            @Override
            protected SearchConfig getSearchConfig() {
                return searchConfig;
            }

            // Type 0 adds the book to the shelf; any other type opens it for reading. Both first
            // fetch the book info, with the loading dialog dismissed in mustRun.
            @Override
            protected void onBookAction(String bookId, int type) {
                if (type == 0)
                    showLoading(getResources().getString(R.string.search_add_to_self));
                else
                    showLoading(getResources().getString(R.string.search_read_free_book));
                ModelFactory.getBookInfoModel().getBookInfo(bookId, new ApiCallback<BookInfo>() {
                    @Override
                    public void mustRun(Call<BookInfo> call) {
                        super.mustRun(call);
                        dismissLoading();

                    }

                    @Override
                    public void success(Call<BookInfo> call, Response<BookInfo> response) {
                        // The response body goes straight to the background task. A null body or
                        // missing books there ends in a failure toast rather than a crash, because
                        // both paths catch exceptions.
                        if (type == 0) {
                            addBookToShelf(response.body());
                        } else {
                            readFreeBookAsync(response.body());
                        }
                    }

                    /**
                     * 加入书架或者静默下载失败时调用
                     * @param call
                     * @param t
                     */
                    @Override
                    public void onFailure(Call<BookInfo> call, Throwable t) {
                        super.onFailure(call, t);
                        AppToast.showToast(t.getMessage(), Toast.LENGTH_SHORT);
                    }
                });
            }
        };

        mRecyclerResult.setAdapter(adapter);
    }

    @BindView(R.id.layout_hot)
    LinearLayout mLayoutHot;

    @BindView(R.id.layout_hot_or_history)
    LinearLayout mLayoutHotOrHistory;

    @BindView(R.id.tag_hot)
    TagView mTagHot;

    @BindView(R.id.tag_history)
    TagView mTagHistory;

    /**
     * Hot-word page counter, starting at 0. loadHotWords raises it before each request and cycles
     * 1 to 21: at 20 it becomes 21, and at 21 it wraps to 1.
     */
    private int hotWordPage = 0;

    /**
     * Search keywords, most recent first. The whole list is written back as JSON through
     * BookRepository after every change and reloaded by loadHistory.
     */
    private List<String> historyList = new ArrayList<>(10);

    /**
     * Last non-empty hot-word page received; replaced only when a response has at least one word.
     */
    private List<SearchWord.HotWordBean> hotWordList = new ArrayList<>();

    @BindView(R.id.layout_refresh_hot)
    LinearLayout mLayoutRefreshHot;

    @BindView(R.id.iv_refresh_hot)
    ImageView mIvRefreshHot;

    @BindView(R.id.text_refresh_hot)
    TextView mTextRefreshHot;

    @OnClick({R.id.layout_clear_history, R.id.text_clear_history
            , R.id.img_clear_search
            , R.id.titlebar_iv_left
            , R.id.titlebar_search_right
            , R.id.layout_refresh_hot, R.id.text_refresh_hot
            , R.id.tv_reset, R.id.tv_price_free, R.id.tv_price_discount, R.id.tv_status_update, R.id.tv_status_finish
            , R.id.tv_girl_1, R.id.tv_girl_2, R.id.tv_girl_3, R.id.tv_girl_4, R.id.tv_girl_5, R.id.tv_girl_6
            , R.id.tv_boy_1, R.id.tv_boy_2, R.id.tv_boy_3, R.id.tv_boy_4, R.id.tv_boy_5, R.id.tv_boy_6
            , R.id.tv_public_1, R.id.tv_public_2, R.id.tv_public_3
            , R.id.tv_do
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_clear_history:
            case R.id.text_clear_history:
                clearHistory();
                break;
            case R.id.layout_refresh_hot:
            case R.id.text_refresh_hot:
                // Hot words are refreshed only when the network check passes, so offline taps
                // neither spin the icon nor send a request.
                if (NetworkUtils.isNetworkAvailable(null)) {
                    loadHotWords();
                }
                break;
            case R.id.img_clear_search:
                clearSearchInput();
                break;
            case R.id.titlebar_iv_left:
                // Logs the exit through ActionLogger before closing the screen.
                ActionLogger.getInstance().stubStart();
                finish();
                break;
            case R.id.titlebar_search_right:
                // Same as the keyboard search action: page 1, filters cleared, then search.
                searchConfig.setPage(1);
                searchConfig.reset();
                search();
                break;

            //筛选区域 分性别
            case R.id.tv_girl_1:
            case R.id.tv_girl_2:
            case R.id.tv_girl_3:
            case R.id.tv_girl_4:
            case R.id.tv_girl_5:
            case R.id.tv_girl_6:
            case R.id.tv_boy_1:
            case R.id.tv_boy_2:
            case R.id.tv_boy_3:
            case R.id.tv_boy_4:
            case R.id.tv_boy_5:
            case R.id.tv_boy_6:
            case R.id.tv_public_1:
            case R.id.tv_public_2:
            case R.id.tv_public_3:
                // Toggling a category is driven by the view's current selected state: a selected
                // view pops its tag from "cate_name", an unselected one puts it. The redraw then
                // derives every highlight from the config, so several categories can be active at
                // once.
                if (view.isSelected()) {
                    searchConfig.pop("cate_name", view.getTag().toString());
                } else {
                    searchConfig.put("cate_name", view.getTag().toString());
                }

                refreshCateSelection();

                break;

            //价格
            case R.id.tv_price_discount:
            case R.id.tv_price_free:
                //二次点击代表取消
                if (view.isSelected()) {
                    searchConfig.pop("price", view.getTag().toString());
                } else {
                    searchConfig.put("price", view.getTag().toString());
                }

                refreshPriceSelection();

                break;


            //连载状态
            case R.id.tv_status_update:
            case R.id.tv_status_finish:
                // Status filters toggle under "status" in the same way.
                if (view.isSelected()) {
                    searchConfig.pop("status", view.getTag().toString());
                } else {
                    searchConfig.put("status", view.getTag().toString());
                }

                refreshStatusSelection();

                break;

            //重置
            case R.id.tv_reset:
                // Clears the filters and redraws all three groups without searching; results
                // change only when the confirm button is pressed.
                searchConfig.reset();
                refreshCateSelection();
                refreshPriceSelection();
                refreshStatusSelection();

                break;
            //完成
            case R.id.tv_do:
                // Closes the drawer and searches from page 1 while keeping the chosen filters. If
                // the key is empty, search() only shows its toast.
                mLayoutParent.closeDrawer(Gravity.END);   //关闭
                searchConfig.setPage(1);
                search();
                break;
        }

    }

    /**
     * A null list under "price" means nothing is selected. Selection and text colour both come
     * from contains(tag). Example: list ["a"] with the discount view tagged "a" makes discount
     * selected in the main colour and free unselected in the grey colour.
     */
    private void refreshPriceSelection() {

        Map<String, List<String>> map = searchConfig.getConfig();
        List<String> list = map.get("price");


        mTvPriceDiscount.setSelected(list != null && list.contains(mTvPriceDiscount.getTag().toString()));
        mTvPriceDiscount.setTextColor(ContextCompat.getColor(context9, list != null && list.contains(mTvPriceDiscount.getTag().toString()) ? R.color.color_main : R.color.color_333333));

        mTvPriceFree.setSelected(list != null && list.contains(mTvPriceFree.getTag().toString()));
        mTvPriceFree.setTextColor(ContextCompat.getColor(context9, list != null && list.contains(mTvPriceFree.getTag().toString()) ? R.color.color_main : R.color.color_333333));
    }

    /**
     * Same derivation for the two status views under "status".
     */
    private void refreshStatusSelection() {

        Map<String, List<String>> map = searchConfig.getConfig();
        List<String> list = map.get("status");


        mTvStatusUpdate.setSelected(list != null && list.contains(mTvStatusUpdate.getTag().toString()));
        mTvStatusUpdate.setTextColor(ContextCompat.getColor(context9, list != null && list.contains(mTvStatusUpdate.getTag().toString()) ? R.color.color_main : R.color.color_333333));


        mTvStatusFinish.setSelected(list != null && list.contains(mTvStatusFinish.getTag().toString()));
        mTvStatusFinish.setTextColor(ContextCompat.getColor(context9, list != null && list.contains(mTvStatusFinish.getTag().toString()) ? R.color.color_main : R.color.color_333333));
    }

    /**
     * Applies the "cate_name" list to every view in cateViews. Views whose tag isn't in the list,
     * or all of them when the list is null, go back to unselected grey.
     */
    private void refreshCateSelection() {

        Map<String, List<String>> map = searchConfig.getConfig();
        List<String> list = map.get("cate_name");


        for (TextView textView : cateViews) {

            textView.setSelected(list != null && list.contains(textView.getTag().toString()));

            textView.setTextColor(ContextCompat.getColor(context9, list != null && list.contains(textView.getTag().toString()) ? R.color.color_main : R.color.color_333333));
        }

    }




    /**
     * Always restarts at page 1. Only an exactly empty key is rejected with a toast; any other key
     * is recorded in history before the request, so the history tags update even if the search
     * returns nothing.
     */
    private void search() {
        searchConfig.setPage(1);

        if ("".equals(searchConfig.getKey())) {
            AppToast.showToast("请输入搜索词", Toast.LENGTH_SHORT);
        } else {
            saveHistory(searchConfig.getKey());
            requestResults(searchConfig);
        }

    }

    /**
     * Keeps history unique and most-recent-first. Example: with ["b","a"], searching "a" removes
     * it and reinserts it at 0, giving ["a","b"]. Searching "c" then gives ["c","a","b"]. Each
     * branch saves the JSON and rebuilds the tags.
     */
    private void saveHistory(String newKey) {
        if (historyList.size() == 0) {
            historyList.add(newKey);
            BookRepository.saveSearchHistory(ApiClient.getInstance().toJson(historyList));
        } else {
            if (!historyList.contains(newKey)) {
                historyList.add(0, newKey);
                BookRepository.saveSearchHistory(ApiClient.getInstance().toJson(historyList));
            } else {
                historyList.remove(newKey);
                historyList.add(0, newKey);
                BookRepository.saveSearchHistory(ApiClient.getInstance().toJson(historyList));
            }
        }
        showHistoryTags(historyList);
    }

    /**
     * Dismisses any suggestion popup before asking the model. On success, page 1 replaces the
     * adapter data and later pages append. An empty result ends the load-more spinner. An error
     * keyed "noMore" sets the no-more flag from Boolean.valueOf(value), so any value other than
     * "true" in any case gives false. Other error keys are ignored.
     */
    private void requestResults(SearchConfig searchConfig) {
        if (searchConfig.getPage() == 1) {
            showLoading(getResources().getString(R.string.search_ing));
        }

        if (suggestPopup != null) {
            suggestPopup.dismiss();
        }

        ModelFactory.getSearchResultModel().searchConfig(this, searchConfig, new DataCallback<List<SearchItem>>() {
            @Override
            public void onSuccess(List<SearchItem> obj) {
                adapter.refreshData(searchConfig.getPage() == 1, obj);
            }

            @Override
            public void onEmpty() {
                dismissLoading();
                mRecyclerResult.loadMoreComplete();
            }

            @Override
            public void onError(String key, String value) {
                switch (key) {
                    case "noMore":
                        mRecyclerResult.setNoMore(Boolean.valueOf(value));
                        break;
                }


            }
        });
    }




    /**
     * setText("") runs afterTextChanged, which shows the tag panel and dismisses the suggestion
     * popup through loadSuggestions. The hint set here replaces the one the watcher just set.
     * loadHistory then reloads the stored history and its visibility.
     */
    private void clearSearchInput() {

        mImgClearSearch.setVisibility(View.GONE);
        mTitlebarEditCenter.setText("");
        mTitlebarEditCenter.setHint("输入书名/作者");
        loadHistory();

    }


    /**
     * Empties the history in memory and in storage and hides the history views. The
     * showHistoryTags call with an empty list only removes child views.
     */
    private void clearHistory() {
        historyList.clear();
        mLayoutHistory.setVisibility(View.GONE);
        mTagHistory.removeAllViews();
        mTagHistory.setVisibility(View.GONE);
        BookRepository.saveSearchHistory(ApiClient.getInstance().toJson(historyList));
        showHistoryTags(historyList);
    }

    /**
     * Rebuilds history from the stored JSON. An empty string leaves the list empty and draws no
     * tags. Visibility of the history header and tags follows the list size. The tag panel is
     * always shown and results hidden afterwards.
     */
    private void loadHistory() {
        historyList.clear();
        String historyJson = BookRepository.getSearchHistoryJson();
        if (!"".equals(historyJson)) {
            historyList.addAll(ApiClient.getInstance().fromJson(historyJson, List.class));
            showHistoryTags(historyList);
        }

        //初始化历史
        if (historyList.size() == 0) {
            mLayoutHistory.setVisibility(View.GONE);
            mTagHistory.setVisibility(View.GONE);
        } else {
            mLayoutHistory.setVisibility(View.VISIBLE);
            mTagHistory.setVisibility(View.VISIBLE);
        }

        mLayoutHotOrHistory.setVisibility(View.VISIBLE);
        mLayoutResult.setVisibility(View.GONE);

    }


    /**
     * Recreates every history tag from scratch. One MarginLayoutParams instance is shared by all
     * tags, with 5dp margins, 16dp horizontal and 8dp vertical padding. Each keyword is stored as
     * the view's tag so the click handler reads it back.
     */
    private void showHistoryTags(List<String> historyList) {

        mTagHistory.removeAllViews();
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = (int) getResources().getDimension(R.dimen.dimen_5dp);
        params.setMargins(margin, margin, margin, margin);
        int top = getResources().getDimensionPixelSize(R.dimen.dimen_8dp);
        int leftRight = getResources().getDimensionPixelSize(R.dimen.dimen_16dp);
        for (int i = 0, size = historyList.size(); i < size; i++) {
            TagViewSub tag = new TagViewSub(this);
            tag.setText(historyList.get(i));
            tag.setTextSize(14);
            tag.setPadding(leftRight, top, leftRight, top);
            tag.setBackground(getResources().getDrawable(R.drawable.drawable_tag_normal));
            tag.setLayoutParams(params);

            tag.setTag(historyList.get(i));
            tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // pendingKeyword must be set before setText so the text watcher skips its
                    // suggestion request for this programmatic change.
                    String text = (String) v.getTag();
                    pendingKeyword = text;
                    mTitlebarEditCenter.setText(text);
                    mTitlebarEditCenter.setSelection(text.length());
                    search();
                }
            });
            mTagHistory.addView(tag);
        }
    }


    /**
     * Spins the refresh icon in full turns, 0 to -360 degrees each second, repeating without end.
     * Both callbacks stop it by setting the repeat count to 0, which lets the current turn finish.
     * Each call advances hotWordPage before requesting.
     */
    private void loadHotWords() {

        ObjectAnimator animator = ObjectAnimator.ofFloat(mIvRefreshHot, "rotation", 0f, -180f, -360f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();

        if (hotWordPage <= 20) {
            hotWordPage++;
        } else {
            hotWordPage = 1;
        }

        ModelFactory.getSearchWordModel().getSearchWordData(hotWordPage, new ApiCallback<SearchWord>() {
            @Override
            public void mustRun(Call<SearchWord> call) {
                super.mustRun(call);
                dismissLoading();

                if (animator != null && animator.isRunning()) {
                    animator.setRepeatCount(0);
                }
            }

            @Override
            public void success(Call<SearchWord> call, Response<SearchWord> response) {


                if (response.body().getHot_word().size() > 0) {
                    hotWordList.clear();
                    hotWordList.addAll(response.body().getHot_word());
                    showHotTags(hotWordList);
                }

                // An empty page wraps the counter to 1 and requests once more. That nested
                // callback doesn't retry again, and it only replaces the tags if page 1 has words.
                if (response.body().getHot_word().size() == 0) {
                    hotWordPage = 1;
                    ModelFactory.getSearchWordModel().getSearchWordData(hotWordPage, new ApiCallback<SearchWord>() {
                        @Override
                        public void success(Call<SearchWord> call, Response<SearchWord> response) {


                            if (response.body().getHot_word().size() > 0) {
                                hotWordList.clear();
                                hotWordList.addAll(response.body().getHot_word());
                                showHotTags(hotWordList);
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

            @Override
            public void onFailure(Call<SearchWord> call, Throwable t) {
                // Failure shows a network toast, then calls mustRun directly so the loading dialog
                // and the icon spin are also ended on this path.
                AppToast.showToast("网络异常，请检查网络", Toast.LENGTH_SHORT);
                mustRun(call);
            }
        });
    }


    /**
     * Same tag construction as showHistoryTags, but each tag's text and click keyword come from a
     * hot word's getWord().
     */
    private void showHotTags(List<SearchWord.HotWordBean> hotWordList) {

        mTagHot.removeAllViews();
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = (int) getResources().getDimension(R.dimen.dimen_5dp);
        params.setMargins(margin, margin, margin, margin);
        int top = getResources().getDimensionPixelSize(R.dimen.dimen_8dp);
        int leftRight = getResources().getDimensionPixelSize(R.dimen.dimen_16dp);
        for (int i = 0, size = hotWordList.size(); i < size; i++) {
            TagViewSub tag = new TagViewSub(this);

            tag.setText(hotWordList.get(i).getWord());


            tag.setTextSize(14);
            tag.setPadding(leftRight, top, leftRight, top);
            tag.setBackground(getResources().getDrawable(R.drawable.drawable_tag_normal));
            tag.setLayoutParams(params);

            tag.setTag(hotWordList.get(i).getWord());
            tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String text = (String) v.getTag();
                    pendingKeyword = text;
                    mTitlebarEditCenter.setText(text);
                    mTitlebarEditCenter.setSelection(text.length());
                    search();
                }
            });
            mTagHot.addView(tag);

        }
    }


    /**
     * Runs openFreeBook on the background executor. Any exception it throws is turned into a
     * failure toast posted to the UI thread.
     */
    private void readFreeBookAsync(final BookInfo bookInfo){
        BackgroundExecutor.getInstance().execute(()->{
            try {
                openFreeBook(bookInfo);
            }catch (Exception e){
                runOnUiThread(()->{
                    AppToast.showToast(context9.getString(R.string.search_read_free_book_failure),Toast.LENGTH_SHORT);
                });
            }
        });
    }


    /**
     * 加入书架
     * @param bookInfo
     */
    private void addBookToShelf(BookInfo bookInfo){
        // Runs on the background executor. When books is present it saves the book with
        // IsUpdateList set to "-1", stores the first chapter, notifies the add-exception model and
        // SaveBookModel, and logs the add with page "search?key=<key>" plus the book id. Missing
        // books or any exception, including a null bookInfo, produce the failure toast.
        BackgroundExecutor.getInstance().execute(()->{
            try {
                if (bookInfo.getBooks()!=null) {
                    Book book = ModelFactory.getBookInfoModel().getBook(bookInfo.getBooks());
                    BookRepository.saveBook(book,false);
                    BookRepository.updateBookFieldsByBookId(new Property[]{DbBookDao.Properties.IsUpdateList},new String[]{"-1"}, book.getBook_id());
                    ChapterModel.saveFirstChapter(bookInfo.getBooks());
                    ModelFactory.getAddExceptionModel().forAddBook(bookInfo.getBooks().getBookId());
                    SaveBookModel.addOneBook(context9);
                    ActionLogger.getInstance().trackEventWithParams("add","加书架",new String[]{"page","bid"},new String[]{"search?key="+searchConfig.getKey(),book.getBook_id()});
                    runOnUiThread(()->{
                        AppToast.showToast(context9.getString(R.string.search_add_to_self_success),Toast.LENGTH_SHORT);
                    });
                }else {
                    runOnUiThread(()->{
                        AppToast.showToast(context9.getString(R.string.search_add_to_self_failure),Toast.LENGTH_SHORT);
                    });
                }
            }catch (Exception e){
                runOnUiThread(()->{
                    AppToast.showToast(context9.getString(R.string.search_add_to_self_failure),Toast.LENGTH_SHORT);
                });
            }
        });
    }


    /**
     * Called only from the background task in readFreeBookAsync, so toasts are posted with
     * runOnUiThread. A book not yet stored locally is saved and marked the same way as a shelf
     * add. The first chapter is saved either way.
     */
    private void openFreeBook(BookInfo bookInfo) {
        if (bookInfo.getBooks() == null) {
            runOnUiThread(()->{
                AppToast.showToast(context9.getString(R.string.search_read_free_book_failure),Toast.LENGTH_SHORT);
            });
        } else {
            // Looked up before saving, so the flag passed on to the reader tells whether the book
            // was already stored.
            boolean isOnBookstore = BookRepository.getUniqueBookById(bookInfo.getBooks().getBookId()) != null;
            if (!isOnBookstore) {
                Book book = ModelFactory.getBookInfoModel().getBook(bookInfo.getBooks());
                BookRepository.saveBook(book,false);
                BookRepository.updateBookFieldsByBookId(new Property[]{DbBookDao.Properties.IsUpdateList},new String[]{"-1"}, book.getBook_id());
            }
            ChapterModel.saveFirstChapter(bookInfo.getBooks());

            // With no ReadActivity counted in ActivityStack the reader starts directly; otherwise
            // the book goes through BookstoreActivity.startWithBook.
            if (ActivityStack.readActivityCount == 0) {
                ReadActivity.startReader(context9, bookInfo.getBooks().getBookId(), null, null, null, isOnBookstore);
            } else {
                BookstoreActivity.startWithBook(context9, bookInfo.getBooks().getBookId(), null, null, null, isOnBookstore);
            }
        }
    }

    /**
     * Only ACTION_DOWN triggers the keyboard check, and the event is always passed on, so touches
     * still reach their views.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:


                View v = getCurrentFocus();
                hideKeyboardIfOutside(ev, v, this);

                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Hides the keyboard when the touch lands outside the focused EditText's on-screen rectangle;
     * points on the edges count as inside. Example: a box at left 100 with width 500 has right
     * 600, so a raw x of 650 hides the keyboard. Focused views that aren't EditTexts are ignored,
     * and exceptions are only printed.
     */
    public static void hideKeyboardIfOutside(MotionEvent ev, View v, Activity activity) {
        try {
            if (v != null && v instanceof EditText) {
                int[] l = {0, 0};
                v.getLocationOnScreen(l);
                int left = l[0],
                        top = l[1],
                        bottom = top + v.getHeight(),
                        right = left + v.getWidth();
                if (ev.getRawX() < left || ev.getRawX() > right || ev.getRawY() < top || ev.getRawY() > bottom) {
                    // click event is outside edittext.
                    //隐藏键盘
                    IBinder token = v.getWindowToken();
                    InputMethodManager manager = (InputMethodManager) activity
                            .getSystemService(Context.INPUT_METHOD_SERVICE);

                    manager.hideSoftInputFromWindow(token,
                            InputMethodManager.HIDE_NOT_ALWAYS);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Text that a tag or suggestion is about to put into the box. The text watcher compares
     * against it to skip one suggestion request, then clears it.
     */
    private String pendingKeyword = "";

    /**
     * Null whenever no popup is showing: created lazily by showSuggestions and reset in
     * onDismissed.
     */
    private SearchWordPopup suggestPopup;
    /**
     * Id of the panel the popup hid, or -1 when none; onDismissed uses it to restore that panel.
     */
    private int savedFocusId = -1;


    private void loadSuggestions(String key) {

        // A null or whitespace-only key makes no request and only dismisses an open popup.
        if (key != null && !key.trim().isEmpty()) {
            ModelFactory.getSearchResultModel().getSearchSuggestBean(key, new ApiCallback<SearchSuggestBean>() {
                @Override
                public void success(Call<SearchSuggestBean> call, Response<SearchSuggestBean> response) {

                    if (response.body().getData() != null && response.body().getData().getSuggest() != null) {
                        // Responses are used only if their keyword still equals the current key.
                        // This drops late replies to earlier keystrokes. Example: typing "ab"
                        // quickly, a reply for "a" arriving after the key became "ab" is ignored.
                        if (searchConfig.getKey().equals(response.body().getData().getKeyword())) {
                            List<SearchWordItemBean> list = new ArrayList<>();
                            //作者
                            if (response.body().getData().getSuggest().getAuthorSuggest() != null && response.body().getData().getSuggest().getAuthorSuggest().size() > 0 ) {

                                // Only the first author suggestion is considered. It is added only
                                // when it equals the key with all whitespace removed, so key "a b"
                                // matches author "ab".
                                String s=response.body().getData().getSuggest().getAuthorSuggest().get(0);
                                if(searchConfig.getKey().replaceAll("\\s","").equals(s))
                                    list.add(new SearchWordItemBean(true, response.body().getData().getSuggest().getAuthorSuggest().get(0)));
                            }

                            //书
                            if (response.body().getData().getSuggest().getBookSuggest() != null && response.body().getData().getSuggest().getBookSuggest().size() > 0) {
                                // Every book suggestion is added after the optional author entry,
                                // flagged false to mark it as a book.
                                for (String s : response.body().getData().getSuggest().getBookSuggest()) {
                                    list.add(new SearchWordItemBean(false, s));
                                }
                            }
                            // The popup appears only if at least one suggestion survived.
                            if(list.size()>0)
                                showSuggestions(searchConfig.getKey(),list);
                        }
                    }

                }
            });
        } else {
            if (suggestPopup != null) {
                suggestPopup.dismiss();
            }
        }

    }


    /**
     * Shows the popup under the title layout and hides whichever panel is visible, remembering its
     * id for onDismissed. If both panels were visible, the result layout's id is the one kept.
     */
    private synchronized void showSuggestions(String keyword, List<SearchWordItemBean> list) {

        if (suggestPopup == null) {
            initSuggestPopup();
        }

        suggestPopup.show(mLayoutTitle, keyword, list);


        if (mLayoutHotOrHistory.getVisibility() == View.VISIBLE) {
            mLayoutHotOrHistory.setVisibility(View.GONE);
            savedFocusId = mLayoutHotOrHistory.getId();
        }


        if (mLayoutResult.getVisibility() == View.VISIBLE) {
            mLayoutResult.setVisibility(View.GONE);
            savedFocusId = mLayoutResult.getId();
        }
    }

    private void initSuggestPopup() {
        suggestPopup = new SearchWordPopup(context9, mLayoutParent) {
            @Override
            protected void onWordSelected(String s) {
                // Marks the word as pending so the text watcher doesn't reopen suggestions.
                // search() then dismisses this popup through requestResults, unless the key is
                // empty.
                pendingKeyword = s;
                mTitlebarEditCenter.setText(s);
                mTitlebarEditCenter.setSelection(s.length());
                search();
            }

            @Override
            protected void onWordGo(String s) {
                // Fills the box without marking it pending, so the watcher requests suggestions
                // for the chosen word. The handler message refocuses the box and raises the
                // keyboard.
                mTitlebarEditCenter.setText(s);
                mTitlebarEditCenter.setSelection(s.length());
                handler.sendEmptyMessage(0);
            }

            @Override
            protected void onDismissed() {

                // Cleared so the next showSuggestions builds a fresh popup.
                suggestPopup = null;

                // The tag panel comes back only if results are still hidden. If a search meanwhile
                // made the result list visible, it stays in front.
                if (savedFocusId != -1 && mLayoutHotOrHistory.getId() == savedFocusId && mLayoutResult.getVisibility()==View.GONE) {
                    mLayoutHotOrHistory.setVisibility(View.VISIBLE);
                }


                if (savedFocusId != -1 && mLayoutResult.getId() == savedFocusId) {
                    mLayoutResult.setVisibility(View.VISIBLE);
                }

                // Reset so a later dismiss without a hidden panel restores nothing.
                savedFocusId = -1;
            }
        };
    }
}
