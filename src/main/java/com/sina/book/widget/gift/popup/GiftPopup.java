/*
 * Bottom popup that lets a logged-in user send recommendation tickets (tab 0) or paid gifts (tab
 * 1) for one book. Selecting a tab runs refreshContent. It shows a loading spinner, then fills a
 * four-column grid with eight fixed ticket items or with the fetched gift list. Tapping a row
 * stores it in selectedItem. The send button checks login, selection and balance, calls the
 * account or book widget model, and reports the outcome through SendResultListener. The cached
 * ticket count, gift list, selection and gift quantity are shared between the tab callbacks, the
 * grid and the send handler, and while visible the popup listens on EventBus for login and pay
 * events to reload itself.
 */
package com.sina.book.widget.gift.popup;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sina.book.R;
import com.sina.book.api.ApiCallback;
import com.sina.book.adapter.BaseRcAdapterHelper;
import com.sina.book.adapter.RcQuickAdapter;
import com.sina.book.adapter.MultiItemTypeSupport;
import com.sina.book.base.BaseApp;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.custom.user.TicketOrGift;
import com.sina.book.engine.entity.eventbusbean.EBLoginStuteEvent;
import com.sina.book.engine.entity.eventbusbean.EBPayStatus;
import com.sina.book.engine.entity.eventbusbean.EventGiftSend;
import com.sina.book.engine.entity.net.Common;
import com.sina.book.engine.entity.net.fanswithgift.GiftList;
import com.sina.book.engine.entity.user.UserTicketNum;
import com.sina.book.engine.model.UserAccountModel;
import com.sina.book.engine.model.bookdetail.BookWidgetModel;
import com.sina.book.ui.activity.bookstore.H5SecondaryActivity;
import com.sina.book.ui.activity.user.account.PayActivity;
import com.sina.book.ui.view.tablayout.TabLayout;
import com.sina.book.ui.view.xrecyclerview.XRecyclerView;
import com.sina.book.widget.hint.ToastUtil;
import com.sina.book.widget.popup.BasePopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class GiftPopup extends BasePopupWindow {
    TabLayout tabLayout;
    //中部可滚动内容
    XRecyclerView recyclerView;
    RelativeLayout loadingLayout;
    ImageView loadingIcon;
    TextView loadingText;
    LinearLayout noLoginLayout;
    TextView loginButton;

    TextView loginTitle;

    ImageView loginIcon;

    LinearLayout recommendLayout;

    TextView recommendCount;

    ImageView recommendGuide;

    LinearLayout giftLayout;

    ImageView giftAddButton;

    ImageView giftSubButton;

    TextView giftCountText;

    TextView noMoneyHint;

    TextView sendButton;

    LinearLayout noMoneyLayout;

    LinearLayout skipBuyLayout;

    TextView noMoneyText;

    /**
     * Receives each send outcome as (type, resultCode, msg). It may be null, and every call site
     * checks for that before using it.
     */
    SendResultListener listener;


    /**
     * Active tab: 0 shows tickets, 1 shows gifts. Async callbacks compare against it so that a
     * response for a tab the user has already left is dropped.
     */
    private int tabIndex = 0;
    private String bookId = "";

    RcQuickAdapter<TicketOrGift> adapter;
    /**
     * Cached after the first successful fetch, so later visits to tab 0 reuse it, and a successful
     * ticket send decrements it locally instead of refetching.
     */
    private UserTicketNum ticketNum;
    /**
     * Last fetched gift list; it supplies the user balance that refreshGiftCount compares against.
     */
    private GiftList giftList;
    /**
     * Eight ticket items with counts 1 to 8, built on first use and reused on every later refresh.
     */
    private List<TicketOrGift> tickets = new ArrayList<>();
    /**
     * Quantity of the selected gift to send, kept between 1 and 9999 by the add and subtract
     * buttons.
     */
    private int giftCount = 1;
    /**
     * Row highlighted in the grid and sent when the send button is tapped; each tab load resets
     * it.
     */
    private TicketOrGift selectedItem;
    /**
     * Set only by refreshGiftCount; the gift send path refuses to proceed while it is false.
     */
    private boolean hasEnoughBalance = false;

    public GiftPopup(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popup_vote;
    }

    @Override
    protected int getAnimationStyle() {
        return R.style.bottom_popupwindow;
    }

    @Override
    public int getPopupHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected void setupListeners() {
    }

    Animation rotateAnim;

    @Override
    protected void initViews() {
        // Started by showLoading and showLoadingMessage and cleared by hideLoading; the linear
        // interpolator keeps the spin at a constant speed.
        rotateAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_anim);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnim.setInterpolator(lin);

        tabLayout = (TabLayout) contentView.findViewById(R.id.tablayout);
        // Both selecting and reselecting a tab reload its content, so tapping the current tab acts
        // as a retry.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabIndex = tab.getPosition();
                refreshContent();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                tabIndex = tab.getPosition();
                refreshContent();
            }
        });


        sendButton = (TextView) contentView.findViewById(R.id.tv_send);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preconditions are checked in order: logged in, login type code "2", then a
                // selected row. The first failure shows a toast and stops.
                if (!BaseApp.checkLoginState(false)) {
                    ToastUtil.showToast("");
                    return;
                }

                if (!BaseApp.getLoginTypeCode().equals("2")) {
                    ToastUtil.showToast("");
                    return;
                }

                if (selectedItem == null) {
                    ToastUtil.showToast("");
                    return;
                }

                //处理投票逻辑
                if (selectedItem.isTicket()) {
                    // Ticket path: zero tickets, or fewer tickets than the chosen count, gives the
                    // listener type 0 and code 2. The count-8 item skips the second check, so with
                    // 5 tickets a count of 6 fails while the count-8 item goes through.
                    if (ticketNum.getData().getTicket_num() == 0) {
                        if (listener != null) {
                            listener.onSendResult(0, 2, "");
                        }
                        return;
                    }
                    if (selectedItem.getCount() != 8 && ticketNum.getData().getTicket_num() < selectedItem.getCount()) {
                        if (listener != null) {
                            listener.onSendResult(0, 2, "");
                        }
                        return;
                    }
                    if (!BaseApp.getLoginTypeCode().equals("2")) {
                        if (listener != null) {
                            listener.onSendResult(2, 2, "");
                        }
                        return;
                    }

                    showLoadingMessage("正在赠送推荐卡，请稍后");

                    // Captured so the callback subtracts the count that was actually sent, even if
                    // the user selects another row while the request runs.
                    TicketOrGift tic = selectedItem;
                    // The count-8 item is sent as the string "all"; any other count is sent as its
                    // decimal digits.
                    ModelFactory.getUserAccountModel().sendTicket(bookId, selectedItem.getCount() == 8 ? "all" : "" + selectedItem.getCount(), new ApiCallback<Common>() {
                        @Override
                        public void success(Call<Common> call, Response<Common> response) {
                            if (listener != null) {
                                listener.onSendResult(0, 0, "");
                            }
                            // The cached count is updated locally. Because ticketNum is now
                            // non-null, refreshContent redraws tab 0 from the cache without
                            // another fetch, which also clears the selection.
                            ticketNum.subtraction(tic.getCount());
                            refreshContent();
                        }

                        @Override
                        public void other(Call<Common> call, Response<Common> response) {
                            // A server-reported failure passes the status message from the
                            // response body on with code 1.
                            super.other(call, response);
                            if (listener != null) {
                                listener.onSendResult(0, 1, response.body().getStatus().getMsg());
                            }
                        }

                        @Override
                        public void onFailure(Call<Common> call, Throwable th) {
                            // Calls mustRun directly so the spinner is hidden after a transport
                            // failure as well.
                            mustRun(call);
                            if (listener != null) {
                                listener.onSendResult(0, 1, "");
                            }
                        }

                        @Override
                        public void mustRun(Call<Common> call) {
                            super.mustRun(call);
                            hideLoading();
                        }
                    });
                } else {
                    // Gift path: hasEnoughBalance comes from the last refreshGiftCount run, so the
                    // check uses the balance from the most recent gift list load.
                    if (!hasEnoughBalance) {
                        ToastUtil.showToast("");
                        return;
                    }

                    if (!BaseApp.getLoginTypeCode().equals("2")) {
                        if (listener != null) {
                            listener.onSendResult(2, 2, "");
                        }
                        return;
                    }

                    showLoadingMessage("正在赠送礼物，请稍后");

                    TicketOrGift tic = selectedItem;
                    // The gift is identified by the selected item's id, and giftCount is sent as a
                    // decimal string.
                    ModelFactory.getBookWidgetModel().sendGift(bookId, selectedItem.getId(), giftCount + "", new ApiCallback<Common>() {
                        @Override
                        public void success(Call<Common> call, Response<Common> response) {
                            if (listener != null) {
                                // Success message joins the gift cover URL and the quantity with
                                // "#split#"; a quantity of 3 gives the cover URL followed by
                                // "#split#3".
                                String gitUrl = tic.getCover_url() + "#split#" + giftCount;
                                listener.onSendResult(1, 0, gitUrl);
                            }
                            // Broadcasts the send to other subscribers; this class has no handler
                            // for EventGiftSend.
                            EventBus.getDefault().post(new EventGiftSend(1));
                        }

                        @Override
                        public void other(Call<Common> call, Response<Common> response) {
                            super.other(call, response);
                            if (listener != null) {
                                listener.onSendResult(1, 1, response.body().getStatus().getMsg());
                            }
                        }

                        @Override
                        public void onFailure(Call<Common> call, Throwable th) {
                            mustRun(call);
                            if (listener != null) {
                                listener.onSendResult(1, 1, "");
                            }
                        }

                        @Override
                        public void mustRun(Call<Common> call) {
                            super.mustRun(call);
                            hideLoading();
                        }
                    });
                }


            }
        });

        initRecyclerView();

        loadingLayout = (RelativeLayout) contentView.findViewById(R.id.layout_loading);
        loadingIcon = (ImageView) loadingLayout.findViewById(R.id.progress_bar);
        loadingText = (TextView) loadingLayout.findViewById(R.id.progress_msg);
        loadingText.setText("正在加载数据，请稍后");
        noLoginLayout = (LinearLayout) contentView.findViewById(R.id.layout_nologin);
        loginButton = (TextView) noLoginLayout.findViewById(R.id.tv_button);
        loginTitle = (TextView) noLoginLayout.findViewById(R.id.tv_title);
        loginIcon = (ImageView) noLoginLayout.findViewById(R.id.iv_title);

        recommendLayout = (LinearLayout) contentView.findViewById(R.id.layout_recommend_info);
        recommendCount = (TextView) recommendLayout.findViewById(R.id.tv_recommend_count);
        recommendGuide = (ImageView) recommendLayout.findViewById(R.id.iv_guide_recommend);
        // The guide icon opens an explanatory web page in H5SecondaryActivity.
        recommendGuide.setOnClickListener((v) -> {
            H5SecondaryActivity.start(context, "https://reader.example/dpool/newbook/client/recom_ticket_explain.php");
        });

        giftLayout = (LinearLayout) contentView.findViewById(R.id.layout_gift_info);
        giftAddButton = (ImageView) giftLayout.findViewById(R.id.iv_gift_add);
        giftSubButton = (ImageView) giftLayout.findViewById(R.id.iv_gift_sub);
        giftCountText = (TextView) giftLayout.findViewById(R.id.tv_gift_count);
        giftCountText.setText("1");
        noMoneyHint = (TextView) giftLayout.findViewById(R.id.tv_no_monet_hint);
        // Each tap moves giftCount by one within 1..9999 and reruns the balance check through
        // refreshGiftCount.
        giftAddButton.setOnClickListener(v -> {
            if (giftCount < 9999) {
                giftCount = giftCount + 1;
                refreshGiftCount();
            }
        });
        giftSubButton.setOnClickListener(v -> {
            if (giftCount > 1) {
                giftCount = giftCount - 1;
                refreshGiftCount();
            }
        });

        noMoneyLayout = (LinearLayout) contentView.findViewById(R.id.layout_no_money);
        noMoneyText = (TextView) noMoneyLayout.findViewById(R.id.tv_no_money);
        skipBuyLayout = (LinearLayout) noMoneyLayout.findViewById(R.id.layout_skip_buy);
        // The buy link in the insufficient-balance bar opens PayActivity. A later pay status event
        // with code 1 or 2 reloads the popup.
        skipBuyLayout.setOnClickListener(v -> {
            PayActivity.start(context);
        });
    }

    /**
     * Sets up a four-column grid whose adapter picks the ticket or gift row layout per item and
     * handles row selection. Pull-to-refresh and load-more are turned off.
     */
    private void initRecyclerView() {
        recyclerView = (XRecyclerView) contentView.findViewById(R.id.list);
        final GridLayoutManager mlayoutmanager = new GridLayoutManager(context, 4);
        recyclerView.setLayoutManager(mlayoutmanager);

        adapter = new RcQuickAdapter<TicketOrGift>(context, new MultiItemTypeSupport<TicketOrGift>() {
            @Override
            public int getLayoutId(int itemType) {
                // View type 1 uses the gift layout; every other type falls back to the ticket
                // layout.
                int resId = R.layout.item_bookdetail_ticket;
                switch (itemType) {
                    case 1:
                        resId = R.layout.item_bookdetail_gift;
                }
                return resId;
            }

            @Override
            public int getItemViewType(int position, TicketOrGift item) {
                if (item.isTicket()) {
                    return 0;
                } else {
                    return 1;
                }
            }
        }) {
            @Override
            protected void convert(BaseRcAdapterHelper helper, TicketOrGift item) {
                if (item.isTicket()) {
                    helper.getTextView(R.id.tv_title).setText(item.getTitle());
                    // The count-8 ticket shows an empty count text instead of a number.
                    helper.getTextView(R.id.tv_count).setText(item.getCount() == 8 ? "" : "" + item.getCount());
                    // The selected ticket row gets a selected background and white count text;
                    // other rows use the main colour.
                    if (item.equals(selectedItem)) {
                        helper.getImageView(R.id.iv_bg).setSelected(true);
                        helper.getTextView(R.id.tv_count).setTextColor(context.getResources().getColor(R.color.color_ffffff));
                    } else {
                        helper.getImageView(R.id.iv_bg).setSelected(false);
                        helper.getTextView(R.id.tv_count).setTextColor(context.getResources().getColor(R.color.color_main));
                    }
                    // Tapping a row selects it and rebinds every row, so only the new selection
                    // stays highlighted.
                    helper.getItemView().setOnClickListener(v -> {
                        selectedItem = item;
                        notifyDataSetChanged();
                    });
                } else {
                    helper.getTextView(R.id.tv_title).setText(item.getTitle());
                    helper.getTextView(R.id.tv_count).setText(item.getCount() + "");

                    // Gift rows are matched to the selection by id rather than by instance. The
                    // adapter is filled from a separate getFromGiftList call, not the one that
                    // chose selectedItem, so the rows may not be the same objects.
                    if (item.getId().equals(selectedItem.getId())) {
                        helper.getImageView(R.id.iv_status).setSelected(true);
                    } else {
                        helper.getImageView(R.id.iv_status).setSelected(false);
                    }

                    // Glide loads the gift cover and shows the flower drawable until the cover
                    // arrives.
                    Glide.with(GiftPopup.this.context).load(item.getCover_url()).placeholder(R.drawable.icon_fans_flower).into((helper.getImageView(R.id.iv_bg)));
                    helper.getItemView().setOnClickListener(v -> {
                        selectedItem = item;
                        notifyDataSetChanged();
                        // Changing the gift also reruns the balance check, because the unit price
                        // changes.
                        refreshGiftCount();
                    });
                }

            }
        };
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);

        recyclerView.setAdapter(adapter);
    }

    /**
     * Resets the content area and shows the spinner, then fills the area for tabIndex. When logged
     * in, tab 0 uses the cached ticketNum or fetches it, and tab 1 always fetches the gift list.
     * When logged out, the login prompt replaces the list and only the tab's info bar is switched.
     */
    private void refreshContent() {
        noLoginLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        noMoneyLayout.setVisibility(View.GONE);

        showLoading();

        if (BaseApp.checkLoginState(false)) {
            switch (tabIndex) {
                case 0: {
                    sendButton.setText("");
                    recommendLayout.setVisibility(View.VISIBLE);
                    giftLayout.setVisibility(View.GONE);

                    if (ticketNum == null) {
                        ModelFactory.getUserAccountModel().getUserTicketNum(new ApiCallback<UserTicketNum>() {
                            @Override
                            public void success(Call<UserTicketNum> call, Response<UserTicketNum> response) {
                                // Ignored if the user has moved to the gift tab in the meantime.
                                if (tabIndex != 0) return;
                                ticketNum = response.body();
                                // The selection is cleared on every load, so after a refresh the
                                // user must pick a ticket again before sending.
                                selectedItem = null;
                                if (tickets.size() == 0) {
                                    for (int i = 0; i < 8; i++) {
                                        TicketOrGift ticket = new TicketOrGift();
                                        ticket.setTicket(true);
                                        ticket.setCount(i + 1);
                                        ticket.setTitle("");
                                        tickets.add(ticket);
                                    }
                                }

                                adapter.clear();
                                adapter.addAll(tickets);
                                recyclerView.setVisibility(View.VISIBLE);

                                // The ticket balance text is formatted by
                                // UserAccountModel.getTicketString.
                                recommendCount.setText(UserAccountModel.getTicketString(ticketNum));
                            }

                            @Override
                            public void other(Call<UserTicketNum> call, Response<UserTicketNum> response) {
                                super.other(call, response);
                            }

                            @Override
                            public void onFailure(Call<UserTicketNum> call, Throwable th) {
                                if (tabIndex != 0) return;
                                // A failed ticket fetch shows the retry view, whose button reruns
                                // refreshContent.
                                showLoginView();
                                mustRun(call);
                            }

                            @Override
                            public void mustRun(Call<UserTicketNum> call) {
                                super.mustRun(call);
                                if (tabIndex != 0) return;
                                hideLoading();
                            }
                        });
                    } else {
                        // Cached branch: the same list rebuild as the network path, but
                        // synchronous, so the spinner is hidden at once.
                        selectedItem = null;
                        if (tickets.size() == 0) {
                            for (int i = 0; i < 8; i++) {
                                TicketOrGift ticket = new TicketOrGift();
                                ticket.setTicket(true);
                                ticket.setCount(i + 1);
                                ticket.setTitle("");
                                tickets.add(ticket);
                            }
                        }
                        adapter.clear();
                        adapter.addAll(tickets);
                        recyclerView.setVisibility(View.VISIBLE);
                        recommendCount.setText(UserAccountModel.getTicketString(ticketNum));
                        hideLoading();
                    }

                    break;
                }
                case 1: {
                    sendButton.setText("");
                    recommendLayout.setVisibility(View.GONE);
                    giftLayout.setVisibility(View.VISIBLE);

                    //加载鲜花列表
                    ModelFactory.getBookWidgetModel().getGiftList(new ApiCallback<GiftList>() {
                        @Override
                        public void success(Call<GiftList> call, Response<GiftList> response) {
                            if (tabIndex != 1) return;
                            giftList = response.body();
                            List<TicketOrGift> lists = BookWidgetModel.getFromGiftList(giftList);

                            // The selection prefers the gift whose id equals the list's gift_id
                            // and falls back to the first gift. A null list shows the retry view
                            // instead.
                            if (lists != null) {
                                selectedItem = null;
                                for (TicketOrGift tic : lists) {
                                    if (tic.getId().equals(giftList.getData().getGift_id())) {
                                        selectedItem = tic;
                                        break;
                                    }
                                }
                                if (selectedItem == null && lists.size() > 0) {
                                    selectedItem = lists.get(0);
                                }

                                adapter.clear();
                                adapter.addAll(BookWidgetModel.getFromGiftList(response.body()));
                                recyclerView.setVisibility(View.VISIBLE);
                            } else {
                                showLoginView();
                            }

                            // Runs in both branches to recompute the no-money bar, the send
                            // permission and the counter text.
                            refreshGiftCount();
                        }

                        @Override
                        public void other(Call<GiftList> call, Response<GiftList> response) {
                            super.other(call, response);
                            if (tabIndex != 1) return;
                            // A non-success response also shows the retry view.
                            showLoginView();
                        }

                        @Override
                        public void onFailure(Call<GiftList> call, Throwable th) {
                            if (tabIndex != 1) return;
                            showLoginView();
                            mustRun(call);
                        }

                        @Override
                        public void mustRun(Call<GiftList> call) {
                            super.mustRun(call);
                            if (tabIndex != 1) return;
                            hideLoading();
                        }
                    });

                    break;
                }
            }
        } else {
            // Logged out: the login prompt replaces the list, and its button goes through
            // BaseApp.checkLoginState(true); the tab's info bar is still switched.
            showUnloginView();
            hideLoading();
            switch (tabIndex) {
                case 0: {
                    sendButton.setText("");
                    recommendLayout.setVisibility(View.VISIBLE);
                    giftLayout.setVisibility(View.GONE);
                    break;
                }
                case 1: {
                    sendButton.setText("");
                    recommendLayout.setVisibility(View.GONE);
                    giftLayout.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
    }

    /**
     * Sets tabIndex and bookId before selecting the tab, so the load triggered by the tab listener
     * already uses the new book.
     */
    public void show(String bookId, int tabindex) {
        this.tabIndex = tabindex;
        this.bookId = bookId;

        tabLayout.getTabAt(tabindex).select();

    }

    @Override
    protected void onShown() {
        super.onShown();
        // Subscribes only while shown, so login and pay events reload the popup only while it is
        // visible.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDismissed() {
        super.onDismissed();
        // Pairs with the registration in onShown. The spinner is also stopped so it is not left
        // running for the next show.
        EventBus.getDefault().unregister(this);
        hideLoading();
    }

    /**
     * 用户登录或未登录后刷新界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginStatusChange(EBLoginStuteEvent event) {
        refreshContent();
    }

    /**
     * 支付完成后处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageForPayStatus(EBPayStatus event) {
        // Pay status codes 1 and 2 reload the content so the updated balance is used; other codes
        // are ignored.
        switch (event.getCode()) {
            case 1:
            case 2:
                refreshContent();
                break;
        }
    }

    /**
     * Shows the spinner with the default loading text and is used for content loads;
     * showLoadingMessage carries the send-in-progress text instead.
     */
    private void showLoading() {
        loadingText.setText("正在加载数据，请稍后");
        if (loadingIcon != null)
            loadingIcon.startAnimation(rotateAnim);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void showLoadingMessage(String msg) {
        loadingText.setText(msg);
        if (loadingIcon != null)
            loadingIcon.startAnimation(rotateAnim);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        if (loadingIcon != null)
            loadingIcon.clearAnimation();
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Compares the total price (the selected gift's unit count times giftCount) with the balance
     * in giftList. For example, unit 10, quantity 3 and balance 25 give 30 > 25, so the no-money
     * bar shows the balance and the shortfall of 5, and sending is blocked. With a balance of 30
     * the bar hides and sending is allowed. Any exception, such as from a null selectedItem or
     * giftList, is caught, and nothing after the failing step is updated.
     */
    public void refreshGiftCount() {
        try {
            if (selectedItem.getCount() * giftCount > giftList.getData().getUser_balance()) {
                noMoneyHint.setVisibility(View.VISIBLE);
                noMoneyLayout.setVisibility(View.VISIBLE);
                hasEnoughBalance = false;
                String yu_e = "" + giftList.getData().getUser_balance();
                String str = "" + giftList.getData().getUser_balance() + "" + (selectedItem.getCount() * giftCount - giftList.getData().getUser_balance()) + "";
                SpannableStringBuilder builder = new SpannableStringBuilder(str);
                // The colour span covers the balance digits, from the start of the string to the
                // length of the balance text.
                builder.setSpan(new ForegroundColorSpan(-35241), "".length(), yu_e.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                noMoneyText.setText(builder);
            } else {
                noMoneyHint.setVisibility(View.INVISIBLE);
                noMoneyLayout.setVisibility(View.GONE);
                hasEnoughBalance = true;
            }
            this.giftCountText.setText("" + giftCount);
        } catch (Exception e) {

        }
    }


    /**
     * Shows the error state with a retry button that reruns refreshContent. setOnClickListener
     * replaces the previous listener, so repeated calls do not stack handlers.
     */
    public void showLoginView() {
        noLoginLayout.setVisibility(View.VISIBLE);
        loginIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.combined_shape));
        loginButton.setText("");
        loginTitle.setText("");
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshContent();
            }
        });
    }


    /**
     * Shows the logged-out state. Its button calls checkLoginState with true, whereas every other
     * check in this class passes false.
     */
    public void showUnloginView() {
        noLoginLayout.setVisibility(View.VISIBLE);
        loginIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_user_unlogin));
        loginButton.setText("");
        loginTitle.setText("");
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApp.checkLoginState(true);
            }
        });
    }

    /**
     * GiftPopupManager sets this right after show; the send handler tolerates a null listener.
     */
    public void setListener(SendResultListener listener) {
        this.listener = listener;
    }

}
