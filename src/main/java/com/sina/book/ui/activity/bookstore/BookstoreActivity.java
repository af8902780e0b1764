/*
 * Runs the main tabbed screen: a view pager holding four fragments in the order shelf, handpick,
 * free and user, switched by a radio-group tab bar instead of by swiping. Tab clicks set
 * currentIndex and move the pager, and page selection checks the matching radio button, sets the
 * status-bar mode and bolds the current label, so the two listeners keep currentIndex and the tabs
 * in step. onCreate registers a time-tick receiver and a system-dialog-close receiver, and
 * onDestroy unregisters them. EventBus handlers react to task rewards, network changes and welfare
 * offers, putting popups through PopupQueue. The back key first returns to the shelf tab, then
 * leaves shelf edit mode, and only then sends the user to the home screen.
 */
package com.sina.book.ui.activity.bookstore;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.sina.book.R;
import com.sina.book.base.BaseActivity;
import com.sina.book.base.BaseApp;
import com.sina.book.base.BaseFragment;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.eventbusbean.EBTaskEvent;
import com.sina.book.engine.entity.eventbusbean.EBWelfareEvent;
import com.sina.book.engine.entity.eventbusbean.EventBusEvent;
import com.sina.book.engine.entity.eventbusbean.net.NetConnectEvent;
import com.sina.book.engine.model.DBModel.UserinfoManagerModel;
import com.sina.book.greendao.dao.DbBookDao;
import com.sina.book.ui.activity.read.ReadActivity;
import com.sina.book.ui.activity.user.login.NewLoginActivity;
import com.sina.book.ui.fragment.FreeFragment;
import com.sina.book.ui.fragment.HandpickFragment;
import com.sina.book.ui.fragment.ShelfFragment;
import com.sina.book.ui.fragment.UserFragment;
import com.sina.book.ui.view.CustomRadioButton;
import com.sina.book.ui.view.CustomViewPager;
import com.sina.book.utils.DownloadManager2;
import com.sina.book.utils.AnalyticsHelper;
import com.sina.book.utils.LastReadLauncher;
import com.sina.book.utils.PrefsManager;
import com.sina.book.utils.SignTaskUtils;
import com.sina.book.utils.net.NetworkUtils;
import com.sina.book.utils.popup.DialogPopupTask;
import com.sina.book.utils.popup.PopupQueue;
import com.sina.book.utils.statusbar.StatusBarHelper;
import com.sina.book.utils.user.UserSession;
import com.sina.book.useraction.newactionlog.ActionLogManager;
import com.sina.book.useraction.newactionlog.ActionLogger;
import com.sina.book.useraction.tasks.TaskConditionTracker;
import com.sina.book.widget.broadcast.HomeKeyEventReceiver;
import com.sina.book.widget.broadcast.TimeTickReceiver;
import com.sina.book.widget.dialog.DialogManager;
import com.sina.book.widget.dialog.LogoutDialog;
import com.sina.book.widget.dialog.TaskRewardDialog;
import com.sina.book.widget.thread.TaskExecutor;
import com.sina.book.widget.welfare.WelfareFirstPopup;
import com.sina.book.widget.welfare.WelfareShelfPopup;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 书城页的加载
 *
 */

public class BookstoreActivity extends BaseActivity {

    @BindView(R.id.parent)
    FrameLayout mParent;

    /**
     * Pager whose position always equals currentIndex once a page is selected; its adapter serves
     * the fragments list.
     */
    @BindView(R.id.container)
    CustomViewPager container;
    /**
     * Red dot shown by showRedMark, except while the user tab is current; it is hidden when tab 3
     * is selected and on every onRestart.
     */
    @BindView(R.id.iv_red_mark)
    ImageView ivRedMark;
    /**
     * Anchor view for both welfare popups, also handed out by initComponents.
     */
    @BindView(R.id.layout_bookstore_parent)
    RelativeLayout layoutBookstore;
    @BindView(R.id.rb_handpick)
    CustomRadioButton rbHandpick;
    @BindView(R.id.rb_list)
    CustomRadioButton rbList;
    @BindView(R.id.rb_shelf)
    CustomRadioButton rbShelf;
    @BindView(R.id.rb_user)
    CustomRadioButton rbUser;
    @BindView(R.id.rg_tab)
    RadioGroup rgTab;
    private FragmentManager fragmentManager;

    /**
     * Kept as a field so onKeyDown can fetch the live shelf fragment through instantiateItem.
     */
    private FragmentPagerAdapter pagerAdapter;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired or
     * unregisterReceiver throws.
     */
    private TimeTickReceiver timeTickReceiver;
    private HomeKeyEventReceiver homeKeyReceiver;
    /**
     * List order defines the page indices: 0 shelf, 1 handpick, 2 free, 3 user; onKeyDown casts
     * index 0 to ShelfFragment, so reordering breaks it.
     */
    private List<BaseFragment> fragments = new ArrayList<>();

    /**
     * Current tab index, 0 to 3, written by the tab listener, onPageSelected, onKeyDown, initData
     * and onNewIntent.
     */
    public int currentIndex = 0;
    /**
     * Last ViewPager scroll state; tab clicks only move the pager and tab buttons are only
     * clickable while it is SCROLL_STATE_IDLE.
     */
    private int scrollState = 0;
    /**
     * True from onCreate until the end of the first onResume, so the last-read page is opened once
     * per activity creation, not on every return.
     */
    private boolean firstResume = false;
    private long lastBackTime = 0;
    private BaseFragment handpickFragment;

    /**
     * Welfare popups are built lazily on the first welfare event and reset to null by
     * dismissWelfareDialogs.
     */
    private WelfareFirstPopup welfareShelfDialog;
    private WelfareShelfPopup welfareDialog;

    public static void start(Context context) {
        startAtTab(context, 0);
    }

    /**
     * Puts the tab in the "index" extra; for example startAtTab(ctx, 3) on a running instance
     * reaches onNewIntent, which sets currentIndex to 3 and shows the user page, while -1 leaves
     * the tab unchanged and makes setupFragments pass -1 to the shelf fragment.
     */
    public static void startAtTab(Context context, int tab) {
        Intent intent = new Intent(context, BookstoreActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("index", tab);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Uses the DAO column names as bundle keys; onNewIntent reads the book id, chapter id and
     * IS_SHELF back out to open the reader.
     */
    public static void startWithBook(Context context, String bookId, String chapterId, String title, String filePath, boolean isShelf) {
        Intent intent = new Intent(context, BookstoreActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(DbBookDao.Properties.BookId.columnName, bookId);
        bundle.putString(DbBookDao.Properties.Title.columnName, title);
        bundle.putString(DbBookDao.Properties.FilePath.columnName, filePath);
        bundle.putString(DbBookDao.Properties.OnlineReadChapterId.columnName, chapterId);
        bundle.putBoolean("IS_SHELF", isShelf);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arms the one-time last-page launch done in onResume.
        firstResume = true;
        // 注册监听分钟改变
        IntentFilter timeFilter = new IntentFilter();
        timeFilter.addAction(Intent.ACTION_TIME_TICK);
        timeTickReceiver = new TimeTickReceiver();
        homeKeyReceiver = new HomeKeyEventReceiver();
        // The second receiver listens for ACTION_CLOSE_SYSTEM_DIALOGS, which the platform
        // broadcasts when system dialogs close, such as on a home-key press.
        registerReceiver(timeTickReceiver, timeFilter);
        registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        showSilentRegisDialog();
    }

    /**
     * 静默注册的 用户， 可以用之前的账号登陆的文字提醒
     */
    private synchronized void showSilentRegisDialog() {
        // 有值 并且 不是 has_show
        if (!("").equals(PrefsManager.getInstance().getString("SilentRegis_type", "")) && !("has_show").equals(PrefsManager.getInstance().getString("SilentRegis_type", ""))) {
            // The stored "SilentRegis_type" text is shown inside the dialog; the prompt is only
            // built when the login type code is "1", and the pref is then overwritten with
            // "has_show" so it appears once. With any other code the pref is left as is, so a
            // later call from onLoginStateChanged can still show it.
            if (("1").equals(BaseApp.getLoginTypeCode())) {
                final LogoutDialog logoutDialog = DialogManager.createLogoutDialog(context)
                        .setContent(Html.fromHtml("您的手机曾使用<font color='#2396ff'>" +
                                PrefsManager.getInstance().getString("SilentRegis_type", "") + "</font>注册过墨香书城的其他平台 \n 是否使用原账号登录？"))
                        .setLeftText("使用游客账号", Color.parseColor("#999999"))
                        .setLeftListener(Dialog::dismiss)
                        .setRightText("使用原账号登录", Color.parseColor("#2396ff"))
                        .setRightListener((dialog) -> {
                            // Flag is written before opening the login screen so the login flow
                            // can see that the original account was chosen.
                            PrefsManager.getInstance().putBoolean("is_migrate_data", true);
                            NewLoginActivity.start(context);
                            dialog.dismiss();
                        });
                // Cancelling releases the queue's shown slot so the next queued popup can appear.
                logoutDialog.setOnCancelListener(dialog -> PopupQueue.dismissShown());
                // Queued instead of shown directly so it takes its turn with the other popups
                // managed by PopupQueue.
                PopupQueue.enqueue(new DialogPopupTask(logoutDialog, 4, true, UserSession.getAccessToken()));
                PrefsManager.getInstance().putString("SilentRegis_type", "has_show");
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bookstore;
    }

    @Override
    public void initViews() {
        // The fragment manager must exist before setupViewPager builds the adapter, and fragments
        // must be filled before the adapter counts them, hence this order.
        fragmentManager = getSupportFragmentManager();
        setupFragments();
        setupViewPager();
        setupTabListener();
    }

    @Override
    public void initData() {
        super.initData();
        //从其他页面进入该页面时
        if (getIntent().getExtras() != null && getIntent().getExtras().getInt("index") != -1) {
            currentIndex = getIntent().getExtras().getInt("index");
            container.setCurrentItem(currentIndex, false);
        }

        BaseApp.checkLoginState(false);
    }

    @Override
    public void initWindow() {
        StatusBarHelper.setStatusBarColor2((Activity) context, Color.TRANSPARENT);
        StatusBarHelper.setStatusBarDarkMode((Activity) context);
    }

    @Override
    protected void onResume() {
        super.onResume();// 调用父类的onResume
        // The red dot is raised when the user can sign in or do a task today, or when the stored
        // "user_welfare" value is newer than "USER_WELFARE_activity", for example 5 > 3.
        if (BaseApp.checkLoginState(false)) {
            if (SignTaskUtils.canSignToday() || SignTaskUtils.canDoTaskToday()) {
                showRedMark();
            }
            if (PrefsManager.getInstance().getLong("user_welfare", (long) 0) > PrefsManager.getInstance().getLong("USER_WELFARE_activity", (long) 0))
                showRedMark();
        }

        if (UserinfoManagerModel.showRed()) {
            showRedMark();
        }
        // Reads the flag before clearing it so only the first resume after onCreate reopens the
        // last read page.
        if (firstResume) {
            LastReadLauncher.openLastPage(context);
        }
        firstResume = false;

    }

    private void setupFragments() {

        // The local variable shadows the class name, which is why the factory call is fully
        // qualified.
        UserFragment UserFragment = com.sina.book.ui.fragment.UserFragment.newInstance();
        ShelfFragment shelfFragment;
        // An "index" extra of -1 is passed on to the shelf fragment; any other or missing value
        // gives 0.
        if (getIntent().getExtras() != null && getIntent().getExtras().getInt("index") == -1) {
            shelfFragment = ShelfFragment.newInstance(-1);
        } else {
            shelfFragment = ShelfFragment.newInstance(0);
        }

        handpickFragment = HandpickFragment.newInstance();
        FreeFragment freeFragment = FreeFragment.newInstance();

        fragments.add(shelfFragment);
        fragments.add(handpickFragment);
        fragments.add(freeFragment);
        fragments.add(UserFragment);

        // The action logger gets the same list so its page indices match currentIndex, which
        // onPageSelected keeps it updated with.
        getActionLogger().setFragments(fragments);
    }

    private void setupViewPager() {
        rbHandpick.setText("精选");
        rbHandpick.setDrawable(getResources().getDrawable(R.drawable.tab_handpick_selector));
        rbList.setText("免费");
        rbList.setDrawable(getResources().getDrawable(R.drawable.tab_free_selector));

        // getItem returns the prebuilt instances from the list rather than creating new ones, so
        // the fragment objects held here are the ones shown.
        pagerAdapter = new FragmentPagerAdapter(fragmentManager) {

            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        container.setAdapter(pagerAdapter);
        // With four pages, a limit of 3 keeps every page alive on both sides of the current one,
        // so switching tabs does not recreate fragments.
        container.setOffscreenPageLimit(3);

        container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Runs for programmatic moves too (back key, onNewIntent, tab listener), so
                // currentIndex and the checked radio button follow the pager. Checking a button
                // fires the tab listener, which finds currentIndex already equal and logs no
                // analytics event.
                currentIndex = position;
                getActionLogger().setCurrentIndex(currentIndex);
                switch (currentIndex) {
                    case 0:
                        rbShelf.setChecked(true);
                        StatusBarHelper.setStatusBarDarkMode((Activity) context);
                        // Posts the same code-1 event that onRestart posts when returning to the
                        // shelf.
                        EventBus.getDefault().post(new EventBusEvent(1));
                        break;
                    case 1:
                        StatusBarHelper.setStatusBarLightMode((Activity) context);
                        rbHandpick.setChecked(true);
                        break;
                    case 2:
                        StatusBarHelper.setStatusBarDarkMode((Activity) context);
                        rbList.setChecked(true);
                        break;
                    case 3:
                        StatusBarHelper.setStatusBarLightMode((Activity) context);
                        // Opening the user tab clears the red dot and triggers a fetch of account
                        // data.
                        if (ivRedMark.getVisibility() == View.VISIBLE) {
                            ivRedMark.setVisibility(View.GONE);
                        }
                        ModelFactory.getUserAccountModel().getUserAccountData();
                        rbUser.setChecked(true);
                        break;
                }
                // Only the current tab's label is bolded; the other three are reset on each
                // selection.
                rbShelf.getPaint().setFakeBoldText(currentIndex == 0);
                rbHandpick.getPaint().setFakeBoldText(currentIndex == 1);
                rbList.getPaint().setFakeBoldText(currentIndex == 2);
                rbUser.getPaint().setFakeBoldText(currentIndex == 3);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Buttons become unclickable while the pager is dragging or settling and clickable
                // again at idle.
                scrollState = state;
                rbShelf.setClickable(scrollState == ViewPager.SCROLL_STATE_IDLE);
                rbHandpick.setClickable(scrollState == ViewPager.SCROLL_STATE_IDLE);
                rbList.setClickable(scrollState == ViewPager.SCROLL_STATE_IDLE);
                rbUser.setClickable(scrollState == ViewPager.SCROLL_STATE_IDLE);
            }
        });

        // Paging is turned off on the custom pager, leaving the tab bar as the way to change
        // pages.
        container.setPagingEnabled(false);
    }

    private void setupTabListener() {
        // Analytics are recorded only when the chosen tab differs from currentIndex; after a back
        // key press, currentIndex is already 0 when rbShelf gets checked, so clickBookShelf is not
        // logged.
        rgTab.setOnCheckedChangeListener((RadioGroup radioGroup, int i) -> {
            switch (i) {
                case R.id.rb_shelf://书架
                    if (currentIndex != 0) {
                        AnalyticsHelper.recordEvent(context, "clickBookShelf");
                    }
                    currentIndex = 0;
                    break;
                case R.id.rb_handpick://精选
                    if (currentIndex != 1) {
                        AnalyticsHelper.recordEvent(context, "clickBookRecommend");
                    }
                    currentIndex = 1;
                    break;
                case R.id.rb_list://免费
                    if (currentIndex != 2) {
                        AnalyticsHelper.recordEvent(context, "clickBookFree");
                    }
                    currentIndex = 2;
                    break;
                case R.id.rb_user://用户
                    if (currentIndex != 3) {
                        AnalyticsHelper.recordEvent(context, "clickBookUser");
                    }
                    currentIndex = 3;
                    break;
            }
            // If a scroll is in progress the index changes but the page stays put until a later
            // selection.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE)
                container.setCurrentItem(currentIndex, false);
        });
        // Sets the initial bold label and page 0 before any page-selected callback has run.
        rbShelf.getPaint().setFakeBoldText(true);
        container.setCurrentItem(0, false);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // On the shelf tab, returning to the activity re-enables the popup queue and re-posts the
        // code-1 event.
        if (currentIndex == 0) {
            PopupQueue.enabled = true;
            EventBus.getDefault().post(new EventBusEvent(1));
        }
        // The dot is hidden here, but onResume runs right after onRestart and raises it again if
        // its conditions still hold.
        if (ivRedMark.getVisibility() == View.VISIBLE) {
            ivRedMark.setVisibility(View.GONE);
        }
    }

    public RelativeLayout initComponents() {
        return layoutBookstore;
    }

    @Override
    protected void onDestroy() {
        // Receivers are unregistered and pending action logs flushed before the base class tears
        // down.
        unregisterReceiver(timeTickReceiver);
        unregisterReceiver(homeKeyReceiver);
        ActionLogManager.flushLogs();
        super.onDestroy();
    }

    public CustomViewPager getViewPager() {
        return container;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back press: from any other tab go to the shelf; on the shelf in edit mode leave edit
        // mode; otherwise log the exit and open the home screen. Each branch returns true, so the
        // activity is never finished by the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            if (currentIndex != 0) {
                ActionLogger.getInstance().stubStop();
                currentIndex = 0;
                container.setCurrentItem(currentIndex, false);
                return true;
            }
            // instantiateItem returns the fragment the adapter already holds for position 0, which
            // setupFragments made the ShelfFragment.
            if (!((ShelfFragment) pagerAdapter.instantiateItem(container, 0)).isNormalMode()) {
                ((ShelfFragment) pagerAdapter.instantiateItem(container, 0)).exitEditMode();
                return true;
            }
            ActionLogger.getInstance().trackEvent("sysExit", "app-退出");
            try {
                // skipLog, an inherited field, is set before leaving for the home screen.
                skipLog = true;
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            } catch (Exception e) {
                // If the home intent cannot be started, the whole task is sent to the background
                // instead.
                moveTaskToBack(true);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see these extras rather than the
        // launching ones.
        setIntent(intent);
        // A book id in the extras opens the reader directly, passing the chapter id and IS_SHELF
        // flag and null for the other two arguments.
        if (intent.getExtras() != null && intent.getExtras().getString(DbBookDao.Properties.BookId.columnName) != null) {
            ReadActivity.startReader(context,
                    intent.getExtras().getString(DbBookDao.Properties.BookId.columnName),
                    intent.getExtras().getString(DbBookDao.Properties.OnlineReadChapterId.columnName),
                    null,
                    null,
                    intent.getExtras().getBoolean("IS_SHELF"));
        }
        // Unlike initData, the default here is -1, so extras without "index" (as from
        // startWithBook) keep the current tab.
        if (intent.getExtras() != null && intent.getExtras().getInt("index", -1) != -1) {
            currentIndex = intent.getExtras().getInt("index");
            container.setCurrentItem(currentIndex, false);
        }
    }

    public void showRedMark() {
        // Skipped on the user tab, which itself clears the dot when selected.
        if (ivRedMark.getVisibility() != View.VISIBLE && currentIndex != 3) {
            ivRedMark.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBTaskEvent event) {
        super.onMessageEvent(event);
        // A reward dialog is shown only for message 2 with task type 401, with a logged-in user
        // and a resumed activity.
        if (event.getMsg() == 2 && event.getTasktype() == 401
                && BaseApp.checkLoginState(false) && isResumed()) {
            TaskRewardDialog trDialog = new TaskRewardDialog(context, event.getTaskid());
            trDialog.setContentText(event.getTaskname());
            trDialog.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetMessageEvent(NetConnectEvent event) {
        // For message 1, task conditions are refreshed off the main thread, the exception model's
        // remedy runs, login is rechecked, and pending downloads resume only on Wi-Fi; any other
        // message, or a non-Wi-Fi network, cancels all downloads.
        if (event.getMsg() == 1) {
            TaskExecutor.getThreadPool().execute(() -> TaskConditionTracker.refresh());
            ModelFactory.getAddExceptionModel().remedy();
            BaseApp.checkLoginState(false);
            if (NetworkUtils.isWifi(null)) {
                DownloadManager2.resumePendingDownloads();
            } else {
                DownloadManager2.cancelAll();
            }
        } else {
            DownloadManager2.cancelAll();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWelfareEvent(EBWelfareEvent event) {
        // The "key_welfare_shelf" pref is cleared before showing, so the bottom popup appears at
        // most once and later events use the side popup. Title and cover are applied only when a
        // popup is created; a kept instance is shown again with its old info. Either popup is
        // handed to PopupQueue, and showFirst runs only on the shelf tab.
        if (("2").equals(event.getType()) && event.getCode() == 1) {
            // 首次用底部浮窗，之后用右侧浮窗
            if (PrefsManager.getInstance().getBoolean("key_welfare_shelf", true)) {
                PrefsManager.getInstance().putBoolean("key_welfare_shelf", false);
                if (welfareShelfDialog == null) {
                    createWelfareShelfDialog();
                    welfareShelfDialog.setWelfareInfo(event.getTitle(), event.getCover());
                }
                PopupQueue.showWidget(welfareShelfDialog, layoutBookstore, Gravity.BOTTOM, 0, 0, 6);
                if (currentIndex == 0) {
                    PopupQueue.showFirst();
                }
            } else {
                if (welfareDialog == null) {
                    createWelfareDialog();
                    welfareDialog.setWelfareInfo(event.getTitle(), event.getCover(), event.getExtra());
                }
                PopupQueue.showWidget(welfareDialog, layoutBookstore, Gravity.CENTER_VERTICAL | Gravity.END, 0, 0, 6);
                if (currentIndex == 0) {
                    PopupQueue.showFirst();
                }
            }
            // The red dot is raised for every handled welfare event.
            showRedMark();
        }
    }


    /**
     * Builds the first-time popup as an anonymous subclass whose setupListeners closes both popups
     * and releases the queue slot.
     */
    private void createWelfareShelfDialog() {
        welfareShelfDialog = new WelfareFirstPopup(context, layoutBookstore) {
            @Override
            protected void setupListeners() {
                dismissWelfareDialogs();
                PopupQueue.dismissShown();
            }
        };
    }

    /**
     * Same as createWelfareShelfDialog for the side popup, with an empty onShown.
     */
    private void createWelfareDialog() {
        welfareDialog = new WelfareShelfPopup(context, layoutBookstore) {
            @Override
            public void onShown() {
            }

            @Override
            protected void setupListeners() {
                dismissWelfareDialogs();
                PopupQueue.dismissShown();
            }
        };
    }

    /**
     * A popup reference is cleared only if it was showing; one that exists but is not showing is
     * kept and reused by the next welfare event.
     */
    public void dismissWelfareDialogs() {
        if (welfareShelfDialog != null && welfareShelfDialog.isShowing()) {
            welfareShelfDialog.dismiss();
            welfareShelfDialog = null;
        }

        if (welfareDialog != null && welfareDialog.isShowing()) {
            welfareDialog.dismiss();
            welfareDialog = null;
        }
    }



    @Override
    public void onLoginStateChanged() {

        // On the shelf tab while resumed, it rechecks the silent-registration prompt and shows the
        // head of the popup queue; in every other case the base handling runs instead.
        if (isResumed() && currentIndex == 0) {
            showSilentRegisDialog();
            PopupQueue.showFirst();
        } else {
            super.onLoginStateChanged();
        }
    }
}
