/*
 * Shows a book's fans ranking and gift list as two tabs, with a sort switch on the gift tab and a
 * bottom bar showing the signed-in user's fan level. initComponents is the shared reset path: it
 * empties the adapter, restyles tabs and sort controls from giftMode and sortMode, then loads the
 * user's fan info and the first page of the list. Click handlers set the mode and page before
 * calling it. Pages accumulate in the adapter, and page moves back on errors so load-more retries.
 * The user's fan info is cached until a gift-send event forces a reload, and popup results arrive
 * through onSendResult.
 */
package com.sina.book.ui.activity.bookstore.bookdetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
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
import com.sina.book.adapter.account.BookFansWithGiftAdapter;
import com.sina.book.base.BaseActivity;
import com.sina.book.base.BaseApp;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.eventbusbean.EventGiftSend;
import com.sina.book.engine.entity.net.fanswithgift.BookFansUser;
import com.sina.book.engine.entity.net.fanswithgift.FansWithGiftListBean;
import com.sina.book.engine.model.bookdetail.BookWidgetModel;
import com.sina.book.ui.view.CircleImageView;
import com.sina.book.ui.view.bookdetail.FansLevelLayout;
import com.sina.book.ui.view.xrecyclerview.XRecyclerView;
import com.sina.book.utils.common.ImageLoader;
import com.sina.book.widget.dialog.GiftSendDialog;
import com.sina.book.widget.dialog.LoginHintDialog;
import com.sina.book.widget.gift.popup.GiftPopupManager;
import com.sina.book.widget.gift.popup.SendResultListener;
import com.sina.book.widget.hint.ToastUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class FansRewardActivity extends BaseActivity implements SendResultListener {
    @BindView(R.id.titlebar_tv_center)
    TextView mTitlebarTvCenter;
    @BindView(R.id.titlebar_iv_left)
    ImageView mTitlebarIvLeft;
    @BindView(R.id.titlebar_tv_right)
    TextView mTitlebarTvRight;
    @BindView(R.id.titlebar_iv_right)
    ImageView mTitlebarIvRight;
    @BindView(R.id.titlebar_layout_parent)
    LinearLayout mTitlebarLayoutParent;
    @BindView(R.id.layout_title)
    RelativeLayout mLayoutTitle;
    @BindView(R.id.tv_gift)
    TextView mTvGift;
    @BindView(R.id.tv_fans)
    TextView mTvFans;
    @BindView(R.id.view_shadow)
    View mViewShadow;
    @BindView(R.id.tv_gift_sort_new)
    TextView mTvGiftSortNew;
    @BindView(R.id.iv_gift_sort_new)
    ImageView mIvGiftSortNew;
    @BindView(R.id.tv_gift_sort_time)
    TextView mTvGiftSortTime;
    @BindView(R.id.iv_gift_sort_time)
    ImageView mIvGiftSortTime;
    @BindView(R.id.layout_gift_sort)
    RelativeLayout mLayoutGiftSort;
    @BindView(R.id.list)
    XRecyclerView mList;
    @BindView(R.id.iv_empty)
    ImageView mIvEmpty;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.empty_layout)
    LinearLayout mEmptyLayout;
    @BindView(R.id.image_bookstore)
    ImageView mImageBookstore;
    @BindView(R.id.text_bookstore)
    TextView mTextBookstore;
    @BindView(R.id.button_bookstore)
    Button mButtonBookstore;
    @BindView(R.id.layout_bookstore)
    RelativeLayout mLayoutBookstore;
    @BindView(R.id.iv_user_cover)
    CircleImageView mIvUserCover;
    @BindView(R.id.tv_login)
    TextView mTvLogin;
    @BindView(R.id.tv_nologin)
    TextView mTvNologin;
    @BindView(R.id.view_fans_level)
    FansLevelLayout mViewFansLevel;
    @BindView(R.id.tv_fans_value)
    TextView mTvFansValue;
    @BindView(R.id.tv_fans_progress)
    TextView mTvFansProgress;
    @BindView(R.id.layout_bottom)
    RelativeLayout mLayoutBottom;
    @BindView(R.id.tv_button)
    TextView mTvButton;

    BookFansWithGiftAdapter adapter;
    /**
     * Cached fan info for the current user; null means it must be fetched. loadFansUserInfo(true)
     * clears it.
     */
    private BookFansUser.DataBean.UserFansInfoBean userFansInfo;
    /**
     * Passed unchanged to the model as the list type; 0 selects the fans tab, 1 the gift tab.
     */
    private int giftMode = 0;// 0 fans 1 gift
    /**
     * Turned into the "price" or "created_at" sort key only when the list is requested.
     */
    private int sortMode = 0;// 0 price 1 created_at

    /**
     * Page to request next. Tab, sort and retry clicks set it back to 1, load-more raises it, and
     * errors lower it when it is above 1.
     */
    private int page = 1;
    private boolean noMore = false;
    private String bookId = "";


    public static void start(Context context, String bookId) {
        Intent i = new Intent(context, FansRewardActivity.class);
        i.putExtra("bookid", bookId);
        context.startActivity(i);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fans_reward;
    }

    @Override
    public void initViews() {
        // The id comes from the "bookid" extra written by start.
        bookId = getIntent().getExtras().getString("bookid");
        mTitlebarTvCenter.setText("");
        mTitlebarTvRight.setVisibility(View.GONE);
        mTitlebarIvRight.setVisibility(View.GONE);
        // This click passes true to the login check, while every other check in this class passes
        // false.
        mTvLogin.setOnClickListener(v -> BaseApp.checkLoginState(true));
        mList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new BookFansWithGiftAdapter(context);
        mList.setAdapter(adapter);
        mList.setPullRefreshEnabled(false);
        mList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Raised before loading; other and onFailure lower it again when it is above 1.
                page++;
                loadFansList();
            }
        });

    }

    @Override
    public void initData() {
        super.initData();
        // Resets to the fans tab, price sort and page 1 before the shared reset.
        giftMode = 0;
        sortMode = 0;
        page = 1;
        initComponents();
    }

    public void initComponents() {
        // The old rows and footer state are cleared first, so the previous tab's data is not shown
        // while the new request runs.
        adapter.clear();
        noMore = false;
        mList.setNoMore(noMore);
        mEmptyLayout.setVisibility(View.GONE);
        boolean isFansTab = giftMode == 0;

        // On the fans tab the shadow and the bottom fan-level bar show and the sort row hides; the
        // gift tab reverses all three.
        mViewShadow.setVisibility(isFansTab ? View.VISIBLE : View.GONE);
        mTvGift.setSelected(!isFansTab);
        mTvGift.setTextColor(ContextCompat.getColor(context, !isFansTab ? R.color.color_main : R.color.color_333333));
        mTvGift.getPaint().setFakeBoldText(!isFansTab);

        mTvFans.setSelected(isFansTab);
        mTvFans.setTextColor(ContextCompat.getColor(context, isFansTab ? R.color.color_main : R.color.color_333333));
        mTvFans.getPaint().setFakeBoldText(isFansTab);

        mLayoutGiftSort.setVisibility(isFansTab ? View.GONE : View.VISIBLE);
        mLayoutBottom.setVisibility(isFansTab ? View.VISIBLE : View.GONE);

        // Sort controls are restyled only on the gift tab, because the sort row is hidden on the
        // fans tab.
        if (!isFansTab) {
            boolean isSortNew = sortMode == 0;

            mTvGiftSortNew.getPaint().setFakeBoldText(isSortNew);
            mTvGiftSortNew.setTextColor(ContextCompat.getColor(context, isSortNew ? R.color.color_main : R.color.color_333333));
            mIvGiftSortNew.setVisibility(isSortNew ? View.VISIBLE : View.GONE);

            mTvGiftSortTime.getPaint().setFakeBoldText(!isSortNew);
            mTvGiftSortTime.setTextColor(ContextCompat.getColor(context, !isSortNew ? R.color.color_main : R.color.color_333333));
            mIvGiftSortTime.setVisibility(isSortNew ? View.GONE : View.VISIBLE);
        }
        // Passing false reuses any cached fan info instead of requesting it again.
        loadFansUserInfo(false);
        loadFansList();
    }

    public void loadFansList() {
        if (page == 1) {
            showDefaultLoading();
        }

        // The sort key is sent on both tabs; only sortMode decides its value.
        ModelFactory.getBookWidgetModel().getFansWithGiftListBeans(bookId, giftMode, sortMode == 0 ? "price" : "created_at", page, new BookWidgetModel.CustomInterface() {
            @Override
            public void success(List<FansWithGiftListBean> list, int totalpage) {
                // noMore is true only when the server reports exactly one page in total. Example:
                // totalpage 3 leaves noMore false on every page.
                noMore = (totalpage == 1);
                // Page 1 replaces the adapter contents, and later pages append.
                if (page == 1) {
                    adapter.clear();

                }
                boolean isFans = giftMode == 0;
                adapter.addAll(list);

                // Emptiness is checked after adding, so it covers every row held, not just this
                // page. When empty, the sort row hides and the image and text match the current
                // tab.
                if (adapter.getDataCount() == 0) {
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    mLayoutGiftSort.setVisibility(View.GONE);
                    if (!isFans) {
                        mLayoutGiftSort.setVisibility(View.GONE);
                    }
                    mIvEmpty.setImageDrawable(ContextCompat.getDrawable(context, isFans ? R.drawable.icon_fans_nohas : R.drawable.icon_gift_nohas));
                    mTvEmpty.setText(isFans ? R.string.string_fans : R.string.string_gift);
                } else {
                    mEmptyLayout.setVisibility(View.GONE);
                    // With rows present, the sort row is shown again on the gift tab after an
                    // earlier empty result hid it.
                    if (!isFans) {
                        mLayoutGiftSort.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void other(String errorMsg) {
                ToastUtil.showToast(errorMsg);
                if (page > 1) {
                    page--;
                }
                if (adapter.getDataCount() == 0) {
                    mLayoutBookstore.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure() {
                if (page > 1) {
                    page--;
                }
                if (adapter.getDataCount() == 0) {
                    mLayoutBookstore.setVisibility(View.VISIBLE);
                } else {
                    ToastUtil.showToast("");
                }
            }

            @Override
            public void mustRun() {
                // Runs after every outcome to hide loading, end the footer's loading state and
                // apply noMore.
                dismissLoading();
                mList.loadMoreComplete();
                mList.setNoMore(noMore);
            }
        });
    }

    /**
     * With forceUpdate the cache is dropped first. Cached info is only redrawn; otherwise it is
     * fetched when signed in, or the signed-out prompt is shown.
     */
    public void loadFansUserInfo(boolean forceUpdate) {
        if (forceUpdate) {
            userFansInfo = null;
        }
        if (userFansInfo != null) {
            updateFansLevelView();
        } else {
            if (BaseApp.checkLoginState(false)) {
                ModelFactory.getBookWidgetModel().getBookFansUserInfo(bookId, new ApiCallback<BookFansUser>() {
                    @Override
                    public void success(Call<BookFansUser> call, Response<BookFansUser> response) {
                        // Stored so later non-forced calls skip the request.
                        userFansInfo = response.body().getData().getUser_fans_info();
                        updateFansLevelView();
                    }

                    @Override
                    public void other(Call<BookFansUser> call, Response<BookFansUser> response) {
                        super.other(call, response);
                        ToastUtil.showToast("" + response.body().getStatus().getMsg());
                        // Both error paths show the error layout and hide the fan-level bar.
                        mLayoutBookstore.setVisibility(View.VISIBLE);
                        mLayoutBottom.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Call<BookFansUser> call, Throwable t) {
                        ToastUtil.showToast("");
                        mLayoutBookstore.setVisibility(View.VISIBLE);
                        mLayoutBottom.setVisibility(View.GONE);
                    }
                });
            } else {
                // Signed-out state: the login button and fixed prompt texts show, while the fan
                // value and level views hide.
                mTvLogin.setVisibility(View.VISIBLE);
                mTvNologin.setText("\u67e5\u770b\u6211\u7684\u7c89\u4e1d\u7b49\u7ea7 ");
                mTvFansProgress.setText("\u70b9\u51fb\u767b\u5f55\u67e5\u770b\u66f4\u591a\u7c89\u4e1d\u4fe1\u606f");
                mTvFansValue.setVisibility(View.GONE);
                mViewFansLevel.setVisibility(View.GONE);
            }
        }
    }

    public void updateFansLevelView() {
        // Login is checked again on every call; the signed-out branch matches the one in
        // loadFansUserInfo.
        if (BaseApp.checkLoginState(false)) {
            mTvLogin.setVisibility(View.GONE);
            mTvNologin.setText("");
            mTvFansValue.setVisibility(View.VISIBLE);
            mViewFansLevel.setVisibility(View.VISIBLE);
            // With no cached info, only the visibility changes above take effect.
            if (userFansInfo != null) {
                int currentLevel = userFansInfo.getFans_level();
                mViewFansLevel.setLevel(currentLevel, true);


                // The bottom bar opens the gift popup only at level 0 or below. Otherwise an empty
                // listener replaces any earlier one, so a user whose level rises stops opening the
                // popup.
                if (currentLevel <= 0) {
                    mLayoutBottom.setOnClickListener(view ->
                             GiftPopupManager.show(FansRewardActivity.this, this, mLayoutTitle, true, bookId, 1));
                } else {
                    mLayoutBottom.setOnClickListener(view -> {
                    });
                }

                mTvFansValue.setText("" + userFansInfo.getFans_value());
                // Shows the remaining distance to the next level. Example: next value 500 and
                // current value 320 show "180".
                mTvFansProgress.setText("" + (userFansInfo.getNext_fans_val() - userFansInfo.getFans_value()) + "");

                ImageLoader.loadUserAvatar(this, mIvUserCover);
            }
        } else {
            mTvLogin.setVisibility(View.VISIBLE);
            mTvNologin.setText("\u67e5\u770b\u6211\u7684\u7c89\u4e1d\u7b49\u7ea7 ");
            mTvFansProgress.setText("\u70b9\u51fb\u767b\u5f55\u67e5\u770b\u66f4\u591a\u7c89\u4e1d\u4fe1\u606f");
            mTvFansValue.setVisibility(View.GONE);
            mViewFansLevel.setVisibility(View.GONE);

        }
    }

    @OnClick({R.id.titlebar_iv_left, R.id.tv_gift, R.id.tv_fans, R.id.tv_gift_sort_new, R.id.tv_gift_sort_time, R.id.button_bookstore, R.id.empty_layout})
    public void onViewClicked(View view) {
        // Tab and sort clicks set their mode, reset page to 1 and rerun the full reset. The retry
        // button reloads only the list, leaving the fan info untouched.
        switch (view.getId()) {
            case R.id.titlebar_iv_left:
                finish();
                break;
            case R.id.tv_gift:
                giftMode = 1;
                page = 1;
                initComponents();
                break;
            case R.id.tv_fans:
                giftMode = 0;
                page = 1;
                initComponents();
                break;
            case R.id.tv_gift_sort_new:
                sortMode = 0;
                page = 1;
                initComponents();
                break;
            case R.id.tv_gift_sort_time:
                sortMode = 1;
                page = 1;
                initComponents();
                break;
            case R.id.button_bookstore:
                mLayoutBookstore.setVisibility(View.GONE);
                page = 1;
                loadFansList();
                break;
            case R.id.empty_layout:
                // Tapping the empty layout opens the gift popup, in the same way the bottom bar
                // does at level 0 or below.
                GiftPopupManager.show(FansRewardActivity.this, this, mLayoutTitle, true, bookId, 1);

                break;
            default:
                break;

        }
    }

    /**
     * Only type 1 events are handled: the cached fan info is refetched and the list reloads from
     * page 1.
     */
    @org.greenrobot.eventbus.Subscribe
    public void fansValueChange(EventGiftSend eventGiftSend) {
        int type = eventGiftSend.getType();
        if (type == 1) {
            page = 1;
            loadFansUserInfo(true);
            loadFansList();
        }
    }

    @Override
    public void onSendResult(int type, int code, String msg) {
        // type selects the group of results and code the case within it; unlisted combinations do
        // nothing.
        switch (type) {
            case 1:
                switch (code) {
                    case 0:
                        // The message carries two values joined by "#split#", which are passed in
                        // order to the gift dialog.
                        String[] split = msg.split("#split#");

                        GiftSendDialog dialog = new GiftSendDialog(FansRewardActivity.this) {
                            @Override
                            protected void onConfirm() {
                                // Confirming the dialog opens the gift popup again with true.
                                GiftPopupManager.show(FansRewardActivity.this, FansRewardActivity.this, mLayoutTitle, true, bookId, 1);
                            }
                        };
                        dialog.showGift(split[0], split[1]);
                        dialog.show();
                        // The popup is called again with false straight after the success dialog
                        // is shown.
                        GiftPopupManager.show(FansRewardActivity.this, this, mLayoutTitle, false, bookId, 1);


                        break;
                    case 1:
                        showMessage("" + msg);
                        break;
                }

                break;
            case 0:
                switch (code) {
                    case 0:
                        showMessage("");
                        break;
                    case 1:
                        showMessage("" + msg);
                        break;
                    case 2:
                        showMessage(msg);
                        break;
                }
                break;
            case 2:
                switch (code) {
                    case 2:
                        // Only code 2 of type 2 is handled, by showing the login hint dialog.
                        LoginHintDialog loginHintDialog = new LoginHintDialog(FansRewardActivity.this);
                        loginHintDialog.show();
                        break;
                }
                break;
        }
    }
}
