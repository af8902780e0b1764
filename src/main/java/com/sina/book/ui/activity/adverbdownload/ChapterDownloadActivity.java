/*
 * Lists a book's chapter batches for download, lets the user select chapters, and then either
 * downloads them directly or prices them on the server, buys them and downloads them. The static
 * launch method checks the book limit on the server before it opens the screen. initViews wires
 * the buttons and the adapter, and initData loads the batch list and resumes local chapters. The
 * adapter's selection callback sets buyMode, and the bottom button dispatches on it: mode 1 runs
 * requestPrebuy, which switches to mode 2, and mode 2 runs requestBuy, which ends in
 * downloadChapters. Download progress and network changes arrive as EventBus events on the main
 * thread, filtered by bookId and tracked through downloadingCount.
 */
package com.sina.book.ui.activity.adverbdownload;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sina.book.R;
import com.sina.book.adapter.MultiItemTypeSupport;
import com.sina.book.adapter.download.DownloadAdapter;
import com.sina.book.api.ApiCallback;
import com.sina.book.base.BaseActivity;
import com.sina.book.base.BaseApp;
import com.sina.book.database.BookRepository;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.adverbdownload.AdverbDownloadBean;
import com.sina.book.engine.entity.adverbdownload.ChapterBatchDownload;
import com.sina.book.engine.entity.custom.Chapter;
import com.sina.book.engine.entity.eventbusbean.EBDownloadEvent;
import com.sina.book.engine.entity.eventbusbean.net.NetConnectEvent;
import com.sina.book.engine.entity.net.ChapterBatchPrebuy;
import com.sina.book.engine.entity.net.CheckUserBookLimit;
import com.sina.book.engine.entity.net.adverbdownload.DownloadBuy;
import com.sina.book.engine.entity.taskbean.growtask.TaskGrowBuychapters;
import com.sina.book.engine.model.BookLimitModel;
import com.sina.book.engine.model.ChapterBatchPrebuyModel;
import com.sina.book.greendao.dao.DbBookDao;
import com.sina.book.ui.activity.bookstore.H5SecondaryActivity;
import com.sina.book.ui.activity.user.account.PayActivity;
import com.sina.book.ui.activity.user.login.NewLoginActivity;
import com.sina.book.ui.view.CustomProgressBar;
import com.sina.book.useraction.newactionlog.ActionLogger;
import com.sina.book.useraction.tasks.TaskManager;
import com.sina.book.utils.BackgroundExecutor;
import com.sina.book.utils.DownloadManager2;
import com.sina.book.utils.common.Logger;
import com.sina.book.utils.net.NetworkUtils;
import com.sina.book.widget.dialog.DialogManager;
import com.sina.book.widget.dialog.OnDialogCancelListener;
import com.sina.book.widget.dialog.OnDialogConfirmListener;
import com.sina.book.widget.hint.ToastUtil;
import com.sina.book.widget.popup2.NoMoneyDownloadPopup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.Property;

import retrofit2.Call;
import retrofit2.Response;

public class ChapterDownloadActivity extends BaseActivity{
    /**
     * Holds the chapter list, selection and download marks; its onSelectionChanged override,
     * defined in initViews, is what feeds selectedIds, buyMode and prebuy.
     */
    DownloadAdapter adapter;
    /**
     * The context is cast to Activity for every toast, so callers must pass an Activity. The
     * static limitChecking flag makes a second call while a check is still running only show a
     * wait toast instead of sending another request.
     */
    public static void launch(final Context context, final String bookId) {
        if (limitChecking) {
            ToastUtil.showToast((Activity)context, context.getString(R.string.download_wait));
        } else {
            limitChecking = true;
            BookLimitModel.getBookLimit(bookId, new ApiCallback<CheckUserBookLimit>() {
                @Override
                public void success(Call<CheckUserBookLimit> call, Response<CheckUserBookLimit> response) {
                    CheckUserBookLimit limit = response.body();

                    // A null body or limit data that canIntoDownload rejects keeps the user on the
                    // calling screen; only an accepted limit starts the activity, passing bookId
                    // under "intent_bid", which initViews reads back.
                    if (limit == null || !BookLimitModel.canIntoDownload(limit.getData())) {
                        ToastUtil.showToast((Activity)context, "");
                    } else {
                        Intent intent = new Intent(context, ChapterDownloadActivity.class);
                        intent.putExtra("intent_bid", bookId);
                        context.startActivity(intent);
                    }
                }

                @Override
                public void other(Call<CheckUserBookLimit> call, Response<CheckUserBookLimit> response) {
                    ToastUtil.showToast((Activity)context, context.getString(R.string.chapter_download_info_error));
                }

                @Override
                public void onFailure(Call<CheckUserBookLimit> call, Throwable t) {
                    // The failure path calls mustRun itself so the flag is cleared here as well.
                    ToastUtil.showToast((Activity)context, context.getString(R.string.net_error));
                    mustRun(call);
                }

                @Override
                public void mustRun(Call<CheckUserBookLimit> call) {
                    // Clearing the flag lets the next launch call send a new limit request.
                    limitChecking = false;
                }
            });
        }
    }

    @BindView(R.id.titlebar_iv_left)
    ImageView mTitlebarIvLeft;
    @BindView(R.id.titlebar_download_choose)
    TextView mTitlebarDownloadChoose;
    @BindView(R.id.xrc_download)
    RecyclerView mXrcDownload;
    @BindView(R.id.tv_choose_num)
    TextView mTvChooseNum;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.tv_price_discount)
    TextView mTvPriceDiscount;
    @BindView(R.id.iv_download_explain)
    ImageView mIvDownloadExplain;
    @BindView(R.id.bt_buywithdownload)
    Button mBtBuywithdownload;


    /**
     * Empty until initViews copies the intent extra into it; downloadEventBus compares every
     * event's bid against this value.
     */
    String bookId = "";
    @BindView(R.id.titlebar_tv_center)
    TextView mTitlebarTvCenter;

    @BindView(R.id.layout_download)
    RelativeLayout mLayoutDownload;
    @BindView(R.id.titlebar_iv_download)
    ImageView mTitlebarIvDownload;
    @BindView(R.id.titlebar_pb_download)
    CustomProgressBar mTitlebarPbDownload;
    /**
     * Incremented on a download-start event and decremented on a download-end event; the network
     * handler treats any nonzero value as downloads in flight and resets it to zero when the
     * connection drops.
     */
    private int downloadingCount = 0;
    @BindView(R.id.layout_bookstore)
    RelativeLayout mLayoutBookstore;
    @BindView(R.id.iv_bookstore)
    ImageView mImageBookstore;
    @BindView(R.id.tv_bookstore)
    TextView mTextBookstore;
    @BindView(R.id.bt_bookstore)
    Button mButtonBookstore;

    @BindView(R.id.layout)
    LinearLayout mLayout;
    @BindView(R.id.net_noconnetc)
    LinearLayout mLayoutNetNoconnetc;
    @BindView(R.id.titlebar_content)
    RelativeLayout mLayoutTitle;
    @BindView(R.id.bottom_content)
    LinearLayout mContentlayout;
    @BindView(R.id.layout_price)
    LinearLayout mLayoutPrice;
    @BindView(R.id.tv_wholebook_expense)
    TextView mTvWholeExp;

    /**
     * Static, so it is shared by every launch call and instance; true only while a limit request
     * is outstanding.
     */
    private static boolean limitChecking = false;
    private NoMoneyDownloadPopup buyPopup;

    /**
     * onSelectionChanged sets this to 0 or 1 on every selection change, and only a successful
     * requestPrebuy moves it to 2.
     */
    private int buyMode = 0; //0:直接下载 1:需先计算价格 2:价格已计算，可购买
    /**
     * The adapter's checked ID list, replaced on every selection change.
     */
    private List<String> selectedIds;
    /**
     * The IDs that were priced and will be bought; requestPrebuy and the mode 1 click assign it
     * the selected list itself, and onBuy rewrites its contents.
     */
    private List<String> pendingIds;
    /**
     * The last price response; every selection change resets it to null, so a price is never
     * reused for a different selection.
     */
    private ChapterBatchPrebuy prebuy;
    /**
     * True while a price request is in flight; onDialogKey clears it so a response that arrives
     * after the user backs out is ignored.
     */
    private boolean priceLoading = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_chapter_download;
    }

    @Override
    public void initViews() {

        // Without extras bookId keeps its default, and the page parameters are not set.
        if (this.getIntent() != null && this.getIntent().getExtras() != null) {
            bookId = this.getIntent().getExtras().getString("intent_bid");
            getActionLogger().setPageParams(new String[]{bookId});

        }

        mTvChooseNum.setText("0");

        mBtBuywithdownload.setText("");

        mTitlebarIvLeft.setOnClickListener(v -> {
            ActionLogger.getInstance().stubStart();
            this.finish();
        });

        // With nothing selected, only a toast is shown; otherwise the click follows the mode set
        // by the last selection change or price result.
        mBtBuywithdownload.setOnClickListener(v -> {
            if(selectedIds != null && selectedIds.size() > 0) {
                switch (buyMode) {
                    case 0:
                        // Mode 0 downloads the selection directly with no price request, then logs
                        // the book, the chapter count and the current button text.
                        downloadChapters(bookId, selectedIds);
                        ActionLogger.getInstance().trackEventWithParams("bachdown"
                                ,"",new String[]{"","cids","status"}
                                ,new String[]{bookId,selectedIds.size()+"",mBtBuywithdownload.getText()+""});//action
                        break;
                    case 1:
                        // checkLoginState(true) gates pricing, so a price is only requested while
                        // logged in.
                        if (BaseApp.checkLoginState(true)) {
                            pendingIds = selectedIds;
                            requestPrebuy(pendingIds);
                        }
                        break;
                    case 2:
                        if(prebuy != null) {
                            // A can_pay value of "0" sends the user to the buy popup; any other
                            // value buys pendingIds directly. In both branches, login type "1"
                            // with a use_vb other than "0" shows a login prompt first.
                            if ("0".equals(prebuy.getData().getCan_pay())){
                                if ("1".equals(BaseApp.getLoginTypeCode()) && (!"0".equals(prebuy.getBuy_tips().getUse_vb()))) {
                                    //弹窗补齐金额的地方，也需要先判断登录
                                    DialogManager.createLogoutDialog(context).setContent((CharSequence) "为了您的账户安全，\n购买书籍请先登录")
                                            .setLeftText("", getResources().getColor(R.color.color_main))
                                            .setRightText("", getResources().getColor(R.color.color_999999)).setRightListener((OnDialogCancelListener) Dialog::dismiss)
                                            .setLeftListener((OnDialogConfirmListener) d -> {
                                                NewLoginActivity.start(context);
                                                d.dismiss();
                                            }).show();
                                } else { //弹窗补齐金额的地方，也需要先判断登录
                                    showBuyPopup(true, prebuy);
                                }
                            } else {
                                if ("1".equals(BaseApp.getLoginTypeCode()) && (!"0".equals(prebuy.getBuy_tips().getUse_vb()))) {
                                    DialogManager.createLogoutDialog(context).setContent((CharSequence) "为了您的账户安全，\n购买书籍请先登录")
                                            .setLeftText("", getResources().getColor(R.color.color_main))
                                            .setRightText("", getResources().getColor(R.color.color_999999)).setRightListener((OnDialogCancelListener) Dialog::dismiss)
                                            .setLeftListener((OnDialogConfirmListener) d -> {
                                                NewLoginActivity.start(context);
                                                d.dismiss();
                                            }).show();
                                } else {
                                    requestBuy(pendingIds);
                                }
                            }
                            // Logged after either branch, but not when prebuy is missing.
                            ActionLogger.getInstance().trackEventWithParams("bachdown"
                                    ,"",new String[]{"","cids","status"}
                                    ,new String[]{bookId,pendingIds.size()+"",mBtBuywithdownload.getText()+""});//action
                        }else{
                            // A missing price result clears the whole selection, so the user must
                            // select again.
                            ToastUtil.showToast((Activity)context, "");
                            adapter.selectAll(false);
                        }
                        break;
                }
            }else{
                ToastUtil.showToast((Activity)context, "");
            }
        });

        // The retry button on the failure layout sends the batch list request again.
        mButtonBookstore.setOnClickListener(view -> requestDownloadList());

        // The price row stays hidden until a price result arrives.
        mLayoutPrice.setVisibility(View.GONE);
        mIvDownloadExplain.setOnClickListener(v -> H5SecondaryActivity.start(context, "https://book.example/dpool/newbook/client/download_explain.php"));
        mXrcDownload.setLayoutManager(new LinearLayoutManager(context));
        // Keeps up to 20 off-screen item views without rebinding them.
        mXrcDownload.setItemViewCacheSize(20);

        adapter = new DownloadAdapter(context, new MultiItemTypeSupport<AdverbDownloadBean>() {

            @Override
            public int getLayoutId(int position) {
                // The layout depends only on position, with row 0 as the group header, while the
                // view type comes from each bean's tag.
                return (position == 0 ? R.layout.item_download_group : R.layout.item_download);
            }

            @Override
            public int getItemViewType(int position, AdverbDownloadBean data) {
                return data.getTag();
            }
        }) {
            @Override
            public void onSelectionChanged(List<String> checkedIds, boolean checkboxChecked, boolean titleChecked) {
                // Posted to the UI thread, so the view changes run there whichever thread the
                // adapter calls from.
                ChapterDownloadActivity.this.runOnUiThread(() -> {
                    mLayoutPrice.setVisibility(View.GONE);
                    mTvChooseNum.setText(checkedIds.size() + "");
                    mTvWholeExp.setVisibility(View.GONE);
                    mBtBuywithdownload.setText(checkboxChecked ? "" : "");
                    // Any selection change drops a computed price; buyMode falls back to 0 or 1
                    // and prebuy is cleared below.
                    buyMode = checkboxChecked ? 0 : 1;
                    mTitlebarDownloadChoose.setText(titleChecked ? "" : "");//全选
                    mTitlebarDownloadChoose.setSelected(titleChecked);
                    selectedIds = checkedIds;
                    prebuy = null;
                });
            }
        };

        mXrcDownload.setAdapter(adapter);
        // The title-bar choose control toggles select-all in the adapter, which reports back
        // through onSelectionChanged.
        mTitlebarDownloadChoose.setOnClickListener(view -> adapter.toggleSelectAll());
    }

    /**
     * The parameter shadows the field of the same name. It sets priceLoading before showing the
     * loading dialog, so the callbacks can tell whether the user has backed out in the meantime.
     */
    private void requestPrebuy(List<String> selectedIds) {
        priceLoading = true;
        showLoading("价格计算中，请稍后...");
        ModelFactory.getChapterBatchPrebuyModel().getChapterBatchPrebuyData(bookId, selectedIds, new ApiCallback<ChapterBatchPrebuy>() {
            @Override
            public void success(Call<ChapterBatchPrebuy> call, Response<ChapterBatchPrebuy> response) {
                // A cancelled request still arrives here, but it changes nothing once priceLoading
                // is false.
                if (priceLoading) {
                    prebuy = response.body();
                    mLayoutPrice.setVisibility(View.VISIBLE);
                    mTvChooseNum.setText(selectedIds.size() + "");
                    mTvPrice.setText(prebuy.getData().getBuy_price());
                    mTvPriceDiscount.setText(ChapterBatchPrebuyModel.getSaveInfo(prebuy));
                    // An empty save text hides the discount view instead of showing a blank one.
                    if ("".equals(ChapterBatchPrebuyModel.getSaveInfo(prebuy))) {
                        mTvPriceDiscount.setVisibility(View.GONE);
                    } else {
                        mTvPriceDiscount.setVisibility(View.VISIBLE);
                    }
                    // The whole-book expense label shows only when paytype is "2".
                    mTvWholeExp.setVisibility("2".equals(prebuy.getData().getPaytype()) ? View.VISIBLE : View.GONE);
                    // Moving to mode 2 makes the next button press act on this price for
                    // pendingIds.
                    buyMode = 2;
                    pendingIds = selectedIds;
                    mBtBuywithdownload.setText("0".equals(prebuy.getData().getBuy_price()) ? "" :
                            "");
                }
            }

            @Override
            public void mustRun(Call<ChapterBatchPrebuy> call) {
                super.mustRun(call);
                // mustRun clears the loading flag and the dialog on every outcome.
                priceLoading = false;
                dismissLoading();
            }

            @Override
            public void onFailure(Call<ChapterBatchPrebuy> call, Throwable t) {
                // Failures are reported only while the request is still wanted.
                if (priceLoading) {
                    super.onFailure(call, t);
                    Logger.error(Logger.getCallerInfo() + t.getMessage());
                }
            }
        });
    }

    /**
     * On success the buy result flag decides the outcome: true records a chapter-purchase growth
     * task, starts the download and clears the selection, while false only toasts and clears the
     * selection.
     */
    private void requestBuy(List<String> ids) {
        showLoading("正在购买，请稍后");
        ModelFactory.getChapterBatchBuyModel().getChaptersBuyData(bookId, ids, new ApiCallback<DownloadBuy>() {
            @Override
            public void success(Call<DownloadBuy> call, Response<DownloadBuy> response) {
                if (response.body().getData().isBuy_sucss()) {
                    TaskManager.addEvent(new TaskGrowBuychapters());
                    downloadChapters(bookId, ids);
                    adapter.selectAll(false);
                } else {
                    ToastUtil.showToast((Activity)context, "");
                    adapter.selectAll(false);
                }
            }

            @Override
            public void other(Call<DownloadBuy> call, Response<DownloadBuy> response) {
                // Any other server response shows the server's status message and clears the
                // selection.
                ToastUtil.showToast((Activity)context, "" + response.body().getStatus().getMsg());
                adapter.selectAll(false);
            }

            @Override
            public void onFailure(Call<DownloadBuy> call, Throwable t) {
                ToastUtil.showToast((Activity)context, "");
                // Calls mustRun itself so the loading dialog is dismissed on failure as well.
                mustRun(call);
            }

            @Override
            public void mustRun(Call<DownloadBuy> call) {
                super.mustRun(call);
                dismissLoading();
            }
        });
    }

    /**
     * Marks the chapters as downloading in the adapter, then hands them to DownloadManager2; mode
     * 0, a successful buy and the resume in loadLocalChapters all use this path.
     */
    private void downloadChapters(String bid, Collection<String> cids) {
        adapter.initDownloadChapters(cids);
        DownloadManager2.downloadChapters2(bid, cids);
    }

    @Override
    public void initData() {
        // The batch list request runs asynchronously, while loadLocalChapters reads the local
        // store right away.
        super.initData();
        requestDownloadList();
        loadLocalChapters();
    }

    /**
     * Chapters that have stored length are shown as downloaded, and chapters still marked
     * undownloaded are queued again. For example, if 3 chapters are undownloaded, their 3 IDs go
     * to downloadChapters; an empty list starts nothing.
     */
    private void loadLocalChapters() {
        List<Chapter> downloadedChapters = BookRepository.getChaptersWithLength(bookId);
        adapter.initLocalChapters(downloadedChapters);
        List<Chapter> undownloadedChapters = BookRepository.getUndownloadedChapters(bookId);
        if (undownloadedChapters.size() > 0) {
            List<String> cids = new ArrayList<>();
            for (Chapter chapter : undownloadedChapters) {
                cids.add(chapter.getC_id());
            }
            downloadChapters(bookId, cids);
        }
    }

    private void requestDownloadList() {
        // On success it fills the adapter and shows the main layout. On any other server response
        // it shows the server message and closes the screen. On failure it swaps in the bookstore
        // layout, whose button retries.
        showLoading("");
        ModelFactory.getBatchBugModel().getDownload(bookId, new ApiCallback<ChapterBatchDownload>() {
            @Override
            public void success(Call<ChapterBatchDownload> call, Response<ChapterBatchDownload> response) {
                adapter.setBatchGroups(response.body().getData());
                mLayout.setVisibility(View.VISIBLE);
                mLayoutBookstore.setVisibility(View.GONE);
                // Converting and saving the chapters runs off the UI thread after the list is
                // shown.
                BackgroundExecutor.getInstance().execute(() -> {
                    List<Chapter> chapters = ModelFactory.getBatchBugModel().getChaptersFromBatchBugModel(bookId, response.body());
                    BookRepository.saveChapters(chapters, false);
                    // Stores the chapter count as the book's Num and sets IsUpdateList to "0"; for
                    // example, 120 chapters store "120".
                    BookRepository.updateBookFieldsByBookId(new Property[]{DbBookDao.Properties.Num, DbBookDao.Properties.IsUpdateList}, new String[]{chapters.size() + "", "0"}, bookId);
                });

            }

            @Override
            public void mustRun(Call<ChapterBatchDownload> call) {
                super.mustRun(call);
                dismissLoading();

            }

            @Override
            public void other(Call<ChapterBatchDownload> call, Response<ChapterBatchDownload> response) {
                ToastUtil.showToast((Activity)context, response.body().getStatus().getMsg());
                finish();
            }

            @Override
            public void onFailure(Call<ChapterBatchDownload> call, Throwable t) {
                super.onFailure(call, t);
                mLayout.setVisibility(View.GONE);
                mLayoutBookstore.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Runs after a download ends: clears the selection, reloads the downloaded chapters from the
     * store and redraws every row.
     */
    public void initComponents() {
        this.runOnUiThread(() -> {
            adapter.selectAll(false);

            List<Chapter> downloadedChapters = BookRepository.getChaptersWithLength(bookId);
            adapter.initLocalChapters(downloadedChapters);
            adapter.notifyDataSetChanged();
        });
    }

    public void updateSelection(Collection<String> cids) {
        // Replaces the adapter's downloading marks with the IDs from a directory scan event.
        this.runOnUiThread(() -> adapter.initDownloadChapters(cids));
    }

    public void updateChapter(String cid) {
        // Refreshes the single chapter whose download has just finished.
        this.runOnUiThread(() -> adapter.refreshDownloadCache(cid));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downloadEventBus(EBDownloadEvent event) {
        // Events for other books are ignored. The event code selects the step, and the extra's
        // type depends on the code: a collection for 1, a chapter ID for 2, an Integer percentage
        // for 3 and a message for 5, -1 and -2.
        if (this.bookId.equals(event.getBid())) {
            switch (event.getCode()) {
                case 0://下载开始
                    // Each start event shows the title-bar progress and counts one more download
                    // in flight.
                    downloadingCount++;
                    mLayoutDownload.setVisibility(View.VISIBLE);
                    mTitlebarPbDownload.setVisibility(View.VISIBLE);
                    mTitlebarIvDownload.setImageResource(R.drawable.icon_read_download_end);
                    break;
                case 1://扫描目录更新选中
                    try {
                        updateSelection((Collection<String>) event.getExtre());
                    } catch (Exception ex) {
                        // 忽略无法识别的数据
                    }
                    break;
                case 2://某一章下载完成
                    updateChapter((String) event.getExtre());
                    break;
                case 3://下载进度
                    mTitlebarPbDownload.setProgress((Integer) event.getExtre());
                    break;
                case 4://下载结束
                    // The end event sets the bar to 100, tags the icon "end", hides the progress
                    // area and rebuilds the list through initComponents.
                    downloadingCount--;
                    mTitlebarPbDownload.setProgress(100);
                    mTitlebarIvDownload.setTag("end");
                    mLayoutDownload.setVisibility(View.GONE);
                    ToastUtil.showToast((Activity)context, "");
                    initComponents();
                    break;
                case 5:
                    ToastUtil.showToast((Activity)context, (String) event.getExtre());
                    // Reloading local chapters also queues any chapters that are still
                    // undownloaded.
                    loadLocalChapters();
                    break;
                case -1:
                    //下载错误
                    ToastUtil.showToast((Activity)context, (String) event.getExtre());
                    break;
                case -2:
                    //下载错误
                    ToastUtil.showToast((Activity)context, (String) event.getExtre());
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetMessageEvent(NetConnectEvent event) {
        // Message 1 hides the offline banner, but it shows the banner again if the network is
        // still unavailable while downloads are counted as running.
        if (event.getMsg() == 1) {
            mLayoutNetNoconnetc.setVisibility(View.GONE);
            if (!NetworkUtils.isNetworkAvailable(null)) {
                if (downloadingCount != 0) {
                    mLayoutNetNoconnetc.setVisibility(View.VISIBLE);
                    mLayoutDownload.setVisibility(View.GONE);
                    ToastUtil.showToast((Activity)context, "");
                    downloadingCount = 0;
                }
            }

        } else {
            // For any other message the downloads are treated as lost: the banner shows, the
            // progress area hides and the count goes back to zero.
            if (downloadingCount != 0) {
                mLayoutNetNoconnetc.setVisibility(View.VISIBLE);
                mLayoutDownload.setVisibility(View.GONE);
                ToastUtil.showToast((Activity)context, "");
                downloadingCount = 0;
            }

        }
    }

    /**
     * Builds the popup anchored on the bottom content. Closing it goes through showBuyPopup(false,
     * null), which also drops the instance. Recharge only opens PayActivity on Wi-Fi, with request
     * code 0, which onActivityResult checks.
     */
    public void initBuyPopup() {
        buyPopup = new NoMoneyDownloadPopup(context, mContentlayout) {
            @Override
            public void onClose() {
                showBuyPopup(false, null);
            }

            @Override
            public void onRecharge() {
                if (NetworkUtils.isWifi(null)) {
                    Intent pay = new Intent(ChapterDownloadActivity.this.context, PayActivity.class);
                    ChapterDownloadActivity.this.startActivityForResult(pay, 0);
                } else {
                    ToastUtil.showToast((Activity)ChapterDownloadActivity.this.context, "");
                }
            }

            @Override
            public void onBuy(ChapterBatchPrebuy prebuy) {
                // Replaces pendingIds with the free, already-bought and buyable IDs from the buy
                // tips before buying, in place in the list assigned in requestPrebuy.
                pendingIds.clear();
                pendingIds.addAll(prebuy.getBuy_tips().getFree_cids());
                pendingIds.addAll(prebuy.getBuy_tips().getHas_buy_cids());
                pendingIds.addAll(prebuy.getBuy_tips().getCan_buy_cids());
                requestBuy(pendingIds);
            }
        };
    }


    /**
     * Creates the popup on first show; hiding dismisses it and sets it to null, so the next show
     * builds a new one, and hiding with no popup does nothing.
     */
    public void showBuyPopup(boolean isShow, ChapterBatchPrebuy prebuy) {
        if (buyPopup != null) {
            if (isShow) {
                buyPopup.bindData(prebuy);
                buyPopup.show2(mContentlayout, Gravity.CENTER, 0, 0);
            } else {
                buyPopup.dismiss();
                buyPopup = null;
            }
        } else {
            if (isShow) {
                initBuyPopup();
                buyPopup.bindData(prebuy);
                buyPopup.show2(mContentlayout, Gravity.CENTER, 0, 0);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 with result 4 from PayActivity prices the current selection again.
        if (requestCode == 0 && resultCode == 4) {
            requestPrebuy(selectedIds);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            // A back key press while the popup is showing only closes the popup, and returning
            // true consumes the event.
            if (buyPopup != null && buyPopup.isShowing()) {
                showBuyPopup(false, null);
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        super.onDialogKey(dialog, keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            // The base handler runs first.
            if (priceLoading) {
                // 返回键取消加载时，忽略之后到达的价格结果
                priceLoading = false;
            }
        }
    }

    @Override
    public void onLoginStateChanged() {
        super.onLoginStateChanged();
        // A login change prices any existing selection again.
        if (selectedIds != null) {
            requestPrebuy(selectedIds);
        }
    }
}
