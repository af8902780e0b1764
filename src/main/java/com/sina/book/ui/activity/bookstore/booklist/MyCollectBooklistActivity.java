/*
 * Lists the booklists the user has collected, with paging, pull-to-refresh, tap to open details
 * and long-press to remove a booklist from the collection. Loading follows the same path as the
 * user's own booklists: loadBooklists replaces the rows on refresh, appends them on load-more, and
 * rolls page back when a load-more fails. Here, though, every refresh shows the loading indicator,
 * and the empty layout is hidden before each request. The long-press dialog only sends the
 * uncollect request, and the rows change only in getEbBooklistCollectEvent. That handler reloads
 * everything for type "1" and otherwise removes the matching ids locally.
 */
package com.sina.book.ui.activity.bookstore.booklist;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sina.book.R;
import com.sina.book.api.ApiCallback;
import com.sina.book.adapter.BaseRcAdapterHelper;
import com.sina.book.adapter.RcQuickAdapter;
import com.sina.book.base.BaseActivity;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.eventbusbean.booklist.EBBooklistCollectEvent;
import com.sina.book.engine.entity.net.booklist.BooklistInfo;
import com.sina.book.engine.entity.net.booklist.BooklistMyCollect;
import com.sina.book.engine.model.Booklist.BooklistModel;
import com.sina.book.ui.view.xrecyclerview.XRecyclerView;
import com.sina.book.useraction.newactionlog.ActionLogger;
import com.sina.book.widget.dialog.DialogManager;
import com.sina.book.widget.hint.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

public class MyCollectBooklistActivity extends BaseActivity {
    @BindView(R.id.titlebar_tv_center)
    TextView mTitlebarTvCenter;
    @BindView(R.id.titlebar_iv_left)
    ImageView mTitlebarIvLeft;
    @BindView(R.id.titlebar_iv_right)
    ImageView mTitlebarIvRight;
    @BindView(R.id.titlebar_tv_right)
    TextView mTitlebarTvRight;
    @BindView(R.id.layout_title)
    RelativeLayout mLayoutTitle;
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

    private RcQuickAdapter adapter;
    private List<BooklistInfo> booklists = new ArrayList<>();
    private int page = 1;


    /**
     * Launches without first finishing an existing instance.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, MyCollectBooklistActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_collect_booklist;
    }

    @Override
    public void initViews() {
        mTitlebarTvCenter.setText("");
        mTitlebarIvLeft.setOnClickListener(view -> {
            ActionLogger.getInstance().stubStart();
            finish();
        });
        mTitlebarIvRight.setVisibility(View.GONE);

        // Retry after a failed load that left the list empty. It hides the retry layout and
        // refreshes the current page, which a refresh never advances.
        mButtonBookstore.setOnClickListener(view -> {
            mLayoutBookstore.setVisibility(View.GONE);
            loadBooklists(true);
        });

        mIvEmpty.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_booklist_empty));
        mTvEmpty.setText("");

        mList.setLayoutManager(new LinearLayoutManager(context));
        // Rows are filled by BooklistModel.booklistInfo2Holder. A tap opens BooklistDetailActivity
        // for the row's booklist.
        adapter = new RcQuickAdapter<BooklistInfo>(context, R.layout.item_booklist, booklists) {
            @Override
            protected void convert(BaseRcAdapterHelper helper, BooklistInfo info) {
                BooklistModel.booklistInfo2Holder(MyCollectBooklistActivity.this.context, "", info, helper.getItemView());
                helper.getItemView().setOnClickListener(view -> {
                    BooklistDetailActivity.startByInfo(MyCollectBooklistActivity.this.context, info);
                });

                // long press offers to remove the booklist from the collection
                helper.getItemView().setOnLongClickListener(view -> {
                    // Left button only closes the dialog. Right button sends the uncollect
                    // request, but the row stays until the collect event arrives.
                    DialogManager.createLogoutDialog(context)
                            .setContent(info.getTitle())
                            .setLeftText("", ContextCompat.getColor(MyCollectBooklistActivity.this.context, R.color.color_999999))
                            .setRightText("", ContextCompat.getColor(MyCollectBooklistActivity.this.context, R.color.color_main))
                            .setLeftListener(Dialog::dismiss)
                            .setRightListener(dialog -> {
                                dialog.dismiss();
                                // The value sent comes from info, so it is set on info first. "2"
                                // is the value this dialog uses for removal.
                                info.setIs_like("2");
                                ModelFactory.getBooklistModel().collectBooklist(info.getId(), info.getIs_like());
                            }).show();
                    // Returning true consumes the long press, so the row's click listener does not
                    // also open the detail screen.
                    return true;
                });
            }
        };
        mList.setAdapter(adapter);
        mList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Reset to the first page and re-enable load-more before reloading.
                page = 1;
                mList.setNoMore(false);
                loadBooklists(true);
            }

            @Override
            public void onLoadMore() {
                // Advanced before the request; the failure paths decrement it again.
                page++;
                loadBooklists(false);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // The loading indicator comes from loadBooklists itself, because the request is a refresh.
        loadBooklists(true);
    }

    private void loadBooklists(final boolean refresh) {
        // Only refreshes block the screen; a load-more shows progress in the list footer instead.
        if (refresh)
            showDefaultLoading();
        // Hidden before every request; success and other show it again if the list is still empty.
        mEmptyLayout.setVisibility(View.GONE);
        ModelFactory.getBooklistModel().getMyCollect(page, new ApiCallback<BooklistMyCollect>() {
            @Override
            public void success(Call<BooklistMyCollect> call, Response<BooklistMyCollect> response) {
                if (refresh) {
                    booklists.clear();
                }
                // Refresh clears the rows only once data arrives, so the old rows remain visible
                // until then.
                booklists.addAll(response.body().getData().getList());
                adapter.notifyDataSetChanged();
                if (booklists.size() == 0) {
                    mEmptyLayout.setVisibility(View.VISIBLE);
                }
                if (refresh)
                    mList.refreshComplete();
                else mList.loadMoreComplete();
                // Disables load-more when the response says no further pages exist.
                mList.setNoMore(!response.body().getData().isIs_more());
            }

            @Override
            public void other(Call<BooklistMyCollect> call, Response<BooklistMyCollect> response) {
                // Shows the server's status message and keeps the current rows.
                ToastUtil.showToast("" + response.body().getStatus().getMsg());
                if (booklists.size() == 0) {
                    mEmptyLayout.setVisibility(View.VISIBLE);
                }
                if (refresh)
                    mList.refreshComplete();
                else {
                    // Rolls back the page advanced in onLoadMore, so the failed page is requested
                    // again.
                    page--;
                    mList.loadMoreComplete();
                }
            }

            @Override
            public void onFailure(Call<BooklistMyCollect> call, Throwable e) {
                // Full retry layout when nothing is listed, a toast otherwise.
                if (booklists.size() == 0) {
                    mLayoutBookstore.setVisibility(View.VISIBLE);
                } else {
                    ToastUtil.showToast("");
                }
                if (refresh)
                    mList.refreshComplete();
                else {
                    page--;
                    mList.loadMoreComplete();
                }
                // Called here so the loading indicator is dismissed on the failure path too.
                mustRun(call);
            }

            @Override
            public void mustRun(Call<BooklistMyCollect> call) {
                super.mustRun(call);
                dismissLoading();
            }
        });
    }

    /**
     * Handles collect results posted on EventBus; events that do not report success are ignored.
     * Type "1" means a booklist was added, so the whole list reloads from page 1 to pick it up.
     * Any other type removes rows whose id matches the event.
     */
    @Subscribe
    public synchronized void getEbBooklistCollectEvent(final EBBooklistCollectEvent event) {
        if (event.isSuccess()) {
            if ("1".equals(event.getType())) {
                page = 1;
                loadBooklists(true);
            } else {
                // Matches are gathered first and removed afterwards with removeAll. Removing
                // inside the for-each loop would make the iterator throw
                // ConcurrentModificationException.
                List<BooklistInfo> list = new ArrayList<>();
                for (BooklistInfo info : booklists) {
                    if (info.getId().equals(event.getId())) {
                        list.add(info);
                    }
                }
                booklists.removeAll(list);
                // reload when too few entries remain to fill the list
                if (booklists.size() < 10) {
                    // For example, with 12 rows, removing one leaves 11, so the adapter is only
                    // notified; with 10 rows, removing one leaves 9, so page 1 is fetched again.
                    page = 1;
                    loadBooklists(true);
                } else {
                    adapter.notifyDataSetChanged();
                }

            }
        }
    }
}
