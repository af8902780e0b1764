/*
 * Shows the user's bookshelf as a three-column grid under a collapsing header, and switches
 * between normal mode, an edit mode for selecting, deleting and grouping books, and a mode in
 * which a full-screen promotion popup is open. Refreshes travel over EventBus: postRefreshEvent
 * posts EventBusEvent(1), onMessageEvent updates the header and runs loadShelfBooks on a pool
 * thread, and loadShelfBooks posts the sorted result back through handler into updateShelfData.
 * Selections live in the static selectedBooks map, toggled by EBSelectChangeEvent and compared
 * with totalCount to label the select-all button. Most dialogs and popups are handed to PopupQueue
 * rather than shown directly.
 */
package com.sina.book.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.sina.book.R;
import com.sina.book.api.ApiCallback;
import com.sina.book.api.ApiClient;
import com.sina.book.adapter.shelf.ShelfAdapter;
import com.sina.book.base.BaseApp;
import com.sina.book.base.BaseFragment;
import com.sina.book.database.BookRepository;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.bookshelf.CompareShelf;
import com.sina.book.engine.entity.custom.BookGroup;
import com.sina.book.engine.entity.eventbusbean.EBSelectChangeEvent;
import com.sina.book.engine.entity.eventbusbean.EventBusEvent;
import com.sina.book.engine.entity.greendaobean.DbBook;
import com.sina.book.engine.entity.net.BookInfo;
import com.sina.book.engine.entity.user.UserLevel;
import com.sina.book.engine.model.DeleteBookModel;
import com.sina.book.engine.model.RecommendListModel;
import com.sina.book.engine.model.UserLevelModel;
import com.sina.book.greendao.dao.DbBookDao;
import com.sina.book.ui.activity.bookstore.ActivitiesListActivity;
import com.sina.book.ui.activity.bookstore.BookstoreActivity;
import com.sina.book.ui.activity.bookstore.SDCardActivity;
import com.sina.book.ui.activity.bookstore.SignActivity;
import com.sina.book.ui.activity.bookstore.bookdetail.BookDetailActivity;
import com.sina.book.ui.activity.search.NewSearchActivity;
import com.sina.book.ui.activity.share.ShareCodeActivity;
import com.sina.book.ui.activity.user.HistoryActivity;
import com.sina.book.ui.activity.user.welfare.WelfareActivity;
import com.sina.book.ui.view.MarqueeTextView;
import com.sina.book.ui.view.WavyLinesView;
import com.sina.book.useraction.newactionlog.ActionLogger;
import com.sina.book.utils.AnalyticsHelper;
import com.sina.book.utils.BookChapterUpdater;
import com.sina.book.utils.BookShelfUtils;
import com.sina.book.utils.PrefsManager;
import com.sina.book.utils.RecommendBookManager;
import com.sina.book.utils.ShelfPopupManager;
import com.sina.book.utils.UpdateManager;
import com.sina.book.utils.WeeklyReadTimeManager;
import com.sina.book.utils.common.ImageLoader;
import com.sina.book.utils.common.Logger;
import com.sina.book.utils.common.ScreenUtils;
import com.sina.book.utils.common.TimeUtils;
import com.sina.book.utils.db.DaoManager;
import com.sina.book.utils.popup.DialogPopupTask;
import com.sina.book.utils.popup.PopupQueue;
import com.sina.book.utils.statusbar.StatusBarHelper;
import com.sina.book.utils.user.UserSession;
import com.sina.book.widget.animation.TriangleInterpolator;
import com.sina.book.widget.dialog.BookInfoDialog;
import com.sina.book.widget.dialog.BottomMenuDialog;
import com.sina.book.widget.dialog.LevelUpDialog;
import com.sina.book.widget.dialog.DialogManager;
import com.sina.book.widget.dialog.LoadingDialog;
import com.sina.book.widget.dialog.LoginDialog;
import com.sina.book.widget.c.FeedbackHelper;
import com.sina.book.widget.menupopup.ShelfMenuPopup;
import com.sina.book.widget.sharecode.ShareCodePopup;
import com.sina.book.widget.thread.TaskExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.Property;

import retrofit2.Call;
import retrofit2.Response;

public class ShelfFragment extends BaseFragment {

    // 当前页面模式（编辑模式/普通模式）
    private int shelfMode = 0;
    // 是否选中所有书籍
    private boolean allSelected = false;
    /**
     * Keyed by the DbBook id from getT().getId(); static, so it outlives a fragment instance,
     * which is why initViews clears it first.
     */
    public static HashMap<Long, CompareShelf<DbBook>> selectedBooks = new HashMap<>();
    /**
     * Both static lists are replaced together on the main thread at the end of loadShelfBooks;
     * groupShelves is what the add-to-group popup offers.
     */
    public static List<CompareShelf<BookGroup>> groupShelves = new ArrayList<>();
    public static List<CompareShelf<DbBook>> bookShelves = new ArrayList<>();
    @BindView(R.id.welfare_tv_title)
    MarqueeTextView mWelfareTvTitle;
    @BindView(R.id.welfare_iv_icon)
    ImageView mWelfareIvIcon;
    @BindView(R.id.welfare_layout)
    FrameLayout mWelfareLayout;
    @BindView(R.id.iv_shelf_search)
    ImageView mIvShelfSearch;
    @BindView(R.id.iv_shelf_activity)
    ImageView mIvShelfActivity;
    @BindView(R.id.iv_shelf_menu)
    ImageView mIvShelfMenu;
    @BindView(R.id.tv_shelf_weeklyread)
    TextView mTvShelfWeeklyread;
    @BindView(R.id.iv_sign_in)
    ImageView mIvSignIn;
    @BindView(R.id.shelf_title)
    LinearLayout mShelfTitle;
    @BindView(R.id.iv_recommend_center)
    ImageView mIvRecommendCenter;
    @BindView(R.id.iv_recommend_left)
    ImageView mIvRecommendLeft;
    @BindView(R.id.iv_recommend_right)
    ImageView mIvRecommendRight;
    @BindView(R.id.layout_edit_head_left)
    FrameLayout mLayoutEditHeadLeft;
    @BindView(R.id.layout_edit_head_right)
    FrameLayout mLayoutEditHeadRight;
    @BindView(R.id.tv_edit_head_left)
    TextView mTvEditHeadLeft;
    @BindView(R.id.tv_edit_head_center)
    TextView mTvEditHeadCenter;
    @BindView(R.id.layout_shelf_edit_sort)
    LinearLayout mLayoutShelfEditSort;
    @BindView(R.id.title_bg)
    View mTitleBg;
    @BindView(R.id.layout_edit_head)
    RelativeLayout mLayoutEditHead;
    @BindView(R.id.layout_parent)
    RelativeLayout layoutParent;
    @BindView(R.id.appbarlayout)
    AppBarLayout mAppbarlayout;
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout mToolbarLayout;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.wavy_lines_view)
    WavyLinesView mWavyLinesView;
    @BindView(R.id.view_title_right_bg)
    View mViewTitleRightBg;
    @BindView(R.id.view_slipeline1)
    View mViewSlipeline1;
    @BindView(R.id.view_slipeline2)
    View mViewSlipeline2;
    Animation scaleAnim;
    private TextView addGroupButton;
    private TextView deleteButton;
    private ShelfAdapter shelfAdapter;
    private PopupWindow sortPopup;
    private PopupWindow editPopup;
    private PopupWindow operatePopup;
    private Context mContext;
    private ShelfMenuPopup menuPopup;
    private ShareCodePopup sharePopup;
    /**
     * Feedback footer for the grid; stays null if no inflater is available, and is passed to the
     * adapter either way.
     */
    View footerView;

    @BindView(R.id.rv_shelf)
    RecyclerView rvShelf;
    /**
     * Number of books on the shelf, counting every book inside a group; written in updateShelfData
     * and compared with selectedBooks.size() under the same lock.
     */
    private int totalCount;
    /**
     * Last app bar offset seen, so the listener redoes its work only when the offset actually
     * changes.
     */
    private int lastOffset;
    /**
     * True while the header uses the gray icon set; icons are swapped only when the fade alpha
     * crosses 0.5.
     */
    private boolean titleDark = false;
    /**
     * Passed with the three cover views to bindRecommendCovers and read on click: index 0 for the
     * center cover, 1 for the left, 2 for the right.
     */
    private String[] recommendUrls = new String[3];
    /**
     * Read from the arguments in onCreate, defaulting to 0.
     */
    private int firstType = 0;
    private Resources resources;
    /**
     * Message 0 posts a refresh, 10 starts the wave animation and 20 stops it; onResume and
     * onPause send 10 and 20 after 300 ms.
     */
    @SuppressLint("HandlerLeak") Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    postRefreshEvent();
                    break;
                case 10:
                    //start
                    if (mWavyLinesView != null) {
                        // Wave height grows with the weekly read level: level 3 gives 50dp + 3 ×
                        // 10dp = 80dp.
                        int readLevel = WeeklyReadTimeManager.getInstance().getReadLevel();
                        mWavyLinesView.setWavyHeight(ScreenUtils.dpToPx(50) + readLevel * ScreenUtils.dpToPx(10));
                        mWavyLinesView.restartAnimations();
                    }
                    break;
                case 20:
                    //stop
                    if (mWavyLinesView != null) mWavyLinesView.stopAnimations();
                    break;
            }
        }
    };

    /**
     * The type is stored under "firstType" and read back in onCreate, which calls getArguments()
     * without a null check, so instances need to come from this factory.
     */
    public static ShelfFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("firstType", type);
        ShelfFragment fragment = new ShelfFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_shelf_new;
    }

    @Override
    public void initViews(View view) {
        // Drops selections left from an earlier instance, since the map is static.
        selectedBooks.clear();
        // A layout pass that throws IndexOutOfBoundsException is caught and only printed instead
        // of crashing the grid.
        final GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        };
        // Header and footer rows span all three columns; every shelf item takes one. The lookup
        // reads shelfAdapter lazily, and that field is assigned below before any layout runs.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                if (shelfAdapter.isHeaderPosition(i) || shelfAdapter.isFooterPosition(i)) {
                    return layoutManager.getSpanCount();
                }
                return 1;
            }
        });
        rvShelf.setLayoutManager(layoutManager);
        // With no item animator, adapter updates redraw in place without change animations.
        rvShelf.setItemAnimator(null);
        rvShelf.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }
        });
        updateVipCard();
        scaleAnim = AnimationUtils.loadAnimation(getContext(), R.anim.scale_anim);
        TriangleInterpolator interpolator = new TriangleInterpolator();
        scaleAnim.setInterpolator(interpolator);
        Activity activity = getActivity();
        // If the inflater is missing, footerView stays null and the adapter gets no footer.
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (null != inflater) {
            footerView = inflater.inflate(R.layout.foot_main_recycler, null);
            LinearLayout main = (LinearLayout) footerView.findViewById(R.id.layout_parent);
            main.setOnClickListener(v -> {
                FeedbackHelper.openFeedback();
                ActionLogger.getInstance().trackCountedEvent("shelfFeed", "书架-反馈");
            });
        }
        // Starts with no data; rows arrive later through updateShelfData.
        shelfAdapter = new ShelfAdapter(null, footerView, getContext());
        rvShelf.setAdapter(shelfAdapter);
        setupAppBarListener();
        // Queues the startup popups and dialogs; the shelf rows themselves come from the refresh
        // posted in initListeners.
        loadShelfData();
    }

    private void setupAppBarListener() {
        mAppbarlayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            if (verticalOffset != lastOffset) {
                lastOffset = verticalOffset;
                // Fade progress over the collapsible height: with dpToPx(230) = 690 px and a 240
                // px title background, offset −225 gives 225 / 450 = 0.5.
                float alpha = (1f * (-verticalOffset)) / (ScreenUtils.dpToPx(230) - mTitleBg.getHeight());
                // Anything above 0.95, including values past 1 once the bar is fully collapsed, is
                // pinned to 0.99.
                if (alpha > 0.95) {
                    alpha = 0.99f;
                }
                mTitleBg.setAlpha(alpha);
                // The sign-in button slides right by up to 50dp as the header collapses, while the
                // right background and slip lines fade out.
                mIvSignIn.setTranslationX(ScreenUtils.dpToPx(50) * alpha);
                mViewTitleRightBg.setAlpha(1 - alpha);
                mViewSlipeline1.setAlpha(1 - alpha);
                mViewSlipeline2.setAlpha(1 - alpha);
                // Only a crossing of the 0.5 threshold swaps the icon set and text color, so
                // drawables aren't reloaded on every scroll step.
                if (titleDark != alpha > 0.5) {
                    titleDark = alpha > 0.5;
                    mIvShelfActivity.setImageDrawable(ContextCompat.getDrawable(getContext(), titleDark ? R.drawable.icon_shelf_activity_gray : R.drawable.icon_shelf_activity));
                    mIvShelfMenu.setImageDrawable(ContextCompat.getDrawable(getContext(), titleDark ? R.drawable.icon_shelf_menu_gray : R.drawable.icon_shelf_menu));
                    mIvShelfSearch.setImageDrawable(ContextCompat.getDrawable(getContext(), titleDark ? R.drawable.icon_shelf_search_gray : R.drawable.icon_shelf_search));
                    mTvShelfWeeklyread.setTextColor(ContextCompat.getColor(getContext(), titleDark ? R.color.color_454545 : R.color.color_ffffff));
                }

            }
        });
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // resetShelfState posts one refresh and starts the chapter-update check; a second refresh
        // is posted right after.
        resetShelfState();
        postRefreshEvent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context is captured here, and the grid, popups and dialogs later use it through
        // mContext.
        mContext = getContext();
        firstType = getArguments().getInt("firstType", 0);
        resources = getResources();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pads the title bar, its background and the edit header for the status bar.
        StatusBarHelper.adjustViewForStatusBar(getActivity(), mShelfTitle);
        StatusBarHelper.adjustViewForStatusBar(getActivity(), mTitleBg);
        StatusBarHelper.adjustViewForStatusBar(getActivity(), mLayoutEditHead);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Coming into view turns PopupQueue back on; tapping the promotion image turns it off.
            PopupQueue.enabled = true;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        handler.sendEmptyMessageDelayed(10, 300);
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.sendEmptyMessageDelayed(20, 300);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen in edit mode or with the operate popup open resets to normal mode,
        // which also dismisses those popups.
        if (shelfMode == 1 || shelfMode == 2) {
            exitEditMode();
        }
        if (null != sortPopup) {
            if (sortPopup.isShowing()) {
                sortPopup = null;
            }
        }
    }

    /**
     * True only in mode 0, so edit mode and the operate popup both count as not normal.
     */
    public boolean isNormalMode() {
        return shelfMode == 0;
    }

    /**
     * 方法说明： 退出编辑模式
     */
    public void exitEditMode() {
        // Undoes enterEditMode step by step; shelfMode is reset last, after the popups are
        // dismissed and the selection is cleared.
        shelfAdapter.setEditMode(false);
        mIvSignIn.setVisibility(View.VISIBLE);
        mToolbarLayout.setForeground(ContextCompat.getDrawable(mContext,
                R.drawable.drawable_transparent));
        rvShelf.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_ffffff));

        mLayoutEditHead.setVisibility(View.GONE);
        if (editPopup != null && editPopup.isShowing()) {
            editPopup.dismiss();
            editPopup = null;
        }
        if (operatePopup != null && operatePopup.isShowing()) {
            operatePopup.dismiss();
            operatePopup = null;
        }
        if (sortPopup != null && sortPopup.isShowing()) {
            sortPopup.dismiss();
            sortPopup = null;
        }
        selectedBooks.clear();
        shelfMode = 0;
    }

    /**
     * Darkens the toolbar and grid, hides sign-in and shows the edit header with the current sort
     * name. exitEditMode nulls editPopup, so the toggle here normally builds and shows a fresh
     * bottom bar.
     */
    public void enterEditMode() {
        shelfMode = 1;
        shelfAdapter.setEditMode(true);
        mToolbarLayout.setForeground(ContextCompat.getDrawable(mContext,
                R.drawable.drawable_color_aa000000));
        rvShelf.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_99000000));
        mIvSignIn.setVisibility(View.GONE);
        mLayoutEditHead.setVisibility(View.VISIBLE);
        updateSortTitle();
        toggleEditPopup();
    }

    public void updateDeleteButtons() {
        // The buttons exist only after createEditPopup, which runs when edit mode is entered, so
        // the update is limited to mode 1.
        if (shelfMode == 1) {
            // The label wraps the count between two strings, for example left + "3" + right when
            // three books are selected.
            String str = resources.getString(R.string.shelf_delete_left) +
                    selectedBooks.size() +
                    resources.getString(R.string.shelf_delete_right);

            deleteButton.setText(str);
            // With nothing selected both buttons stop taking clicks and the add-group text turns
            // gray.
            deleteButton.setClickable(selectedBooks.size() != 0);
            addGroupButton.setClickable(selectedBooks.size() != 0);
            addGroupButton.setTextColor(ContextCompat.getColor(mContext,
                    selectedBooks.size() != 0 ? R.color.color_333333 : R.color.color_cccccc));
        }
    }


    /**
     * 方法说明： 更新排序顺序显示
     */
    private void updateSortTitle() {
        // Sort type 0 is by read time, 1 by update time and 2 by time added; any other value
        // leaves the title as it was.
        switch (BookShelfUtils.getSortType()) {
            case 0:
                mTvEditHeadCenter.setText(getResources().getString(R.string.sort_readtime));
                break;
            case 1:
                mTvEditHeadCenter.setText(getResources().getString(R.string.sort_updatetime));
                break;
            case 2:
                mTvEditHeadCenter.setText(getResources().getString(R.string.sort_intotime));
                break;
        }
    }

    public void loadShelfData() {
        // The "shelf_Operate" flag keeps the promotion popup coming back on each load until its
        // close or image button clears it.
        if (PrefsManager.getInstance().getBoolean("shelf_Operate", false)) {
            // Passing false leaves the popup waiting in PopupQueue; updateShelfData calls
            // PopupQueue.showFirst once data arrives and the fragment is visible.
            toggleOperatePopup(false);
        }
        if (UpdateManager.isUpdateAvailable()) {
            UpdateManager.getInstance().handleUpdate(mContext, true, false, true);
        }
        showShareCodePopup();
        handleWapBookImport();
        if (BaseApp.checkLoginState(false)) {
            ModelFactory.getUserLevel().getUserLevelData(new ApiCallback<UserLevel>() {
                @Override
                public void success(Call<UserLevel> call, Response<UserLevel> response) {
                    // The server level arrives as a string and is parsed before it is compared
                    // with the locally stored level.
                    int level = Integer.parseInt(response.body().getData().getLevel());
                    // A level-up dialog is queued only when the server level is above the stored
                    // one.
                    if (UserLevelModel.getUserLevel() < level) {
                        //弹框
                        LevelUpDialog levelUpDialog = new LevelUpDialog(mContext,
                                level + "", response.body().getData().getVoucherData());
                        // Cancelling releases the queue and stores the new level, so the same
                        // level doesn't trigger the dialog again.
                        levelUpDialog.setOnCancelListener(dialog -> {
                            PopupQueue.dismissShown();
                            BookRepository.setUserLevel(UserSession.getUid(), "" + level);
                        });
                        PopupQueue.enqueue(new DialogPopupTask(levelUpDialog, 8, true, UserSession.getAccessToken()));
                    }

                }
            });
        }
        ModelFactory.getWelfareModel().getShelfWelfare();
    }

    private synchronized void handleWapBookImport() {
        try {
            // A book handed over from the mobile site is kept as JSON under "from_wap_book"; the
            // empty string means nothing is pending.
            String bookInfoStr = PrefsManager.getInstance().getString("from_wap_book", "");
            if (!bookInfoStr.equals("")) {
                // The key is cleared before parsing, so the dialog is offered at most once even if
                // parsing throws; any exception is swallowed.
                PrefsManager.getInstance().putString("from_wap_book", "");
                BookInfo book = ApiClient.getInstance().fromJson(bookInfoStr, BookInfo.class);

                BookInfoDialog bookInfoDialog = new BookInfoDialog(getActivity(), book);
                bookInfoDialog.setOnCancelListener(dialog -> {
                    PopupQueue.dismissShown();
                });
                PopupQueue.enqueue(new DialogPopupTask(bookInfoDialog, 2));
            }
        } catch (Exception e) {
        }
    }

    /**
     * show 分享邀请码
     */

    private synchronized void showShareCodePopup() {
        // Shown only when isChannelEmpty returns true, the show flag is on (it defaults to true),
        // and another user's code is stored. A fresh popup is built each time.
        if (ShareCodeActivity.isChannelEmpty() && PrefsManager.getInstance().getBoolean(
                "share_window_show", true) && !"".equals(
                PrefsManager.getInstance().getString("share_otheruser_code", ""))) {
            // The old reference is dropped and a new popup is built, so stale listeners aren't
            // reused.
            sharePopup = null;
            createSharePopup();
            sharePopup.setShareInfo(
                    PrefsManager.getInstance().getString("share_otheruser_name", ""),
                    PrefsManager.getInstance().getString("share_otheruser_code", ""));
            PopupQueue.showWidget(sharePopup, layoutParent, Gravity.END | Gravity.CENTER_VERTICAL, 0, 0,
                    3);
        }
    }

    private void createSharePopup() {
        // The subclass hooks route every way out of the popup back to dismissSharePopup.
        sharePopup = new ShareCodePopup(mContext, layoutParent) {
            @Override
            protected void onDismissed2() {
                // When the popup ends this way, an explanation dialog is shown, and closing it
                // releases the PopupQueue slot.
                Logger.error(Logger.getCallerInfo());
                LoginDialog loginDialog = DialogManager.createLoginDialog(mContext)
                        .setTexts(context.getText(R.string.share_cancel_explain), "我知道了")
                        .setListener(dialog -> dialog.dismiss());
                loginDialog.setOnDismissListener(v -> PopupQueue.dismissShown());
                loginDialog.show();
            }

            @Override
            protected void onShareResult(boolean succ) {
                dismissSharePopup(succ);
            }

            @Override
            protected void setupListeners() {
                // When the popup calls its setupListeners hook, it is dismissed here with the
                // queue released.
                dismissSharePopup(true);
            }
        };
    }

    public void dismissSharePopup(boolean handle) {
        // Releases the PopupQueue slot first when asked; the popup is dismissed and its reference
        // dropped only if it is still showing.
        if (handle) {
            PopupQueue.dismissShown();
        }
        if (null != sharePopup && sharePopup.isShowing()) {
            sharePopup.dismiss();
            sharePopup = null;
        }
    }

    /**
     * 方法说明：创建SortPopu
     */
    protected void createSortPopup() {
        // Full-width drop-down under the sort title.
        View v = getActivity().getLayoutInflater().inflate(R.layout.popup_sort, layoutParent, false);
        sortPopup = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        sortPopup.setAnimationStyle(R.style.popup_sort_menu_animation);
        // A background drawable together with outside-touchable and focusable lets a tap outside
        // close the popup.
        sortPopup.setBackgroundDrawable(new BitmapDrawable());
        sortPopup.setOutsideTouchable(true);
        sortPopup.setFocusable(true);

        TextView readtime = (TextView) v.findViewById(R.id.popup_sort_readtime);
        TextView updatetime = (TextView) v.findViewById(R.id.popup_sort_updatetime);
        TextView intotime = (TextView) v.findViewById(R.id.popup_sort_intotime);

        // The active sort option is drawn in the main color and the other two in gray.
        switch (BookShelfUtils.getSortType()) {
            case 0:
                readtime.setTextColor(ContextCompat.getColor(mContext, R.color.color_main));
                updatetime.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
                intotime.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
                break;
            case 1:
                readtime.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
                updatetime.setTextColor(ContextCompat.getColor(mContext, R.color.color_main));
                intotime.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
                break;
            case 2:
                readtime.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
                updatetime.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
                intotime.setTextColor(ContextCompat.getColor(mContext, R.color.color_main));
                break;
        }

        // Each option follows the same steps: close the popup, update the title, set and persist
        // the sort type under "shelf_Sort", then refresh so loadShelfBooks builds its CompareShelf
        // items with the new type.
        intotime.setOnClickListener(v1 -> {
            if (sortPopup != null && sortPopup.isShowing()) sortPopup.dismiss();
            sortPopup = null;
            mTvEditHeadCenter.setText(getResources().getString(R.string.sort_intotime));
            BookShelfUtils.setSortType(2);
            PrefsManager.getInstance().putInt("shelf_Sort", 2);
            postRefreshEvent();
        });

        readtime.setOnClickListener(v1 -> {
            if (sortPopup != null && sortPopup.isShowing()) sortPopup.dismiss();
            sortPopup = null;
            mTvEditHeadCenter.setText(getResources().getString(R.string.sort_readtime));
            BookShelfUtils.setSortType(0);
            PrefsManager.getInstance().putInt("shelf_Sort", 0);

            postRefreshEvent();

        });

        updatetime.setOnClickListener(v1 -> {
            BookShelfUtils.setSortType(1);
            if (sortPopup != null && sortPopup.isShowing()) sortPopup.dismiss();
            sortPopup = null;
            mTvEditHeadCenter.setText(getResources().getString(R.string.sort_updatetime));
            PrefsManager.getInstance().putInt("shelf_Sort", 1);
            postRefreshEvent();

        });
    }

    /**
     * The popup is rebuilt every time it opens so the highlight matches the current sort type.
     */
    public void toggleSortPopup(View v) {
        if (sortPopup != null && sortPopup.isShowing()) {
            sortPopup.dismiss();
            sortPopup = null;
        } else {
            sortPopup = null;
            createSortPopup();
            sortPopup.showAsDropDown(v);
        }
    }

    /**
     *方法说明：操作弹框
     */
    protected void createOperatePopup() {
        // Full-screen promotion overlay that slides in from the bottom.
        View v = getActivity().getLayoutInflater().inflate(R.layout.popup_shelf_operate,
                layoutParent, false);
        operatePopup = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        operatePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        operatePopup.setAnimationStyle(R.style.bottom_popupwindow);
        operatePopup.setTouchable(true);
        operatePopup.setOutsideTouchable(true);
        // Any dismissal marks the last fetched recommendation id as seen and clears the whole
        // PopupQueue.
        operatePopup.setOnDismissListener(() -> {
            PrefsManager.getInstance().putString("recommend_id_lastsee",
                    PrefsManager.getInstance().getString("recommend_id_lastget", ""));
            PopupQueue.dismissAll();
        });

        final RelativeLayout layout_bg = (RelativeLayout) v.findViewById(R.id.layout_bg);
        final ImageView cancel = (ImageView) v.findViewById(R.id.iv_active_cancel);
        final ImageView iv_active = (ImageView) v.findViewById(R.id.iv_active);

        // Glide loads the stored promotion image at its original size, and the view is resized to
        // match before the bitmap is set.
        Glide.with(mContext).load(PrefsManager.getInstance().getString("recommend_img", "")).asBitmap().into(
                new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {

                    @Override
                    public void onResourceReady(Bitmap picture, GlideAnimation<? super Bitmap> glideAnimation) {
                        int bitmapHeight = picture.getHeight();
                        int bitmapWidth = picture.getWidth();
                        // Scales the height to fill the screen width while keeping the aspect
                        // ratio, e.g. a 600×900 image on a 1080 px screen gives 900 × 1080 / 600 =
                        // 1620 px.
                        int height = bitmapHeight * BaseApp.getScreenWidth() / bitmapWidth;

                        ViewGroup.LayoutParams params = iv_active.getLayoutParams();
                        params.height = height;
                        params.width = BaseApp.getScreenWidth();

                        iv_active.setImageBitmap(picture);
                    }
                });

        // The empty listener makes the background swallow taps, so touching it does nothing.
        layout_bg.setOnClickListener(v1 -> {
        });

        // Closing returns to normal mode and clears "shelf_Operate", so later loads don't show the
        // popup again.
        cancel.setOnClickListener(view -> {
            shelfMode = 0;
            if (operatePopup != null && operatePopup.isShowing()) {
                operatePopup.dismiss();
            }
            operatePopup = null;
            PrefsManager.getInstance().putBoolean("shelf_Operate", false);
        });
        // Tapping the image also turns PopupQueue off, so the queue stops while the linked page
        // opens from "recommend_url".
        iv_active.setOnClickListener(view -> {
            shelfMode = 0;
            PopupQueue.enabled = false;
            if (operatePopup != null && operatePopup.isShowing()) {
                operatePopup.dismiss();
            }
            operatePopup = null;
            PrefsManager.getInstance().putBoolean("shelf_Operate", false);
            RecommendListModel.skipAvtivity(mContext,
                    PrefsManager.getInstance().getString("recommend_url", ""));
            AnalyticsHelper.recordEvent(getContext(), "clickMainNoticeImage");
        });
    }

    /**
     * Closing resets the mode to 0 and opening sets it to 2. When first is true,
     * PopupQueue.showFirst is called right away instead of waiting for shelf data.
     */
    public void toggleOperatePopup(boolean first) {
        if (operatePopup != null && operatePopup.isShowing()) {
            operatePopup.dismiss();
            operatePopup = null;
            shelfMode = 0;
        } else {
            createOperatePopup();
            PopupQueue.showPopupWindow(operatePopup, layoutParent, Gravity.BOTTOM, 0, 0,
                    7);
            if (first)
                PopupQueue.showFirst();
            shelfMode = 2;
        }
    }

    /**
     * 方法说明：编辑popup
     */
    protected void createEditPopup() {
        // Bottom bar for edit mode; it assigns the two buttons that updateDeleteButtons relabels.
        View v2 = getActivity().getLayoutInflater().inflate(R.layout.popup_edit_shelf_new,
                layoutParent, false);
        editPopup = new PopupWindow(v2, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        editPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        editPopup.setAnimationStyle(R.style.bottom_popupwindow);

        deleteButton = (TextView) v2.findViewById(R.id.popup_edit_delete);
        addGroupButton = (TextView) v2.findViewById(R.id.popup_edit_addgroup);

        // Asks for confirmation with the selected count; only the left button deletes.
        deleteButton.setOnClickListener(v -> DialogManager.createLogoutDialog(mContext)
                .setContent("确认是否删除" + selectedBooks.size() + "本书？").setLeftListener(dialog -> {
                    LoadingDialog loadingDialog = new LoadingDialog(mContext);
                    loadingDialog.showMessage(getResources().getString(R.string.del_book_ing));
                    loadingDialog.setCanceledOnTouchOutside(false);
                    // Each selected book is deleted by book id and file path.
                    for (HashMap.Entry<Long, CompareShelf<DbBook>> entry : selectedBooks.entrySet()) {
                        CompareShelf<DbBook> shelf = entry.getValue();
                        DeleteBookModel.delete(shelf.getT().getBookId(),
                                shelf.getT().getFilePath(), null, null);
                    }
                    selectedBooks.clear();
                    // A null-book event changes no selection but makes onMessageEvent recompute
                    // the button labels and select-all state.
                    EventBus.getDefault().post(new EBSelectChangeEvent(null));
                    String str = resources.getString(R.string.shelf_delete_left) +
                            selectedBooks.size() +
                            resources.getString(R.string.shelf_delete_right);
                    deleteButton.setText(str);
                    updateDeleteButtons();
                    loadingDialog.cancel();
                    loadingDialog.dismiss();
                    postRefreshEvent();
                }).setRightListener(dialog -> {
                }).show());

        // Casts the context to BookstoreActivity, so the fragment has to be hosted by that
        // activity for grouping to work.
        addGroupButton.setOnClickListener(v -> ShelfPopupManager.getInstance().showGroupPopup(
                (BookstoreActivity) mContext, groupShelves, false));

        // Sets the initial label and clickability from the current selection size.
        updateDeleteButtons();
    }

    /**
     * 方法说明： 切换编辑popup
     */
    private void toggleEditPopup() {
        // Hiding the bar also resets the select-all button to its "select all" state.
        if (editPopup != null && editPopup.isShowing()) {
            editPopup.dismiss();
            mTvEditHeadLeft.setText(R.string.choose_all);
            allSelected = false;
        } else {
            createEditPopup();
            editPopup.showAtLocation(layoutParent, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void onDestroyView() {
        resources = null;
        super.onDestroyView();
    }

    public void postRefreshEvent() {
        // 1 is the only code onMessageEvent(EventBusEvent) acts on; it triggers a full reload.
        EventBus.getDefault().post(new EventBusEvent(1));
    }

    public void updateShelfData(List<CompareShelf> data) {
        // Data can arrive before initViews has built the adapter; it is dropped in that case.
        if (shelfAdapter == null) {
            return;
        }
        shelfAdapter.setShelves(data);
        if (getUserVisibleHint()) {
            PopupQueue.showFirst();
        }
        updateDeleteButtons();
        // Counts books under the lock that onMessageEvent also takes: groups holding 3 and 2 books
        // plus 4 loose books give 9.
        synchronized (this) {
            totalCount = 0;
            // The raw list is read as group shelves, but getT() is only called after isGroup()
            // confirms the entry is a group.
            for (CompareShelf<BookGroup> group : data) {
                if (group.isGroup()) {
                    totalCount += group.getT().getCompareBooks().size();
                } else {
                    totalCount++;
                }
            }
        }
    }

    @Override
    public void onAccountChanged() {
        super.onAccountChanged();
        updateVipCard();
    }

    private void updateVipCard() {
        // Hidden when no card name is stored, or the end time is 0 or already past.
        // End times are stored in seconds, which is why they are compared with millis / 1000 and
        // multiplied by 1000 for display.
        if (PrefsManager.getInstance().getString("USER_VIP_CARD_NAME", "").isEmpty() ||
                (PrefsManager.getInstance().getLong("USER_VIP_CARD_END_TIME", 0L) == 0 || PrefsManager.getInstance().getLong("USER_VIP_CARD_END_TIME", 0L) <= System.currentTimeMillis() / 1000)) {

            mWelfareLayout.setVisibility(View.GONE);
            mWelfareLayout.setClickable(false);
        } else {
            mWelfareLayout.setVisibility(View.VISIBLE);
            // The icon is loaded only when the card is shown.
            ImageLoader.loadRedBagImage(mContext, PrefsManager.getInstance().getString("USER_VIP_CARD_ICON", ""), mWelfareIvIcon);

            mWelfareTvTitle.setText(PrefsManager.getInstance().getString("USER_VIP_CARD_NAME", "") + "生效中:至" + TimeUtils.formatTime(PrefsManager.getInstance().getLong("USER_VIP_CARD_END_TIME", 0L) * 1000, "MM月dd日HH时"));
            mWelfareTvTitle.startMarquee();
            mWelfareLayout.setClickable(true);
        }
    }

    @Override
    public void onLoginStateChanged() {
        super.onLoginStateChanged();
        // Books are queried per uid, so a login change reloads the shelf, checks for chapter
        // updates and refetches shelf welfare.
        resetShelfState();
        ModelFactory.getWelfareModel().getShelfWelfare();
    }

    private void resetShelfState() {
        postRefreshEvent();
        BookChapterUpdater.getInstance().checkBookUpdates();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBSelectChangeEvent event) {
        // Runs under the fragment lock, so totalCount can't be rewritten mid-check.
        synchronized (this) {
            CompareShelf<DbBook> shelf = event.getBookCompareShelf();
            if (shelf != null) {
                // Tapping a book toggles it: added if absent, removed if already selected.
                if (!selectedBooks.containsKey(shelf.getT().getId())) {
                    selectedBooks.put(shelf.getT().getId(), shelf);
                } else {
                    selectedBooks.remove(shelf.getT().getId());
                }
            }
            updateDeleteButtons();
            // Everything counts as selected only when the sizes match, e.g. 9 of 9; an empty shelf
            // with nothing selected also counts as all selected.
            if (selectedBooks.size() != totalCount) {
                allSelected = false;
                mTvEditHeadLeft.setText(R.string.choose_all);
            } else {
                allSelected = true;
                mTvEditHeadLeft.setText(R.string.choose_nothing);
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
        switch (event.getMsg()) {
            case 1:
                // The weekly read text and recommendation covers update on the main thread; the
                // database read goes to the pool.
                mTvShelfWeeklyread.setText(WeeklyReadTimeManager.getInstance().getReadTimeText());
                RecommendBookManager.getInstance().bindRecommendCovers(mContext,
                        mIvRecommendCenter, mIvRecommendLeft, mIvRecommendRight, recommendUrls);
                TaskExecutor.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        loadShelfBooks();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the shelf from the database under the fragment lock, on a worker thread. Groups
     * that have no books are deleted from the database and left out. Books whose group no longer
     * exists are reset to ungrouped, both in the database and on the in-memory object. The static
     * groupShelves and bookShelves lists are refilled on the main thread, through handler.
     */
    public List<CompareShelf> loadShelfBooks() {
        synchronized (this) {
            final List<CompareShelf<BookGroup>> groupList = new ArrayList<>();
            final List<CompareShelf<DbBook>> bookList = new ArrayList<>();

            final List<CompareShelf> shelves = new ArrayList<>();

            // Only books belonging to the current uid are read.
            List<DbBook> dbbooks = DaoManager.getDaoSession().getDbBookDao().queryBuilder().where(
                    DbBookDao.Properties.Uid.eq(UserSession.getUid())).build().list();
            final List<BookGroup> groups = BookRepository.getAllBookGroups();
            HashMap<Long, BookGroup> groupMap = new HashMap<>();

            for (BookGroup group : groups) {
                // The group's contents are recomputed before the empty check, so a group whose
                // books have all left is deleted.
                group.resetCompareShelf();
                if (group.getCompareBooks().size() == 0) {
                    BookRepository.deleteBookGroup(group);
                } else {
                    groupMap.put(group.getId(), group);
                    CompareShelf<BookGroup> shelf = new CompareShelf<>(group,
                            BookShelfUtils.getSortType());
                    shelves.add(shelf);
                    groupList.add(shelf);
                }
            }
            // Books in a surviving group aren't listed on their own. Each one only pushes the
            // group's last-read time up to its own, so a group sorts by its most recently read
            // book.
            for (DbBook book : dbbooks) {
                if (!groupMap.containsKey(book.getGroupId())) {
                    // 所属分组已不存在，重置为未分组
                    if (book.getGroupId() != null && book.getGroupId() != -1) {
                        BookRepository.updateBookFieldsByBookId(
                                new Property[]{DbBookDao.Properties.GroupId,
                                        DbBookDao.Properties.AddGroupTime},
                                new String[]{"-1", "-1"}, book.getBookId());
                        book.setGroupId((long) -1);
                        book.setAddGroupTime((long) -1);
                    }
                    CompareShelf<DbBook> shelf = new CompareShelf<>(book,
                            BookShelfUtils.getSortType());
                    bookList.add(shelf);
                    shelves.add(shelf);
                } else {
                    if (groupMap.get(book.getGroupId()).getLastReadTime() <
                            Long.valueOf(book.getLastReadTime())) {
                        groupMap.get(book.getGroupId()).setLastReadTime(
                                Long.valueOf(book.getLastReadTime()));
                    }
                }
            }
            // Each list is sorted by CompareShelf's own ordering, using the sort type captured
            // when the items were built.
            Collections.sort(bookList);
            Collections.sort(groupList);
            Collections.sort(shelves);

            // handler belongs to the thread that built the fragment, so the static lists and the
            // adapter are updated there rather than on the pool thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    groupShelves.clear();
                    groupShelves.addAll(groupList);
                    bookShelves.clear();
                    bookShelves.addAll(bookList);
                    // After detach the static lists are still refilled, but the adapter is left
                    // alone.
                    if (getActivity() != null) {
                        updateShelfData(shelves);
                    }
                }
            });
            // The same list handed to updateShelfData is returned.
            return shelves;
        }
    }

    @OnClick({R.id.iv_recommend_center, R.id.iv_recommend_left, R.id.iv_recommend_right,
            R.id.iv_shelf_search, R.id.iv_shelf_activity, R.id.iv_shelf_menu, R.id.iv_sign_in,
            R.id.welfare_layout, R.id.layout_shelf_edit_sort, R.id.layout_edit_head_left,
            R.id.layout_edit_head_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_recommend_center:
                //书籍详情跳转
                BookDetailActivity.startBookDetail(mContext, recommendUrls[0]);
                break;
            case R.id.iv_recommend_left:
                BookDetailActivity.startBookDetail(mContext, recommendUrls[1]);
                break;
            case R.id.iv_recommend_right:
                BookDetailActivity.startBookDetail(mContext, recommendUrls[2]);
                break;
            case R.id.iv_shelf_search:
                NewSearchActivity.start(mContext);
                AnalyticsHelper.recordEvent(getContext(), "clickMainSearch");
                break;
            case R.id.iv_shelf_activity:
                ActivitiesListActivity.start(mContext);
                AnalyticsHelper.recordEvent(getContext(), "clickMainNotice");
                break;
            case R.id.iv_shelf_menu:
                toggleMenuPopup(true);
                break;
            case R.id.layout_shelf_edit_sort:
                toggleSortPopup(mTvEditHeadCenter);
                break;
            case R.id.iv_sign_in:
                SignActivity.start(getActivity());
                break;
            case R.id.layout_edit_head_left:
                // The left edit-header button flips between selecting and clearing every book
                // through the adapter.
                if (allSelected) {
                    shelfAdapter.selectAll(false);
                    allSelected = false;
                    mTvEditHeadLeft.setText(R.string.choose_all);
                } else {
                    shelfAdapter.selectAll(true);
                    allSelected = true;
                    mTvEditHeadLeft.setText(R.string.choose_nothing);
                }
                break;
            case R.id.layout_edit_head_right:
                exitEditMode();
                break;
            case R.id.welfare_layout:
                // Welfare opens only for a logged-in user; checkLoginState is passed true here.
                if (BaseApp.checkLoginState(true)) {
                    WelfareActivity.launch(mContext);
                }
                break;
            default:
                break;
        }
    }

    /**
     * true shows the menu, reusing an existing instance; false dismisses it and drops the
     * reference so the next open builds a new one.
     */
    private void toggleMenuPopup(boolean first) {
        if (menuPopup != null) {
            if (first) menuPopup.showAsDropDown(mIvShelfMenu, 0, 0);
            else {
                menuPopup.dismiss();
                menuPopup = null;
            }
        } else {
            if (first) {
                createMenuPopup();
                menuPopup.showAsDropDown(mIvShelfMenu, 0, 0);
            }
        }
    }

    private void createMenuPopup() {
        menuPopup = new ShelfMenuPopup(mContext, layoutParent) {
            @Override
            protected void onInputClick() {
                SDCardActivity.start(mContext);
            }

            @Override
            protected void onManagerClick() {
                enterEditMode();
            }

            @Override
            protected void onHistoryClick() {
                HistoryActivity.start(mContext);
            }

            @Override
            protected void onSyncClick() {

                // Four rows: backup, sync, an "auto" row and a note row that can't be clicked.
                // Only positions 0 and 1 act.
                List<HashMap<String, Object>> array = new ArrayList<>();
                HashMap<String, Object> backupItem = new HashMap<>();
                backupItem.put("text", "将书架备份到云端");
                HashMap<String, Object> syncItem = new HashMap<>();
                syncItem.put("text", "从云端同步到书架");
                HashMap<String, Object> autoItem = new HashMap<>();
                autoItem.put("auto", "auto");
                HashMap<String, Object> noteItem = new HashMap<>();
                noteItem.put("text",
                        "说明：上传云端后，自动同步示例书苑wap站和PC站，IOS 客户端也可进行手动同步操作");
                noteItem.put("textColor", "#999999");
                noteItem.put("textSize", 11);
                noteItem.put("canOnClick", false);
                array.add(backupItem);
                array.add(syncItem);
                array.add(autoItem);
                array.add(noteItem);
                BottomMenuDialog dialog = new BottomMenuDialog(mContext, array);
                dialog.setOnMenuItemClickListener((parent, pos) -> {
                    switch (pos) {
                        case 0:
                            BookShelfUtils.backupShelf(mContext);
                            break;
                        case 1:
                            BookShelfUtils.showSyncDialog(mContext);
                            break;
                    }
                });
                dialog.show();
            }

            @Override
            protected void setupListeners() {
                // The menu's setupListeners hook dismisses and releases the menu through
                // toggleMenuPopup(false).
                toggleMenuPopup(false);
            }

            @Override
            protected void onShown() {
                super.onShown();
                // While the menu is open, the whole window is dimmed through the decor view's
                // foreground; onDismissed sets it back to transparent.
                FrameLayout decor = (FrameLayout) ShelfFragment.this.getActivity().getWindow().getDecorView();
                decor.setForeground(ContextCompat.getDrawable(context,
                        R.drawable.drawable_color_aa000000));
            }

            @Override
            protected void onDismissed() {
                super.onDismissed();
                FrameLayout decor = (FrameLayout) ShelfFragment.this.getActivity().getWindow().getDecorView();
                decor.setForeground(ContextCompat.getDrawable(context,
                        R.drawable.drawable_transparent));
            }
        };
    }
}
