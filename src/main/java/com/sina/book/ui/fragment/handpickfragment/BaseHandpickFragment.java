/*
 * Builds a scrolling page of content modules for one channel. A refresh requests the module list
 * for getChannel, turns each entry into a BaseModuleLayout kept in the adapter as a View item,
 * then asks for page 1 of extra books for the last module. Scrolling to the end fetches the next
 * page for that same module, either appending page views as new items or binding the books into
 * the module. The adapter starts a module when it binds it into a row, and visibility changes and
 * view destruction start, stop or destroy them all. A failed or empty list shows an empty layout
 * with a retry button.
 */
package com.sina.book.ui.fragment.handpickfragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.book.R;
import com.sina.book.adapter.BaseRcAdapterHelper;
import com.sina.book.adapter.RcQuickAdapter;
import com.sina.book.api.ApiCallback;
import com.sina.book.base.BaseApp;
import com.sina.book.base.BaseFragment;
import com.sina.book.callback.RequestFailureCallback;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.net.bookcity.BookCityBean;
import com.sina.book.engine.entity.net.handpick.ModelSecendBooks;
import com.sina.book.ui.view.modulelayout.BaseModuleLayout;
import com.sina.book.ui.view.modulelayout.GridMenuMoudleLayout;
import com.sina.book.ui.view.modulelayout.ListBookModuleLayout;
import com.sina.book.ui.view.xrecyclerview.XRecyclerView;
import com.sina.book.utils.common.ScreenUtils;
import com.sina.book.utils.module.ModuleHelper;
import com.sina.book.widget.hint.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 精选
 *
 */

public abstract class BaseHandpickFragment extends BaseFragment {
    /**
     * Module id of the last entry from the latest list load; paging requests books for this module
     * and stops while it is null or empty.
     */
    String lastModelId;
    @BindView(R.id.rv_fragment_handpick)
    XRecyclerView recyclerView;
    /**
     * Items are whole module Views rather than data objects; convert moves the item View into the
     * row container.
     */
    RcQuickAdapter<View> adapter;
    @BindView(R.id.layout_bookstore)
    RelativeLayout layoutBookstore;
    /**
     * Page of extra books last requested; loadFirstPage resets it to 1 and each loadMore adds 1
     * before its request.
     */
    int page = 1;
    /**
     * Set by a load-more response and applied in mustRun to the list's no-more footer; a failed
     * request leaves the previous value in place.
     */
    boolean noMoreData;

    /**
     * Sent with each list request and raised by 1 only after a non-empty list response, so the
     * first load sends 1, the next successful refresh 2, and so on.
     */
    private int loadCount = 1;//加载次数

    /**
     * One white drawable shared by every grid menu module, so a single setAlpha call fades all of
     * them together.
     */
    private Drawable background;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_handpick_type;
    }

    @Override
    public void initViews(View rootView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setPullRefreshEnabled(true);
        adapter = new RcQuickAdapter<View>(context, R.layout.item_module_layout) {
            @Override
            protected void convert(BaseRcAdapterHelper helper, View item) {
                // Stops the module leaving this row, matching the onStart it got when it was bound
                // here.
                ViewGroup ll = (ViewGroup) helper.getItemView();

                for (int i = 0; i < ll.getChildCount(); i++) {
                    View child = ll.getChildAt(i);
                    if (child instanceof BaseModuleLayout) {
                        ((BaseModuleLayout) child).onStop();
                    }
                }

                ll.removeAllViews();
                // A View can have only one parent and addView throws if it already has one, so the
                // item is taken out of the row that last held it; convert leaves a single module
                // per row, so clearing that row removes only this item.
                ViewGroup itemParent = (ViewGroup) item.getParent();
                if (itemParent != null) {
                    itemParent.removeAllViews();
                }
                // Started before it is attached; the matching onStop comes when the row is rebound
                // or the fragment becomes invisible.
                if (item instanceof BaseModuleLayout) {
                    ((BaseModuleLayout) item).onStart();
                }
                ll.addView(item);
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Tells the action logger whether this refresh replaces existing content (1) or
                // fills an empty list (0).
                getActionLogger().setRefreshState(adapter.getItemCount() > 0 ? 1 : 0);
                loadFirstPage();
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });

        // Created before the scroll listener and before any module is built, since both use it.
        background = new ColorDrawable(Color.WHITE);

        recyclerView.setScrollAlphaChangeListener(new XRecyclerView.ScrollAlphaChangeListener() {

            @Override
            public void onAlphaChanged(int alpha) {
                // ColorDrawable takes alpha from 0 to 255; the change shows on every view using
                // this drawable.
                background.setAlpha(alpha);
            }


            @Override
            public int getMaxScrollDistance() {
                // Scroll range for the alpha change: 143dp converted to pixels for the current
                // screen.
                return ScreenUtils.dpToPx(143.0F);
            }
        });
        // Starts a refresh right away, the same call the retry button uses.
        recyclerView.refresh();
    }

    /**
     * Count of page views already appended for a list module, passed to createPageViews as the
     * start offset; if page 1 adds 5 views, page 2 starts at 5 and the offset becomes 5 plus page
     * 2's count.
     */
    int itemOffset = 0;//上一次项目偏移量

    /**
     * The page is advanced before the request, so the first scroll to the end after a refresh asks
     * for page 2; page 1 comes from loadFirstPage.
     */
    private void loadMore() {
        page += 1;
        loadBooks(page);
    }

    private void loadBooks(final int pageNubs) {
        // Without a module id, or when BaseApp.checkLoginState(false) returns false, no request is
        // made: the footer is completed and marked as having no more data.
        if (lastModelId == null || lastModelId.isEmpty() || !BaseApp.checkLoginState(false)) {
            recyclerView.loadMoreComplete();
            recyclerView.setNoMore(true);
            return;
        }
        ModelFactory.getHandpickModel().getModelMoreBooks(lastModelId, pageNubs, new ApiCallback<ModelSecendBooks>() {
            @Override
            public void success(Call<ModelSecendBooks> call, Response<ModelSecendBooks> response) {
                ModelSecendBooks.Data data = response.body().getData();
                // A missing or empty book list marks the end of paging; the early return leaves
                // the footer update to mustRun.
                noMoreData = data == null || data.getData() == null || data.getData().size() == 0;
                if (noMoreData) {
                    return;
                }

                getActionLogger().setParams(new String[]{"page"}, new String[]{pageNubs + ""});


                // Books attach to the last adapter item, so nothing is done while the list is
                // empty.
                if (adapter.getItemCount() <= 0)
                    return;


                // A list module gets its books as separate page views appended after it; any other
                // module has them bound into its own layout, with a flag for page 1.
                View item = adapter.getItem(adapter.getItemCount() - 1);
                if (item instanceof BaseModuleLayout) {
                    if (item instanceof ListBookModuleLayout) {
                        // Page 1 follows a fresh list load, so the running offset starts over.
                        if (pageNubs == 1) {
                            itemOffset = 0;
                        }
                        List<View> pageViews = ModuleHelper.createPageViews(context, data.getModel_name(), ((ListBookModuleLayout) item).getMid(),
                                itemOffset, data.getData(), getActionLogger());
                        itemOffset += pageViews.size();
                        adapter.addAll(pageViews);
                        return;
                    }
                    ModuleHelper.bindSecondBooks(((BaseModuleLayout) item), data.getData(), pageNubs == 1);
                }
            }

            // Closes the load-more state and shows the no-more footer when noMoreData is true.
            @Override
            public void mustRun(Call<ModelSecendBooks> call) {
                super.mustRun(call);
                recyclerView.loadMoreComplete();
                recyclerView.setNoMore(noMoreData);
            }

            // Shows a toast, then calls mustRun directly so the footer is released after a failure
            // too.
            @Override
            public void onFailure(Call<ModelSecendBooks> call, Throwable t) {
                ToastUtil.showToast("");
                mustRun(call);
            }
        });
    }

    /**
     * Reloads the whole module list: resets paging to page 1, replaces every adapter item, then
     * chains the page-1 book request for the new last module.
     */
    private void loadFirstPage() {
        page = 1;
        ModelFactory.getHandpickModel().getHandpick(getChannel(), loadCount, new ApiCallback<BookCityBean>() {
                    @Override
                    public void success(Call<BookCityBean> call, Response<BookCityBean> response) {
                        List<BookCityBean.DataBean> data = response.body().getData();
                        // With no modules the empty layout and its retry button take the list's
                        // place.
                        if (data == null || data.size() == 0) {
                            layoutBookstore.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            return;
                        }
                        List<View> views = new ArrayList<>();


                        for (int i = 0; i < data.size(); i++) {
                            BookCityBean.DataBean dataBean = data.get(i);
                            // Each entry becomes a module layout that logs through the fragment's
                            // action logger and is bound with this channel.
                            BaseModuleLayout layout = ModuleHelper.createLayout(context, dataBean);
                            layout.setPageActionHelp(getActionLogger());
                            ModuleHelper.bindData(layout, dataBean, getChannel());
                            // Grid menus use the shared white background that fades with
                            // scrolling.
                            if (layout instanceof GridMenuMoudleLayout) {
                                layout.setBackground(background);
                            }
                            views.add(layout);
                        }

                        adapter.replaceAll(views);
                        // The last entry decides which module later pages load books for.
                        lastModelId = data.get(data.size() - 1).getModelId();
                        // page is still 1 here, so this loads the first page of books right after
                        // the modules.
                        loadBooks(page);
                        loadCount++;
                    }

                    @Override
                    public void mustRun(Call<BookCityBean> call) {
                        // Ends the pull-refresh indicator.
                        recyclerView.refreshComplete();
                    }
                }
                , new RequestFailureCallback() {
                    @Override
                    public void onFailure(Call call, Throwable t) {
                        // A failed list request shows the empty layout, as an empty response does.
                        layoutBookstore.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
        );
    }

    /**
     * Channel code sent with the list request and passed to each module's bindData; each subclass
     * returns a fixed value.
     */
    public abstract String getChannel();

    @OnClick(R.id.button_bookstore)
    public void onViewClicked() {
        // Retry button: shows the list again and starts a new refresh.
        layoutBookstore.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.refresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Fragment.setUserVisibleHint can be called before the view exists, so adapter may still
        // be null; otherwise every module is started when the page becomes visible and stopped
        // when it is hidden.
        if (adapter != null && adapter.getItemCount() > 0) {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                View view = adapter.getItem(i);
                if (view instanceof BaseModuleLayout) {
                    if (isVisibleToUser) {
                        ((BaseModuleLayout) view).onStart();
                    } else {
                        ((BaseModuleLayout) view).onStop();
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each module gets onDestroy after the base class has handled the view's destruction.
        if (adapter != null && adapter.getItemCount() > 0) {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                View view = adapter.getItem(i);
                if (view instanceof BaseModuleLayout) {
                    ((BaseModuleLayout) view).onDestroy();
                }
            }
        }
    }
}
