/*
 * Shows a paged list of book lists filtered by a sort code and a gender code, each the string "1",
 * "2" or "3". Filter changes and pull-to-refresh set page to 1 and call loadBooklists(true), which
 * replaces the contents of the shared booklists list that backs the adapter. Load-more increments
 * page, appends the results, and rolls page back when the request fails. The six options exist
 * twice, as a header row inside the list and as bound views in the activity layout, and
 * initComponents recolours both sets before it reloads. Scroll distance is accumulated in
 * scrollOffset, and a compact option bar fades in once it passes scrollThreshold.
 */
package com.sina.book.ui.activity.bookstore.booklist;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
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
import com.sina.book.adapter.BaseRcAdapterHelper;
import com.sina.book.adapter.RcQuickAdapter;
import com.sina.book.base.BaseActivity;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.net.booklist.BooklistInfo;
import com.sina.book.engine.entity.net.booklist.BooklistStore;
import com.sina.book.engine.model.Booklist.BooklistModel;
import com.sina.book.ui.view.xrecyclerview.XRecyclerView;
import com.sina.book.useraction.newactionlog.ActionLogger;
import com.sina.book.utils.common.Logger;
import com.sina.book.utils.common.ScreenUtils;
import com.sina.book.utils.common.ViewAnimUtils;
import com.sina.book.widget.booklist.BooklistMenuPopup;
import com.sina.book.widget.hint.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class BooklistStoreActivity extends BaseActivity {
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
    @BindView(R.id.image_bookstore)
    ImageView mImageBookstore;
    @BindView(R.id.text_bookstore)
    TextView mTextBookstore;
    @BindView(R.id.button_bookstore)
    Button mButtonBookstore;
    @BindView(R.id.layout_bookstore)
    RelativeLayout mLayoutBookstore;
    @BindView(R.id.tv_user_options)
    TextView mTvUserOptions;
    @BindView(R.id.tv_option_handpick)
    TextView mTvOptionHandpick;
    @BindView(R.id.tv_option_lastissue)
    TextView mTvOptionLastissue;
    @BindView(R.id.tv_option_collect)
    TextView mTvOptionCollect;
    @BindView(R.id.tv_option_boy)
    TextView mTvOptionBoy;
    @BindView(R.id.tv_option_girl)
    TextView mTvOptionGirl;
    @BindView(R.id.tv_option_public)
    TextView mTvOptionPublic;
    @BindView(R.id.layout_options)
    LinearLayout mLayoutOptions;
    @BindView(R.id.layout_parent)
    LinearLayout mLayoutParent;
    @BindView(R.id.layout_option_choose)
    LinearLayout mLayoutOptionChoose;

    // option views inside the list header
    TextView handpickOptionText, lastissueOptionText, collectOptionText, boyOptionText, girlOptionText, publicOptionText;

    /**
     * Sent to getBooklistStore as the sort code. initComponents compares it with "1", "2" and "3"
     * to pick the highlighted option, and option views carry these codes as their tags.
     */
    private String sortType = "1";//1 精选 2 最新 3 收藏
    /**
     * Replaced in initViews by the "intent_option" extra, so the launcher chooses the starting
     * gender filter.
     */
    private String genderType = "1";//1 男 2 女 3 大众
    /**
     * Together with genderLabel, joined into mTvUserOptions in initComponents; both are copied
     * from the text of the clicked option view.
     */
    private String sortLabel = "";
    private String genderLabel = "";
    /**
     * One-based page number. onLoadMore increments it before the request, and other or onFailure
     * decrement it again, so the next load-more asks for the same page.
     */
    private int page = 1;
    /**
     * The same instance is handed to the adapter, so it is changed in place with clear and addAll
     * rather than reassigned.
     */
    private List<BooklistInfo> booklists = new ArrayList<>();
    private RcQuickAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Null until the menu is first opened, and set back to null whenever toggleOptionPopup(false)
     * dismisses it.
     */
    private BooklistMenuPopup optionPopup;

    /**
     * The option string becomes the initial genderType, for example "2" selects the second gender
     * filter and its page params.
     */
    public static void start(Context context, String option) {
        Intent intent = new Intent(context, BooklistStoreActivity.class);
        intent.putExtra("intent_option", option);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_booklist_store;
    }

    @Override
    public void initViews() {
        try {
            // A missing bundle throws inside the try and the exception is swallowed, so the title
            // bar and list setup below still run. A value other than "1", "2" or "3" matches no
            // case and leaves the label and logger untouched.
            genderType = getIntent().getExtras().getString("intent_option");
            switch (genderType) {
                case "1":
                    genderLabel = "";
                    getActionLogger().setPageTitle("");
                    getActionLogger().setPageParams(new String[]{""});
                    break;
                case "2":
                    genderLabel = "";
                    getActionLogger().setPageTitle("");
                    getActionLogger().setPageParams(new String[]{"girl"});
                    break;
                case "3":
                    genderLabel = "";
                    getActionLogger().setPageTitle("");
                    getActionLogger().setPageParams(new String[]{""});
                    break;
            }
        } catch (Exception e) {
        }
        mTitlebarTvCenter.setText("");
        mTitlebarTvRight.setVisibility(View.GONE);
        mTitlebarIvRight.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_booklist_menu));

        // Hides the error layout and reloads with refresh=true at the current page value,
        // replacing whatever the list held.
        mButtonBookstore.setOnClickListener(v -> {
            mLayoutBookstore.setVisibility(View.GONE);
            showDefaultLoading();
            loadBooklists(true);
        });

        layoutManager = new LinearLayoutManager(context);
        mList.setLayoutManager(layoutManager);
        // Each row is filled by BooklistModel.booklistInfo2Holder from its BooklistInfo, and
        // tapping the row opens the detail screen for that item.
        adapter = new RcQuickAdapter<BooklistInfo>(context, R.layout.item_booklist, booklists) {
            @Override
            protected void convert(BaseRcAdapterHelper helper, BooklistInfo info) {
                BooklistModel.booklistInfo2Holder(BooklistStoreActivity.this.context, "booklist", info, helper.getItemView());
                helper.getItemView().setOnClickListener(v -> {
                    BooklistDetailActivity.startByInfo(BooklistStoreActivity.this.context, info);
                });
            }
        };
        mList.setAdapter(adapter);

        // Inflated with mList as parent but not attached, so its layout params fit the list, while
        // addHeaderView below inserts it.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_booklist_class, mList, false);
        // The clicked view's tag supplies the code and its text supplies the label. initComponents
        // then recolours the options and reloads from page 1.
        View.OnClickListener listener = v -> {
            sortType = v.getTag().toString();
            sortLabel = ((TextView) v).getText().toString();
            initComponents();
        };
        View.OnClickListener genderListener = v -> {
            genderType = v.getTag().toString();
            genderLabel = ((TextView) v).getText().toString();
            initComponents();
        };
        handpickOptionText = (TextView) view.findViewById(R.id.tv_option_handpick);
        lastissueOptionText = (TextView) view.findViewById(R.id.tv_option_lastissue);
        collectOptionText = (TextView) view.findViewById(R.id.tv_option_collect);
        handpickOptionText.setOnClickListener(listener);
        lastissueOptionText.setOnClickListener(listener);
        collectOptionText.setOnClickListener(listener);

        boyOptionText = (TextView) view.findViewById(R.id.tv_option_boy);
        girlOptionText = (TextView) view.findViewById(R.id.tv_option_girl);
        publicOptionText = (TextView) view.findViewById(R.id.tv_option_public);
        boyOptionText.setOnClickListener(genderListener);
        girlOptionText.setOnClickListener(genderListener);
        publicOptionText.setOnClickListener(genderListener);
        mList.addHeaderView(view);

        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // As soon as the user starts dragging, the expanded options panel collapses with
                // animation.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    showOptions(false, true);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Logger.info(Logger.getCallerInfo() + dy);
                // Accumulates the vertical scroll since the last refresh. The success callback
                // resets it to 0 after scrolling back to the top.
                scrollOffset += dy;
                if (scrollOffset >= scrollThreshold) {
                    mLayoutOptionChoose.setVisibility(View.VISIBLE);
                    // Opacity ramps from 0 to 1 over a second threshold's worth of scrolling. With
                    // a threshold of 100 px and an offset of 150, the integer ratio is 0, so the
                    // float value 0.5 is used. At an offset of 250 the ratio is 1 and the alpha is
                    // clamped to 1.
                    float alpha = (scrollOffset-scrollThreshold)/scrollThreshold;
                    alpha = alpha<1?(float)(scrollOffset-scrollThreshold)/scrollThreshold:1;
                    mLayoutOptionChoose.setAlpha(alpha);
                } else {
                    mLayoutOptionChoose.setVisibility(View.GONE);
                }
            }
        });
        mList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always starts over at page 1 and marks the refresh state for
                // logging.
                page = 1;
                getActionLogger().setRefreshState(1);
                loadBooklists(true);
            }

            @Override
            public void onLoadMore() {
                // Incremented first, so the request asks for the next page and its results are
                // appended.
                page++;
                loadBooklists(false);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Shows the spinner here as well; initComponents shows it again before the first load.
        showDefaultLoading();
        initComponents();
    }

    /**
     * With refresh=true the response replaces booklists, and with false it is appended. Every path
     * finishes the matching XRecyclerView state, either refreshComplete or loadMoreComplete.
     */
    private void loadBooklists(boolean refresh) {
        getActionLogger().setParams(new String[]{"page"}, new String[]{"" + page});
        ModelFactory.getBooklistModel().getBooklistStore(genderType, sortType, page, new ApiCallback<BooklistStore>() {
            @Override
            public void success(Call<BooklistStore> call, Response<BooklistStore> response) {
                // The list is cleared only when the response arrives, so old rows stay visible
                // while the request is in flight.
                if (refresh) booklists.clear();
                booklists.addAll(response.body().getData().getList());
                adapter.notifyDataSetChanged();
                if (refresh) {
                    // After a refresh the list jumps to the top and the offset restarts at 0. The
                    // compact bar and the options panel are then hidden instantly, keeping the
                    // fade logic in step with the real position.
                    layoutManager.scrollToPositionWithOffset(0, 0);
                    scrollOffset = 0;
                    mLayoutOptionChoose.setVisibility(View.GONE);
                    showOptions(false, false);
                }
                if (refresh) {
                    mList.refreshComplete();
                } else {
                    mList.loadMoreComplete();
                }
                // Load-more is disabled when the server reports no further pages.
                mList.setNoMore(!response.body().getData().isIs_more());
            }

            @Override
            public void other(Call<BooklistStore> call, Response<BooklistStore> response) {
                // Handles a response that is not a success and shows the server's status message.
                // Only a load-more rolls page back.
                ToastUtil.showToast("" + response.body().getStatus().getMsg());
                if (refresh) {
                    mList.refreshComplete();
                } else {
                    page--;
                    mList.loadMoreComplete();
                }
            }

            @Override
            public void onFailure(Call<BooklistStore> call, Throwable e) {
                // With nothing loaded, the error layout and its retry button are shown; otherwise
                // a toast appears and the loaded rows remain.
                if (booklists.size() == 0) {
                    mLayoutBookstore.setVisibility(View.VISIBLE);
                } else {
                    ToastUtil.showToast("");
                }
                if (refresh) {
                    mList.refreshComplete();
                } else {
                    page--;
                    mList.loadMoreComplete();
                }
                // Calls mustRun directly so the loading indicator is also dismissed on network
                // failure.
                mustRun(call);
            }
            @Override
            public void mustRun(Call<BooklistStore> call) {
                super.mustRun(call);
                dismissLoading();
            }
        });
    }

    @OnClick({R.id.titlebar_iv_left, R.id.titlebar_iv_right, R.id.button_bookstore, R.id.tv_option_handpick, R.id.tv_option_lastissue, R.id.tv_option_collect, R.id.tv_option_boy, R.id.tv_option_girl, R.id.tv_option_public, R.id.layout_option_choose})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.titlebar_iv_left:
                ActionLogger.getInstance().stubStart();
                finish();
                break;
            case R.id.titlebar_iv_right:
                // Opens the menu when none exists or it is hidden, and dismisses it otherwise.
                toggleOptionPopup(optionPopup == null || !optionPopup.isShowing());
                break;
            case R.id.button_bookstore:
                // Goes through initData, so unlike the lambda retry it also resets page to 1 via
                // initComponents.
                initData();
                break;
            case R.id.tv_option_handpick:
            case R.id.tv_option_lastissue:
            case R.id.tv_option_collect:
                sortType = view.getTag().toString();
                sortLabel = ((TextView) view).getText().toString();
                initComponents();
                break;
            case R.id.tv_option_boy:
            case R.id.tv_option_girl:
            case R.id.tv_option_public:
                genderType = view.getTag().toString();
                genderLabel = ((TextView) view).getText().toString();
                initComponents();
                break;
            case R.id.layout_option_choose:
                showOptions(true, true);
                break;
        }
    }

    /**
     * Each option is coloured color_main when its code equals the current sortType or genderType,
     * and color_333333 otherwise. Both the bound bar views and the header views are updated, then
     * page resets to 1 and a full reload starts.
     */
    private void initComponents() {
        mTvOptionHandpick.setTextColor(ContextCompat.getColor(context, "1".equals(sortType) ? R.color.color_main : R.color.color_333333));
        mTvOptionLastissue.setTextColor(ContextCompat.getColor(context, "2".equals(sortType) ? R.color.color_main : R.color.color_333333));
        mTvOptionCollect.setTextColor(ContextCompat.getColor(context, "3".equals(sortType) ? R.color.color_main : R.color.color_333333));
        mTvOptionBoy.setTextColor(ContextCompat.getColor(context, "1".equals(genderType) ? R.color.color_main : R.color.color_333333));
        mTvOptionGirl.setTextColor(ContextCompat.getColor(context, "2".equals(genderType) ? R.color.color_main : R.color.color_333333));
        mTvOptionPublic.setTextColor(ContextCompat.getColor(context, "3".equals(genderType) ? R.color.color_main : R.color.color_333333));

        handpickOptionText.setTextColor(ContextCompat.getColor(context, "1".equals(sortType) ? R.color.color_main : R.color.color_333333));
        lastissueOptionText.setTextColor(ContextCompat.getColor(context, "2".equals(sortType) ? R.color.color_main : R.color.color_333333));
        collectOptionText.setTextColor(ContextCompat.getColor(context, "3".equals(sortType) ? R.color.color_main : R.color.color_333333));
        boyOptionText.setTextColor(ContextCompat.getColor(context, "1".equals(genderType) ? R.color.color_main : R.color.color_333333));
        girlOptionText.setTextColor(ContextCompat.getColor(context, "2".equals(genderType) ? R.color.color_main : R.color.color_333333));
        publicOptionText.setTextColor(ContextCompat.getColor(context, "3".equals(genderType) ? R.color.color_main : R.color.color_333333));

        mTvUserOptions.setText(sortLabel + "" + genderLabel);
        page = 1;
        showDefaultLoading();
        loadBooklists(true);
    }

    /**
     * show=true animates the panel in over 400 ms. Hiding is animated only when animation is true;
     * otherwise the panel becomes GONE at once, as after a refresh.
     */
    private void showOptions(boolean show, boolean animation) {
        if (show) {
            ViewAnimUtils.show(mLayoutOptions, 400);
        } else if (animation) {
            ViewAnimUtils.hide(mLayoutOptions, 400);
        } else {
            mLayoutOptions.setVisibility(View.GONE);
        }
    }

    private int scrollOffset = 0;
    /**
     * 39 dp converted to pixels once, when the class is initialised; both the appearance point and
     * the length of the fade use it.
     */
    public final static int scrollThreshold = ScreenUtils.dpToPx(39);

    /**
     * Dismissing also drops the popup, so the next show builds a fresh one through
     * createOptionPopup.
     */
    private void toggleOptionPopup(boolean show) {
        if (optionPopup != null) {
            if (show) {
                optionPopup.showAsDropDown(mTitlebarIvRight, 0, 0);
            } else {
                optionPopup.dismiss();
                optionPopup = null;
            }
        } else if (show) {
            createOptionPopup();
            optionPopup.showAsDropDown(mTitlebarIvRight, 0, 0);
        }
    }

    private void createOptionPopup() {
        // The popup is anchored in mLayoutParent, and its setupListeners override closes it
        // through toggleOptionPopup(false), which also clears optionPopup.
        optionPopup = new BooklistMenuPopup(context, mLayoutParent) {
            @Override
            protected void setupListeners() {
                toggleOptionPopup(false);
            }
        };
    }
}
