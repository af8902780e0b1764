/*
 * Shows the signed-in user's own booklists in a paged, pull-to-refresh list, and lets the user
 * create a new booklist or open an existing one to add books to it. initViews sets up the title
 * bar, the create button, the retry button and an adapter over the shared booklists list. initData
 * then shows a loading indicator and fetches the first page. loadBooklists is the only fetch path:
 * a refresh replaces the list and a load-more appends to it, with page as the cursor that the
 * loading listener resets or advances before each call. A failed load-more steps page back, so the
 * next attempt asks for the same page again.
 */
package com.sina.book.ui.activity.bookstore.booklist;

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
import com.sina.book.base.BaseApp;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.net.booklist.BooklistInfo;
import com.sina.book.engine.entity.net.booklist.BooklistMine;
import com.sina.book.engine.model.Booklist.BooklistModel;
import com.sina.book.ui.view.xrecyclerview.XRecyclerView;
import com.sina.book.useraction.newactionlog.ActionLogger;
import com.sina.book.utils.PrefsManager;
import com.sina.book.utils.ActivityStack;
import com.sina.book.widget.hint.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MyBooklistActivity extends BaseActivity {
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
    @BindView(R.id.tv_button)
    TextView mTvButton;

    /**
     * Kept as a field so the load callbacks can notify it after booklists changes in place.
     */
    private RcQuickAdapter adapter;
    /**
     * Backing list handed to the adapter by reference; it is only cleared and appended to, never
     * replaced, so the adapter keeps seeing the current rows.
     */
    private List<BooklistInfo> booklists = new ArrayList<>();
    /**
     * 1-based page of the most recent request. It is reset to 1 on refresh, incremented before
     * each load-more and decremented when that load-more fails.
     */
    private int page = 1;

    /**
     * Asks ActivityStack to finish any open instance of this screen before starting a new one.
     */
    public static void start(Context context) {
        ActivityStack.getInstance().finishActivity(MyBooklistActivity.class);
        context.startActivity(new Intent(context, MyBooklistActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_booklist;
    }

    @Override
    public void initViews() {
        mTitlebarTvCenter.setText("");
        mTitlebarIvLeft.setOnClickListener(view -> {
            ActionLogger.getInstance().stubStart();
            finish();
        });
        mTitlebarIvRight.setVisibility(View.GONE);

        mIvEmpty.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_booklist_empty));
        mTvEmpty.setText("您还未创建书单");

        mTvButton.setVisibility(View.VISIBLE);
        mTvButton.setText("创建一个书单");
        mTvButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // checkLoginState(true) gates the action, and the stored user level is read only
                // once the user is logged in. The level is stored as a string and parsed, with "0"
                // used when it is absent, which fails the check.
                if (BaseApp.checkLoginState(true)) {
                    // creating a booklist requires a user level above 1
                    if (Integer.parseInt(PrefsManager.getInstance().getString("user_level", "0")) > 1) {
                        BooklistCreateActivity.start(context, 0, "", "");
                    } else {
                        ToastUtil.showToast("");
                    }
                }
            }
        });
        // Retry for a failed first load. onFailure shows mLayoutBookstore only when no rows exist,
        // and because a refresh never advances page, this reloads the same page that failed.
        mButtonBookstore.setOnClickListener(view -> {
            mLayoutBookstore.setVisibility(View.GONE);
            loadBooklists(true);
        });
        mList.setLayoutManager(new LinearLayoutManager(context));
        // Each row is filled by BooklistModel.booklistInfo2Holder under the "booklistMy" tag.
        // Tapping a row opens BooklistCreateAddBookActivity with that booklist's id, title and
        // intro.
        adapter = new RcQuickAdapter<BooklistInfo>(context, R.layout.item_booklist, booklists) {
            @Override
            protected void convert(BaseRcAdapterHelper helper, BooklistInfo info) {
                BooklistModel.booklistInfo2Holder(MyBooklistActivity.this.context, "booklistMy", info, helper.getItemView());
                helper.getItemView().setOnClickListener(view -> {
                    BooklistCreateAddBookActivity.start(MyBooklistActivity.this.context, info.getId(), info.getTitle(), info.getIntro());
                });
            }
        };
        mList.setAdapter(adapter);
        mList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Clearing no-more re-enables load-more after an earlier response reported that no
                // pages were left.
                page = 1;
                mList.setNoMore(false);
                loadBooklists(true);
            }

            @Override
            public void onLoadMore() {
                // Optimistic increment. For example, with pages 1 and 2 loaded, page becomes 3; if
                // the request fails, page drops back to 2, so the next pull requests 3 again.
                page++;
                loadBooklists(false);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Only the initial load shows the blocking indicator; mustRun dismisses it.
        showDefaultLoading();
        loadBooklists(true);
    }

    /**
     * Fetches the current page. With refresh true the response replaces the rows; otherwise it is
     * appended.
     */
    private void loadBooklists(final boolean refresh) {
        ModelFactory.getBooklistModel().getMyBooklist(page, new ApiCallback<BooklistMine>() {
            @Override
            public void success(Call<BooklistMine> call, Response<BooklistMine> response) {
                // The old rows are cleared only once the new page arrives, so they stay on screen
                // while the request is in flight.
                if (refresh) {
                    booklists.clear();
                }
                booklists.addAll(response.body().getData().getList());
                adapter.notifyDataSetChanged();
                // The check runs after the merge, so the empty layout appears only when the whole
                // list has nothing to show, not when a single page is empty.
                if (booklists.size() == 0) {
                    mEmptyLayout.setVisibility(View.VISIBLE);
                }
                // XRecyclerView has to be told which gesture finished, so that the matching header
                // or footer indicator stops.
                if (refresh)
                    mList.refreshComplete();
                else mList.loadMoreComplete();
                // When the server reports no further pages, load-more is disabled until the next
                // refresh clears it.
                mList.setNoMore(!response.body().getData().isIs_more());
            }

            // Handles responses that ApiCallback routes here instead of to success. It shows the
            // server's status message and keeps the rows already loaded.
            @Override
            public void other(Call<BooklistMine> call, Response<BooklistMine> response) {
                ToastUtil.showToast("" + response.body().getStatus().getMsg());
                if (booklists.size() == 0) {
                    mEmptyLayout.setVisibility(View.VISIBLE);
                }
                if (refresh)
                    mList.refreshComplete();
                else {
                    // Undoes the increment from onLoadMore, so the failed page is requested again.
                    page--;
                    mList.loadMoreComplete();
                }
            }

            // When nothing is listed, the full retry layout is shown; otherwise a toast appears
            // and the existing rows stay visible.
            @Override
            public void onFailure(Call<BooklistMine> call, Throwable e) {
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
                // mustRun is called explicitly here, so the loading indicator is also dismissed on
                // this path.
                mustRun(call);
            }

            // Runs the base behaviour first, then dismisses the loading indicator shown by
            // initData.
            @Override
            public void mustRun(Call<BooklistMine> call) {
                super.mustRun(call);
                dismissLoading();
            }
        });
    }


}
