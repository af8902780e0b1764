/*
 * Runs the book reading screen. initData resolves the book from intent extras and the local
 * database, or fetches book info from the server when no row exists. A ChapterLoader then loads
 * chapters (from a background executor for the first, previous and next chapter) and passes each
 * one to a PageFactory, which pages the text for the PageView. When a load stops for purchase,
 * login, network or end of book, the loader records a stop reason for that direction, and
 * handleStop later turns it into a popup, dialog or toast. A main-thread Handler runs UI work by
 * integer message code, and the lifecycle methods save the reading position and timestamps while
 * hosting TTS, auto-read and gift callbacks.
 */
package com.sina.book.ui.activity.read;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.book.R;
import com.sina.book.api.ApiCallback;
import com.sina.book.api.ApiClient;
import com.sina.book.base.BaseActivity;
import com.sina.book.base.BaseApp;
import com.sina.book.callback.PageCallback;
import com.sina.book.callback.PanelListener;
import com.sina.book.database.BookRepository;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.custom.Book;
import com.sina.book.engine.entity.custom.Chapter;
import com.sina.book.engine.entity.eventbusbean.EBDownloadEvent;
import com.sina.book.engine.entity.eventbusbean.EBFontDownload;
import com.sina.book.engine.entity.eventbusbean.EBTaskEvent;
import com.sina.book.engine.entity.eventbusbean.EBWelfareEvent;
import com.sina.book.engine.entity.eventbusbean.net.NetConnectEvent;
import com.sina.book.engine.entity.greendaobean.DbBook;
import com.sina.book.engine.entity.net.BookInfo;
import com.sina.book.engine.entity.net.ChapterBatchBug;
import com.sina.book.engine.entity.net.ChapterSinglePrice;
import com.sina.book.engine.entity.net.CheckUserBookLimit;
import com.sina.book.engine.entity.net.adverbdownload.DownloadBuy;
import com.sina.book.engine.entity.net.comment.CommentFriends;
import com.sina.book.engine.entity.taskbean.growtask.TaskGrowAutoread;
import com.sina.book.engine.entity.taskbean.growtask.TaskGrowBuychapters;
import com.sina.book.engine.entity.taskbean.growtask.TaskGrowCatelog;
import com.sina.book.engine.entity.taskbean.growtask.TaskGrowNight;
import com.sina.book.engine.entity.taskbean.growtask.TaskGrowScreenDir;
import com.sina.book.engine.entity.ttsbean.ItemForSpeech;
import com.sina.book.engine.model.BookLimitModel;
import com.sina.book.engine.model.ChapterModel;
import com.sina.book.engine.model.DeleteBookModel;
import com.sina.book.engine.model.SaveBookModel;
import com.sina.book.greendao.dao.BookMarkDao;
import com.sina.book.greendao.dao.BookSummaryDao;
import com.sina.book.greendao.dao.ChapterDao;
import com.sina.book.greendao.dao.DbBookDao;
import com.sina.book.readwidget.loader.ChapterLoader;
import com.sina.book.readwidget.WelfareView;
import com.sina.book.readwidget.autoread.AutoReadListener;
import com.sina.book.readwidget.autoread.AutoReadManager;
import com.sina.book.readwidget.page.PageFactory;
import com.sina.book.readwidget.page.ReadResources;
import com.sina.book.readwidget.page.layout.ChapterInfo;
import com.sina.book.readwidget.pageview.PageView;
import com.sina.book.readwidget.tts.TTSHost;
import com.sina.book.readwidget.tts.TTSManager;
import com.sina.book.ui.activity.adverbdownload.ChapterDownloadActivity;
import com.sina.book.ui.activity.digest.CreatDigestActivity;
import com.sina.book.ui.activity.share.ShareActivity;
import com.sina.book.ui.activity.share.ShareCodeActivity;
import com.sina.book.ui.activity.user.account.PayActivity;
import com.sina.book.ui.activity.user.comment.BookCommentDetailActivity;
import com.sina.book.ui.activity.user.login.NewLoginActivity;
import com.sina.book.ui.activity.user.welfare.WelfareActivity;
import com.sina.book.ui.view.CustomProgressBar;
import com.sina.book.useraction.newactionlog.ActionLogManager;
import com.sina.book.useraction.newactionlog.ActionLogger;
import com.sina.book.useraction.tasks.ReadTimeTasks;
import com.sina.book.useraction.tasks.TaskConditionTracker;
import com.sina.book.useraction.tasks.TaskManager;
import com.sina.book.utils.ActivityStack;
import com.sina.book.utils.BackgroundExecutor;
import com.sina.book.utils.DownloadManager2;
import com.sina.book.utils.PrefsManager;
import com.sina.book.utils.db.DaoManager;
import com.sina.book.utils.common.Logger;
import com.sina.book.utils.common.ScreenUtils;
import com.sina.book.utils.display.ToolbarAnimHelper;
import com.sina.book.utils.display.theme.OrientationHelper;
import com.sina.book.utils.display.theme.ScreenHelper;
import com.sina.book.utils.display.theme.ThemeHelper;
import com.sina.book.utils.font.FontManager;
import com.sina.book.utils.net.NetworkUtils;
import com.sina.book.utils.statusbar.StatusBarHelper;
import com.sina.book.utils.user.UserSession;
import com.sina.book.widget.dialog.DialogManager;
import com.sina.book.widget.dialog.GiftSendDialog;
import com.sina.book.widget.dialog.LoadingDialog;
import com.sina.book.widget.dialog.LoginHintDialog;
import com.sina.book.widget.dialog.LogoutDialog;
import com.sina.book.widget.dialog.NoticeErrorDialog;
import com.sina.book.widget.dialog.NoticeMoreDialog;
import com.sina.book.widget.dialog.ReadGoTaskDialog;
import com.sina.book.widget.dialog.TaskRewardDialog;
import com.sina.book.widget.dialog.TopUpWithBuyDialog;
import com.sina.book.widget.hint.ToastUtil;
import com.sina.book.widget.gift.popup.GiftPopupManager;
import com.sina.book.widget.gift.popup.SendResultListener;
import com.sina.book.widget.popup2.FontSetPopup;
import com.sina.book.widget.popup2.ReadBuyPopup;
import com.sina.book.widget.popup2.ReadMenuPopup;
import com.sina.book.widget.popup2.ReadOptionsPopup;
import com.sina.book.widget.popup2.ReadSettingPopup;
import com.sina.read.logreport.LogReporter;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.Property;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The TTS manager, the auto-read manager and the gift popup call back into this activity through
 * the three implemented interfaces. Several of those callbacks may arrive off the main thread, so
 * they post to runOnUiThread or send codes to messageHandler instead of touching views directly.
 */
public class ReadActivity extends BaseActivity implements AutoReadListener, TTSHost, SendResultListener {
    /**
     * Alias for this activity. Many helpers take a Context or cast it to Activity, so it is kept
     * as a field.
     */
    private Context ctx = this; // 上下文
    /**
     * Each popup below is created lazily by its show or create method and set back to null when it
     * is dismissed. A null field therefore means the popup is not on screen, and the next show
     * builds a fresh instance.
     */
    ReadSettingPopup settingsPopup;
    ReadOptionsPopup readModePopup;
    FontSetPopup bottomPopup;
    PopupWindow summaryPopup;
    ReadMenuPopup markPopup;
    ReadBuyPopup buyPopup;
    /**
     * An empty string means the intent carried no book id, and initData finishes the screen in
     * that case. The value "-1" marks a local file book, which is keyed by file path instead of by
     * id.
     */
    private String bookId = "";
    private String bookTitle;
    private String bookCover;
    private String bookAuthor;
    private String filePath;
    private Book book;
    /**
     * Key passed to ChapterLoader and BookRepository for chapter lookups. It holds the file path
     * for local books ("-1") and the book id otherwise.
     */
    private String bookKey;
    /**
     * Page-turn mode read from preferences when the activity is constructed. It is written back in
     * onStop and in onAnimChanged, and is applied to pageView when the menu closes or after the
     * first chapter loads.
     */
    private int browseMode = PrefsManager.getInstance().getInt("browseMode", 0);
    private PageFactory readController;
    /**
     * Ids of the neighbouring chapters, refreshed by onChapterNavChanged. Despite its name,
     * loadChapterId holds the next chapter id during reading. loadFirstChapter and
     * onActivityResult also set it to the chapter about to be opened.
     */
    private String prevChapterId;
    private String loadChapterId;
    private int displayChapterNum, chapterCount;
    /**
     * Chapter id stored on the book row. onBookLoaded normalises null, empty or "-1" to "-1"
     * before it is used as the first chapter to load.
     */
    private String onlineReadChapterId;
    /**
     * Set when the pull-down bookmark gesture reaches its 140dp limit. The bookmark is toggled
     * only when the page then returns to offset 0 with this flag still set.
     */
    private boolean markPulled;
    private boolean inShelf;
    /**
     * Character position within a chapter that should stay on screen after re-pagination.
     * onFirstChapterLoaded turns it into a page index and resets it to 0, and 0 means no pending
     * position.
     */
    private int pendingPosition;
    private LoadingDialog bookLoadingDialog;
    private LoadingDialog ttsLoadingDialog;
    private long lastReadTime;
    private long lastClickTime;
    /**
     * True when the book's IsUpdateChapterList is -1. While true, the chapter counter toast on
     * next/previous chapter is suppressed, and the flag is passed to ChapterActivity as
     * "isneedupdate".
     */
    private boolean chapterListUpdating = true;
    private boolean autoBuy;
    /**
     * Serial number of the current chapter. onBookLoaded fills it from the stored chapter, later
     * onChapterNavChanged keeps it current, and onPause saves it as LastReadSnum.
     */
    private int chapterSerialNum;
    private String currentChapterId;
    /**
     * Chapter id given by the controller for the "CHECKOUTISEND" retry in onLoadStopped.
     */
    private String checkoutChapterId;
    private int chapterIndex;
    private Chapter chapter;
    private int seekTargetPage;
    /**
     * Counts chapter switches since the last welfare reset and starts at 1. onPageChanged requests
     * a read welfare once it passes a randomised threshold, and onWelfareEvent with code 2 sets it
     * back to 1.
     */
    private int chapterChangeCount = 1;
    private int loginRetryCount = 0;
    private boolean isBookmarked;

    @Override
    public int getLayoutId() {
        return R.layout.activity_read;
    }

    @BindView(R.id.layout_parent)
    RelativeLayout layoutParent;
    @BindView(R.id.layout_read_toolbar)
    RelativeLayout layoutReadToolbar;
    @BindView(R.id.layout_top_toolbar)
    RelativeLayout layoutToptoolbar;
    @BindView(R.id.layout_bottom_toolbar)
    LinearLayout layoutBottomtoolbar;
    @BindView(R.id.rb_read_set)
    LinearLayout rbReadSet;
    @BindView(R.id.rb_read_night)
    LinearLayout rbReadNight;
    @BindView(R.id.rb_read_cetalog)
    LinearLayout rbReadCetalog;
    @BindView(R.id.tv_buybook_group)
    TextView mTvBuybookGroup;
    @BindView(R.id.seekbar)
    SeekBar seekBar;
    @BindView(R.id.titlebar_iv_download)
    ImageView titlebarIvDownload;
    @BindView(R.id.titlebar_iv_left)
    ImageView titlebarIvLeft;
    @BindView(R.id.titlebar_iv_menu)
    ImageView titlebarIvMenu;
    @BindView(R.id.titlebar_iv_tts)
    ImageView mTitlebarIvTts;
    @BindView(R.id.titlebar_pb_tts)
    CustomProgressBar mTitlebarPbTts;


    @BindView(R.id.layout_add_mark_bg)
    RelativeLayout layoutAddMarkBg;
    @BindView(R.id.pulldown_image)
    ImageView pulldownImage;
    @BindView(R.id.pulldown_text)
    TextView pulldownText;
    @BindView(R.id.iv_mark)
    ImageView ivMark;
    @BindView(R.id.rollbox_up)
    ImageView rollboxUpView;
    @BindView(R.id.rollbox_down)
    ImageView rollboxDownView;

    @BindView(R.id.pageview)
    PageView pageView;
    /**
     * Page index to jump to when a chapter finishes loading. It comes from the saved LastPage, the
     * seek bar or a chapter/bookmark selection, and onPause refreshes it with the current index.
     */
    private int restorePageIndex;

    @BindView(R.id.rb_read_night_iv)
    ImageView mRbReadNightIv;
    @BindView(R.id.rb_read_night_tv)
    TextView mRbReadNightTv;

    @BindView(R.id.button_skip_chapterlist)
    Button mButtonSkipChapterlist;
    @BindView(R.id.bt_read_lastchapter)
    Button btReadLastchapter;
    @BindView(R.id.bt_read_nestchapter)
    Button btReadNestchapter;

    @BindView(R.id.layout_skip_catalist)
    LinearLayout mLayoutSkipChapterlist;

    @BindView(R.id.layout_comment)
    RelativeLayout mLayoutComment;
    @BindView(R.id.tv_report_count)
    TextView mTvReportCount;
    @BindView(R.id.layout_gift)
    FrameLayout mLayoutGift;
    @BindView(R.id.layout_welfare)
    RelativeLayout mLayoutWelfare;
    @BindView(R.id.iv_welfare)
    ImageView mIvWelfare;
    @BindView(R.id.tv_welfare)
    TextView mTvWelfare;
    @BindView(R.id.iv_book_cover)
    ImageView mIvBookCover;
    @BindView(R.id.tv_book_author)
    TextView mTvBookAuthor;

    String orderNum = "";
    private String localType = "";
    String vipFlag = "";

    /**
     * Registered in onResume and unregistered in onPause, so battery updates only arrive while the
     * screen is resumed. The system level is halved before it is passed on, for example a level of
     * 80 is sent as 40.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                int level = intent.getIntExtra("level", 0);
                readController.setBatteryLevel(level / 2);
            }
        }
    };

    /**
     * Bridges ChapterLoader results to the activity: loaded chapters go to the PageFactory,
     * purchase results update shelf state, and stopped loads are recorded per direction for
     * handleStop.
     */
    private ChapterLoader pageListener = new ChapterLoader() {
        @Override
        protected void onChapterLoaded(ChapterInfo chapterInfo, boolean next, boolean reset) {
            if (next) {
                forwardStopReason = null;
            } else {
                backwardStopReason = null;
            }
            readController.loadChapter(chapterInfo, next, reset);
        }

        @Override
        protected void onBuyResult(boolean success) {
            if (success) {
                ModelFactory.getUserAccountModel().getUserAccountData();
                if (!inShelf) {
                    inShelf = true;
                    ToastUtil.showToast((Activity) ctx, "已加入书架");
                    ModelFactory.getAddExceptionModel().forAddBook(bookKey);
                    SaveBookModel.addOneBook(ctx);
                }
            }
        }

        // Synchronized on the loader instance, while handleStop is synchronized on the activity,
        // so the two use different locks. The recorded price, chapter id and message are read
        // later by messageHandler code 4, the recharge dialog and the toasts in handleStop.
        @Override
        protected synchronized void onLoadStopped(String reason, ChapterSinglePrice price, String chapterId,
                                                  boolean next, boolean reset, String message) {
            // "CHECKOUTISEND" does not record a stop. Instead it checks out again at
            // checkoutChapterId, the value last delivered by onChapterNavChanged, keeping the same
            // direction and reset flag.
            if ("CHECKOUTISEND".equals(reason)) {
                ReadActivity.this.pageListener.checkoutChapter(bookKey, checkoutChapterId, next, reset);
            } else {
                if (next) {
                    forwardStopReason = reason;
                    forwardPrice = price;
                    forwardChapterId = chapterId;
                    forwardMessage = message;
                } else {
                    backwardStopReason = reason;
                    backwardPrice = price;
                    backwardMessage = message;
                    backwardChapterId = chapterId;
                    // A backward stop also tells the controller there is no earlier chapter by
                    // passing a null ChapterInfo for the backward side with the same reset flag.
                    readController.loadChapter(null, false, reset);
                }
                // The stop is acted on immediately only when nothing has loaded yet or the load
                // was a reset, and no VIP dialog, skip-to-catalog layer or buy popup is already
                // showing. Otherwise it waits until the reader reaches the chapter edge, where
                // onToggled calls handleStop.
                if ((readController.getChapterCount() == 0 || reset)
                        && (vipDialog == null || !vipDialog.isShowing())
                        && mLayoutSkipChapterlist.getVisibility() == View.GONE
                        && (buyPopup == null || !buyPopup.isShowing())) {
                    // byUser is passed as true here, so an end-of-book stop reached during the
                    // initial or reset load shows its toast even for online books.
                    handleStop(next, true);
                }
            }
        }
    };

    @Override
    public void initWindow() {
        if (PrefsManager.getInstance().getBoolean("read_full_all", true)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            if (Build.VERSION.SDK_INT >= 19) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    @Override
    public void initViews() {
        // Moves the top toolbar down by the status bar height before the status bar is hidden, so
        // the toolbar does not sit under it when the menu opens.
        StatusBarHelper.adjustViewForStatusBar(this,layoutToptoolbar);

        // Volume keys that onKeyDown does not consume fall through and adjust the voice-call
        // stream instead of the media stream.
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        ScreenHelper.hideStatusBar((Activity) ctx);
        ScreenHelper.applyBrightness((Activity) ctx);
        OrientationHelper.applyOrientation((Activity) ctx);

        // One theme value is mapped to a fixed background colour. Any other theme string is passed
        // straight to Color.parseColor, so theme values must be colour strings that method
        // accepts.
        if ("#FF393335".equals(ThemeHelper.getCurrentTheme())) {
            layoutParent.setBackgroundColor(Color.parseColor("#ffe9e9"));
        } else {
            layoutParent.setBackgroundColor(Color.parseColor(ThemeHelper.getCurrentTheme()));
        }

        // 拦截点击，避免穿透到阅读页
        mLayoutSkipChapterlist.setOnClickListener(view -> {

        });

        // Opens the welfare screen and hides the floating welfare view if it has been created.
        mLayoutWelfare.setOnClickListener(view -> {
            WelfareActivity.launch(context);
            if (welfareView!=null){
                welfareView.dismiss();
            }
        });

        // initPageFactory must run before initPageView, because pageView.init receives the
        // readController built there. The seek bar and rollbox handlers also use both objects.
        initPageFactory();
        initPageView();
        initRollbox();
        initSeekBar();
        checkTts();
    }

    private void checkTts() {
        // Asks the TTS manager to check its state when the screen is set up. The check itself
        // happens inside TTSManager.
        TTSManager.getInstance().checkUse();

    }

    private void initRollbox() {
        // Start handle of a text selection. Touch down hides the summary popup, each move extends
        // the selection from the handle's raw screen position (flag true for this handle), and
        // lifting ends the selection. Returning true keeps the page view from also receiving these
        // touches.
        rollboxUpView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        showSummaryPopup(false, 0, 0, false);
                        break;
                    case MotionEvent.ACTION_UP:
                        pageView.endSelection(false);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        pageView.updateSelection(event.getRawX(), event.getRawY(), true);
                        break;
                }
                return true;
            }
        });

        // End handle of the selection. It follows the same touch sequence as the start handle but
        // passes false to updateSelection, so the end of the selection moves instead of the start.
        rollboxDownView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        showSummaryPopup(false, 0, 0, false);
                        break;
                    case MotionEvent.ACTION_UP:
                        pageView.endSelection(false);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Logger.error(Logger.getCallerInfo());
                        pageView.updateSelection(event.getRawX(), event.getRawY(), false);
                        break;
                }
                return true;
            }
        });
    }

    private void initPageView() {
        pageView.init(ctx, readController);
        // The listener is also stored in pageViewListener, so menus, popups and onResume can call
        // onOpen and onClose directly without a touch on the page.
        pageView.setPageViewListener(pageViewListener = new PanelListener() {
            @Override
            public void onOpen() {
                // Opening the menu shows the status bar together with the animated top and bottom
                // toolbars.
                ScreenHelper.showStatusBar((Activity) ctx);
                ToolbarAnimHelper.showTop(layoutToptoolbar);
                ToolbarAnimHelper.showBottom(layoutBottomtoolbar);
            }

            @Override
            public void onClose() {
                if (pageModeChanged) {
                    pageView.setPageMode(browseMode);
                    pageView.refreshPage();
                }

                // fontChanged is not cleared by hideMenu, so the font part of the test relies on
                // comparing the selected font with the font path the controller reports.
                if (fullScreenChanged
                        || otherSettingsChanged
                        || (fontChanged && !FontManager.getInstance().getCurrentFont().equals(readController.getFontPath()))) {
                    ScreenHelper.setTranslucentBar((Activity) ctx, PrefsManager.getInstance()
                            .getBoolean("read_full_all", true));
                    chapter = BookRepository.getChapterByCId(bookKey, currentChapterId);
                    pendingPosition = readController.currentPageCenter();
                    messageHandler.sendEmptyMessage(0);
                }
                hideMenu();
            }

            @Override
            public void onOffsetChanged(float y) {
                // Drives the pull-down bookmark gesture. Cover pages and empty pages refuse it
                // with a toast and leave the page unmoved.
                if (readController == null) {
                    return;
                }

                if (readController.isCoverPage()) {
                    ToastUtil.showToast((Activity) context, "扉页不能添加书签");
                    return;
                }

                if (readController.isCurrentPageEmpty()) {
                    ToastUtil.showToast((Activity) context, "当前页无内容");
                    return;
                }

                layoutAddMarkBg.setVisibility(y == 0 ? View.GONE : View.VISIBLE);
                // The drag distance is capped at 140dp, and reaching the cap arms the toggle. The
                // arrow turns in proportion to the distance, for example 70dp of drag turns it 90
                // degrees and the full 140dp turns it 180.
                if (y >= ScreenUtils.dpToPx(140)) {
                    y = ScreenUtils.dpToPx(140);
                    markPulled = true;
                }
                pageView.setTranslationY(y);
                pulldownImage.setRotation(y * 180 / ScreenUtils.dpToPx(140));
                // The toggle fires when the page springs back to 0 after the cap was reached. The
                // log records status 1 when a bookmark is being added, and type "2" marks the drag
                // path (the menu button uses "1").
                if (markPulled && y == 0) {
                    ActionLogger.getInstance()
                            .trackCountedEventWithParams("readerMark", "阅读器-书签", new String[]{"bid", "cid", "status", "type"},
                                    new String[]{bookId, currentChapterId, !isBookmarked ? 1 + "" : 0 + "", "2"});//type:1按钮,2拖拽
                    pageView.setPageBookmarked(isBookmarked ? false : true);
                    markPulled = false;
                }
            }

            @Override
            public void onDragStarted(boolean show, float x, float y) {
                // The start handle is drawn 10dp above the touch point, and showRollbox lifts it a
                // further 20dp.
                showRollbox(rollboxUpView, show, x, y - ScreenUtils.dpToPx(10), true);
            }

            @Override
            public void onDragMoved(boolean show, float x, float y) {
                showRollbox(rollboxDownView, show, x, y, false);
            }

            @Override
            public void onDragEnded(boolean show, float x, float y) {
                // When the drag ends, the summary popup appears near the touch point. show picks
                // the delete-underline action instead of the save action.
                showSummaryPopup(true, x, y, show);
            }

            @Override
            public void onReset() {
                showSummaryPopup(false, 0, 0, false);
                pageView.cancelSelection();
            }

            @Override
            public void onDestroy() {
                ToastUtil.showToast((Activity) ctx, "滑动翻页不支持添加划线");
            }

            @Override
            public void onToggled(boolean isBackground) {
                if (isBackground) {
                    if ("AUTO_STOP_END".equals(forwardStopReason)) {
                        if (!"-1".equals(bookId)) {
                            ReadEndActivity.start(context, bookId, currentChapterId);
                            return;
                        }
                    }
                }
                handleStop(isBackground, false);
            }

            @Override
            public void onFocusChanged(boolean show) {
                if (show) {
                    TTSManager.getInstance().onResume();
                } else {
                    TTSManager.getInstance().onPause();
                }
            }

            @Override
            public void onEnabledChanged(boolean show) {
                pageView.setAutoReadExist(!show);
                if (show) {
                    welfareView.show();
                } else {
                    welfareView.hideForAutoRead();
                }
            }
        });

    }
    PanelListener pageViewListener;
    private int totalPages = -1;
    private int currentPage = -1;
    private WelfareView welfareView;

    private void initPageFactory() {
        // Wires the PageFactory's callbacks to the activity: chapter and page changes update the
        // seek bar, the logs and the stored reading position, and edge requests start background
        // chapter loads.
        readController = new PageFactory();
        PageCallback pageCallback = new PageCallback() {

            @Override
            public void onChapterAdded(ChapterInfo ctl) {
                if (TTSManager.getInstance().isDoing()) {
                    TTSManager.getInstance().addNewData(ctl);
                }

                if (pageView != null) {
                    pageView.setLastPage(false);
                }
            }

            @Override
            public void onPageChanged(int total, int current, String chapterId) {
                totalPages = total;
                currentPage = current;
                // 更改进度条状态
                if (totalPages != -1 && totalPages != 0 && currentPage != -1
                        && totalPages > currentPage && seekBar != null) {
                    seekBar.setProgress((currentPage + 1) * 100 / totalPages);
                }

                // Runs once per chapter change. For online books the counter requests a read
                // welfare when it exceeds 8 plus a random 0 to 4, so the request starts somewhere
                // between the 9th and the 13th switch. It then repeats on every later switch until
                // a welfare event with code 2 resets the counter.
                if (lastReportedChapterId == null || !lastReportedChapterId.equals(chapterId)) {
                    lastReportedChapterId = chapterId;
                    if (!"-1".equals(bookId)) {
                        chapterChangeCount++;
                        if (chapterChangeCount > 8+(int) (Math.random()*5)) {
                            ModelFactory.getWelfareModel().getReadWelfare(bookId,lastReportedChapterId);
                        }
                    }
                    sendChapterStatistics(lastReportedChapterId,true);
                }
            }

            @Override
            public void requestPrevChapter() {
                BackgroundExecutor.getInstance().execute(() ->
                        pageListener.loadChapter(bookKey, prevChapterId, autoBuy, false, false));
            }

            @Override
            public void requestNextChapter() {
                BackgroundExecutor.getInstance().execute(() ->
                        pageListener.loadChapter(bookKey, loadChapterId, autoBuy, true, false));
            }

            @Override
            public void onBookmarkStateChanged(final boolean marked) {
                runOnUiThread(() -> {
                    ivMark.setVisibility(marked ? View.VISIBLE : View.GONE);
                    pulldownText.setText(marked ? "下拉删除书签" : "下拉添加书签");
                    isBookmarked = marked;
                });
            }

            @Override
            public void onChapterNavChanged(String chapterId, String prevChapterId, String nextChapterId,
                                         String checkoutChapterId, int chapterIndex, int chapterSerialNum) {
                //本地和非本地章节切换记录
                if (currentChapterId == null || !currentChapterId.equals(chapterId)) {
                    if (currentChapterId != null) {
                        getActionLogger().setEndTime(System.currentTimeMillis());
                        ActionLogManager.addDuration(getActionLogger().getDuration());
                        getActionLogger().commit();
                        getActionLogger().setStartTime(System.currentTimeMillis());
                        getActionLogger().startNewPage();
                        getActionLogger().setPageId(getActionLogger().createPageId(false));
                    }
                    getActionLogger().setPageParams(new String[]{bookId, chapterId});
                    updateChapterLogInfo(chapterId);
                    currentChapterId = chapterId;
                }

                // These ids are read later by requestPrevChapter, requestNextChapter and the
                // "CHECKOUTISEND" retry, so they always describe the chapter last reported by the
                // controller.
                ReadActivity.this.loadChapterId = nextChapterId;
                ReadActivity.this.prevChapterId = prevChapterId;
                ReadActivity.this.checkoutChapterId = checkoutChapterId;
                ReadActivity.this.chapterIndex = chapterIndex;
                ReadActivity.this.chapterSerialNum = chapterSerialNum;
                //保存正在阅读的书籍名、id、阅读位置信息
                PrefsManager.getInstance().putString("read_last_tag",
                        bookId + ",#," + bookTitle + ",#," + filePath + ",#," + (inShelf ? 1 : 0));
            }

            @Override
            public void onFirstChapterLoaded() {
                BackgroundExecutor.getInstance().execute(() -> {
                    boolean viewNotReady = true;
                    while (viewNotReady) {
                        if (layoutReady) {
                            viewNotReady = false;
                            readController.resize(layoutParent.getHeight());
                            pageView.updatePageProvider(readController);
                            // Mode 2 is set before the jump and then switched to browseMode. The
                            // page is refreshed only when setPageMode reports true for that second
                            // call.
                            pageView.setPageMode(2);
                            if (pendingPosition != 0) {
                                // A pending character position wins over the stored page index.
                                // For a bookmark spanning 100 to 300, the midpoint 200 is mapped
                                // to whichever page now holds it.
                                restorePageIndex = readController.pageIndexAt(pendingPosition);
                                pendingPosition = 0;
                            }
                            pageView.jumpToPage(restorePageIndex);
                            if (pageView.setPageMode(browseMode)) {
                                pageView.refreshPage();
                            }

                            // A running auto-read is restarted so it continues on the newly paged
                            // content.
                            if (AutoReadManager.getInstance().isRunning()) {
                                AutoReadManager.getInstance().restart();
                            }
                            // Message 12 shows the first-read help overlay, and message 1 reveals
                            // the page view and hides the loading dialog.
                            messageHandler.sendEmptyMessage(12);
                            messageHandler.sendEmptyMessage(1);
                        }
                    }
                });
            }

            @Override
            public void onBgColorChanged() {
                runOnUiThread(() -> {
                    if (mRbReadNightIv != null) {
                        mRbReadNightTv.setText(ThemeHelper.isDayTheme() ? "夜间" : "白天");
                        mRbReadNightIv.setImageDrawable(
                                ContextCompat.getDrawable(ctx, ThemeHelper.isDayTheme() ? R.drawable.icon_read_night : R.drawable.icon_read_day));
                    }
                });
            }

            @Override
            public void onNextPage() {
                getActionLogger().addPageCount(1);
            }

            @Override
            public void onPrevPage() {
                getActionLogger().addPageCount(1);
            }

            @Override
            public void onBannerClick() {
                GiftPopupManager.show((Activity) context, ReadActivity.this, layoutParent, true, bookId, 1);
            }
        };
        readController.setCallback(pageCallback);
    }

    /**
     * Full-screen help image shared by the first-read help and the browse-control help. A null
     * value means no overlay is attached to layoutParent.
     */
    ImageView helpMask;

    private void showFirstReadHelp() {
        // The preference is cleared as soon as the overlay is added, so the help appears once
        // unless the flag is reset. Tapping it removes the overlay, opens the menu and marks a
        // pending tap on the page view.
        if (PrefsManager.getInstance().getBoolean("FIRST_READ", true)) {
            helpMask = new ImageView(ctx);
            helpMask.setImageResource(R.drawable.mask_help);
            helpMask.setScaleType(ImageView.ScaleType.FIT_XY);
            helpMask.setOnClickListener(view -> {
                if (helpMask != null) {
                    layoutParent.removeView(helpMask);
                    helpMask = null;
                    if (pageViewListener != null) {
                        pageViewListener.onOpen();
                        if (pageView != null) {
                            pageView.markPendingTap();
                        }
                    }
                }
            });
            layoutParent.addView(helpMask, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            PrefsManager.getInstance().putBoolean("FIRST_READ", false);
        }
    }

    @Override
    public void initData() {
        super.initData();
        messageHandler.sendEmptyMessage(2);
        if (getIntent().getExtras() != null) {// 读取书籍id
            bookId = getIntent().getExtras().getString(DbBookDao.Properties.BookId.columnName);
            bookTitle = getIntent().getExtras().getString(DbBookDao.Properties.Title.columnName);
            filePath = getIntent().getExtras().getString(DbBookDao.Properties.FilePath.columnName);
            inShelf = getIntent().getExtras().getBoolean("IS_SHELF");
        }
        if ("".equals(bookId)) {
            ToastUtil.showToast((Activity) context, "数据异常，请重试。");
            finish();
            LogReporter.getInstance().logEvent("数据id为空，异常");
            return;
        }

        // Opening a book resets its updated-chapter count to 0 on the book row.
        BookRepository.updateBookFieldsByBookId(new Property[]{DbBookDao.Properties.UpdatedChapterNum},
                new String[]{"0"}, bookId);

        if ("-1".equals(bookId)) {
            /* 读取本地
             * 按照路径取当前书籍 */
            book = BookRepository.getBookByFilePath(filePath);
            bookKey = filePath;
            bookSource = "SRC_BOOK_LOCAL";
        } else {
            book = BookRepository.getUniqueBookById(bookId);
            bookKey = bookId;
            bookSource = "SRC_BOOK_ONLINE";
            if (!TextUtils.isEmpty(filePath)) {
                File uncheckedFile = new File(filePath);
                if (!uncheckedFile.exists()) {
                    BookRepository.updateBookFieldsByBookId(new Property[]{DbBookDao.Properties.DownLoadState, DbBookDao.Properties.FilePath},
                            new String[]{"-1", ""}, bookId);
                } else {
                    bookSource = "SRC_BOOK_DOWNLOAD";
                }
            }
        }
        // A book already in the database opens at once. Otherwise an online book is fetched from
        // the server, and a missing local book ends the screen with a toast.
        if (book != null) {
            onBookLoaded();
        } else {
            if (!"-1".equals(bookId)) {
                // When the caller named a chapter, the request asks for that chapter and the saved
                // row records it as OnlineReadChapterId.
                if (getIntent().getExtras() != null
                        && getIntent().getExtras().getString(DbBookDao.Properties.OnlineReadChapterId.columnName) != null) {
                    /* 取网络书籍 */
                    final String chapterId = getIntent().getExtras().getString(DbBookDao.Properties.OnlineReadChapterId.columnName);
                    ModelFactory.getBookInfoModel().getBookInfo(bookId, chapterId, new ApiCallback<BookInfo>() {
                        @Override
                        public void success(Call<BookInfo> call, Response<BookInfo> response) {
                            /* response==>数据库
                             * 数据库==>model*/
                            BookRepository.saveBook(ModelFactory.getBookInfoModel().getBook(response.body().getBooks()), false);
                            if (response.body().getBooks().getChapter() != null) {
                                ChapterModel.saveFirstChapter(response.body().getBooks());
                            }
                            BookRepository.updateBookFieldsByBookId(
                                    new Property[]{DbBookDao.Properties.IsUpdateList, DbBookDao.Properties.OnlineReadChapterId},
                                    new String[]{"-1", chapterId}, bookId);
                            book = BookRepository.getUniqueBookById(bookId);
                            if (book != null) {
                                onBookLoaded();
                            }
                        }

                        @Override
                        public void other(Call<BookInfo> call, Response<BookInfo> response) {
                            ToastUtil.showToast((Activity) ctx, "网络连接失败，请检查网络");
                            BookRepository.removeChaptersByTag(bookKey);
                            finish();
                        }

                        @Override
                        public void onFailure(Call<BookInfo> call, Throwable t) {
                            ToastUtil.showToast((Activity) ctx, "网络连接失败，请检查网络");
                            BookRepository.removeChaptersByTag(bookKey);
                            finish();
                        }
                    });
                } else {
                    /* 取网络书籍 */
                    ModelFactory.getBookInfoModel().getBookInfo(bookId, new ApiCallback<BookInfo>() {
                        // Same flow as the chapter-specific request above, but without recording a
                        // read chapter id.
                        @Override
                        public void success(Call<BookInfo> call, Response<BookInfo> response) {
                            /* response==>数据库*/
                            /*数据库==>model*/
                            BookRepository.saveBook(ModelFactory.getBookInfoModel().getBook(response.body().getBooks()), false);
                            if (response.body().getBooks().getChapter() != null) {
                                ChapterModel.saveFirstChapter(response.body().getBooks());
                            }
                            BookRepository.updateBookFieldsByBookId(
                                    new Property[]{DbBookDao.Properties.IsUpdateList},
                                    new String[]{"-1"}
                                    , bookId);
                            book = BookRepository.getUniqueBookById(bookId);
                            if (book != null) {
                                onBookLoaded();
                            }
                        }

                        @Override
                        public void other(Call<BookInfo> call, Response<BookInfo> response) {
                            ToastUtil.showToast((Activity) ctx, "网络连接失败，请检查网络");
                            BookRepository.removeChaptersByTag(bookKey);
                            finish();
                        }

                        @Override
                        public void onFailure(Call<BookInfo> call, Throwable t) {
                            ToastUtil.showToast((Activity) ctx, "网络连接失败，请检查网络");
                            BookRepository.removeChaptersByTag(bookKey);
                            finish();
                        }
                    });
                }
            } else {
                // A local book whose path has no database row cannot be opened.
                ToastUtil.showToast((Activity) ctx, "获取本地书籍失败，请检查书籍是否存在或重新载入书籍");
                finish();
            }
        }
    }

    private void onBookLoaded() {
        // Copies the book row into the activity fields and starts the first chapter load.
        bookTitle = book.getTitle();
        bookCover = book.getImg();
        bookAuthor = book.getAuthor();
        //send gift
        ReadResources.bindGiftLayout(context, mLayoutGift, bookCover,bookAuthor);

        // chapterListUpdating comes from the row's IsUpdateChapterList, where -1 means true.
        // restorePageIndex takes the saved LastPage so the first load reopens at the saved page.
        chapterListUpdating = book.getIsUpdateChapterList()== -1;
        chapterCount = book.getChapter_num();
        lastReadTime = book.getLastreadtime();
        autoBuy = book.isAutobuy();
        filePath = book.getFilePath();
        restorePageIndex = book.getLastPage();
        onlineReadChapterId = book.getOnlineReadChapterId();
        // A stored count of 0 is rebuilt from the chapters saved under bookKey and written back by
        // file path and, for online books, by book id. It stays 0 when no chapters are stored.
        if (chapterCount == 0) {
            List<Chapter> list = BookRepository.getChapters(bookKey);
            if (list != null && list.size() > 0) {
                chapterCount = list.size();
            }
            BookRepository.updateBookFieldsByFilePath(new Property[]{DbBookDao.Properties.Num},
                    new String[]{String.valueOf(chapterCount)}, bookKey);
            if (!"-1".equals(bookId)) {
                BookRepository.updateBookFieldsByBookId(new Property[]{DbBookDao.Properties.Num},
                        new String[]{String.valueOf(chapterCount)}, bookKey);
            }
        }
        // Null, empty and "-1" all become "-1", so the equality checks below and in
        // loadFirstChapter see one value for "no saved chapter".
        if (onlineReadChapterId == null || "-1".equals(onlineReadChapterId) || "".equals(onlineReadChapterId)) {
            onlineReadChapterId = "-1";
        }
        // The serial number of the saved chapter is known before the first load completes, and
        // onPause writes it back as LastReadSnum.
        if (!onlineReadChapterId.equals("-1")) {
            Chapter finalChapter = BookRepository.getChapterByCId(bookKey, onlineReadChapterId);
            if (finalChapter != null) {
                chapterSerialNum = finalChapter.getS_num();
            }
        }
        // The batch-buy entry is hidden for books that are not online books.
        if (!book.getIsOnlineBook()) {
            mTvBuybookGroup.setVisibility(View.GONE);
        }
        // The first chapter load starts before the statistics lookup. With send false, no
        // statistics request is made for the opening chapter; reports come from onPageChanged
        // instead.
        loadFirstChapter();
        sendChapterStatistics(onlineReadChapterId, false);

        if (!"-1".equals(bookId)) {
            // The comment badge shows how many comments exceed the count stored on the book. For
            // example, 1200 against 100 stored gives 1100, which is shown as "999". A count at or
            // below the stored value hides the badge.
            ModelFactory.getNetCommentModel().getCommentFriendsList(bookId, new ApiCallback<CommentFriends>() {
                @Override
                public void success(Call<CommentFriends> call, Response<CommentFriends> response) {
                    CommentFriends commentFriends = response.body();
                    if (commentFriends != null && commentFriends.getData().size() > 0) {
                        reportCount = commentFriends.getData().get(0).getCount();
                        if (reportCount > book.getPostCount()) {
                            mTvReportCount.setVisibility(View.VISIBLE);
                            mTvReportCount.setText(reportCount - book.getPostCount() > 999 ? "999" : "" + (reportCount - book.getPostCount()));
                        } else {
                            mTvReportCount.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onFailure(Call<CommentFriends> call, Throwable t) {

                }
            });
        }
    }
    /**
     * Stop state per direction. The reason, price, chapter id and message come from onLoadStopped,
     * a null reason means nothing blocks that direction, and successful loads or user actions
     * reset them.
     */
    private String backwardStopReason;
    private String forwardStopReason;
    /**
     * Direction of the latest handleStop call. Message 4 uses it to pick the price, and the
     * recharge dialog uses it to pick the chapter to buy.
     */
    private boolean isForward = true;
    private ChapterSinglePrice forwardPrice;
    private ChapterSinglePrice backwardPrice;
    private String forwardChapterId;
    private String backwardChapterId;
    private String forwardMessage;
    private String backwardMessage;
    private String bookSource;
    /**
     * Set by popup callbacks and applied in the menu's onClose. hideMenu clears the first three
     * flags.
     */
    private boolean pageModeChanged;
    private boolean fullScreenChanged;
    private boolean otherSettingsChanged;
    private boolean fontChanged;
    private int summaryPopupHeight;
    /**
     * False only while the user is dragging the seek bar. onPageChanged also calls setProgress,
     * and this flag keeps those updates from being taken as seek jumps.
     */
    private boolean seekIdle = true;
    /**
     * Set on the UI thread by the global layout listener and read by the waiting loop in
     * onFirstChapterLoaded on a background thread, so it is volatile.
     */
    private volatile boolean layoutReady;
    private int reportCount;
    /**
     * Chapter last reported by onPageChanged. It limits welfare counting and statistics to one
     * report per chapter change.
     */
    private String lastReportedChapterId;

    @SuppressLint("ClickableViewAccessibility")
    private void initSeekBar() {
        // 进度条监听器
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progressValue;

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The 1-based target page becomes a 0-based restorePageIndex, and pendingPosition
                // is zeroed so it does not override the index. Message 0 then reloads the chapter
                // with reset, and onFirstChapterLoaded jumps to the page.
                if (!seekIdle) {
                    chapter = BookRepository.getChapterByCId(bookKey, currentChapterId);
                    pendingPosition = 0;
                    restorePageIndex = seekTargetPage - 1;
                    messageHandler.sendEmptyMessage(0);

                    seekIdle = true;
                    ActionLogger.getInstance().trackCountedEventWithParams("readerFast", "阅读器-快进", new String[]{"bid"},
                            new String[]{bookId});
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                progressValue = progress;
                if (!seekIdle && totalPages != -1) {
                    // 得到应跳转的页码
                    seekTargetPage = (totalPages * progressValue / 100) + 1;
                    if (seekTargetPage > totalPages) {
                        seekTargetPage = totalPages;
                    }
                    ToastUtil.showToastWithOffset((Activity) ctx, progressValue + "%",
                            ScreenUtils.dpToPx(105));
                }
            }
        });
        // Returns false so the SeekBar still receives the touch and moves its thumb.
        seekBar.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    seekIdle = false;
                    break;
            }
            return false;
        });
    }

    private void loadFirstChapter() {
        // The saved chapter id (possibly "-1") becomes the chapter to load. The log info is set
        // before loading, while currentChapterId is still null.
        loadChapterId = String.valueOf(onlineReadChapterId);
        updateChapterLogInfo(loadChapterId);
        BackgroundExecutor.getInstance().execute(() ->
        {
            pageListener.loadChapter(bookKey, loadChapterId, autoBuy, true, false);
        });
    }

    /**
     * Records the last-read book in preferences and launches the reader. An online id clears the
     * last local path, while a local book ("-1") stores its path. With a chapter id, the book row
     * is updated first with that chapter, current read times and page 0, so initData reopens at
     * the start of that chapter.
     */
    public static void startReader(Context activity, String bookId, String chapterId, String title,
                                   String filePath, boolean isInShelf) {
        if (!"-1".equals(bookId)) {
            PrefsManager.getInstance().putString("last_read_bookid", bookId);
            PrefsManager.getInstance().putString("key_last_read_local", "");
        } else {
            PrefsManager.getInstance().putString("key_last_read_local", filePath);
        }

        Intent intent = new Intent(activity, ReadActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(DbBookDao.Properties.BookId.columnName, bookId);
        bundle.putString(DbBookDao.Properties.Title.columnName, title);
        bundle.putString(DbBookDao.Properties.FilePath.columnName, filePath);
        bundle.putString(DbBookDao.Properties.OnlineReadChapterId.columnName, chapterId);
        //最近阅读更新
        if (!TextUtils.isEmpty(chapterId)) {
            BookRepository.updateBookFieldsByBookId(new Property[]{DbBookDao.Properties.OnlineReadChapterId,
                            DbBookDao.Properties.LastReadTime,
                            DbBookDao.Properties.NetReadTime,
                            DbBookDao.Properties.LastPage},
                    new String[]{chapterId,
                            String.valueOf(System.currentTimeMillis()),
                            String.valueOf(System.currentTimeMillis()),
                            "0"},
                    bookId);

            // Fetches the current user's row for this book so its group can be touched after the
            // read times change.
            DbBook tempBook = DaoManager.getDaoSession().getDbBookDao().queryBuilder()
                    .where(
                            DbBookDao.Properties.BookId.eq(bookId)
                            , DbBookDao.Properties.Uid.eq(UserSession.getUid())
                    ).build().forCurrentThread().unique();
            BookRepository.touchBookGroup(tempBook);
        }
        bundle.putBoolean("IS_SHELF", isInShelf);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Unlike startReader, it writes the chapter and read times to the row unconditionally. It
     * passes null title and path, so onBookLoaded takes both from the database.
     */
    public static void startReaderFromShelf(Context activity, String bookId, String chapterId,
                                            boolean isInShelf) {
        PrefsManager.getInstance().putString("last_read_bookid", bookId);
        PrefsManager.getInstance().putString("key_last_read_local", "");
        Intent intent = new Intent(activity, ReadActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(DbBookDao.Properties.BookId.columnName, bookId);
        bundle.putString(DbBookDao.Properties.Title.columnName, null);
        bundle.putString(DbBookDao.Properties.FilePath.columnName, null);
        bundle.putString(DbBookDao.Properties.OnlineReadChapterId.columnName, chapterId);
        //最近阅读更新

        BookRepository.updateBookFieldsByBookId(new Property[]{DbBookDao.Properties.OnlineReadChapterId,
                        DbBookDao.Properties.LastReadTime,
                        DbBookDao.Properties.NetReadTime,
                        DbBookDao.Properties.LastPage},
                new String[]{chapterId,
                        String.valueOf(System.currentTimeMillis()),
                        String.valueOf(System.currentTimeMillis()),
                        "0"},
                bookId);

        DbBook tempBook = DaoManager.getDaoSession().getDbBookDao().queryBuilder()
                .where(
                        DbBookDao.Properties.BookId.eq(bookId)
                        , DbBookDao.Properties.Uid.eq(UserSession.getUid())
                ).build().forCurrentThread().unique();
        BookRepository.touchBookGroup(tempBook);

        bundle.putBoolean("IS_SHELF", isInShelf);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Opens an online or local book without a chapter id, so the book row's saved chapter is used.
     */
    public static void startReaderWithTitle(Context activity, String bookId,
                                            String title, String filePath, boolean isInShelf) {
        startReader(activity, bookId, null, title, filePath, isInShelf);
    }

    /**
     * Local books use the id "-1" and are found by file path. They start outside the shelf.
     */
    public static void startLocalReader(Context activity, String filePath) {
        startReader(activity, "-1", null, null, filePath, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // layoutParent must already be bound here. The listener lets the waiting loop in
        // onFirstChapterLoaded proceed once layout has run, and the welfare view is built over the
        // bound welfare views.
        super.onCreate(savedInstanceState);
        layoutParent.getViewTreeObserver().addOnGlobalLayoutListener(() -> layoutReady = true);
        welfareView=new WelfareView(this,layoutParent,mLayoutWelfare,mIvWelfare,mTvWelfare);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onRestart() {
        super.onRestart();

        if (!"-1".equals(bookId)) {
            Book book = BookRepository.getUniqueBookById(bookKey);
            if (book != null) {
                this.book = book;

                chapterListUpdating = this.book.getIsUpdateChapterList() == -1;

                chapterCount = this.book.getChapter_num();
                if (reportCount > this.book.getPostCount()) {
                    mTvReportCount.setVisibility(View.VISIBLE);
                    mTvReportCount.setText(reportCount - this.book.getPostCount() > 999 ? "999" : "" + (reportCount - this.book.getPostCount()));
                } else {
                    mTvReportCount.setVisibility(View.GONE);
                }
            }
        }


        // With chapters already loaded, the page provider and browse mode are re-applied. With no
        // pages, the loading dialog comes back unless a VIP dialog, the skip-to-catalog layer or
        // the buy popup is showing. notifyState then lets the controller re-check its state.
        if (readController.getChapterCount() != 0) {
            pageView.updatePageProvider(readController);
            pageView.setPageMode(browseMode);
            pageView.refreshPage();
        }
        if (readController.getPages().size() == 0) {
            if ((vipDialog == null || !vipDialog.isShowing())
                    && mLayoutSkipChapterlist.getVisibility() == View.GONE
                    && (buyPopup==null || !buyPopup.isShowing())) {
                showLoadingDialog();
            }
        }
        readController.notifyState();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the screen on while reading and restarts the light timeout from the
        // "readlighttime" preference, which defaults to 10.
        ScreenHelper.applyScreenTimeout(true);
        // 重置亮屏时间
        ScreenHelper.setLightTimeout(PrefsManager.getInstance().getInt("readlighttime", 10));

        // Start of the read-time span measured by onPause and by message 8.
        readStartTime = System.currentTimeMillis();

        // Message 8 fires when the nearest read-time task could complete. It records that amount
        // and schedules the next tick, and onPause cancels it.
        long minRemainingMillis = ReadTimeTasks.getMinRemainingMillis();
        Message message = new Message();
        message.what = 8;
        message.obj = minRemainingMillis;
        messageHandler.sendMessageDelayed(message, minRemainingMillis);


        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryReceiver, filter);

        // Calling onClose applies any setting change left pending and hides the menus, so the page
        // matches the current preferences.
        pageViewListener.onClose();
        pageView.postInvalidate();

        // A running auto-read uses page mode 3 for the "cover" mode and 1 for any other mode, then
        // resumes.
        if (AutoReadManager.getInstance().isRunning()) {
            int mode = PrefsManager.getInstance().getString("auto_read_mode", "cover").equals("cover") ? 3 : 1;
            pageView.setPageMode(mode);
            AutoReadManager.getInstance().resume();

        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters the battery receiver, cancels the read-time tick and records the time since
        // onResume or the last tick as a final (true) record.
        unregisterReceiver(batteryReceiver);
        messageHandler.removeMessages(8);
        ReadTimeTasks.recordReadTime(System.currentTimeMillis() - readStartTime, true);

        this.pageView.clearPendingTap();// 关闭Popup

        // 退出的时候保存阅读位置
        restorePageIndex = readController.getPageIndex();
        if (currentChapterId != null) {

            if ("-1".equals(bookId)) {
                BookRepository.updateBookFieldsByFilePath(
                        new Property[]{DbBookDao.Properties.OnlineReadChapterId,
                                DbBookDao.Properties.LastPage, DbBookDao.Properties.LastReadSnum},
                        new String[]{currentChapterId, readController.getPageIndex() + "", chapterSerialNum + ""},
                        filePath);
            } else {
                BookRepository.updateBookFieldsByBookId(
                        new Property[]{DbBookDao.Properties.OnlineReadChapterId,
                                DbBookDao.Properties.LastPage, DbBookDao.Properties.LastReadSnum},
                        new String[]{currentChapterId, readController.getPageIndex() + "", chapterSerialNum + ""},
                        bookId);
            }
        }
        //保存正在阅读的书籍名、id、阅读位置信息

        PrefsManager.getInstance().putString("read_last_tag", bookId + ",#," + bookTitle + ",#,"
                + filePath + ",#," + (inShelf ? 1 : 0));
        // Both read timestamps are set to now and the book's group is touched, so shelf ordering
        // can see the book as recently read.
        if ("-1".equals(bookId)) {
            BookRepository.updateBookFieldsByFilePath(new Property[]{
                            DbBookDao.Properties.LastReadTime, DbBookDao.Properties.NetReadTime},
                    new String[]{System.currentTimeMillis() + "", System.currentTimeMillis() + ""},
                    filePath);

            DbBook tempBook = DaoManager.getDaoSession().getDbBookDao().queryBuilder()
                    .where(
                            DbBookDao.Properties.FilePath.eq(filePath),
                            DbBookDao.Properties.Uid.eq(UserSession.getUid())
                    ).build().forCurrentThread().unique();
            BookRepository.touchBookGroup(tempBook);
        } else {
            BookRepository.updateBookFieldsByBookId(new Property[]{DbBookDao.Properties.LastReadTime,
                            DbBookDao.Properties.NetReadTime},
                    new String[]{System.currentTimeMillis() + "", System.currentTimeMillis() + ""},
                    bookId);
            DbBook tempBook = DaoManager.getDaoSession().getDbBookDao().queryBuilder()
                    .where(
                            DbBookDao.Properties.BookId.eq(bookId),
                            DbBookDao.Properties.Uid.eq(UserSession.getUid())
                    ).build().forCurrentThread().unique();
            BookRepository.touchBookGroup(tempBook);
        }
        //自动阅读
        if (AutoReadManager.getInstance().isRunning()) {
            AutoReadManager.getInstance().pause();
        }

    }
    private long readStartTime;

    @Override
    protected void onStop() {
        super.onStop();
        ScreenHelper.applyScreenTimeout(false);
        // Reading progress is reported to the server for non-local books, and only when the user
        // is logged in and a network is available.
        if (!"SRC_BOOK_LOCAL".equals(bookSource)) {
            if (BaseApp.checkLoginState(false) && NetworkUtils.isNetworkAvailable(ctx)) {
                ModelFactory.getreadProcessModel().setReadProcess(bookId, currentChapterId);
            }
        }
        // browseMode is saved, the menu is closed, and mode 1 is replaced by mode 2 on the page
        // view while the screen is stopped. onResume's onClose call re-applies browseMode.
        PrefsManager.getInstance().putInt("browseMode", browseMode);
        pageViewListener.onClose();
        if (browseMode == 1) {
            pageView.setPageMode(2);
        }
        // TTS stops when another activity covers the reader. Another app in front is handled by
        // onFocusChanged instead.
        if (!ActivityStack.isTopActivity(ReadActivity.this)) {
            if (TTSManager.getInstance().isDoing()) {
                TTSManager.getInstance().onStop();
                TTSManager.getInstance().onDestory();
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Tears down dialogs, TTS, auto-read and popups, and releases the chapter loader. Removing
        // every handler message keeps a delayed tick or load from running against a destroyed
        // activity.
        if (bookLoadingDialog != null) {
            if (bookLoadingDialog.isShowing()) {
                bookLoadingDialog.cancel();
                bookLoadingDialog.dismiss();
                bookLoadingDialog = null;
            }
        }
        if (TTSManager.getInstance().isDoing()) {
            TTSManager.getInstance().onStop();
            TTSManager.getInstance().onDestory();
        }
        if (AutoReadManager.getInstance().isRunning()) {
            AutoReadManager.getInstance().stop();
        }
        PrefsManager.getInstance().putString("read_last_tag", "");
        showSettingsPopup(false);
        showSummaryPopup(false, 0, 0, false);
        showMenuPopup(false);
        ChapterLoader.release();
        messageHandler.removeCallbacksAndMessages(null);
        ActionLogger.getInstance().flushEvents();
        super.onDestroy();
    }

    @OnClick({R.id.titlebar_iv_download, R.id.titlebar_iv_left, R.id.titlebar_iv_menu, R.id.titlebar_iv_tts, R.id.button_skip_chapterlist,
            R.id.bt_read_nestchapter, R.id.bt_read_lastchapter, R.id.rb_read_set,
            R.id.rb_read_night, R.id.rb_read_cetalog, R.id.layout_comment,R.id.tv_buybook_group})
    public void onClick(View view) {
        // Taps within 200ms of the last handled tap are ignored, for every button in this handler.
        if (System.currentTimeMillis() - lastClickTime > 200) {
            lastClickTime = System.currentTimeMillis();
            switch (view.getId()) {
                //下载加入书架
                case R.id.titlebar_iv_download:
                    ActionLogger.getInstance().trackCountedEventWithParams("readerDown", "阅读器-下载",
                            new String[]{"bid"}, new String[]{bookId});
                    // Local books refuse downloads. Online books are first added to the shelf if
                    // needed and marked as downloading, so finishReading skips its free-chapter
                    // download.
                    if ("-1".equals(bookId)) {
                        ToastUtil.showToastWithOffset((Activity) ctx, "本地书籍不能下载",
                                ScreenUtils.dpToPx(105));
                        break;
                    }
                    if (!inShelf) {
                        inShelf = true;
                        ModelFactory.getAddExceptionModel().forAddBook(bookId);
                        SaveBookModel.addOneBook(ctx);
                    }
                    book.setDownloadstatus(true);
                    hideMenu();
                    ChapterDownloadActivity.launch(context, bookId);
                    break;

                case R.id.titlebar_iv_left:
                    ActionLogger.getInstance().stubStart();
                    exitReader();
                    break;

                case R.id.titlebar_iv_menu:
                    if (markPopup != null && markPopup.isShowing()) {
                        showMenuPopup(false);
                    } else {
                        showMenuPopup(true);
                    }
                    break;

                case R.id.titlebar_iv_tts:
                    ActionLogger.getInstance().trackCountedEventWithParams("readerAudio", "阅读器-听书",
                            new String[]{"bid"}, new String[]{bookId});
                    // A second tap while TTS runs shows a toast instead of initialising it again.
                    if (TTSManager.getInstance().isDoing()) {
                        ToastUtil.showToast((Activity) ctx, "语音插件正在运行");
                        return;
                    }
                    hideMenu();
                    pageView.clearPendingTap();
                    pageView.refreshPage();
                    TTSManager.getInstance().setHost(this);
                    TTSManager.getInstance().init();
                    break;
                //下一章
                case R.id.bt_read_nestchapter:

                    ActionLogger.getInstance().trackCountedEventWithParams("readerNext", "阅读器-下一章",
                            new String[]{"bid", "cid"},
                            new String[]{bookId, currentChapterId});

                    // When the controller has no next chapter loaded, handleStop reports the
                    // recorded stop with byUser set, so even an online book shows the end toast.
                    // On success the backward stop is cleared, because the chapter before the new
                    // one has been loaded.
                    if (!readController.nextChapter()) {
                        handleStop(true, true);
                        return;
                    }
                    backwardStopReason = null;
                    // chapterIndex is 0-based, as reported by the latest onChapterNavChanged, so
                    // index 4 in a 30-chapter book shows "第5章/30章".
                    displayChapterNum = chapterIndex + 1;
                    if (!chapterListUpdating) {
                        ToastUtil.showToastWithOffset((Activity) ctx, "第" + displayChapterNum + "章/" + chapterCount + "章", ScreenUtils.dpToPx(105));
                    }
                    pageView.jumpToPage(0);
                    break;
                //上一章
                case R.id.bt_read_lastchapter:

                    ActionLogger.getInstance().trackCountedEventWithParams("readerPrev", "阅读器-上一章",
                            new String[]{"bid", "cid"},
                            new String[]{bookId, currentChapterId});
                    // Mirror of the next-chapter button. A failed move reports the backward stop,
                    // and success clears the forward stop.
                    if (!readController.prevChapter()) {
                        handleStop(false, true);
                        return;
                    }
                    forwardStopReason = null;
                    displayChapterNum = chapterIndex + 1;
                    if (!chapterListUpdating) {
                        ToastUtil.showToastWithOffset((Activity) ctx, "第" + displayChapterNum + "章/" + chapterCount + "章", ScreenUtils.dpToPx(105));
                    }
                    pageView.jumpToPage(0);
                    break;
                // 目录隐藏页
                case R.id.button_skip_chapterlist:
                    TaskManager.addEvent(new TaskGrowCatelog(UserSession.getUid()));
                    Intent intent = new Intent(ctx, ChapterActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(ChapterDao.Properties.Title.columnName, bookTitle);
                    bundle.putString(ChapterDao.Properties.Tag.columnName, bookKey);
                    bundle.putString(ChapterDao.Properties.Book_id.columnName,
                            bookId);
                    bundle.putString(ChapterDao.Properties.C_id.columnName, currentChapterId);
                    bundle.putBoolean("isneedupdate", chapterListUpdating);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 0);
                    mLayoutSkipChapterlist.setVisibility(View.GONE);
                    break;
                case R.id.layout_comment:
                    if (!"-1".equals(bookId)) {
                        BookCommentDetailActivity.start(context, bookId, false);
                    } else {
                        ToastUtil.showToast((Activity) context, "本地书籍不能参与书城评论");
                    }
                    ActionLogger.getInstance().trackCountedEventWithParams("readerComm", "阅读器-评论", new String[]{"bid"},
                            new String[]{bookId});
                    break;
                // 章节列表
                case R.id.rb_read_cetalog:
                    ToolbarAnimHelper.hideBottom(layoutBottomtoolbar);
                    ToolbarAnimHelper.hideTop(layoutToptoolbar);

                    TaskManager.addEvent(new TaskGrowCatelog(UserSession.getUid()));
                    Intent intent1 = new Intent(ctx, ChapterActivity.class);
                    Bundle bundle1 = new Bundle();
                    bundle1.putString(ChapterDao.Properties.Title.columnName, bookTitle);
                    bundle1.putString(ChapterDao.Properties.Tag.columnName, bookKey);
                    bundle1.putString(ChapterDao.Properties.Book_id.columnName,
                            bookId);
                    bundle1.putString(ChapterDao.Properties.C_id.columnName, currentChapterId);
                    bundle1.putBoolean("isneedupdate", chapterListUpdating);
                    intent1.putExtras(bundle1);

                    ActionLogger.getInstance().trackCountedEventWithParams("readerCatalog", "阅读器-目录",
                            new String[]{"bid"}, new String[]{bookId});
                    startActivityForResult(intent1, 0);
                    break;
                case R.id.rb_read_night:

                    // The logged status is 1 when leaving the day theme. Switching to night also
                    // sets light mode 1 and records the night-mode task.
                    ActionLogger.getInstance().trackCountedEventWithParams("readerEye", "阅读器-护眼",
                            new String[]{"status"}, new String[]{(ThemeHelper.isDayTheme() ? 1 : 0) + ""});

                    ThemeHelper.toggleTheme();
                    pageView.refreshTheme();
                    String nightString = ThemeHelper.isDayTheme() ? "白天" : "夜间";
                    if ("夜间".equals(nightString)) {
                        // 切换到夜间模式
                        ScreenHelper.setLightMode((Activity) ctx, 1);
                        TaskManager.addEvent(new TaskGrowNight(UserSession.getUid()));
                    }
                    break;
                case R.id.rb_read_set:

                    ActionLogger.getInstance().trackEvent("readerSet", "阅读器-设置");

                    ToolbarAnimHelper.hideBottom(layoutBottomtoolbar);
                    hideMenu();
                    showSettingsPopup(true);
                    break;
                case R.id.tv_buybook_group:
                    ActionLogger.getInstance().trackCountedEventWithParams("readerBuy", "阅读器-购买",
                            new String[]{"bid"}, new String[]{bookId});
                    // Batch buy requires login. It starts from the adjacent chapter id (flag true)
                    // and checks the book's purchase limit before asking for batch options. The
                    // type 2 buy popup opens only when at least one tip comes back.
                    if (BaseApp.checkLoginState(true)) {
                        final String startChapterId = BookRepository.getAdjacentChapterId(bookId, currentChapterId, true);
                        if (startChapterId != null) {
                            messageHandler.sendEmptyMessage(2);
                            BookLimitModel.getBookLimit(bookId, new ApiCallback<CheckUserBookLimit>() {
                                @Override
                                public void success(Call<CheckUserBookLimit> call, Response<CheckUserBookLimit> response) {
                                    CheckUserBookLimit limit = response.body();
                                    if (limit != null && BookLimitModel.canBuyChapters(limit.getData())) {
                                        ModelFactory.getChapterBatchBuyModel().getChapterBatchBuyData(bookId, startChapterId, "",
                                                new ApiCallback<ChapterBatchBug>() {
                                                    @Override
                                                    public void success(Call<ChapterBatchBug> batchCall,
                                                                        Response<ChapterBatchBug> batchResponse) {
                                                        ChapterBatchBug batchBuy = batchResponse.body();
                                                        if (batchBuy != null && batchBuy.getBath_tip().size() > 0) {
                                                            showBuyPopup(true, 2, startChapterId, null, batchResponse.body(), true);
                                                        }
                                                    }
                                                });
                                    } else {
                                        ToastUtil.showToast((Activity) ctx, "本书暂不支持批量购买");
                                    }
                                }

                                @Override
                                public void other(Call<CheckUserBookLimit> call, Response<CheckUserBookLimit> response) {
                                    ToastUtil.showToast((Activity) ctx, ctx.getString(R.string.chapter_download_info_error));
                                }

                                @Override
                                public void onFailure(Call<CheckUserBookLimit> call, Throwable t) {
                                    ToastUtil.showToast((Activity) ctx, ctx.getString(R.string.net_error));
                                    // A network failure calls mustRun itself, so the loading
                                    // dialog is also hidden on this path.
                                    mustRun(call);
                                }

                                @Override
                                public void mustRun(Call<CheckUserBookLimit> call) {
                                    messageHandler.sendEmptyMessage(1);
                                }
                            });
                        } else {
                            ToastUtil.showToast((Activity) context, "未获取到章节信息");
                        }
                    }
                    break;

            }
        }
    }

    // 关闭已打开的弹窗或菜单，有可关闭的返回true
    boolean closeOpenPanels() {
        if (summaryPopup != null && summaryPopup.isShowing()) {
            // 关闭Popup
            showSummaryPopup(false, 0, 0, false);
            pageView.cancelSelection();
        } else if (markPopup != null && markPopup.isShowing()) {
            showMenuPopup(false);
        } else if (buyPopup!=null && buyPopup.isShowing()) {
            // On its second step the buy popup goes back to step 1 instead of closing.
            if (buyPopup.getStep()==2) {
                buyPopup.setStep(1);
            } else {
                showBuyPopup(false, 1,null,null,null,true);
            }
        } else if (settingsPopup != null && settingsPopup.isShowing()) {
            pageViewListener.onClose();
            pageView.clearPendingTap();// 关闭Popup
        } else if (readModePopup != null && readModePopup.isShowing()) {
            pageViewListener.onClose();
            showReadOptionsPopup(false);
            pageView.clearPendingTap();// 关闭Popup
        } else if (bottomPopup != null && bottomPopup.isShowing()) {
            pageViewListener.onClose();
            showFontPopup(false);
            pageView.clearPendingTap();// 关闭Popup
        } else if (welfareView.isShowing()){
            welfareView.dismiss();
        } else if (layoutToptoolbar.getVisibility() == View.VISIBLE ||
                layoutBottomtoolbar.getVisibility() == View.VISIBLE) {
            // 关闭Menu
            pageViewListener.onClose();
            pageView.clearPendingTap();// 关闭Popup
        } else {
            return false;
        }
        return true;
    }

    /**
     * Clears the pending-setting flags except fontChanged, hides both toolbars and the status bar,
     * and closes the settings and menu popups.
     */
    private void hideMenu() {
        pageModeChanged = false;
        fullScreenChanged = false;
        otherSettingsChanged = false;
        // 隐藏菜单
        ToolbarAnimHelper.hideBottom(layoutBottomtoolbar);
        ToolbarAnimHelper.hideTop(layoutToptoolbar);
        ScreenHelper.hideStatusBar((Activity) ctx);
        showSettingsPopup(false);
        showMenuPopup(false);
    }

    // 横竖屏切换
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if ("-1".equals(currentChapterId)) {
            chapter = new Chapter();
            chapter.setC_id("-1");
        } else {
            chapter = BookRepository.getChapterByCId(bookKey, currentChapterId);
        }
        messageHandler.sendEmptyMessage(0);
    }

    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Code 0 needs chapter to be set first. It clears both stop reasons and loads
                    // with reset, so onLoadStopped may act on a new stop at once.
                    if (chapter != null) {
                        messageHandler.sendEmptyMessage(2);
                        forwardStopReason = null;
                        backwardStopReason = null;
                        updateChapterLogInfo(chapter.getC_id());
                        pageListener.loadChapter(bookKey, chapter.getC_id(), autoBuy, true, true);
                    }
                    break;
                case 1:
                    pageView.setVisibility(View.VISIBLE);
                    hideLoadingDialog();
                    break;
                case 2:
                    showLoadingDialog();
                    break;
                case 3:
                    if (book.getIsOnlineBook()) {
                        ChapterDownloadActivity.launch(context, bookKey);
                    } else {
                        ToastUtil.showToastWithOffset((Activity) ctx, "本地书籍不能下载",
                                ScreenUtils.dpToPx(105));
                    }
                    break;
                case 4:
                    ChapterSinglePrice chapterSinglePrice;
                    // Uses the price recorded for the direction of the latest handleStop. A
                    // missing price shows an error toast and lets the controller re-check its
                    // state.
                    if (isForward) {
                        chapterSinglePrice = forwardPrice;
                    } else {
                        chapterSinglePrice = backwardPrice;
                    }
                    if (chapterSinglePrice != null) {
                        showBuyPopup(true, 1, chapterSinglePrice.getChapter().getC_id(), chapterSinglePrice,null, true);
                        messageHandler.sendEmptyMessage(1);
                    } else {
                        ToastUtil.showToast((Activity) context, "数据异常，请稍后重试。");
                        readController.notifyState();
                    }
                    break;
                case 5:
                    showRechargeDialog();
                    break;
                case 6:
                    onNoLogin();
                    break;
                case 7:
                    showNoPermissionDialog();
                    break;

                case 8:
                    // Records the amount the tick was scheduled for and moves readStartTime to one
                    // second before now, so onPause only counts the time after this tick. It then
                    // schedules the next tick from the new nearest remaining time.
                    ReadTimeTasks.recordReadTime((Long) msg.obj, false);
                    readStartTime = System.currentTimeMillis() - 1000;
                    long minRemainingMillis = ReadTimeTasks.getMinRemainingMillis();
                    Message message = new Message();
                    message.what = 8;
                    message.obj = minRemainingMillis;
                    messageHandler.sendMessageDelayed(message, minRemainingMillis);

                    break;

                case 9:
                    showTtsLoading();
                    break;
                case 10:
                    hideTtsLoading();
                    break;
                case 11:
                    showLoginDialog();
                    break;

                case 12:
                    showFirstReadHelp();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 选择进入
        if (requestCode == 0) {
            if (readController.getChapterCount() > 0) {
                readController.reloadChapterPositions();
                pageView.refreshPage();
            }
            switch (resultCode) {
                // 选择章节进入
                case 1:
                    // Chapter chosen from the list: it opens at its first page, with both stop
                    // reasons cleared.
                    pendingPosition = 0;
                    restorePageIndex = 0;
                    forwardStopReason = null;
                    backwardStopReason = null;
                    loadChapterId = intent.getExtras().getString(ChapterDao.Properties.C_id.columnName);
                    chapter = BookRepository.getChapterByCId(bookKey,
                            intent.getExtras().getString(ChapterDao.Properties.C_id.columnName));
                    messageHandler.sendEmptyMessage(0);
                    break;
                case 2:
                    loadChapterId = intent.getExtras().getString(BookMarkDao.Properties.ChapterId.columnName);
                    // Bookmark and summary results reopen at the midpoint of the saved range, for
                    // example start 100 and end 300 give position 200.
                    pendingPosition = (intent.getExtras().getInt(BookMarkDao.Properties.StartPos.columnName)
                            + intent.getExtras().getInt(BookMarkDao.Properties.EndPos.columnName)) / 2;
                    chapter = BookRepository.getChapterByCId(bookKey,
                            intent.getExtras().getString(BookMarkDao.Properties.ChapterId.columnName));
                    messageHandler.sendEmptyMessage(0);
                    break;
                case 3:
                    loadChapterId = intent.getExtras().getString(BookSummaryDao.Properties.ChapterId.columnName);
                    pendingPosition = (intent.getExtras().getInt(BookSummaryDao.Properties.StartPos.columnName)
                            + intent.getExtras().getInt(BookSummaryDao.Properties.EndPos.columnName)) / 2;
                    chapter = BookRepository.getChapterByCId(bookKey,
                            intent.getExtras().getString(BookSummaryDao.Properties.ChapterId.columnName));
                    messageHandler.sendEmptyMessage(0);
                    break;

                case 4:
                    // Payment result. Without both step values the chapter is simply reloaded.
                    // With them, the batch purchase continues from that chapter (subscribe false)
                    // now that funds were added.
                    messageHandler.sendEmptyMessage(2);
                    forwardStopReason = null;
                    backwardStopReason = null;
                    restorePageIndex = 0;
                    pendingPosition = 0;
                    if (intent.getExtras() == null ||
                            intent.getExtras().getString("read_step") == null ||
                            "".equals(intent.getExtras().getString("read_step")) ||
                            intent.getExtras().getString("read_dow_step") == null ||
                            "".equals(intent.getExtras().getString("read_dow_step"))) {
                        pageListener.reload(bookKey, intent.getExtras().getString(ChapterDao.Properties.C_id.columnName), true, true);
                    } else {
                        buyChapters(intent.getExtras().getString(ChapterDao.Properties.C_id.columnName),
                                intent.getExtras().getString("read_step"), intent.getExtras().getString("read_dow_step"), false);
                    }
                    break;

                case 5:
                    // Error-report and more-notice dialogs only open for logged-in users.
                    if (BaseApp.checkLoginState(false)) {
                        new NoticeErrorDialog(ctx, bookId, currentChapterId).show();
                    }
                    break;
                case 6:
                    if (BaseApp.checkLoginState(false)) {
                        new NoticeMoreDialog(ctx, bookId, currentChapterId).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch restarts the screen light timeout from the "readlighttime" preference
        // (default 10).
        ScreenHelper.setLightTimeout(PrefsManager.getInstance().getInt("readlighttime", 10));
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // 音量键上下按下分别翻到下页和上页
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // A volume key first closes an open panel. Without one, and when TTS is not running
            // and "read_contorl_vol" is on, it turns a page or, during auto-read, changes the
            // speed by one from the stored "auto_read_speed" value (default 5). The toast shows
            // getSpeed() plus 1.
            if (closeOpenPanels()) {
                return true;
            }
            ScreenHelper.setLightTimeout(PrefsManager.getInstance().getInt("readlighttime", 10));
            if (!TTSManager.getInstance().isDoing()) {
                if (PrefsManager.getInstance().getBoolean("read_contorl_vol", true)) {
                    if (!AutoReadManager.getInstance().isRunning()) {
                        pageView.onVolumeKey(keyCode);
                    } else {
                        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                            AutoReadManager.getInstance().setSpeed(PrefsManager.getInstance().getInt("auto_read_speed", 5) - 1);
                        } else {
                            AutoReadManager.getInstance().setSpeed(PrefsManager.getInstance().getInt("auto_read_speed", 5) + 1);
                        }

                        ToastUtil.showToast((Activity) ctx, "阅读速度：" + (AutoReadManager.getInstance().getSpeed() + 1));
                    }
                    // Returning true stops the system volume change. In any other case the key
                    // goes to super.onKeyDown.
                    return true;
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back closes a panel first. Otherwise it stops TTS, then auto-read, and leaves the
            // reader only when neither was running. The key press is consumed in every case.
            if (!closeOpenPanels()) {
                if (TTSManager.getInstance().isDoing()) {
                    TTSManager.getInstance().onDestory();
                    ToastUtil.showToast((Activity) ctx, "退出语音听书");
                } else if (AutoReadManager.getInstance().isRunning()) {
                    AutoReadManager.getInstance().stop();
                    ToastUtil.showToast((Activity) ctx, "退出自动翻页");
                } else {
                    ActionLogger.getInstance().stubStop();
                    exitReader();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 字体设置弹窗
     *
     */
    public void showFontPopup(boolean isshow) {
        // Shows the font popup at the bottom of the page view. Dismissing it drops the instance,
        // so the next show builds a new FontSetPopup.
        if (bottomPopup != null) {
            if (isshow) {
                bottomPopup.show(pageView, Gravity.BOTTOM, 0, 0);
            } else {
                bottomPopup.dismiss();
                bottomPopup = null;
            }
        } else {
            if (isshow) {
                createFontPopup();
                bottomPopup.show(pageView, Gravity.BOTTOM, 0, 0);
            }
        }
    }

    private void createFontPopup() {
        // A font change only sets fontChanged. The chapter is reloaded later in onClose if the
        // controller's font path differs from the selected font.
        bottomPopup = new FontSetPopup(ctx, layoutParent) {
            @Override
            protected void onFontChanged() {
                fontChanged = true;
            }

            @Override
            protected void onBackClick() {// 关闭Popup
                pageViewListener.onClose();
                showFontPopup(false);
                pageView.clearPendingTap();// 关闭Popup
            }
        };
    }

    /**
     * 阅读方式相关设置
     *
     */
    public void showReadOptionsPopup(boolean isshow) {
        // Same lazy create, show, dismiss-and-null pattern as the font popup.
        if (readModePopup != null) {
            if (isshow) {
                readModePopup.showAtLocation(pageView, Gravity.BOTTOM, 0, 0);
            } else {
                readModePopup.dismiss();
                readModePopup = null;
            }
        } else {
            if (isshow) {
                createReadOptionsPopup();
                readModePopup.showAtLocation(pageView, Gravity.BOTTOM, 0, 0);
            }
        }
    }

    public void createReadOptionsPopup() {
        // The popup starts from the current book id, autoBuy and browseMode. Its callbacks mostly
        // set flags that onClose applies.
        readModePopup = new ReadOptionsPopup(ctx, layoutParent, bookId, autoBuy, browseMode) {
            @Override
            protected void onAutoBugChanged(boolean autoBuy) {
                // Changing auto-buy clears both stop reasons and saves the value on the book row.
                // notifyState lets the controller retry a purchase-blocked edge under the new
                // setting.
                ReadActivity.this.autoBuy = autoBuy;
                forwardStopReason = null;
                backwardStopReason = null;
                BookRepository.updateBookFieldsByBookId(
                        new Property[]{DbBookDao.Properties.AutoBuy},
                        new String[]{String.valueOf(ReadActivity.this.autoBuy)},
                        bookId);
                readController.notifyState();
            }

            @Override
            protected void onStatusBarChanged(boolean isFull) {
                // The preference stores the opposite of isFull. onClose then applies the
                // translucent bar and reloads the chapter.
                PrefsManager.getInstance().putBoolean("read_full_all", !isFull);
                fullScreenChanged = true;
            }

            @Override
            protected void onLineSpaceChanged() {
                otherSettingsChanged = true;
            }

            @Override
            protected void onBrowseControlChanged(boolean isShow) {
                // Turning the control on adds the landscape or portrait help image if none is
                // shown. Turning it off removes any overlay held in helpMask, including the
                // first-read help.
                if (isShow && helpMask == null) {
                    helpMask = new ImageView(ctx);
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        helpMask.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.mask_help_land_2));
                    } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        helpMask.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.mask_help_land));
                    }
                    helpMask.setScaleType(ImageView.ScaleType.FIT_XY);
                    helpMask.setOnClickListener(view -> {
                        if (helpMask != null) {
                            layoutParent.removeView(helpMask);
                            helpMask = null;
                        }
                    });
                    layoutParent.addView(helpMask,
                            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                } else if (helpMask != null) {
                    layoutParent.removeView(helpMask);
                    helpMask = null;
                }
            }

            @Override
            protected void onAnimChanged(int animCheck) {
                // The new mode is saved at once but applied to the page view only when the menu
                // closes.
                pageModeChanged = true;
                PrefsManager.getInstance().putInt("browseMode", animCheck);

                browseMode = animCheck;
            }

            @Override
            protected void onCacheCountChanged() {
                readController.reloadCacheCount();
            }

            @Override
            protected void onBack() {// 关闭Popup
                pageViewListener.onClose();
                showReadOptionsPopup(false);
                pageView.clearPendingTap();// 关闭Popup
            }
        };
    }

    /**
     * 阅读设置弹窗
     */
    public void showSettingsPopup(boolean isshow) {
        // Same lazy create, show, dismiss-and-null pattern as the other popups.
        if (settingsPopup != null) {
            if (isshow) {
                settingsPopup.showAtLocation(pageView, Gravity.BOTTOM, 0, 0);
            } else {
                settingsPopup.dismiss();
                settingsPopup = null;
            }
        } else {
            if (isshow) {
                createSettingsPopup();
                settingsPopup.showAtLocation(pageView, Gravity.BOTTOM, 0, 0);
            }
        }
    }

    private void createSettingsPopup() {
        settingsPopup = new ReadSettingPopup(ctx, layoutParent) {
            @Override
            protected void onOtherSetClick() {
                showSettingsPopup(false);
                showReadOptionsPopup(true);
            }

            @Override
            protected void onChangeFontClick() {
                showSettingsPopup(false);
                showFontPopup(true);
            }

            @Override
            protected void onAutoReadClick() {

                TaskManager.addEvent(new TaskGrowAutoread(UserSession.getUid()));

                hideMenu();
                pageView.clearPendingTap();
                // Records the auto-read task and starts auto-read with this activity as its
                // listener, which then receives mode changes, ticks and stop events.
                AutoReadManager.getInstance().setListener(ReadActivity.this).start();
            }

            @Override
            protected void onTransClick() {

                TaskManager.addEvent(new TaskGrowScreenDir(UserSession.getUid()));

                hideMenu();
                pageView.clearPendingTap();
                // The centre character of the current page is saved before the orientation flips,
                // so the reload in onConfigurationChanged reopens at the same text. The gift
                // layout is bound again for the new orientation.
                pendingPosition = readController.currentPageCenter();
                OrientationHelper.toggleOrientation((Activity) ctx);
                ReadResources.bindGiftLayout(context, mLayoutGift, bookCover,bookAuthor);
            }
        };
        // Background, font-down and font-up actions go straight to the page view. The font buttons
        // toast the size it returns.
        settingsPopup.setBgChangeListener(() -> pageView.refreshTheme());
        settingsPopup.setFontDownListener(() -> ToastUtil.showToast((Activity) ctx, "字号" + pageView.decreaseTextSize()));
        settingsPopup.setFontUpListener(() -> ToastUtil.showToast((Activity) ctx, "字号" + pageView.increaseTextSize()));
    }

    private void createBuyPopup() {
        // Purchase popup callbacks. A buy request goes ahead when needForce is "0" or the login
        // type code is not "1", and otherwise opens the login dialog (message 11). A request
        // without buy leads to payment.
        buyPopup = new ReadBuyPopup(this, layoutParent) {
            @Override
            public void onVoucherBuy(ReadBuyPopup popup, String targetChapterId, final boolean buy, final String needForce) {
                if (buy) {
                    if ("0".equals(needForce) || !"1".equals(BaseApp.getLoginTypeCode())) {
                        messageHandler.sendEmptyMessage(2);
                        restorePageIndex = 0;
                        pendingPosition=0;
                        // A voucher purchase reloads the target chapter from its first page with
                        // reset, so a new stop is handled at once.
                        pageListener.reload(bookKey, targetChapterId, true, true);
                    } else {
                        messageHandler.sendEmptyMessage(11);
                    }
                } else {
                    // Payment for login type "1" opens the plain pay screen. Other login types
                    // start payment for result with the chapter, and onActivityResult then handles
                    // result code 4.
                    if (NetworkUtils.isNetworkAvailable(null)) {
                        if ("1".equals(BaseApp.getLoginTypeCode())) {
                            PayActivity.start(context);
                        } else {
                            // Payment is started for result with the popup's chapter.
                            // onActivityResult handles result code 4 by reloading that chapter or
                            // continuing a batch.
                            Intent intent = new Intent(ctx, PayActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString(ChapterDao.Properties.C_id.columnName, targetChapterId);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 0);
                        }
                    } else {
                        ToastUtil.showToast((Activity) context, "请检查网络状态");
                    }
                }
            }

            @Override
            public void onBuyClick(ReadBuyPopup popup, String targetChapterId, final String step, final String dowStep, boolean buy, boolean subscribe, final String needForce) {
                if (buy) {
                    if ("0".equals(needForce) || !"1".equals(BaseApp.getLoginTypeCode())) {
                        messageHandler.sendEmptyMessage(2);
                        restorePageIndex = 0;
                        pendingPosition=0;
                        // Chapter purchase resets the restore position and then buys through
                        // buyChapters, which reloads the chapter on success.
                        buyChapters(targetChapterId, step, dowStep, subscribe);
                    } else {
                        messageHandler.sendEmptyMessage(11);
                    }
                } else {
                    if (NetworkUtils.isNetworkAvailable(null)) {
                        if ("1".equals(BaseApp.getLoginTypeCode())) {
                            PayActivity.start(context);
                        } else {
                            // The step values travel with the payment request. onActivityResult's
                            // code 4 uses them to continue this purchase after funds are added.
                            Intent intent = new Intent(ctx, PayActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString(ChapterDao.Properties.C_id.columnName, targetChapterId);
                            bundle.putString("read_step", step);
                            bundle.putString("read_dow_step", dowStep);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 0);
                        }
                    } else {
                        ToastUtil.showToast((Activity) context, "请检查网络状态");
                    }
                }
            }

            @Override
            public void onBuyResult(boolean isAutoBuy, boolean isChecked) {
                forwardStopReason = null;
                backwardStopReason = null;
                if (isChecked && autoBuy != isAutoBuy) {
                    autoBuy = isAutoBuy;
                    BookRepository.updateBookFieldsByBookId(new Property[]{DbBookDao.Properties.AutoBuy},
                            new String[]{String.valueOf(autoBuy)}, bookId);
                }
                showBuyPopup(false, 1,null,null,null, false);
            }

            @Override
            public void onAutoBuy(ReadBuyPopup popup, boolean isSubcribeChecked) {
                if (AutoReadManager.getInstance().isRunning()) {
                    AutoReadManager.getInstance().stop();
                }
                forwardStopReason = null;
                backwardStopReason = null;
                if (isSubcribeChecked) {
                    showFreeCardDialog();
                } else {
                    if (readController.getChapterCount() == 0) {
                        mLayoutSkipChapterlist.setVisibility(View.VISIBLE);
                    } else {
                        readController.notifyState();
                    }


                }
            }

            @Override
            public void onCancel() {
                // Closing the popup goes through showBuyPopup with backgroundClick true.
                showBuyPopup(false, 1,null,null,null, true);
            }

        };
    }

    private void buyChapters(String targetChapterId, String step, String dowStep, final boolean buyToEnd) {
        // With buyToEnd the chapters count as bought without a server call. Otherwise the batch
        // purchase request must report success first. Failure paths toast the reason and send
        // message 1 to hide the loading dialog.
        if (buyToEnd) {
            onChaptersBought(targetChapterId, dowStep);
        } else {
            ModelFactory.getChapterBatchBuyModel().getChaptersBuyData(bookKey, targetChapterId, step,
                    new ApiCallback<DownloadBuy>() {
                        @Override
                        public void success(Call<DownloadBuy> call, Response<DownloadBuy> response) {
                            if (response.body().getData().isBuy_sucss()) {
                                onChaptersBought(targetChapterId, dowStep);
                            } else {
                                ToastUtil.showToast((Activity) context, "购买失败，请您重试");
                                messageHandler.sendEmptyMessage(1);
                            }
                        }

                        @Override
                        public void other(Call<DownloadBuy> call, Response<DownloadBuy> response) {
                            super.other(call, response);
                            ToastUtil.showToast((Activity) context,response.body().getStatus().getMsg());
                            messageHandler.sendEmptyMessage(1);
                        }

                        @Override
                        public void onFailure(Call<DownloadBuy> call, Throwable t) {
                            super.onFailure(call, t);
                            ToastUtil.showToast((Activity) context, "批量购买失败，请检查网络：" + t.getMessage());
                            messageHandler.sendEmptyMessage(1);
                        }
                    });
        }
    }

    private void onChaptersBought(String targetChapterId, String dowStep) {
        // Records the buy-chapters task and reloads the target chapter with reset. On Wi-Fi the
        // bought range downloads at once, and on other networks the welfare view asks for
        // confirmation first.
        TaskManager.addEvent(new TaskGrowBuychapters());
        pageListener.reload(bookKey,targetChapterId, true, true);
        if (NetworkUtils.isWifi(null)) {
            DownloadManager2.downloadChapterRange(bookKey,targetChapterId, dowStep);
        } else {
            welfareView.confirmDownload(bookKey,targetChapterId,dowStep);
        }
    }
    /**
     * 跳转购买弹出框
     */
    private synchronized void showBuyPopup(boolean isShow, int type, String chapterId, ChapterSinglePrice chapterSinglePrice,ChapterBatchBug mChapterBatchBug, boolean backgroundClick) {
        // Synchronized because stop handling and the buy-popup callbacks both reach it. A
        // finishing activity skips the popup and logs the event. An existing popup is reused with
        // new data, and a shown popup is dismissed and dropped.
        if (isFinishing()) {
            LogReporter.getInstance().logEvent("readactivity", "获取价格弹窗时activity已经销毁");
            return;
        }
        if (isShow) {
            if (buyPopup == null) {
                createBuyPopup();
            }
            buyPopup.setData(type, bookId, chapterId, chapterSinglePrice, mChapterBatchBug, book.getTitle());
            buyPopup.showAtLocation(pageView, Gravity.BOTTOM, 0, 0);
        } else {
            if (buyPopup!=null && buyPopup.isShowing()) {
                buyPopup.dismissPopup(backgroundClick);
                buyPopup=null;
            }
        }
    }

    private void showSummaryPopup(boolean isShow, float x, float y, boolean showUnderline) {
        // pageView is told whether the selection popup exists. ScreenHelper.onPause and onResume
        // are paired with showing and dismissing it.
        pageView.setSummaryExist(isShow);
        if (summaryPopup != null) {
            if (isShow) {
                locateSummaryPopup(x, y);
                ScreenHelper.onPause((Activity) ctx);
            } else {
                summaryPopup.dismiss();
                ScreenHelper.onResume((Activity) ctx);
                summaryPopup = null;
            }
        } else {
            if (isShow) {
                createSummaryPopup(y, showUnderline);
                locateSummaryPopup(x, y);
                ScreenHelper.onPause((Activity) ctx);
            }
        }
    }

    private void locateSummaryPopup(float x, float y) {
        // The popup goes below the selection when the space under y, less 40dp, exceeds the popup
        // height plus 10. For example, with a 1800px view, y = 600 and 40dp = 120px, 1080px is
        // left. The fallback centres the popup vertically in the view.
        if (pageView.getHeight() - (int) y - ScreenUtils.dpToPx(40) > summaryPopupHeight + 10) {
            int offset = ScreenUtils.dpToPx(PrefsManager.getInstance().getBoolean("read_full_all", true) ? 40 : 60);
            summaryPopup.showAtLocation(pageView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, offset + (int) y + 10);
        } else {
            if ((int) x - ScreenUtils.dpToPx(70) > summaryPopupHeight + 10) {
                int offset = ScreenUtils.dpToPx(PrefsManager.getInstance().getBoolean("read_full_all", true) ? 70 : 90);
                summaryPopup.showAtLocation(pageView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, (int) x - offset - 10);
            } else {
                summaryPopup.showAtLocation(pageView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, (pageView.getHeight() - summaryPopupHeight) / 2);
            }
        }
    }

    private void createSummaryPopup(float y, boolean showUnderline) {
        // measure(0, 0) measures the content unconstrained, so its height is known before it is
        // first shown and locateSummaryPopup can place it.
        View view = getLayoutInflater().inflate(R.layout.popup_read_summary, layoutParent, false);
        summaryPopup = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        summaryPopup.getContentView().measure(0, 0);
        summaryPopupHeight = summaryPopup.getContentView().getMeasuredHeight();

        ImageView imgUpArrow = (ImageView) view.findViewById(R.id.text_selector_up_arrow);
        ImageView imgDownArrow = (ImageView) view.findViewById(R.id.text_selector_down_arrow);
        // The arrow uses the same space test as locateSummaryPopup, so the up arrow shows when the
        // popup sits below the selection.
        if (pageView.getHeight() - (int) y - ScreenUtils.dpToPx(40) > summaryPopupHeight + 10) {
            imgUpArrow.setVisibility(View.VISIBLE);
            imgDownArrow.setVisibility(View.GONE);
        } else {
            imgUpArrow.setVisibility(View.GONE);
            imgDownArrow.setVisibility(View.VISIBLE);
        }

        TextView tvSummaryNormal = (TextView) view.findViewById(R.id.tv_selector_summary);
        tvSummaryNormal.setOnClickListener(v -> {
            readController.saveSummary();
            showSummaryPopup(false, 0, 0, false);// 关闭Popup
            pageView.cancelSelection();
        });

        TextView tv_selector_copy = (TextView) view.findViewById(R.id.tv_selector_copy);
        tv_selector_copy.setOnClickListener(view1 -> {
            // Copies the selected text to the clipboard as plain text with no label.
            String content = pageView.getSummaryObject().getContent();
            ClipboardManager cm = (ClipboardManager) ctx
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText(null, content));
            showSummaryPopup(false, 0, 0, false);// 关闭Popup
            ToastUtil.showToast((Activity) ctx, "已复制到剪切板。");
            pageView.cancelSelection();
        });

        TextView tvSummaryDet = (TextView) view.findViewById(R.id.tv_selector_det);
        tvSummaryDet.setOnClickListener(v -> {
            readController.deleteSummary();
            showSummaryPopup(false, 0, 0, false);// 关闭Popup
            pageView.cancelSelection();
        });

        TextView tvSelectorShare = (TextView) view.findViewById(R.id.tv_selector_share);
        tvSelectorShare.setOnClickListener(view12 -> {
            String content = null;
            // Sharing needs selected text. Without it a toast is shown, and the popup closes in
            // both cases.
            if (pageView.getSummaryObject() == null || pageView.getSummaryObject().getContent() == null) {
                ToastUtil.showToast((Activity) ctx, "分享数据获取异常，请重试。");
            } else {
                content = pageView.getSummaryObject().getContent();
                ShareActivity.start(ctx, bookId, currentChapterId, content, bookTitle);
            }
            showSummaryPopup(false, 0, 0, false);// 关闭Popup
            pageView.cancelSelection();
        });

        TextView tv_selector_digest = (TextView) view.findViewById(R.id.tv_selector_digest);
        tv_selector_digest.setOnClickListener(v -> {
            if (!"-1".equals(bookId)) {
                // A digest uses the first chapter in the controller's list and requires login.
                // Nothing happens for local books.
                ChapterInfo chapterInfo = readController.chapters.get(0);
                if (BaseApp.checkLoginState(true)) {
                    CreatDigestActivity.startCreate(context, bookId, chapterInfo.getChapterId(), pageView.getSummaryObject().getContent());
                }
            }
        });
        // The digest action is hidden for local books and when the controller's first chapter is
        // VIP. Sharing is hidden for local books.
        if ("-1".equals(bookId) || "Y".equals(readController.chapters.get(0).getIsVip())) {
            tv_selector_digest.setVisibility(View.GONE);
        }

        if ("-1".equals(bookId)) {
            tvSelectorShare.setVisibility(View.GONE);
        }
        // An underlined selection offers delete instead of save.
        if (showUnderline) {
            tvSummaryDet.setVisibility(View.VISIBLE);
            tvSummaryNormal.setVisibility(View.GONE);
        } else {
            tvSummaryNormal.setVisibility(View.VISIBLE);
            tvSummaryDet.setVisibility(View.GONE);
        }

    }

    public void createMenuPopup() {
        // The last flag lets the popup offer bookmarking only on pages that are neither the cover
        // nor empty.
        markPopup = new ReadMenuPopup(ctx, layoutParent, bookId, currentChapterId, isBookmarked,
                inShelf, !readController.isCoverPage() && !readController.isCurrentPageEmpty()) {
            @Override
            public void onBookmarkChanged(boolean isMarked) {
                ActionLogger.getInstance().trackCountedEventWithParams("readerMark", "阅读器-书签",
                        new String[]{"bid", "cid", "status", "type"},
                        new String[]{bookId, currentChapterId, !isMarked ? 1 + "" : 0 + "", "1"});//type:1按钮,2拖拽
                // The page is set to the opposite of isMarked. The log's status is 1 in that same
                // case, and type "1" marks the menu path.
                pageView.setPageBookmarked(!isMarked);
            }

            @Override
            public void onAddToShelf() {
                inShelf = true;

                ActionLogger.getInstance().trackEventWithParams("add", "加书架",
                        new String[]{"page", "bid"}, new String[]{"阅读器", bookId});

                ModelFactory.getAddExceptionModel().forAddBook(bookId);
                SaveBookModel.addOneBook(ctx);
            }

            @Override
            public void onVote() {
                if (bookId.equals("-1")) {
                    ToastUtil.showToast("本地书籍不能投票");
                } else {
                    GiftPopupManager.show((Activity) context, ReadActivity.this, layoutParent, true, bookId, 0);
                    showMenuPopup(false);
                }
            }
        };
    }

    public void showMenuPopup(boolean isshow) {
        // Shown under the menu button with a 4dp offset. Dismissing drops the instance, so each
        // show rebuilds it with the current bookmark and shelf state.
        if (markPopup != null) {
            if (isshow) {
                markPopup.show3(titlebarIvMenu, 0, ScreenUtils.dpToPx(4));
            } else {
                markPopup.dismiss();
                markPopup = null;
            }
        } else {
            if (isshow) {
                createMenuPopup();
                markPopup.show3(titlebarIvMenu, 0, ScreenUtils.dpToPx(4));
            }
        }
    }


    /**
     * 加载书籍时的等待框
     */
    private void showLoadingDialog() {
        // Created once and reused. Back on the dialog dismisses it, and when nothing has loaded
        // yet it leaves the reader, deleting the book first when it is not on the shelf. The
        // showing check prevents stacking.
        if (bookLoadingDialog == null) {
            bookLoadingDialog = new LoadingDialog(ctx);
            bookLoadingDialog.setCanceledOnTouchOutside(false);
            bookLoadingDialog.setOnKeyListener((di, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (bookLoadingDialog != null && bookLoadingDialog.isShowing()) {
                        bookLoadingDialog.dismiss();
                        bookLoadingDialog.cancel();
                        if (readController != null && readController.getChapterCount() == 0) {
                            if (!inShelf) {
                                DeleteBookModel.delete(bookId, bookKey, currentChapterId, readController.getPageIndex());
                            }
                            finish();
                        }
                    }
                }
                return false;
            });
        }
        if (!bookLoadingDialog.isShowing() && !isFinishing()) {
            bookLoadingDialog.showMessage("正在加载书籍，请稍后...");
        }

    }

    /**
     * Hiding keeps the instance, so showLoadingDialog reuses it.
     */
    private void hideLoadingDialog() {
        if (bookLoadingDialog != null && bookLoadingDialog.isShowing()) {
            bookLoadingDialog.cancel();
            bookLoadingDialog.dismiss();
        }
    }

    private void showTtsLoading() {
        // Back on the TTS loading dialog cancels TTS and drops the dialog, so the next show
        // creates a new one.
        if (ttsLoadingDialog == null) {
            ttsLoadingDialog = new LoadingDialog(ctx);
            ttsLoadingDialog.setCanceledOnTouchOutside(false);
            ttsLoadingDialog.setOnKeyListener((di, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (ttsLoadingDialog != null && ttsLoadingDialog.isShowing()) {
                        ttsLoadingDialog.dismiss();
                        ttsLoadingDialog.cancel();
                        TTSManager.getInstance().onDestory();
                        ttsLoadingDialog = null;
                    }
                }
                return false;
            });
        }
        if (!ttsLoadingDialog.isShowing() && !isFinishing()) {
            ttsLoadingDialog.showMessage("正在合成语音，请稍后...");
        }

    }

    private void hideTtsLoading() {
        if (ttsLoadingDialog != null && ttsLoadingDialog.isShowing()) {
            ttsLoadingDialog.cancel();
            ttsLoadingDialog.dismiss();
        }
    }

    /**
     * Shared by the no-permission and login dialogs. Each one returns early while the other is
     * showing.
     */
    LogoutDialog errorDialog;

    private void showNoPermissionDialog() {
        // Both buttons finish the reader, and the right button is hidden.
        if (isFinishing() || (errorDialog!=null && errorDialog.isShowing())) {
            return;
        }
        errorDialog = DialogManager.createLogoutDialog(ctx)
                .setContent("因合作方要求，作品暂不能阅读，\n   小编已狂奔在谈判授权的路上")
                .setLeftListener(dialog -> finish())
                .setRightListener(dialog -> finish()).setRightVisibility(View.GONE);
        errorDialog.show();
    }

    private void showLoginDialog() {
        // Cancelling lets the controller re-check its state, and the right button opens login.
        // Message 1 hides the loading dialog under it.
        if (isFinishing() || (errorDialog!=null && errorDialog.isShowing())) {
            return;
        }
        errorDialog = DialogManager.createLogoutDialog(ctx)
                .setContent("为了您的账户安全，\n购买书籍请先登录")
                .setLeftText("取消",Color.parseColor("#999999"))
                .setRightText("去登录",Color.parseColor("#2396ff"))
                .setLeftListener(di -> {
                    di.dismiss();
                    if (readController != null) {
                        readController.notifyState();
                    }
                })
                .setRightListener(di -> {
                    NewLoginActivity.start(context);
                    di.dismiss();
                });

        errorDialog.show();
        messageHandler.sendEmptyMessage(1);
    }

    private void onNoLogin() {
        // When the login check passes, the controller retries through notifyState. The loading
        // dialog is hidden either way.
        if (BaseApp.checkLoginState(true)) {
            if (readController != null) {
                readController.notifyState();
            }
        }
        messageHandler.sendEmptyMessage(1);
    }

    private TopUpWithBuyDialog payDialog;

    private void showRechargeDialog() {
        // Payment starts for result with the chapter recorded for the direction of the latest
        // handleStop, after clearing both stop reasons. Cancelling leads on to the free-card
        // dialog. The balance shown comes from "ACCOUNT_UB", defaulting to "0".
        if (isFinishing() || (payDialog!=null && payDialog.isShowing())) {
            return;
        }
        payDialog = DialogManager.createAlertDialog(ctx)
                .setListener(dialog -> {
                    if (NetworkUtils.isNetworkAvailable(null)) {
                        forwardStopReason = null;
                        backwardStopReason = null;
                        Intent intent = new Intent(ctx, PayActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString(ChapterDao.Properties.C_id.columnName, isForward ? forwardChapterId : backwardChapterId);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 0);
                        dialog.dismiss();
                    } else {
                        ToastUtil.showToast((Activity) context, "请检查网络状态");
                    }
                })
                .setSpareText(PrefsManager.getInstance().getString("ACCOUNT_UB", "0"))
                .setCancelCallback(di -> showFreeCardDialog());

        payDialog.show();
        messageHandler.sendEmptyMessage(1);
    }
    ReadGoTaskDialog vipDialog;
    private LogoutDialog freeCardDialog;

    private void showFreeCardDialog() {
        // While "free_card_window_show" is on, the free-card dialog is offered. Otherwise the VIP
        // task dialog appears when all task conditions are complete. Each path ends with the
        // catalog layer when no chapter is loaded, or with notifyState.
        if (PrefsManager.getInstance().getBoolean("free_card_window_show",true)) {
            freeCardDialog = DialogManager.createLogoutDialog(ctx)
                    .setContent("叮叮叮，分享获取全站免费卡，了解一下？")
                    .setLeftText("不再弹出",Color.parseColor("#999999"))
                    .setRightText("领取免费卡",Color.parseColor("#2396ff"))
                    .setLeftListener(dialog -> {
                        dialog.dismiss();
                        PrefsManager.getInstance().putBoolean("free_card_window_show",false);
                        if (readController != null) {
                            readController.notifyState();
                        }
                    })
                    .setRightListener(dialog -> {
                        ShareCodeActivity.start(context);
                        dialog.dismiss();
                    });
            freeCardDialog.setOnCancelListener(dialog -> {
                if (readController.getChapterCount() == 0) {
                    mLayoutSkipChapterlist.setVisibility(View.VISIBLE);
                } else {
                    readController.notifyState();
                }
            });
            freeCardDialog.show();
        } else if (TaskConditionTracker.isAllCompleted()) {
            vipDialog = new ReadGoTaskDialog(ctx);
            vipDialog.showState(1);
            vipDialog.setOnCancelListener(dialogInterface -> {
                if (readController.getChapterCount() == 0) {
                    mLayoutSkipChapterlist.setVisibility(View.VISIBLE);
                } else {
                    readController.notifyState();
                }
            });
            vipDialog.show();
        } else {
            if (readController.getChapterCount() == 0) {
                mLayoutSkipChapterlist.setVisibility(View.VISIBLE);
            } else {
                readController.notifyState();
            }
        }
    }

    private void showRollbox(View view, boolean show, float x, float y, boolean isUp) {
        // Positions a selection handle in the AbsoluteLayout, centred horizontally on x. For
        // example, x = 300 with 20dp = 60px gives a left edge of 270. The start handle is lifted
        // by its full height above y.
        if (show) {
            AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
            layoutParams.x = (int) (x - ScreenUtils.dpToPx(20) / 2.0);
            layoutParams.y = isUp ? (int) (y - ScreenUtils.dpToPx(20)) : (int) y;
            view.setLayoutParams(layoutParams);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    // 在线或下载章节需要上报阅读统计
    private void sendChapterStatistics(String chapterId, boolean send) {
        // Chapters that are online or downloaded send a statistics request when send is true.
        // Local chapters and chapters without a database row send nothing.
        Chapter targetChapter = BookRepository.getChapterByCId(bookKey, chapterId);
        if (targetChapter != null) {
            switch (ChapterLoader.getChapterSource(targetChapter)) {
                case "SRC_BOOK_ONLINE":
                    if (send) {
                        ModelFactory.sendChapterStatiModel().sendChapterStati(bookId, chapterId);
                    }
                    break;
                case "SRC_BOOK_DOWNLOAD":
                    if (send) {
                        ModelFactory.sendChapterStatiModel().sendChapterStati(bookId, chapterId);
                    }
                    break;
                case "SRC_BOOK_LOCAL":
                default:
                    break;
            }
        }
    }

    public void updateChapterLogInfo(String chapterId) {
        // Log values change only when the chapter differs from currentChapterId: local gets "1",
        // downloaded "2" and online "3", and the last two also set the VIP flag and order number.
        // The parameters, including whether TTS is running, are re-applied for any chapter found
        // in the database.
        Chapter targetChapter = BookRepository.getChapterByCId(bookKey, chapterId);
        if (targetChapter != null) {
            switch (ChapterLoader.getChapterSource(targetChapter)) {
                case "SRC_BOOK_LOCAL":
                    if (!chapterId.equals(currentChapterId)) {
                        localType = "1";
                    }
                    break;
                case "SRC_BOOK_ONLINE":
                    if (!chapterId.equals(currentChapterId)) {
                        localType = "3";
                        vipFlag = "Y".equals(targetChapter.getVip()) ? "1" : "0";
                        orderNum = "" + targetChapter.getS_num();
                    }
                    break;
                case "SRC_BOOK_DOWNLOAD":
                    if (!chapterId.equals(currentChapterId)) {
                        localType = "2";
                        vipFlag = "Y".equals(targetChapter.getVip()) ? "1" : "0";
                        orderNum = "" + targetChapter.getS_num();
                    }
                    break;
                default:
                    break;
            }
            getActionLogger().setParams(new String[]{"local", "audio", "is_vip", "order_num"},
                    new String[]{localType, (TTSManager.getInstance().isDoing() ? 1 : 0) + "", vipFlag, orderNum});
        }
    }

    private void exitReader() {
        // A book not on the shelf asks before leaving. The left button adds it to the shelf, and
        // the right button deletes it with the current chapter and page before finishing.
        if (!inShelf) {
            if (!isFinishing()) {
                DialogManager.createLogoutDialog(ctx)
                        .setContent(getResources().getString(R.string.read_dialog_addshelf))
                        .setLeftListener(dialog -> {
                            inShelf = true;
                            ModelFactory.getAddExceptionModel().forAddBook(bookId);
                            SaveBookModel.addOneBook(ctx);
                            ActionLogger.getInstance().trackEventWithParams("add", "加书架",
                                    new String[]{"page", "bid"}, new String[]{"阅读器", bookId});
                            finishReading();
                        })
                        .setRightListener(dialog -> {
                            DeleteBookModel.delete(bookId, bookKey, currentChapterId, readController.getPageIndex());
                            if (dialog != null && dialog.isShowing()) {
                                try {
                                    dialog.dismiss();
                                } catch (Exception e) {
                                }
                            }
                            finish();
                        })
                        .show();
            }
        } else {
            finishReading();
        }
    }

    private void finishReading() {
        // Leaving on Wi-Fi starts a free-chapter download for online books not yet marked as
        // downloading.
        if (!book.getDownloadstatus() && book.getIsOnlineBook() && NetworkUtils.isWifi(null)) {
            DownloadManager2.downloadFreeChapters2(book.getBook_id());
        }
        finish();
    }

    // 处理章节加载停止的原因：购买、登录、无网络等
    public synchronized void handleStop(boolean isForward, boolean byUser) {
        int stopType = 0;
        this.isForward = isForward;
        String reason;
        if (isForward) {
            reason = forwardStopReason;
        } else {
            reason = backwardStopReason;
        }
        // Auto-read only reacts to forward stops. A VIP stop pauses it so it can continue after
        // purchase, and any other stop ends it.
        if (AutoReadManager.getInstance().isRunning() && isForward) {
            if ("AUTO_STOP_VIP".equals(reason)) {
                AutoReadManager.getInstance().pause();
            } else {
                AutoReadManager.getInstance().stop();
            }
        }
        if (reason == null) {
            ToastUtil.showToastWithOffset((Activity) ctx, "正在准备章节内容，请稍后重试", ScreenUtils.dpToPx(105));
            readController.notifyState();
        } else {
            switch (reason) {
                case "AUTO_STOP_NONET":
                    stopType = 6;
                    break;
                case "unknow":
                    stopType = 5;
                    break;
                case "AUTO_STOP_END":
                    break;
                case "AUTO_STOP_VIP":
                    stopType = 1;
                    break;
                case "AUTO_STOP_NOPREMISSION":
                    stopType = 4;
                    break;
                case "AUTO_STOP_NOLOGIN":
                    stopType = 2;
                    break;
                case "AUTO_STOP_NOMONEY":
                    stopType = 3;
                    break;
                default:
                    stopType = -1;
                    break;
            }
            switch (stopType) {
                case 0:
                    // End of book shows its toast only for local books or user actions, so online
                    // books turning pages on their own stay silent. Going backward shows the
                    // first-chapter toast.
                    if (isForward) {
                        if (!"-1".equals(bookId) && !byUser) {
                            break;
                        }
                        ToastUtil.showToast((Activity) ctx, "没有更多了");
                        break;
                    }
                    ToastUtil.showToast((Activity) ctx, "已经是第一章了");
                    break;
                case 1:
                    messageHandler.sendEmptyMessage(4);
                    break;
                case 2:
                    loginRetryCount = 0;
                    messageHandler.sendEmptyMessage(6);
                    break;
                case 3:
                    messageHandler.sendEmptyMessage(5);
                    break;
                case 4:
                    messageHandler.sendEmptyMessage(7);
                    break;
                case 5:
                    // The server message for the direction is shown when present. If nothing has
                    // loaded, the reader exits, and otherwise the loading dialog is hidden and the
                    // controller re-checks.
                    if (isForward) {
                        if (org.apache.commons.lang3.StringUtils.isNotBlank(forwardMessage)) {
                            ToastUtil.showToast((Activity) ctx, forwardMessage);
                        } else {
                            ToastUtil.showToast((Activity) ctx, "系统服务忙");
                        }
                    } else if (org.apache.commons.lang3.StringUtils.isNotBlank(backwardMessage)) {
                        ToastUtil.showToast((Activity) ctx, backwardMessage);
                    } else {
                        ToastUtil.showToast((Activity) ctx, "系统服务忙");
                    }
                    if (readController.getChapterCount() == 0) {
                        exitReader();
                        break;
                    }
                    messageHandler.sendEmptyMessage(1);
                    readController.notifyState();
                    break;
                case 6:
                    // With no chapter loaded, a network failure exits the reader. Otherwise the
                    // controller re-checks, and onNetMessageEvent retries again when the
                    // connection returns.
                    ToastUtil.showToast((Activity) ctx, "网络连接失败，请检查网络。");
                    messageHandler.sendEmptyMessage(1);
                    if (readController.getChapterCount() == 0) {
                        exitReader();
                        break;
                    }
                    readController.notifyState();
                    break;
                default:
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EBTaskEvent msg) {
        super.onMessageEvent(msg);
        if (msg.getMsg() == 2) {
            if (msg.getTasktype() == 101) {
                if (BaseApp.checkLoginState(false) && isResumed()) {
                    TaskRewardDialog rewardDialog = new
                            TaskRewardDialog(ctx, msg.getTaskid());
                    rewardDialog.setContentText(msg.getTaskname());
                    rewardDialog.show();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadEvent(EBDownloadEvent msg) {
        // Events for other books are ignored. Code 0 while resumed announces the download, adds
        // the book to the shelf if needed and marks it as downloading.
        if (!bookKey.equals(msg.getBid())) {
            return;
        }
        switch (msg.getCode()) {
            case 0:
                if (isResumed()) {
                    ToastUtil.showToast((Activity) context, "正在为您下载已购章节");
                    if (!inShelf) {
                        inShelf = true;
                        ModelFactory.getAddExceptionModel().forAddBook(bookId);
                        SaveBookModel.addOneBook(ctx);
                    }
                    book.setDownloadstatus(true);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWelfareEvent(EBWelfareEvent msg) {
        if (isResumed()) {
            if (msg.getCode() == 2) {
                chapterChangeCount =1;
            }
            if ("1".equals(msg.getType()) && msg.getCode() ==1) {
                welfareView.showWelfare(msg.getTitle(),msg.getCover());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetMessageEvent(NetConnectEvent msg) {
        if (msg.getMsg() == 1 && readController != null) {
            readController.notifyState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEBFontDownload(EBFontDownload msg) {
        if (bottomPopup != null && bottomPopup.isShowing()) {
            bottomPopup.selectFont(msg.getFontName());
        }
    }

    @Override
    public void download(String status) {
        // status carries either a command ("start_wifi", "start_net", "end") or a progress value.
        // Any other text must parse as an integer.
        if ("start_wifi".equals(status) || "start_net".equals(status)) {
            // Both prompts hide the TTS loading dialog and show the download question on the UI
            // thread. The non-Wi-Fi prompt warns about data use.
            messageHandler.sendEmptyMessage(10);
            runOnUiThread(() -> {
                String text;
                if ("start_wifi".equals(status)) {
                    text = "使用听书功能需下载听书插件，是否下载？";
                } else {
                    text = "您当前为非WiFi网络，下载插件会消耗6M流量，是否下载？";
                }
                DialogManager.createLogoutDialog(ctx)
                        .setContent(text)
                        .setLeftText("下载")
                        .setLeftListener(dialog -> {
                            TTSManager.getInstance().download();
                        })
                        .setRightText("取消")
                        .setRightListener(dialog -> {
                            dialog.dismiss();
                        })
                .show();
            });

        } else if ("end".equals(status)) {
            // "end" hides the TTS loading dialog and resets the title-bar progress bar.
            messageHandler.sendEmptyMessage(10);
            mTitlebarPbTts.setProgress(0);
        } else {
            runOnUiThread(() -> {
                mTitlebarPbTts.setProgress(Integer.valueOf(status));
            });

        }
    }

    @Override
    public void toast(String message) {
        ToastUtil.showToast((Activity) ctx, message);
    }

    @Override
    public void loading(boolean loading) {
        if (loading) {
            messageHandler.sendEmptyMessage(9);
        } else {
            messageHandler.sendEmptyMessage(10);
        }
    }

    @Override
    public void ttsStart() {
        TTSManager.getInstance().receiveData(readController.getCurrentPage().getStartPos(), readController.getChapters());
        getActionLogger().setParams(new String[]{"local", "audio", "is_vip", "order_num"}, new String[]{localType, "1", vipFlag, orderNum});
    }

    @Override
    public void ttsPause() {
        runOnUiThread(() -> {
            ScreenHelper.showStatusBar((Activity) ctx);
            pageView.setTTSSetExist(true);
            welfareView.onTtsPause();
            getActionLogger().setParams(new String[]{"local", "audio", "is_vip", "order_num"}, new String[]{localType, "0", vipFlag, orderNum});
        });
    }

    @Override
    public void ttsResume(boolean isPlay) {
        runOnUiThread(() -> {
            ScreenHelper.hideStatusBar((Activity) ctx);
            pageView.setTTSSetExist(false);
            welfareView.onTtsResume();
            welfareView.refresh();
            if (isPlay) {
                getActionLogger().setParams(new String[]{"local", "audio", "is_vip", "order_num"}, new String[]{localType, "1", vipFlag, orderNum});
            } else {
                getActionLogger().setParams(new String[]{"local", "audio", "is_vip", "order_num"}, new String[]{localType, "0", vipFlag, orderNum});
            }
        });
    }

    @Override
    public void ttsEnd() {
        runOnUiThread(() -> {
            handleStop(true, true);
            getActionLogger().setParams(new String[]{"local", "audio", "is_vip", "order_num"}, new String[]{localType, "0", vipFlag, orderNum});
        });
    }

    @Override
    public void getTag(String data) {
        messageHandler.sendEmptyMessage(10);
        ItemForSpeech itemForSpeech = ApiClient.getGson().fromJson(data, ItemForSpeech.class);
        // 朗读位置超出当前页或已进入其他章节时翻页
        if (itemForSpeech.getTag().getStartPos() >= readController.getCurrentPage().getEndPos()
                || !currentChapterId.equals(itemForSpeech.getTag().getChapterid())) {
            pageView.onVolumeKey(KeyEvent.KEYCODE_VOLUME_DOWN);
        }
    }

    @Override
    public void remainTime(long time) {
        welfareView.setRemainTime(time);
    }

    @Override
    public void onAutoReadModeChanged(String mode) {
        if (pageView.setPageMode(mode.equals("cover") ? 3 : 1)) {
            pageView.resetOffsets();
            pageView.refreshPage();
        }
    }

    @Override
    public void onAutoReadStop() {
        ToastUtil.showToast((Activity) ctx, "已退出自动翻页");
        pageView.resetOffsets();
        pageView.setAutoReadExist(false);
        welfareView.show();
        pageView.setPageMode(PrefsManager.getInstance().getInt("browseMode", 0));
        pageView.refreshPage();
    }

    @Override
    public void onAutoReadTick() {
        pageView.autoScrollStep();
    }

    @Override
    public void onSendResult(int type, int code, String data) {
        switch (type) {
            case 0:
                switch (code) {
                    case 0:
                        showMessage("投票成功");
                        break;
                    case 1:
                        showMessage("投票失败:" + data);
                        break;
                    case 2:
                        showMessage(data);
                        break;
                }
                break;
            case 1:
                switch (code) {
                    case 0:
                        String[] strings = data.split("#split#");
                        GiftSendDialog dialog = new GiftSendDialog(this) {
                            @Override
                            protected void onConfirm() {
                                GiftPopupManager.show(ReadActivity.this, ReadActivity.this, layoutParent, true, bookId, 1);
                            }
                        };
                        dialog.showGift(strings[0], strings[1]);
                        dialog.show();
                        GiftPopupManager.show(this, this, layoutParent, false, bookId, 1);
                        break;
                    case 1:
                        showMessage("赠送礼物失败:" + data);
                        break;
                }
                break;
            case 2:
                if (code == 2) {
                    new LoginHintDialog(this).show();
                }
                break;

        }
    }



}
