/*
 * Shows one book's detail page. initViews reads the "bookid" extra, checks the local shelf
 * repository and wires the title bar fade to scrolling. initData then sends separate requests for
 * the detail, related books, reward/vote data, an ad and the first page of comments. Every
 * callback returns early once the activity is finishing, and each section hides itself when its
 * request fails. Only the detail request switches the whole page between content and the
 * no-network layout. The logger's shared params are rewritten by both the detail and the comment
 * callbacks from shared fields, so whichever finishes last sets the final values.
 */
package com.sina.book.ui.activity.bookstore.bookdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qq.e.ads.nativ.ADSize;
import com.sina.book.R;
import com.sina.book.api.ApiCallback;
import com.sina.book.base.BaseActivity;
import com.sina.book.database.BookRepository;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.custom.BookVoteBean;
import com.sina.book.engine.entity.eventbusbean.EventGiftSend;
import com.sina.book.engine.entity.net.book.BookDetail;
import com.sina.book.engine.entity.net.book.BookDetailRelationBean;
import com.sina.book.engine.entity.net.book.BookDetailReward;
import com.sina.book.engine.entity.net.comment.CommentBoolInfoList;
import com.sina.book.engine.model.bookdetail.BookDetailModel;
import com.sina.book.engine.model.bookdetail.BookWidgetModel;
import com.sina.book.ui.view.bookdetail.BookDetailHeader;
import com.sina.book.ui.view.bookdetail.BookDetailInterface;
import com.sina.book.ui.view.bookdetail.BookIntroLayout;
import com.sina.book.ui.view.bookdetail.BookVoteLayout;
import com.sina.book.ui.view.bookdetail.CanListenerScroolView;
import com.sina.book.ui.view.bookdetail.CatalogLayout;
import com.sina.book.ui.view.modulelayout.CommentModuleLayout;
import com.sina.book.ui.view.modulelayout.GridBooksModuleLayout;
import com.sina.book.ui.view.modulelayout.OneBookModuleLayout;
import com.sina.book.ui.view.modulelayout.OneBookWithPopModuleLayout;
import com.sina.book.useraction.newactionlog.ActionLogger;
import com.sina.book.utils.ad.NativeAdHelper;
import com.sina.book.utils.common.Logger;
import com.sina.book.utils.common.ScreenUtils;
import com.sina.book.utils.statusbar.StatusBarHelper;
import com.sina.book.widget.dialog.GiftSendDialog;
import com.sina.book.widget.dialog.LoginHintDialog;
import com.sina.book.widget.gift.popup.GiftPopupManager;
import com.sina.book.widget.gift.popup.SendResultListener;
import com.sina.book.widget.hint.ToastUtil;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 书籍详情的Activity
 */

public class BookDetailActivity extends BaseActivity implements BookDetailInterface, SendResultListener {

    @BindView(R.id.bookdetailheader)
    BookDetailHeader mBookdetailheader;
    @BindView(R.id.bookintrolayout)
    BookIntroLayout mBookintrolayout;
    @BindView(R.id.cataloglayout)
    CatalogLayout mCataloglayout;
    @BindView(R.id.titlebar_tv_center)
    TextView mTitlebarTvCenter;
    @BindView(R.id.titlebar_iv_left)
    ImageView mTitlebarIvLeft;
    @BindView(R.id.titlebar_iv_right)
    ImageView mTitlebarIvRight;
    @BindView(R.id.tv_read)
    TextView mTvRead;
    @BindView(R.id.tv_add)
    TextView mTvAdd;
    @BindView(R.id.titlebar_layout_parent)
    RelativeLayout mTitlebarLayoutParent;
    @BindView(R.id.tv_owner_info)
    TextView mTvOwnerInfo;
    @BindView(R.id.scrollview)
    CanListenerScroolView mScrollview;
    @BindView(R.id.view_bg)
    View mViewBg;
    @BindView(R.id.commentmodulelayout)
    CommentModuleLayout commentmodulelayout;
    @BindView(R.id.advertisementlayout)
    FrameLayout advertisementlayout;
    @BindView(R.id.authorotherlayout)
    OneBookModuleLayout authorotherlayout;
    @BindView(R.id.likeotherlayout)
    GridBooksModuleLayout likeotherlayout;
    @BindView(R.id.bestcatelayout)
    OneBookWithPopModuleLayout bestcatelayout;

    @BindView(R.id.layout_add_book)
    LinearLayout layoutAddBook;
    @BindView(R.id.layout_no_net)
    LinearLayout layoutNoNet;
    @BindView(R.id.ownerinfolayout)
    LinearLayout ownerinfolayout;
    @BindView(R.id.votelayout)
    BookVoteLayout mVotelayout;
    @BindView(R.id.layout_parent)
    RelativeLayout mLayoutParent;
    /**
     * Created in initViews, loaded by loadAd and destroyed in onDestroy.
     */
    private NativeAdHelper adManager;
    /**
     * Scroll offset in pixels at which the title bar background and title become fully opaque; set
     * once in initViews.
     */
    private float scrollThreshold;
    /**
     * Puts the id under "bookid", the same key initViews reads back.
     */
    public static void startBookDetail(Context context, String bookId) {
        Intent intent = new Intent(context, BookDetailActivity.class);
        intent.putExtra("bookid", bookId);
        context.startActivity(intent);
    }

    /**
     * Stays null until the detail request succeeds with data; the share, read and add handlers
     * pass it on as it is.
     */
    BookDetail.DataBean bookData;
    String bookId = "";
    /**
     * Set once in initViews from the local repository; the add button handler checks it before
     * adding.
     */
    boolean inShelf = false;
    /**
     * Keeps "0" when the detail has no book_dan or that entry has no id.
     */
    private String bookDanId = "0";
    private String boxing = "";
    /**
     * Held as a String because it goes straight into the logger params; stays "0" until the
     * comment request succeeds.
     */
    private String commentCount = "0";

    @Override
    public int getLayoutId() {
        return R.layout.activity_book_detail;
    }



    @Override
    public void initWindow() {
        // Starts with light status bar mode; the scroll listener below switches between light and
        // dark mode later.
        StatusBarHelper.setStatusBarColor2(((Activity) context), 0);
        StatusBarHelper.setStatusBarLightMode(((Activity) context));
    }

    @Override
    public void initViews() {

        // If there are no extras, getExtras() returns null and the exception is swallowed, leaving
        // bookId as ""; a missing key makes getString return null instead.
        try {
            bookId = getIntent().getExtras().getString("bookid");
        }catch(Exception e){

        }

        getActionLogger().setPageParams(new String[]{bookId});

        // An empty or null id shows a toast and finishes. finish() does not return from this
        // method, so the setup below still runs.
        if ("".equals(bookId) || bookId == null) {
            ToastUtil.showToast("");
            finish();
        }

        // Presence in the local BookRepository decides the shelf state; the add button's selected
        // state and colour follow it.
        inShelf = BookRepository.getBookById(bookId) == null ? false:true;
        mTvAdd.setSelected(inShelf);

        if (inShelf) {
            mTvAdd.setText("");
            mTvAdd.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
        } else {
            mTvAdd.setText("");
            mTvAdd.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
        }

        StatusBarHelper.adjustViewForStatusBar(this,mTitlebarLayoutParent);
        StatusBarHelper.adjustViewForStatusBar(this,mViewBg);

        mViewBg.setAlpha(0f);
        mTitlebarTvCenter.setAlpha(0f);

        // The threshold is 190dp minus the status bar height. For example, at density 3 with a
        // 72px status bar, it is 570 - 72 = 498px.
        scrollThreshold = ScreenUtils.dpToPx(190.0F)-StatusBarHelper.getStatusBarHeight(context);

        // Below the threshold, alpha is offset / threshold; with a threshold of 498, an offset of
        // 249 gives 0.5. At or past the threshold, both views are opaque and the status bar
        // switches to dark mode.
        mScrollview.setOnScrollListener(scrollView -> {
            // Logs every scroll callback.
            Logger.error(Logger.getCallerInfo() + scrollView);
            if (scrollView >= scrollThreshold) {
                StatusBarHelper.setStatusBarDarkMode(((Activity) context));
                mViewBg.setAlpha(1);
                mTitlebarTvCenter.setAlpha(1);
            } else {
                StatusBarHelper.setStatusBarLightMode(((Activity) context));
                mViewBg.setAlpha(scrollView / scrollThreshold);
                mTitlebarTvCenter.setAlpha(scrollView / scrollThreshold);
            }
        });

        // The helper renders a full-width, auto-height ad into advertisementlayout; nothing is
        // loaded until loadAd calls load().
        adManager = new NativeAdHelper(context, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), "", "", advertisementlayout);

        // Tapping the no-network layout reruns initData, which sends every request again.
        layoutNoNet.setOnClickListener(view -> initData());

        likeotherlayout.setPageActionHelp(getActionLogger());
        // The "like other" grid shows three books per row.
        likeotherlayout.setGridSpanCount(3);
        bestcatelayout.setPageActionHelp(getActionLogger());
        authorotherlayout.setPageActionHelp(getActionLogger());
        // Registers this activity as the vote layout's BookDetailInterface, so the layout can call
        // back into the methods below.
        mVotelayout.setBookDetailInterface(this);
    }

    @Override
    public void initData() {
        super.initData();
        // The loading indicator is dismissed only in the detail request's mustRun; the other
        // requests do not touch it.
        showDefaultLoading();

        // The detail request alone decides page visibility: success shows the content, while other
        // and onFailure show the no-network layout.
        ModelFactory.getBookDetailModel().getBookDetailDate(bookId, new ApiCallback<BookDetail>() {
            @Override
            public void success(Call<BookDetail> call, Response<BookDetail> response) {

                // Stops view updates once the activity is finishing.
                if (isFinishing())
                    return;

                // Sections are filled only when data is present. Without data, showContent(true)
                // still runs and the views keep their layout defaults.
                if (response.body().getData() != null) {

                    bookData = response.body().getData();
                    getActionLogger().setPageTitle(bookData.getBook_name());

                    mBookdetailheader.setData(response.body().getData());
                    mBookintrolayout.setData(response.body().getData());
                    mCataloglayout.setData(response.body().getData());

                    // Only a null owner name hides the owner row; an empty string is still set as
                    // text.
                    if (response.body().getData().getOwner_name() == null) {
                        ownerinfolayout.setVisibility(View.GONE);
                    } else {
                        mTvOwnerInfo.setText(response.body().getData().getOwner_name());
                    }

                    mTitlebarTvCenter.setText(response.body().getData().getBook_name());

                    if (bookData.getBook_dan() != null && bookData.getBook_dan().getId() != null) {
                        bookDanId = bookData.getBook_dan().getId();
                    }

                    // Taken as it is, so it can be null before it reaches the logger params.
                    boxing = bookData.getBoxing();

                    //设置公共参数
                    getActionLogger().setParams(new String[]{"", "boxing", "comment_count"}, new String[]{bookDanId,boxing,commentCount});

                }

                // Runs even when the body had no data.
                showContent(true);
            }

            @Override
            public void mustRun(Call<BookDetail> call) {
                super.mustRun(call);
                // Dismisses the loading indicator started in initData.
                dismissLoading();
            }

            @Override
            public void other(Call<BookDetail> call, Response<BookDetail> response) {
                // A response handled here leads to the same no-network state as onFailure.
                showContent(false);
            }

            @Override
            public void onFailure(Call<BookDetail> call, Throwable t) {
                super.onFailure(call, t);

                showContent(false);
            }
        });



        // The three related-book modules are shown or hidden together.
        ModelFactory.getBookDetailModel().getBookDetailRelationDate(bookId, new ApiCallback<BookDetailRelationBean>() {

            @Override
            public void success(Call<BookDetailRelationBean> call, Response<BookDetailRelationBean> response) {

                if (isFinishing())
                    return;

                BookDetailRelationBean.DataBean dataBean = response.body().getData();

                // Null data leaves the modules' visibility unchanged.
                if (dataBean != null) {
                    authorotherlayout.setVisibility(View.VISIBLE);
                    likeotherlayout.setVisibility(View.VISIBLE);
                    bestcatelayout.setVisibility(View.VISIBLE);

                    authorotherlayout.setDatas(dataBean.getOtherBook());
                    likeotherlayout.setDatas(dataBean.getCateRandBooks());
                    bestcatelayout.setDatas(dataBean.getCateRankBooks());

                }

            }

            @Override
            public void other(Call<BookDetailRelationBean> call, Response<BookDetailRelationBean> response) {
                super.other(call, response);
                if (isFinishing())
                    return;

                authorotherlayout.setVisibility(View.GONE);
                likeotherlayout.setVisibility(View.GONE);
                bestcatelayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<BookDetailRelationBean> call, Throwable t) {
                if (isFinishing())
                    return;

                authorotherlayout.setVisibility(View.GONE);
                likeotherlayout.setVisibility(View.GONE);
                bestcatelayout.setVisibility(View.GONE);
            }
        });

        //打赏信息
        loadBookReward();
        //广告信息
        loadAd();


        // Requests comment page 1 with null as the third argument; the lambda passed last handles
        // failure.
        ModelFactory.getCommentActionModel().actionInfoList(bookId, 1, null, new ApiCallback<CommentBoolInfoList>() {
            @Override
            public void success(Call<CommentBoolInfoList> call, Response<CommentBoolInfoList> response) {
                if (isFinishing())
                    return;

                commentmodulelayout.bindData(response.body(), bookId);
                // The count is turned into a string and the params are sent again. If the detail
                // has not returned yet, bookDanId and boxing still hold their defaults here.
                commentCount = response.body().getData().getCount()+"";
                getActionLogger().setParams(new String[]{"", "boxing", "comment_count"}, new String[]{bookDanId,boxing,commentCount});
            }

            @Override
            public void other(Call<CommentBoolInfoList> call, Response<CommentBoolInfoList> response) {
                super.other(call, response);

                if (isFinishing())
                    return;
                commentmodulelayout.setVisibility(View.GONE);
            }
        }, (call, t) -> {
            // A failed comment request hides the comment module.
            if (isFinishing())
                return;

            commentmodulelayout.setVisibility(View.GONE);
        });

    }

    /**
     * Called from initData and again when a type-1 gift event arrives, so the vote numbers refresh
     * after a gift.
     */
    private void loadBookReward() {
        ModelFactory.getBookWidgetModel().getBookReword(bookId, new ApiCallback<BookDetailReward>() {
            @Override
            public void success(Call<BookDetailReward> call, Response<BookDetailReward> response) {
                if (isFinishing())
                    return;

                BookDetailReward rewardBean = response.body();
                BookVoteBean fromBookDetailReward = BookWidgetModel.getFromBookDetailReward(rewardBean);
                // A null result from the conversion hides the vote layout; any other result is
                // shown.
                if (fromBookDetailReward == null) {
                    mVotelayout.setVisibility(View.GONE);
                } else {
                    mVotelayout.setVisibility(View.VISIBLE);
                    mVotelayout.setData(fromBookDetailReward);
                }
            }

            @Override
            public void other(Call<BookDetailReward> call, Response<BookDetailReward> response) {
                super.other(call, response);
                if (isFinishing())
                    return;
                mVotelayout.setVisibility(View.GONE);
            }


            @Override
            public void onFailure(Call<BookDetailReward> call, Throwable t) {
                if (isFinishing())
                    return;
                mVotelayout.setVisibility(View.GONE);
            }
        });
    }

    private void loadAd() {
        // The container is made visible before the load; nothing in this activity hides it again.
        advertisementlayout.setVisibility(View.VISIBLE);
        adManager.load();
    }

    /**
     * Reached through the debounced listeners that BookDetailActivity_ViewBinding attaches to
     * these four views.
     */
    @OnClick({R.id.titlebar_iv_left, R.id.titlebar_iv_right, R.id.tv_read, R.id.tv_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.titlebar_iv_left:
                // Logs via stubStart before closing the page.
                ActionLogger.getInstance().stubStart();
                finish();
                break;
            case R.id.titlebar_iv_right:
                ActionLogger.getInstance().trackEventWithParams("share", "", new String[]{""}, new String[]{bookId});
                // Passes bookData, which is still null if the detail has not loaded.
                BookDetailModel.share(context, bookData);
                break;

            case R.id.tv_read:
                ActionLogger.getInstance().trackEventWithParams("read", "", new String[]{""}, new String[]{bookId});
                BookDetailModel.clickRead(context,bookData);

                break;

            case R.id.tv_add:

                // Because of short-circuit evaluation, clickAdd is not called when the book is
                // already in the shelf. The button changes to the in-shelf look only when clickAdd
                // returns true.
                if (!inShelf && BookDetailModel.clickAdd(context, bookData)) {

                    ActionLogger.getInstance().trackEventWithParams("add","",new String[]{"page",""},new String[]{getActionLogger().getPageName(),bookData.getBook_id()});
                    mTvAdd.setText("");
                    mTvAdd.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
                    mTvAdd.setSelected(true);

                }
                break;

        }
    }

    /**
     * 显示内容，在加载数据后调用
     */
    private void showContent(boolean isSuccess) {

        // Callbacks can arrive after finish, so views are left untouched then.
        if (isFinishing())
            return;

        // Success shows the scroll content, the add/read bar and the share icon; failure hides all
        // three and shows the retry layout.
        if (isSuccess) {
            mScrollview.setVisibility(View.VISIBLE);
            layoutAddBook.setVisibility(View.VISIBLE);
            mTitlebarIvRight.setVisibility(View.VISIBLE);
            layoutNoNet.setVisibility(View.GONE);
        } else {
            mScrollview.setVisibility(View.GONE);
            layoutAddBook.setVisibility(View.GONE);
            mTitlebarIvRight.setVisibility(View.GONE);
            layoutNoNet.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check covers the field being cleared by unbind.
        if (mVotelayout != null) {
            mVotelayout.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVotelayout != null) {
            mVotelayout.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // The module layouts, ad helper and header are released before unbind, because unbind
        // nulls the fields these calls read.
        super.onDestroy();
        authorotherlayout.onDestroy();
        likeotherlayout.onDestroy();
        bestcatelayout.onDestroy();
        adManager.destroy();
        mBookdetailheader.release();
        unbinder.unbind();
    }


    @Override
    public void initComponents() {
        // The last argument selects the popup mode: 0 here, and 1 in showRecommendTicketDialog and
        // the re-show paths of onSendResult.
        GiftPopupManager.show(this,this,mLayoutParent,true,bookId, 0);
    }



    @Override
    public void showRecommendTicketDialog() {

        GiftPopupManager.show(this,this,mLayoutParent,true,bookId, 1);
    }

    @Override
    public void openFansReward() {
        // Opens FansRewardActivity for the current book id.
        FansRewardActivity.start(context, bookId);
    }

    @Subscribe
    public void fansValueChange(EventGiftSend eventGiftSend) {
        if(eventGiftSend.getType()== 1) {
            loadBookReward();
        }
    }

    @Override
    public void onSendResult(int type, int result, String data) {
        switch (type) {
            case 0:

                switch (result) {
                    case 0:
                       showMessage("");
                        break;
                    case 1:
                        showMessage("" + data);
                        break;
                    case 2:
                        showMessage(data);
                        break;

                }
                break;
            case 1:

                switch (result) {
                    case 0:

                        // Expects data shaped like "a#split#b", which gives ["a", "b"]. Data
                        // without the separator yields a single element, and strings[1] then
                        // throws.
                        String[] strings = data.split("#split#");

                        GiftSendDialog dialog = new GiftSendDialog(this) {
                            @Override
                            protected void onConfirm() {
                                // Confirming the dialog shows the type-1 popup again with the flag
                                // set to true.
                                GiftPopupManager.show(BookDetailActivity.this, BookDetailActivity.this, mLayoutParent, true, bookId, 1);
                            }
                        };
                        dialog.showGift(strings[0], strings[1]);
                        dialog.show();


                        // Shown immediately after the dialog, with the flag set to false, unlike
                        // every other call here.
                        GiftPopupManager.show(this,this,mLayoutParent,false,bookId, 1);

                        break;
                    case 1:
                        showMessage("" + data);
                        break;
                }

                break;

            case 2:
                switch (result) {
                    case 2:
                        //需要登录
                        new LoginHintDialog(this).show();
                        break;
                }

                break;
        }
    }

}
