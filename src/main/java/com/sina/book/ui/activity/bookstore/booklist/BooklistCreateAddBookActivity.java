/*
 * Lets the user fill a booklist with books and publish it. The booklist is either a new one,
 * marked by an empty id, or an existing one loaded from the server by its id. Title, subtitle and
 * id arrive as intent extras. initViews builds the title bar, the book list and an editable
 * header, and initData fetches the existing booklist when an id is present. bookList is the one
 * list shared by the adapter, the delete buttons, both event handlers and the publish request, so
 * each change to it is followed by notifyDataSetChanged. hasChanges decides whether publishing is
 * allowed and whether leaving asks for confirmation.
 */
package com.sina.book.ui.activity.bookstore.booklist;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.book.R;
import com.sina.book.adapter.BaseRcAdapterHelper;
import com.sina.book.adapter.RcQuickAdapter;
import com.sina.book.api.ApiCallback;
import com.sina.book.base.BaseActivity;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.eventbusbean.booklist.EBBookListBean;
import com.sina.book.engine.entity.eventbusbean.booklist.EBBooklistReeditBean;
import com.sina.book.engine.entity.net.Common;
import com.sina.book.engine.entity.net.booklist.BooklistDetail;
import com.sina.book.engine.entity.net.booklist.SingleBookInfo;
import com.sina.book.ui.activity.search.SearchNewActivity;
import com.sina.book.ui.view.xrecyclerview.XRecyclerView;
import com.sina.book.useraction.newactionlog.ActionLogger;
import com.sina.book.utils.common.ImageLoader;
import com.sina.book.widget.dialog.DialogManager;
import com.sina.book.widget.dialog.OnDialogCancelListener;
import com.sina.book.widget.dialog.OnDialogConfirmListener;
import com.sina.book.widget.hint.ToastUtil;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class BooklistCreateAddBookActivity extends BaseActivity {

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

    private View headerView;
    private TextView headerTitle;
    private TextView headerSubtitle;

    private TextView addFromShelfView;
    private TextView addFromSearchView;

    /**
     * Shows bookList itself, so every edit to that list needs a notifyDataSetChanged to appear.
     */
    private RcQuickAdapter adapter;
    private String title = "";
    private String subtitle = "";
    /**
     * Empty means a new booklist; otherwise it holds the id of the booklist being edited, which is
     * sent back on publish.
     */
    private String danId = "";
    private List<SingleBookInfo> bookList = new ArrayList<>();
    /**
     * Set by any edit, and from the start for a new booklist; it gates publishing and the discard
     * dialog.
     */
    private boolean hasChanges = false;

    /**
     * An empty id marks the booklist as new, which initViews turns into hasChanges = true.
     */
    public static void startForNewBooklist(Context mContext, String title, String subtitle) {
        start(mContext, "", title, subtitle);
    }

    /**
     * Passes all three values as string extras under the keys that initViews reads back.
     */
    public static void start(Context mContext, String danId, String title, String subtitle) {
        Intent intent = new Intent(mContext, BooklistCreateAddBookActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("intent_title", title);
        bundle.putString("intent_subtitle", subtitle);
        bundle.putString("intent_dan_id", danId);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_booklist_create_add_book;
    }

    @Override
    public void initViews() {
        // Any exception while reading the extras, such as missing extras, is swallowed, and the
        // fields keep their defaults.
        try {
            title = getIntent().getExtras().getString("intent_title");
            subtitle = getIntent().getExtras().getString("intent_subtitle");
            danId = getIntent().getExtras().getString("intent_dan_id");
        } catch (Exception e) {
        }

        // A new booklist counts as changed from the start, so it can be published without further
        // edits.
        if ("".equals(danId)) {
            hasChanges = true;
        }

        // When both texts are empty there is nothing to create; finish() only schedules the close,
        // so the rest of the setup below still runs.
        if ("".equals(title) && "".equals(subtitle)) {
            ToastUtil.showToast("");
            finish();
        }


        mTitlebarTvCenter.setText("".equals(danId) ? "" : "");
        // The right slot shows a text action instead of the icon; its clicks reach onViewClicked
        // as the publish action.
        mTitlebarIvRight.setVisibility(View.GONE);
        mTitlebarTvRight.setVisibility(View.VISIBLE);
        mTitlebarTvRight.setText("");
        mList.setLayoutManager(new LinearLayoutManager(context));

        // The adapter is built on bookList itself, so removals and additions made elsewhere show
        // up after notifyDataSetChanged.
        adapter = new RcQuickAdapter<SingleBookInfo>(context, R.layout.item_booklist_singlebook, bookList) {

            // true while the item is being bound, so delete clicks are ignored until binding finishes
            boolean ready = true;

            @Override
            protected void convert(final BaseRcAdapterHelper helper, final SingleBookInfo info) {

                // The flag is one field for the whole adapter, not one per item; it is true only
                // during this call and false after it, so a delete click, which runs later,
                // normally passes the check.
                ready = true;
                helper.getImageView(R.id.iv_delete).setVisibility(View.GONE);

                helper.getTextView(R.id.tv_title).setText(info.getShort_name());
                // The category is prefixed only when present: category A with author B gives A|B,
                // and a null or empty category gives just the author.
                if (info.getCate_name() != null && !"".equals(info.getCate_name())) {
                    helper.getTextView(R.id.tv_subtitle).setText(info.getCate_name() + "|" + info.getAuthor_name());
                } else {
                    helper.getTextView(R.id.tv_subtitle).setText(info.getAuthor_name());
                }
                ImageLoader.getInstance().loadImage(BooklistCreateAddBookActivity.this.context, info.getCover(), helper.getImageView(R.id.iv_cover));

                helper.getImageView(R.id.iv_delete).setVisibility(View.VISIBLE);
                // A delete removes this exact entry from bookList and redraws the whole list
                // rather than one row.
                helper.getImageView(R.id.iv_delete).setOnClickListener(view -> {
                    if (!ready) {
                        hasChanges = true;
                        bookList.remove(info);
                        adapter.notifyDataSetChanged();
                    }
                });


                ready = false;
            }

        };

        mList.setAdapter(adapter);

        // Inflated against mList for its layout params but not attached, since addHeaderView below
        // adds it as a header.
        headerView = LayoutInflater.from(context).inflate(R.layout.layout_booklist_header_edit, mList, false);
        headerTitle = (TextView) headerView.findViewById(R.id.tv_title);
        headerSubtitle = (TextView) headerView.findViewById(R.id.tv_subtitle);
        // Opens the edit screen in mode 1 with the header's current texts; the header texts change
        // only through initComponents, fed by the load result or the EBBooklistReeditBean handler.
        headerView.findViewById(R.id.iv_edit).setOnClickListener(view -> BooklistCreateActivity.start(context, 1, headerTitle.getText().toString(), headerSubtitle.getText().toString()));
        addFromShelfView = (TextView) headerView.findViewById(R.id.tv_addbook_shelf);
        addFromSearchView = (TextView) headerView.findViewById(R.id.tv_addbook_search);
        // Hands the current bookList to the shelf picker; books added from elsewhere reach this
        // screen through the EBBookListBean handler.
        addFromShelfView.setOnClickListener(view -> BooklistAddFromShelfActivity.start(context, bookList));
        addFromSearchView.setOnClickListener(view -> SearchNewActivity.launch(context, "", "booklist"));

        mList.addHeaderView(headerView);

        // The list is filled only by the load, deletions and events, so paging and pull-to-refresh
        // stay off.
        mList.setLoadingMoreEnabled(false);
        mList.setPullRefreshEnabled(false);

        // Must come after the header views are found, since it writes into headerTitle and
        // headerSubtitle.
        initComponents();
    }

    @Override
    public void initData() {
        super.initData();
        // Only an existing booklist is fetched; a new one keeps the texts from the intent and
        // starts with no books.
        if (!"".equals(danId)) {
            showDefaultLoading();
            ModelFactory.getBooklistModel().getBooklistDetail(danId, "1", 1, new ApiCallback<BooklistDetail>() {
                @Override
                public void success(Call<BooklistDetail> call, Response<BooklistDetail> response) {
                    // The server's title and intro replace whatever came in through the intent.
                    title = response.body().getData().getDan_info().getTitle();
                    subtitle = response.body().getData().getDan_info().getIntro();
                    initComponents();
                    // Cleared before adding so that a repeated load does not duplicate entries.
                    bookList.clear();
                    // Each book's sorttag is set from its server position as i * -1, so three
                    // books get 0, -1 and -2 before the mode-1 comparison sorts them.
                    for (int i = 0; i < response.body().getData().getList().size(); i++) {
                        response.body().getData().getList().get(i).setSorttag(i * -1);
                    }
                    bookList.addAll(response.body().getData().getList());
                    Collections.sort(bookList, (info, info1) -> SingleBookInfo.compare(info, info1, 1));
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void other(Call<BooklistDetail> call, Response<BooklistDetail> response) {
                    // A non-success status shows the server message and closes the screen, as a
                    // network failure does below.
                    ToastUtil.showToast("" + response.body().getStatus().getMsg());
                    finish();
                }

                @Override
                public void onFailure(Call<BooklistDetail> call, Throwable t) {
                    ToastUtil.showToast("");
                    finish();
                }

                @Override
                public void mustRun(Call<BooklistDetail> call) {
                    super.mustRun(call);
                    dismissLoading();
                }
            });
        }
    }

    /**
     * Copies the current title and subtitle into the header, so callers must update those fields
     * first.
     */
    private void initComponents() {
        headerTitle.setText(title);
        headerSubtitle.setText(subtitle);
    }

    @OnClick({R.id.titlebar_iv_left, R.id.titlebar_tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.titlebar_iv_left:
                // The title-bar back icon logs stubStart, while the hardware back key in onKeyDown
                // logs stubStop; both then go through exitPage.
                ActionLogger.getInstance().stubStart();
                exitPage();
                break;
            case R.id.titlebar_tv_right:
                // An existing booklist with no edits has nothing to send, so only a toast is
                // shown.
                if (!hasChanges) {
                    ToastUtil.showToast("");
                    return;
                }
                showLoading("\u6b63\u5728\u53d1\u5e03\uff0c\u8bf7\u7a0d\u540e");
                // Sends the id (empty for a new booklist), the current texts and the whole
                // bookList in its current order.
                ModelFactory.getBooklistModel().sendBooklist(danId, title, subtitle, bookList, new ApiCallback<Common>() {
                    @Override
                    public void success(Call<Common> call, Response<Common> response) {
                        // On success the user lands on their booklist screen and this one closes.
                        ToastUtil.showToast("");
                        MyBooklistActivity.start(context);
                        finish();
                    }

                    @Override
                    public void other(Call<Common> call, Response<Common> response) {
                        super.other(call, response);
                        ToastUtil.showToast("" + response.body().getStatus().getMsg());
                    }

                    @Override
                    public void onFailure(Call<Common> call, Throwable t) {
                        ToastUtil.showToast("");
                        // Calls mustRun directly so the loading indicator is dismissed after a
                        // failure.
                        mustRun(call);
                    }

                    @Override
                    public void mustRun(Call<Common> call) {
                        super.mustRun(call);
                        dismissLoading();
                    }
                });
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down event of the back key is handled and consumed; other keys and the up event
        // fall through to the default.
        if (keyCode == KeyEvent.KEYCODE_BACK && KeyEvent.ACTION_DOWN == event.getAction()) {
            ActionLogger.getInstance().stubStop();
            exitPage();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void exitPage() {
        // With unsaved edits a confirmation dialog appears: its left button closes the screen and
        // its right one only cancels the dialog.
        if (hasChanges) {
            DialogManager
                    .createLogoutDialog(context)
                    .setContent((CharSequence) "\u60a8\u662f\u5426\u653e\u5f03\u7f16\u8f91\uff1f")
                    .setRightText("", Color.parseColor("#2396ff"))
                    .setLeftText("", Color.parseColor("#999999"))
                    .setLeftListener((OnDialogConfirmListener) dialog -> {
                        finish();
                    })
                    .setRightListener((OnDialogCancelListener) Dialog::cancel)
                    .show();
        } else {
            finish();
        }
    }

    @Subscribe
    public void getEBBookListBean(EBBookListBean eventData) {
        List<SingleBookInfo> tempList = new ArrayList<>();
        for (SingleBookInfo tempI : eventData.getSingleBookInfoList()) {
            for (int i = 0; i < bookList.size(); i++) {
                // book_id is compared with equals, so every stored copy with a matching id is
                // collected for removal.
                if (bookList.get(i).getBook_id().equals(tempI.getBook_id())) {
                    tempList.add(bookList.get(i));
                }
            }
        }
        bookList.removeAll(tempList);
        bookList.addAll(eventData.getSingleBookInfoList());
        Collections.sort(bookList, (info1, info2) -> SingleBookInfo.compare(info1, info2, 1));
        adapter.notifyDataSetChanged();
        hasChanges = true;
    }

    @Subscribe
    public void getEBBookListBean(EBBooklistReeditBean eventData) {
        title = eventData.getTitle();
        subtitle = eventData.getSubtitle();
        initComponents();
        hasChanges = true;
    }

}
