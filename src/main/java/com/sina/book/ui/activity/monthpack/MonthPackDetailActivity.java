/*
 * Shows the books of one monthly pack: a header with the pack's title and intro, then either its
 * price with a buy bar or its expiry state, followed by a paged list of books. initViews reads
 * packId and type from the start Intent and builds the header and adapter. initData then loads
 * page 1 through initComponents, and reaching the end of the list calls loadNextPage, which
 * appends further pages. Both loaders share the page counter and the noMore flag, and each
 * request's mustRun pushes noMore into the list. Buying goes through showBuyDialog, and an
 * EBMonthPack event, a login change or a retry tap reloads page 1.
 */
package com.sina.book.ui.activity.monthpack;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.book.R;
import com.sina.book.adapter.BaseRcAdapterHelper;
import com.sina.book.adapter.RcQuickAdapter;
import com.sina.book.api.ApiCallback;
import com.sina.book.base.BaseActivity;
import com.sina.book.callback.RequestFailureCallback;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.eventbusbean.EBMonthPack;
import com.sina.book.engine.entity.net.MonthPackDialogBean;
import com.sina.book.engine.entity.net.MonthPackInfoBean;
import com.sina.book.ui.activity.bookstore.bookdetail.BookDetailActivity;
import com.sina.book.ui.view.EllipsizingTextView;
import com.sina.book.ui.view.MarqueeTextView;
import com.sina.book.ui.view.tag.TagUtils;
import com.sina.book.ui.view.tag.TagView;
import com.sina.book.ui.view.xrecyclerview.XRecyclerView;
import com.sina.book.utils.common.ImageLoader;
import com.sina.book.utils.common.TimeUtils;
import com.sina.book.widget.dialog.MonthPackBuyDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 包月书包界面
 */

public class MonthPackDetailActivity extends BaseActivity {

    /**
     * Header views are found by hand in initViews because they live in the inflated list header,
     * not in the activity layout that ButterKnife binds.
     */
    RelativeLayout moreLayout;
    TextView timeText;
    TextView moreButton;
    LinearLayout buyLayout;
    TextView yuanText;
    TextView dayText;
    EllipsizingTextView subtitleText;
    TextView monthTitleText;
    TextView monthDetailNoText;
    /**
     * Holds the open buy dialog, or null. showBuyDialog opens a new one only while this is null,
     * and the dialog's dismiss listener sets it back to null.
     */
    MonthPackBuyDialog buyDialog;
    @BindView(R.id.titlebar_tv_center)
    TextView titlebarTvCenter;
    @BindView(R.id.titlebar_iv_right)
    ImageView titlebarIvRight;

    @BindView(R.id.layout_bookstore)
    RelativeLayout layoutBookstore;
    @BindView(R.id.list)
    XRecyclerView list;

    @BindView(R.id.layout_month_shadow)
    View layoutMonthShadow;
    @BindView(R.id.layout_month_buy)
    LinearLayout layoutMonthBuy;

    private String packId;
    private RcQuickAdapter<MonthPackInfoBean.DataBean.ListBean> adapter;
    /**
     * 0 shows the price and buy bar; any other value shows the expiry section instead.
     * onEBMonthPack can switch it to 1 at run time.
     */
    private int type = 0;
    /**
     * Page last requested: initComponents resets it to 1 and loadNextPage increments it.
     */
    private int page = 1;
    /**
     * Set from the more-pages flag of each successful response and applied to the list in mustRun,
     * so a failed request leaves the previous value in place.
     */
    private boolean noMore = false;

    /**
     * packId selects the pack that the requests below fetch; type 0 opens the purchase layout.
     */
    public static void start(Context context, String packId, int type) {
        Intent intent = new Intent(context, MonthPackDetailActivity.class);
        intent.putExtra("packId", packId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_month_pack_detail;
    }

    @Override
    public void initViews() {
        // getExtras() is dereferenced directly, so this activity expects to be launched through
        // start() or with both extras set.
        packId = getIntent().getExtras().getString("packId");
        type = getIntent().getExtras().getInt("type", 0);
        getActionLogger().setPageParams(new String[]{packId});

        titlebarTvCenter.setText("书包详情");
        titlebarIvRight.setVisibility(View.INVISIBLE);

        // Pull to refresh is disabled, so paging is driven by the load-more callback.
        list.setPullRefreshEnabled(false);
        list.setLoadingMoreEnabled(true);
        list.setLayoutManager(new LinearLayoutManager(context));

        View headView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.head_month_detail_recycler, null);

        monthTitleText = (TextView) headView.findViewById(R.id.tv_month_title);
        subtitleText = (EllipsizingTextView) headView.findViewById(R.id.tv_month_subtitle);
        subtitleText.setMaxLines(3);
        buyLayout = (LinearLayout) headView.findViewById(R.id.layout_month_detail_buy);
        yuanText = (TextView) headView.findViewById(R.id.tv_month_detail_yuan);
        dayText = (TextView) headView.findViewById(R.id.tv_month_detail_day);

        moreLayout = (RelativeLayout) headView.findViewById(R.id.layout_month_detail_more);
        timeText = (TextView) headView.findViewById(R.id.tv_month_detail_time);
        moreButton = (TextView) headView.findViewById(R.id.bt_month_detail_more);
        monthDetailNoText = (TextView) headView.findViewById(R.id.tv_month_detail_no);

        // The more button in the expiry section opens the same buy dialog as the bottom buy
        // button.
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBuyDialog();
            }
        });

        // onEBMonthPack repeats the same four visibility switches when it moves the screen to type
        // 1.
        if (type == 0) {
            buyLayout.setVisibility(View.VISIBLE);
            moreLayout.setVisibility(View.GONE);
            layoutMonthShadow.setVisibility(View.VISIBLE);
            layoutMonthBuy.setVisibility(View.VISIBLE);
        } else {
            buyLayout.setVisibility(View.GONE);
            moreLayout.setVisibility(View.VISIBLE);
            layoutMonthShadow.setVisibility(View.GONE);
            layoutMonthBuy.setVisibility(View.GONE);
        }

        // The header is attached to the list itself rather than to the adapter's data, so
        // adapter.clear() on reload does not remove it.
        list.addHeaderView(headView);
        list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initComponents();
                getActionLogger().setRefreshState(1);
            }

            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });

        // Each row reuses the search-result item layout, with its add button and discount text
        // hidden.
        adapter = new RcQuickAdapter<MonthPackInfoBean.DataBean.ListBean>(context, R.layout.item_search_new) {
            @Override
            protected void convert(BaseRcAdapterHelper helper, MonthPackInfoBean.DataBean.ListBean item) {
                helper.getTextView(R.id.text_title).setText(item.getBookName());
                // Category and author share one line: cateName A and authorName B give "A|B".
                helper.getTextView(R.id.text_author).setText(item.getCateName() + "|" + item.getAuthorName());
                helper.getView(R.id.img_add).setVisibility(View.GONE);
                ImageLoader.getInstance().loadImage(context, item.getCover(), helper.getImageView(R.id.img_cover));
                helper.getImageView(R.id.iv_book_list).setImageResource(R.drawable.icon_book_broad);
                // Tapping a row opens that book's detail page by its book id.
                helper.getItemView().setOnClickListener(v -> BookDetailActivity.startBookDetail(context, item.getBookId()));
                // The extra-title marquee and its icon are shown only when extraTitle is neither
                // null nor empty; otherwise both are hidden.
                if (item.getExtraTitle() != null && !"".equals(item.getExtraTitle())) {
                    helper.getView(R.id.iv_book_list).setVisibility(View.VISIBLE);
                    ((MarqueeTextView) helper.getView(R.id.tv_book_list)).setVisibility(View.VISIBLE);
                    ((MarqueeTextView) helper.getView(R.id.tv_book_list)).setText(item.getExtraTitle());
                    ((MarqueeTextView) helper.getView(R.id.tv_book_list)).startMarquee();
                } else {
                    helper.getView(R.id.iv_book_list).setVisibility(View.GONE);
                    ((MarqueeTextView) helper.getView(R.id.tv_book_list)).setVisibility(View.GONE);
                    ((MarqueeTextView) helper.getView(R.id.tv_book_list)).stopMarquee();
                }
                ((MarqueeTextView) helper.getView(R.id.tv_book_list)).startMarquee();
                // Line breaks in the intro become two spaces so the text flows into the two fixed
                // lines set below.
                helper.getTextView(R.id.text_intro).setText(item.getIntro().replace("\n", "  "));
                helper.getTextView(R.id.tv_book_discountinfo).setVisibility(View.GONE);
                helper.getTextView(R.id.text_intro).setLines(2);
                TagUtils.setTags((TagView) helper.getView(R.id.tags), context, TagUtils.toTagItems(item.getTags(), ""));
            }
        };
        list.setAdapter(adapter);
    }


    @Override
    public void initData() {
        super.initData();
        initComponents();
    }

    /**
     * Loads page 1 and rebuilds the whole screen. It is the reload path used at start, on retry,
     * after an EBMonthPack event and after a login change.
     */
    private void initComponents() {
        page = 1;
        getActionLogger().setParams(new String[]{"page"}, new String[]{page + ""});
        // The loading indicator shown here is removed in mustRun below.
        showDefaultLoading();
        ModelFactory.getMonthPackModel().getMonthPackInfo(page + "", packId, new ApiCallback<MonthPackInfoBean>() {

            @Override
            public void success(Call<MonthPackInfoBean> call, Response<MonthPackInfoBean> response) {
                // A successful response hides the error panel and shows the list, undoing the
                // effect of an earlier failure.
                layoutBookstore.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);
                monthTitleText.setText(response.body().getData().getPackInfo().getTitle());
                getActionLogger().setPageTitle(response.body().getData().getPackInfo().getTitle());
                subtitleText.setText(response.body().getData().getPackInfo().getIntro());
                if (type == 0) {
                    yuanText.setText(response.body().getData().getPackInfo().getPrice() + "元");
                    dayText.setText("/" + response.body().getData().getPackInfo().getLimitTime() + "天");
                } else {
                    // For a pack that is over, only monthDetailNoText is shown. Otherwise the
                    // expiry time is shown, and the more button appears only when isOrder is true.
                    if (response.body().getData().getPackInfo().isIsOver()) {
                        monthDetailNoText.setVisibility(View.VISIBLE);
                        timeText.setVisibility(View.GONE);
                        moreButton.setVisibility(View.GONE);
                    } else {
                        monthDetailNoText.setVisibility(View.GONE);
                        timeText.setVisibility(View.VISIBLE);
                        moreButton.setVisibility(response.body().getData().getPackInfo().isIsOrder() ? View.VISIBLE : View.GONE);
                        if (response.body().getData().getPackInfo().isIsExpire()) {
                            // expireTime is a string of seconds; parsing it and multiplying by
                            // 1000 gives milliseconds, so "1500000000" becomes 1500000000000.
                            // Expired and current packs use different suffixes and text colours.
                            timeText.setText(TimeUtils.formatTime(Long.parseLong(response.body().getData().getPackInfo().getExpireTime()) * 1000, "yyyy年MM月dd日 HH:mm:ss已到期"));
                            timeText.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
                        } else {
                            timeText.setText(TimeUtils.formatTime(Long.parseLong(response.body().getData().getPackInfo().getExpireTime()) * 1000, "yyyy年MM月dd日 HH:mm:ss到期"));
                            timeText.setTextColor(ContextCompat.getColor(context, R.color.color_2396ff));
                        }
                    }
                }

                // noMore is the inverse of isIsMore: a response saying more pages exist keeps
                // load-more active.
                if (!response.body().getData().isIsMore()) {
                    noMore = true;
                } else {
                    noMore = false;
                }

                // The adapter is cleared before adding, so a reload replaces the rows instead of
                // appending to rows from earlier pages.
                adapter.clear();
                adapter.addAll(response.body().getData().getList());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void mustRun(Call<MonthPackInfoBean> call) {
                super.mustRun(call);
                dismissLoading();

                // Ends any refresh state and applies the noMore value decided in success, which
                // either keeps or stops further load-more calls.
                list.refreshComplete();
                list.setNoMore(noMore);
            }

            @Override
            public void other(Call<MonthPackInfoBean> call, Response<MonthPackInfoBean> response) {
                super.other(call, response);
                // Error responses and network failures both swap the list for the bookstore panel,
                // whose button retries through initComponents.
                layoutBookstore.setVisibility(View.VISIBLE);
                list.setVisibility(View.GONE);
            }
        }, new RequestFailureCallback() {
            @Override
            public void onFailure(Call call, Throwable throwable) {
                layoutBookstore.setVisibility(View.VISIBLE);
                list.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The page number advances before the request and steps back if the request fails.
     */
    private void loadNextPage() {
        // Starting from page 1, this requests page 2. If that request fails, page-- returns the
        // counter to 1, so the next scroll asks for page 2 again.
        page++;
        getActionLogger().setParams(new String[]{"page"}, new String[]{page + ""});
        ModelFactory.getMonthPackModel().getMonthPackInfo(page + "", packId, new ApiCallback<MonthPackInfoBean>() {

            @Override
            public void success(Call<MonthPackInfoBean> call, Response<MonthPackInfoBean> response) {
                // A null data object, a null list or an empty list counts as the end of the data:
                // noMore becomes true and nothing is appended.
                if (response.body().getData() != null && response.body().getData().getList() != null && response.body().getData().getList().size() != 0) {
                    if (!response.body().getData().isIsMore()) {
                        noMore = true;
                    } else {
                        noMore = false;
                    }
                    adapter.addAll(response.body().getData().getList());
                    adapter.notifyDataSetChanged();
                } else {
                    noMore = true;
                }
            }

            @Override
            public void mustRun(Call<MonthPackInfoBean> call) {
                super.mustRun(call);

                // Ends the load-more spinner and applies noMore. After a network failure, noMore
                // keeps its earlier value.
                list.loadMoreComplete();
                list.setNoMore(noMore);
            }
        }, new RequestFailureCallback() {
            @Override
            public void onFailure(Call call, Throwable throwable) {
                page--;
            }
        });
    }

    /**
     * Handles the back arrow, the retry button on the error panel and the bottom buy button. The
     * binding class routes these three clicks here.
     */
    @OnClick({R.id.titlebar_iv_left, R.id.button_bookstore, R.id.bt_month_buy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.titlebar_iv_left:
                finish();
                break;

            case R.id.button_bookstore: // 刷新重试
                initComponents();
                break;

            case R.id.bt_month_buy:
                showBuyDialog();
                break;
        }
    }

    private void showBuyDialog() {
        showDefaultLoading();
        // Fetches this pack's dialog contents before showing anything; the loading indicator stays
        // up until mustRun.
        ModelFactory.getMonthPackModel().getMonthPackDialog(packId, new ApiCallback<MonthPackDialogBean>() {

            @Override
            public void success(Call<MonthPackDialogBean> call, Response<MonthPackDialogBean> response) {
                // If a dialog is already open, the fetched data is discarded, so repeated taps do
                // not stack dialogs.
                if (buyDialog == null) {
                    buyDialog = new MonthPackBuyDialog(context, packId, type, response.body());
                    buyDialog.setOnDismissListener(dialog -> buyDialog = null);
                    buyDialog.show();
                }
            }

            @Override
            public void mustRun(Call<MonthPackDialogBean> call) {
                super.mustRun(call);
                dismissLoading();
            }
        });
    }

    /**
     * An EBMonthPack event, delivered on the main thread, switches the screen to the type 1 layout
     * and reloads page 1. It does this only while this activity is resumed; events arriving while
     * it is in the background change nothing here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEBMonthPack(EBMonthPack eb) {
        if (isResumed()) {
            type = 1;
            buyLayout.setVisibility(View.GONE);
            moreLayout.setVisibility(View.VISIBLE);
            layoutMonthShadow.setVisibility(View.GONE);
            layoutMonthBuy.setVisibility(View.GONE);
            initComponents();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only for request code 0 with result code 4, and only while the buy dialog is still
        // showing. The dialog is cancelled before buyMonthPack is called with this activity.
        if (requestCode == 0 && resultCode == 4) {
            if (buyDialog != null && buyDialog.isShowing()) {
                buyDialog.cancel();
                ModelFactory.getMonthPackModel().buyMonthPack(this, packId);
            }
        }
    }


    /**
     * A login change reloads page 1 so the pack state is fetched again, and cancels any open buy
     * dialog built from the earlier response.
     */
    @Override
    public void onLoginStateChanged() {
        super.onLoginStateChanged();
        initComponents();
        if (buyDialog != null && buyDialog.isShowing()) {
            buyDialog.cancel();
        }
    }

}
