/*
 * Shows a paged list of books that carry one tag, with the tag itself as the title. The tag comes
 * from the launching intent; if it is empty the activity finishes and sets up nothing else.
 * `initData` asks for page 1, and each load-more asks for the next page through `loadData`, which
 * appends results to `searchItems` and refreshes the adapter. The fields `page` and `noMore` are
 * shared by the request callbacks and the list's footer state. An empty first page shows the empty
 * layout, and a failure with nothing loaded shows a retry panel whose button reloads from page 1.
 */
package com.sina.book.ui.activity.search;

import android.content.Context;
import android.content.Intent;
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
import com.sina.book.engine.entity.search.SearchItem;
import com.sina.book.engine.entity.search.TagListBean;
import com.sina.book.engine.model.search.SearchItemModel;
import com.sina.book.ui.activity.bookstore.bookdetail.BookDetailActivity;
import com.sina.book.ui.view.MarqueeTextView;
import com.sina.book.ui.view.TagImageView;
import com.sina.book.ui.view.tag.TagView;
import com.sina.book.ui.view.tag.TagUtils;
import com.sina.book.ui.view.xrecyclerview.XRecyclerView;
import com.sina.book.useraction.newactionlog.ActionLogger;
import com.sina.book.utils.TextViewUtils;
import com.sina.book.utils.common.ImageLoader;
import com.sina.book.widget.hint.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 搜索结果tag列表
 */

public class TagListActivity extends BaseActivity {

    /**
     * Title bar views, bound by the generated `TagListActivity_ViewBinding`.
     */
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

    @BindView(R.id.titlebar_layout_parent)
    LinearLayout mTitlebarLayoutParent;


    @BindView(R.id.list)
    XRecyclerView mList;

    @BindView(R.id.iv_empty)
    ImageView mIvEmpty;

    @BindView(R.id.tv_empty)
    TextView mTvEmpty;

    @BindView(R.id.tv_button)
    TextView mTvButton;

    @BindView(R.id.empty_layout)
    LinearLayout mEmptyLayout;

    /**
     * Created in `initViews` and backed by `searchItems`, so list changes must be followed by a
     * notify call on this adapter.
     */
    RcQuickAdapter adapter;
    private List<SearchItem> searchItems = new ArrayList<>();
    /**
     * Stays at this empty value if reading the extra throws, which makes `parseTagArgument` finish
     * the activity.
     */
    String tag = "";
    /**
     * Highest page number requested so far, starting at 1; `onLoadMore` raises it and `onFailure`
     * can lower it again.
     */
    int page = 1;
    /**
     * True when the latest successful response carried no items; `success` sets it and `mustRun`
     * reads it for the footer and the empty view.
     */
    boolean noMore = false;

    @BindView(R.id.image_bookstore)
    ImageView mImageBookstore;
    @BindView(R.id.text_bookstore)
    TextView mTextBookstore;
    @BindView(R.id.button_bookstore)
    Button mButtonBookstore;
    @BindView(R.id.layout_bookstore)
    RelativeLayout mLayoutBookstore;

    /**
     * Stores the tag under the "tag" key that `parseTagArgument` reads back.
     */
    public static void start(Context context, String tag) {
        Intent intent = new Intent(context, TagListActivity.class);
        intent.putExtra("tag", tag);
        context.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_tag_list;
    }

    @Override
    public void initViews() {

        // `parseTagArgument` returns true once it has called `finish()`, so all view setup is
        // skipped for a missing tag.
        if (!parseTagArgument()) {
            // 初始化标题栏
            initComponents();
            // 配置埋点
            getActionLogger().setPageParams(new String[]{tag});
            getActionLogger().setPageTitle(tag);

            mIvEmpty.setVisibility(View.GONE);
            mTvEmpty.setText("暂无相关标签书籍");
            // Retry from the retry panel starts over at page 1, so `clearAll` resets paging before
            // the request.
            mButtonBookstore.setOnClickListener(v -> loadData(1));


            mList.setPullRefreshEnabled(false);
            mList.setLoadingMoreEnabled(true);
            mList.setLayoutManager(new LinearLayoutManager(context));
            mList.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    // Pull-to-refresh is turned off below, so this only records refresh state in
                    // the action log if it is ever called.
                    getActionLogger().setRefreshState(1);
                }

                @Override
                public void onLoadMore() {
                    // Bump the page before asking for it; if the request fails, `onFailure` steps
                    // it back so the next load-more asks for the same page again.
                    page++;
                    loadData(page);
                }
            });

            adapter = new RcQuickAdapter<SearchItem>(context, R.layout.item_search_new, searchItems) {
                @Override
                protected void convert(BaseRcAdapterHelper helper, SearchItem item) {

                    // Marks the current tag inside the title and author text.
                    TextViewUtils.highlightKeyword(item.getTitle(), tag,
                            helper.getTextView(R.id.text_title));
                    TextViewUtils.highlightKeyword(item.getAuthor(), tag,
                            helper.getTextView(R.id.text_author));
                    helper.getView(R.id.img_add).setVisibility(View.GONE);
                    ImageLoader.getInstance().loadImage(
                            context,
                            item.getCover(),
                            helper.getImageView(R.id.img_cover));

                    helper.getItemView().setOnClickListener(v -> {
                        BookDetailActivity.startBookDetail(context, item.getBookid());
                    });

                    // An empty top-list string hides the badge and stops its marquee, because
                    // recycled rows may still be scrolling text from an earlier book.
                    if ("".equals(item.getTopListInfo())) {
                        helper.getView(R.id.iv_book_list).setVisibility(View.GONE);
                        ((MarqueeTextView) helper.getView(R.id.tv_book_list)).setVisibility(View.GONE);
                        ((MarqueeTextView) helper.getView(R.id.tv_book_list)).stopMarquee();
                    } else {
                        helper.getView(R.id.iv_book_list).setVisibility(View.VISIBLE);
                        ((MarqueeTextView) helper.getView(R.id.tv_book_list)).setVisibility(View.VISIBLE);
                        ((MarqueeTextView) helper.getView(R.id.tv_book_list)).setText(item.getTopListInfo());
                        ((MarqueeTextView) helper.getView(R.id.tv_book_list)).startMarquee();
                    }

                    ((TagImageView) helper.getView(R.id.img_cover)).setDiscount(
                            item.getDiscount()
                    );
                    helper.getTextView(R.id.tv_book_discountinfo).setText(item.getDiscount_time());
                    // Newlines become two spaces so the intro stays within the fixed line count
                    // set below.
                    helper.getTextView(R.id.text_intro).setText(
                            item.getIntro().replace("\n", "  "));

                    // With no discount line the intro gets two lines, and with one it gets a
                    // single line, so the space the row uses stays about the same.
                    if ("".equals(item.getDiscount_time())) {
                        helper.getTextView(R.id.tv_book_discountinfo).setVisibility(View.GONE);
                        helper.getTextView(R.id.text_intro).setLines(2);
                    } else {
                        helper.getTextView(R.id.tv_book_discountinfo).setVisibility(View.VISIBLE);
                        helper.getTextView(R.id.text_intro).setLines(1);
                    }
                    helper.getTextView(R.id.tv_book_discountinfo).setVisibility("".equals(item.getDiscount_time()) ? View.GONE : View.VISIBLE);
                    TagUtils.setTags((TagView) helper.getView(R.id.tags), context, TagUtils.toTagItems(item.getTags(), tag));

                    helper.getItemView().setOnClickListener(v -> {
                        BookDetailActivity.startBookDetail(TagListActivity.this.context, item.getBookid());
                    });
                }
            };

            mList.setAdapter(adapter);

        }

    }

    @Override
    public void initData() {
        super.initData();
        loadData(page);
    }


    /**
     * Page 1 resets paging and hides the empty layout first; the old items are cleared only when
     * the reply arrives, so the list keeps showing until then.
     */
    private void loadData(int pageNum) {
        if (pageNum == 1) {
            clearAll();
        }

        // Records the requested page number with the action logger, then hides the retry panel
        // while the request runs.
        getActionLogger().setParams(new String[]{"page"}, new String[]{pageNum + ""});
        mLayoutBookstore.setVisibility(View.GONE);

        ModelFactory.getSearchResultModel().getTagList(tag, pageNum, new ApiCallback<TagListBean>() {
            @Override
            public void success(Call<TagListBean> call, Response<TagListBean> response) {
                // A first-page reply replaces the list; later pages are appended to it.
                if (pageNum == 1) {
                    searchItems.clear();
                }
                // A null or empty `data` list marks the end of paging; for example, a page-3 reply
                // with zero items sets `noMore`, and the footer stops asking for more.
                noMore = response.body().getData() == null || response.body().getData().size() == 0;
                searchItems.addAll(SearchItemModel.trans(response.body().getNow_time(), response.body().getData(), true));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void mustRun(Call<TagListBean> call) {
                super.mustRun(call);
                mList.loadMoreComplete();
                mList.setNoMore(noMore);
                // The empty layout appears only when the last reply was empty and no items are
                // held at all.
                if (noMore && searchItems.size() == 0) {
                    mEmptyLayout.setVisibility(View.VISIBLE);
                }
                dismissLoading();
            }

            @Override
            public void onFailure(Call<TagListBean> call, Throwable t) {
                ToastUtil.showToast("");
                // Roll back only if this failed page is still the newest one asked for; if `page`
                // is 3 and the page-3 request fails, `page` goes back to 2.
                if (pageNum > 1 && TagListActivity.this.page == pageNum) {
                    TagListActivity.this.page--;
                }
                // With nothing on screen, the retry panel is shown in place of the list.
                if (searchItems.size() == 0) {
                    mLayoutBookstore.setVisibility(View.VISIBLE);
                }
            }
        });

    }


    /**
     * 重新加载第一页前重置分页和空页面
     */
    private void clearAll() {
        page = 1;
        noMore = false;
        mEmptyLayout.setVisibility(View.GONE);
    }


    /**
     * Sets the title bar to the tag, hides the right-side controls, and makes the back icon log a
     * stub start before finishing.
     */
    private void initComponents() {
        mTitlebarTvCenter.setText(tag);
        mTitlebarIvLeft.setOnClickListener(v -> {
            ActionLogger.getInstance().stubStart();
            finish();
        });

        mTitlebarIvRight.setVisibility(View.GONE);
        mTitlebarTvRight.setVisibility(View.GONE);

        getActionLogger().setPageTitle(tag);
        getActionLogger().setPageParams(new String[]{tag});
    }


    /**
     * Reads the "tag" extra; any exception while reading it is swallowed and `tag` keeps its
     * previous value.
     */
    private boolean parseTagArgument() {
        boolean stop = false;
        try {
            tag = getIntent().getExtras().getString("tag");
        } catch (Exception e) {
        }

        // An empty tag shows a toast, finishes the activity and returns true so that `initViews`
        // stops.
        if ("".equals(tag)) {
            ToastUtil.showToast("");
            finish();
            stop = true;
        }
        return stop;
    }

}
