/*
 * Shows a paged list of books for one module, opened through start with a module id and title
 * passed as intent extras. initViews reads those extras and closes the screen when the id is
 * empty; otherwise it sets up the title bar, the empty view and the list, and initData then
 * requests page 1. Each scroll to the end raises page and calls loadPage, whose callback fills the
 * shared books list that the adapter draws, clearing it first when page 1 arrives. The noMore flag
 * is set in success and read in mustRun, where it stops further load-more and decides when the
 * empty layout appears.
 */
package com.sina.book.ui.activity.bookstore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.sina.book.engine.entity.net.handpick.ModelSecendBooks;
import com.sina.book.ui.activity.bookstore.bookdetail.BookDetailActivity;
import com.sina.book.ui.view.modulelayout.moduleview.BookAndShadowView;
import com.sina.book.ui.view.tag.TagUtils;
import com.sina.book.ui.view.tag.TagView;
import com.sina.book.ui.view.xrecyclerview.XRecyclerView;
import com.sina.book.useraction.newactionlog.ActionLogger;
import com.sina.book.utils.common.Logger;
import com.sina.book.utils.module.ModuleHelper;
import com.sina.book.widget.hint.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ModelSecondListActivity extends BaseActivity {

    /**
     * modelId
     */
    private String modelId = "";
    /**
     * modelTitle
     */
    private String modelTitle = "";

    @BindView(R.id.layout_bookstore)
    RelativeLayout mLayoutBookstore;
    @BindView(R.id.button_bookstore)
    Button mButtonBookstore;
    @BindView(R.id.empty_layout)
    LinearLayout mEmptyLayout;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.iv_empty)
    ImageView mIvEmpty;
    @BindView(R.id.list)
    XRecyclerView mList;
    @BindView(R.id.titlebar_tv_right)
    TextView mTitlebarTvRight;
    @BindView(R.id.titlebar_iv_right)
    ImageView mTitlebarIvRight;
    @BindView(R.id.titlebar_iv_left)
    ImageView mTitlebarIvLeft;
    @BindView(R.id.titlebar_tv_center)
    TextView mTitlebarTvCenter;

    /**
     * Page last asked for by load-more: starts at 1, is raised in onLoadMore and is lowered again
     * in onFailure when that same page fails, so the next scroll asks for it again.
     */
    int page = 1;

    RcQuickAdapter adapter;

    /**
     * Set from each successful response and read in mustRun; true when a page came back with no
     * books.
     */
    boolean noMore = false;

    /**
     * The same list instance is handed to the adapter, so loadPage changes it in place and then
     * calls notifyDataSetChanged instead of building a new list.
     */
    private List<ModelSecendBooks.Data.Book> books = new ArrayList<>();

    /**
     * The extra keys written here must match the ones read in initComponents, or the screen sees
     * no module id.
     */
    public static void start(Context context,String modelId,String modelTitle){
        Intent intent =new Intent(context, ModelSecondListActivity.class);
        intent.putExtra("mModelId",modelId);
        intent.putExtra("mModelTitle",modelTitle);
        context.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_model_second_list;
    }


    @Override
    public void initViews() {
        // initComponents has already called finish when it returns true, so the remaining view
        // setup is skipped.
        if (initComponents())
            return;
        initTitleBar();
        initEmptyView();
        initList();
    }

    @Override
    public void initData() {
        super.initData();
        loadPage(page);
    }

    /**
     * 读取页面参数
     *
     * @return 参数无效并已关闭页面时为 true
     */
    private boolean initComponents() {
        // Any exception while reading extras, for example when there are no extras at all, is
        // swallowed and leaves the fields at their defaults.
        try {
            Bundle bundle = getIntent().getExtras();
            modelId = bundle.getString("mModelId");
            modelTitle = bundle.getString("mModelTitle");
            getActionLogger().setPageTitle(modelTitle);
            getActionLogger().setPageParams(new String[]{modelId});
        } catch (Exception e) {
        }
        // Only the exact empty string counts as a missing id here.
        if ("".equals(modelId)) {
            ToastUtil.showToast("");
            finish();
            return true;
        }
        return false;
    }

    private void initTitleBar() {
        mTitlebarTvCenter.setText(modelTitle);
//设置返回按钮
        mTitlebarIvLeft.setOnClickListener(view -> {
//添加action日志
            ActionLogger.getInstance().stubStart();
            finish();
        });
//不要右侧的按钮
        mTitlebarIvRight.setVisibility(View.GONE);
        mTitlebarTvRight.setVisibility(View.GONE);
    }

    private void initEmptyView() {
        mIvEmpty.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_digest_empty));
        mTvEmpty.setText("您浏览的内容为空");
        // The retry button asks for page 1 again, which replaces the list contents on success.
        mButtonBookstore.setOnClickListener(v -> {
            loadPage(1);
        });
    }

    private void initList() {
//不允许刷新
        mList.setPullRefreshEnabled(false);
//允许部分更多
        mList.setLoadingMoreEnabled(true);
//绘制列表
        mList.setLayoutManager(new LinearLayoutManager(context));
        // Pull refresh is turned off, so onRefresh only records a refresh state; onLoadMore
        // advances the page counter before requesting, and onFailure undoes that step when the
        // request fails.
        mList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getActionLogger().setRefreshState(Integer.valueOf(1));
            }

            @Override
            public void onLoadMore() {
                page++;
                loadPage(page);
            }
        });
        // The adapter must be built before setAdapter, and it is bound to the books list at that
        // point.
        initAdapter();
        mList.setAdapter(adapter);
    }

    private void initAdapter() {
        adapter = new RcQuickAdapter<ModelSecendBooks.Data.Book>(context, R.layout.item_modelsecond_book, books
        ) {
            @Override
            protected void convert(BaseRcAdapterHelper helper, ModelSecendBooks.Data.Book book) {
                // The item layout also carries a title row and a class rank icon; both are hidden
                // so that only the book row shows.
                helper.getView(R.id.layout_one_book_list).setVisibility(View.VISIBLE);
                helper.getImageView(R.id.iv_one_book_list_title).setVisibility(View.GONE);
                helper.getView(R.id.tv_one_book_list_title).setVisibility(View.GONE);
                helper.getImageView(R.id.iv_class_rank).setVisibility(View.GONE);
                ImageView topIcon = helper.getImageView(R.id.iv_top);
                // When the item layout has no iv_top view, the rank icon step is skipped entirely.
                if (topIcon != null) {
                    // Below position 5 the icon is shown; adapter positions 1 to 4 pick the
                    // matching numbered drawable, so position 3 gets icon_top_3, and position 7
                    // hides the icon.
                    if (helper.getAdapterPosition() < 5) {
                        topIcon.setVisibility(View.VISIBLE);
                        switch (helper.getAdapterPosition()) {
                            case 1:
                                topIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_top_1));
                                break;
                            case 2:
                                topIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_top_2));
                                break;
                            case 3:
                                topIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_top_3));
                                break;
                            case 4:
                                topIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_top_4));
                        }
                    } else {
                        topIcon.setVisibility(View.GONE);
                    }
                }

                Logger.error(Logger.getCallerInfo() + helper.getAdapterPosition() + ":" + helper.getPosition() + book.getTitle());
                helper.getTextView(R.id.module_one_book_bookname).setText(book.getTitle());
                helper.getTextView(R.id.module_one_book_book_intro).setText(book.getIntro());
                BookAndShadowView bookIcon = (BookAndShadowView) helper.getView(R.id.module_one_book_icon);
                bookIcon.setCoverAndStatus(book.getCover(), book.getStatusCode());
                helper.getTextView(R.id.module_one_book_book_t_a).setText(book.getCateWithAuthor());
                // The click log carries the item view's tag as the index, plus the module id and
                // title, and then the book detail screen opens for this book.
                helper.getItemView().setOnClickListener(v -> {
//添加action日志
                    getActionLogger().logClick("index=" + helper.getItemView().getTag() + "&mid=" + modelId + "&mname=" + modelTitle);
                    BookDetailActivity.startBookDetail(context, book.getBook_id());
                });
// 处理标签
                if (book.getIs_discount() == 0) {
                    TagUtils.setTags((TagView) helper.getView(R.id.module_one_book_book_tag),
                            context, TagUtils.toTagItems(book.getTags()));
                } else {
                    bookIcon.setDiscount(book.getDiscount());
                    List<String> tags = new ArrayList<>(book.getTags());
                    String statusText = ModuleHelper.codeToStatus(book.getStatusCode());
                    if (!statusText.isEmpty()) {
                        tags.add(0, statusText);
                    }
                    TagUtils.setTags((TagView) helper.getView(R.id.module_one_book_book_tag),
                            context, TagUtils.toTagItems(tags, ""), 3);
                }
            }
        };
    }

    /**
     * Requests one page of module books. Page 1 replaces the list and later pages append to it;
     * the load-more footer and the empty or retry views are updated once the request ends.
     */
    private void loadPage(int page) {
        final int pageNum = page;
        // Only the first page shows the full loading indicator; later pages use the list's own
        // load-more footer.
        if (pageNum == 1) {
            showDefaultLoading();
        }
        // Hides the retry layout while a request is running; onFailure shows it again when nothing
        // has been loaded.
        mLayoutBookstore.setVisibility(View.GONE);
        ModelFactory.getHandpickModel().getModelMoreBooks(modelId, pageNum, new ApiCallback<ModelSecendBooks>() {
            @Override
            public void success(Call<ModelSecendBooks> call, Response<ModelSecendBooks> response) {
                // Cleared only once the response arrives, so the old rows stay visible while page
                // 1 reloads.
                if (pageNum == 1) {
                    books.clear();
                }
                ModelSecendBooks.Data data = response.body().getData();
                // A null data object, a null book list and an empty book list all count as the end
                // of the list.
                noMore = data == null || data.getData() == null || data.getData().size() == 0;
                if (data != null && data.getData() != null)
                    books.addAll(data.getData());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void mustRun(Call<ModelSecendBooks> call) {
                super.mustRun(call);
                // Ends the load-more footer animation, then tells the list whether more pages may
                // be asked for.
                mList.loadMoreComplete();
                mList.setNoMore(noMore);
                // The empty layout appears only when the end has been reached and no book has been
                // loaded at all.
                if (noMore && books.size() == 0)
                    mEmptyLayout.setVisibility(View.VISIBLE);
                dismissLoading();
            }

            @Override
            public void onFailure(Call<ModelSecendBooks> call, Throwable t) {
                ToastUtil.showToast("");
                // If page 3 fails while page is still 3, page drops back to 2 and the next scroll
                // asks for 3 again; page 1 never goes lower, and a failure for a page that is no
                // longer current leaves the counter alone.
                if (pageNum > 1 && ModelSecondListActivity.this.page == pageNum) {
                    ModelSecondListActivity.this.page--;
                }
                mustRun(call);
                // The retry layout replaces the list only when nothing has been loaded; when
                // earlier pages are already shown they stay on screen.
                if (books.size() == 0)
                    mLayoutBookstore.setVisibility(View.VISIBLE);
            }
        });
    }
}
