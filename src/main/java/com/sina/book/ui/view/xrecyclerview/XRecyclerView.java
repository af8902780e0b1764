/*
 * Wraps the caller's adapter in WrapAdapter so the list shows a pull-down RefreshHeader at
 * position 0, then the added header views, then the caller's items, then a foot view while loading
 * more is enabled. Touch events drive the refresh header: moves at the top resize it, and a
 * release either starts a refresh through LoadingListener.onRefresh or collapses it. When
 * scrolling stops near the end, onLoadMore is called once, and further loads wait until
 * loadMoreComplete or setNoMore clears isLoadingData. DataObserver forwards the caller adapter's
 * changes with positions shifted past the headers and toggles the empty view.
 */
package com.sina.book.ui.view.xrecyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.book.ui.view.xrecyclerview.progressindicator.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with pull to refresh, load more at the bottom, header views and an empty view.
 * The wrapped adapter sees its own positions; the list itself counts the refresh header at 0,
 * then the header views, then the items, then the foot view while loading more is enabled.
 */
public class XRecyclerView extends RecyclerView {

    /**
     * View types 10000 and up are reserved for the refresh header, the foot view and the header
     * views; item types from the wrapped adapter must stay below 10000.
     */
    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    /**
     * Header view n gets type 10002 + n, so the first header gets 10002 and the second 10003.
     */
    private static final int HEADER_INIT_INDEX = 10002;
    /**
     * Finger movement is divided by this before resizing the refresh header, so a 90 px drag grows
     * it by 30 px.
     */
    private static final float DRAG_RATE = 3;

    private final List<View> headerViews = new ArrayList<>();
    /**
     * Parallel to headerViews: the view type at index i belongs to the header view at index i.
     */
    private final List<Integer> headerTypes = new ArrayList<>();
    private WrapAdapter wrapAdapter;
    private RefreshHeader refreshHeader;
    private View footView;
    private FooterListener footerListener;
    private View emptyView;
    private LoadingListener loadingListener;
    private ScrollAlphaChangeListener scrollAlphaChangeListener;

    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    /**
     * True from the moment onLoadMore is called until loadMoreComplete or setNoMore runs; while
     * true it blocks further load requests.
     */
    private boolean isLoadingData = false;
    /**
     * When true, reaching the end no longer asks for more; refreshComplete resets it.
     */
    private boolean isNoMore = false;
    /**
     * -1 means the current gesture has no reference point yet.
     */
    private float lastY = -1;
    /**
     * The sum of all vertical scroll deltas since creation; it drives the alpha reported to
     * ScrollAlphaChangeListener.
     */
    private int scrollDistance = 0;
    private final AdapterDataObserver dataObserver = new DataObserver();

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeader = new RefreshHeader(context);
        footView = new LoadingMoreFooter(context);
        // The built-in footer starts hidden and is shown only by its loading or no-more state.
        footView.setVisibility(GONE);
    }

    public void addHeaderView(View view) {
        // The type is taken before the view is added, so the old size serves as the new header's
        // index.
        headerTypes.add(HEADER_INIT_INDEX + headerViews.size());
        headerViews.add(view);
        if (wrapAdapter != null) {
            // Adding a header shifts every item position, so the whole wrapped list is refreshed.
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the built-in loading footer; the listener is told of each footer state instead.
     */
    public void setFootView(View view, FooterListener listener) {
        // If either argument is null, the current foot view and listener stay unchanged. A custom
        // view gets no state changes of its own; the listener is called with it instead.
        if (view == null || listener == null) {
            return;
        }
        footView = view;
        footerListener = listener;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        // Runs the observer's change handling at once so the empty view matches the current item
        // count; before an adapter is set this does nothing.
        dataObserver.onChanged();
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        // Disabling hides the built-in footer. The item count also drops by one, so the adapter is
        // refreshed.
        if (!enabled && footView instanceof LoadingMoreFooter) {
            ((LoadingMoreFooter) footView).setState(LoadingMoreFooter.STATE_COMPLETE);
        }
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setScrollAlphaChangeListener(ScrollAlphaChangeListener listener) {
        scrollAlphaChangeListener = listener;
    }

    /**
     * Shows the refresh header as refreshing and asks the listener for the first page.
     */
    public void refresh() {
        // Does nothing when pull refresh is off or no listener is set. Setting the refreshing
        // state also animates the header open to its full height.
        if (pullRefreshEnabled && loadingListener != null) {
            refreshHeader.setState(RefreshHeader.STATE_REFRESHING);
            loadingListener.onRefresh();
        }
    }

    public void refreshComplete() {
        refreshHeader.refreshComplete();
        // A new first page may have more to load, so the no-more state is cleared and loading more
        // is allowed again.
        setNoMore(false);
    }

    public void loadMoreComplete() {
        isLoadingData = false;
        // The built-in footer hides itself; a custom foot view is left to the FooterListener.
        if (footView instanceof LoadingMoreFooter) {
            ((LoadingMoreFooter) footView).setState(LoadingMoreFooter.STATE_COMPLETE);
        } else if (footerListener != null) {
            footerListener.onLoadMoreComplete(footView);
        }
    }

    public void setNoMore(boolean noMore) {
        // Ends any load in progress, whether or not more data remains.
        isLoadingData = false;
        isNoMore = noMore;
        if (footView instanceof LoadingMoreFooter) {
            ((LoadingMoreFooter) footView).setState(noMore ? LoadingMoreFooter.STATE_NOMORE : LoadingMoreFooter.STATE_COMPLETE);
        } else if (footerListener != null) {
            footerListener.onSetNoMore(footView, noMore);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Stops listening to the previous caller adapter before wrapping the new one.
        if (wrapAdapter != null) {
            wrapAdapter.adapter.unregisterAdapterDataObserver(dataObserver);
        }
        wrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
        // The observer is registered on the caller's adapter, not the wrapper, so its changes can
        // be shifted past the headers. The onChanged call then syncs the wrapper and the empty
        // view.
        adapter.registerAdapterDataObserver(dataObserver);
        dataObserver.onChanged();
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        // Installs the span lookup that lets the refresh header, header views and footer fill a
        // grid row.
        applySpanLookup(layout);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Load more runs only when scrolling has stopped, a listener is set, no load is pending
        // and loading more is enabled.
        if (state != SCROLL_STATE_IDLE || loadingListener == null || isLoadingData || !loadingMoreEnabled) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        int lastVisible;
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // A staggered grid reports one last-visible position per span; the largest is used.
            int[] last = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            lastVisible = last[0];
            for (int value : last) {
                lastVisible = Math.max(lastVisible, value);
            }
        } else {
            // Other layout managers never trigger load more.
            return;
        }
        // Loads when the last visible row is one of the last two wrapped positions, the end has
        // not been reached, and no refresh is running or finishing. With 2 headers and 5 items the
        // wrapped count is 9, so a last visible position of 7 or 8 triggers a load.
        if (layoutManager.getChildCount() > 0
                && lastVisible >= layoutManager.getItemCount() - 2
                && layoutManager.getItemCount() >= layoutManager.getChildCount()
                && !isNoMore
                && refreshHeader.getState() < RefreshHeader.STATE_REFRESHING) {
            // Set before onLoadMore so that a second idle scroll during the load does not ask
            // again.
            isLoadingData = true;
            if (footView instanceof LoadingMoreFooter) {
                ((LoadingMoreFooter) footView).setState(LoadingMoreFooter.STATE_LOADING);
            } else if (footerListener != null) {
                footerListener.onLoadingMore(footView);
            }
            loadingListener.onLoadMore();
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (scrollAlphaChangeListener == null) {
            return;
        }
        // Maps the running scroll total to 0..255. With a limit of 200 px, 50 px scrolled gives
        // (int) (255 * 0.25) = 63, and anything past 200 gives 255.
        int limit = scrollAlphaChangeListener.getMaxScrollDistance();
        scrollDistance += dy;
        if (scrollDistance <= 0) {
            scrollAlphaChangeListener.onAlphaChanged(0);
        } else if (scrollDistance <= limit) {
            scrollAlphaChangeListener.onAlphaChanged((int) (255 * ((float) scrollDistance / limit)));
        } else {
            scrollAlphaChangeListener.onAlphaChanged(255);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The first event seen in a gesture sets the reference point, even if no ACTION_DOWN
        // reached this method.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Moves resize the header only while its row is attached to the list and pull
                // refresh is on.
                if (isOnTop() && pullRefreshEnabled) {
                    refreshHeader.onMove(deltaY / DRAG_RATE);
                    // While the header is open and not yet refreshing, the method returns without
                    // calling the RecyclerView handling, so the content does not scroll during the
                    // pull.
                    if (refreshHeader.getVisibleHeight() > 0 && refreshHeader.getState() < RefreshHeader.STATE_REFRESHING) {
                        return false;
                    }
                }
                break;
            // Up, cancel and any other action end the gesture: the reference point is cleared, and
            // the header either starts a refresh or collapses.
            default:
                lastY = -1;
                // releaseAction runs only when the header is attached and pull refresh is on;
                // onRefresh is called only when releaseAction reports a new refresh.
                if (isOnTop() && pullRefreshEnabled && refreshHeader.releaseAction() && loadingListener != null) {
                    loadingListener.onRefresh();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isOnTop() {
        // The refresh header is position 0, so it has a parent only while that row is attached to
        // the list.
        return refreshHeader.getParent() != null;
    }

    /**
     * Lets the refresh header, header views and foot view span a whole grid row; items keep the
     * span the caller's lookup gives them.
     */
    private void applySpanLookup(LayoutManager layout) {
        // Skipped if the lookup is already wrapped, since this runs from both setLayoutManager and
        // the adapter's attach.
        if (layout instanceof GridLayoutManager
                && !(((GridLayoutManager) layout).getSpanSizeLookup() instanceof WrapSpanSizeLookup)) {
            GridLayoutManager gridManager = (GridLayoutManager) layout;
            gridManager.setSpanSizeLookup(new WrapSpanSizeLookup(gridManager, gridManager.getSpanSizeLookup()));
        }
    }

    private class WrapSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        private final GridLayoutManager gridManager;
        private final GridLayoutManager.SpanSizeLookup inner;

        WrapSpanSizeLookup(GridLayoutManager gridManager, GridLayoutManager.SpanSizeLookup inner) {
            this.gridManager = gridManager;
            this.inner = inner;
        }

        @Override
        public int getSpanSize(int position) {
            if (wrapAdapter == null) {
                return inner.getSpanSize(position);
            }
            if (wrapAdapter.isHeader(position) || wrapAdapter.isFooter(position) || wrapAdapter.isRefreshHeader(position)) {
                return gridManager.getSpanCount();
            }
            // Item positions are shifted back to the caller's numbering before the original lookup
            // is asked. With one header, wrapped position 2 is item 0.
            return inner.getSpanSize(position - (wrapAdapter.getHeadersCount() + 1));
        }
    }

    private class DataObserver extends AdapterDataObserver {
        @Override
        public void onChanged() {
            // There is no adapter yet, for example when setEmptyView is called first, so there is
            // nothing to sync.
            if (wrapAdapter == null) {
                return;
            }
            wrapAdapter.notifyDataSetChanged();
            updateEmptyView();
        }

        private void updateEmptyView() {
            if (emptyView != null) {
                // Counts only the caller's items, so headers do not keep the list visible. With
                // zero items, the empty view replaces the whole list.
                if (wrapAdapter.adapter.getItemCount() == 0) {
                    emptyView.setVisibility(VISIBLE);
                    XRecyclerView.this.setVisibility(GONE);
                } else {
                    emptyView.setVisibility(GONE);
                    XRecyclerView.this.setVisibility(VISIBLE);
                }
            }
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            // Caller positions move past the refresh header and the header views, so with two
            // headers item 0 becomes wrapped position 3.
            wrapAdapter.notifyItemRangeInserted(positionStart + wrapAdapter.getHeadersCount() + 1, itemCount);
            updateEmptyView();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeChanged(positionStart + wrapAdapter.getHeadersCount() + 1, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            wrapAdapter.notifyItemRangeChanged(positionStart + wrapAdapter.getHeadersCount() + 1, itemCount, payload);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeRemoved(positionStart + wrapAdapter.getHeadersCount() + 1, itemCount);
            updateEmptyView();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            int offset = wrapAdapter.getHeadersCount() + 1;
            // Moves are shifted by the same offset. The count does not change, so the empty view
            // is left alone.
            wrapAdapter.notifyItemMoved(fromPosition + offset, toPosition + offset);
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {

        private final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        /**
         * Position 0 is the refresh header, even when pull refresh is disabled.
         */
        boolean isRefreshHeader(int position) {
            return position == 0;
        }

        /**
         * Header views fill positions 1 through headerViews.size().
         */
        boolean isHeader(int position) {
            return position >= 1 && position < headerViews.size() + 1;
        }

        boolean isFooter(int position) {
            // The footer is the last position only while loading more is enabled; otherwise no
            // footer row exists.
            return loadingMoreEnabled && position == getItemCount() - 1;
        }

        int getHeadersCount() {
            return headerViews.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                return new SimpleViewHolder(refreshHeader);
            } else if (headerTypes.contains(viewType)) {
                // A header type's index in headerTypes is the index of its view in headerViews.
                return new SimpleViewHolder(headerViews.get(headerTypes.indexOf(viewType)));
            } else if (viewType == TYPE_FOOTER) {
                return new SimpleViewHolder(footView);
            }
            // Any other type belongs to the caller's adapter.
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The refresh header, header views and footer are fixed views and need no binding.
            if (isHeader(position) || isRefreshHeader(position) || isFooter(position)) {
                return;
            }
            int adjPosition = position - (getHeadersCount() + 1);
            if (adjPosition < adapter.getItemCount()) {
                adapter.onBindViewHolder(holder, adjPosition);
            }
        }

        @Override
        public int getItemCount() {
            // The refresh header counts as one row, and the footer as one more while loading more
            // is enabled. So 2 headers and 5 items give 9, or 8 with loading more off.
            return getHeadersCount() + adapter.getItemCount() + (loadingMoreEnabled ? 2 : 1);
        }

        @Override
        public int getItemViewType(int position) {
            if (isRefreshHeader(position)) {
                return TYPE_REFRESH_HEADER;
            }
            if (isHeader(position)) {
                // The header at position 1 uses headerTypes index 0, the next uses index 1, and so
                // on.
                return headerTypes.get(position - 1);
            }
            if (isFooter(position)) {
                return TYPE_FOOTER;
            }
            int adjPosition = position - (getHeadersCount() + 1);
            if (adjPosition < adapter.getItemCount()) {
                int type = adapter.getItemViewType(adjPosition);
                // A caller type of 10000 or more would collide with the reserved types, so the
                // adapter fails fast.
                if (type >= TYPE_REFRESH_HEADER) {
                    throw new IllegalStateException("XRecyclerView needs item view types below 10000");
                }
                return type;
            }
            return 0;
        }

        @Override
        public long getItemId(int position) {
            int adjPosition = position - (getHeadersCount() + 1);
            if (position >= getHeadersCount() + 1 && adjPosition < adapter.getItemCount()) {
                return adapter.getItemId(adjPosition);
            }
            // -1 is RecyclerView's NO_ID, returned for the refresh header, header views and
            // footer.
            return -1;
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // Applies the span lookup here as well, which covers a grid manager set before this
            // adapter.
            applySpanLookup(recyclerView.getLayoutManager());
            adapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            adapter.onDetachedFromRecyclerView(recyclerView);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewAttachedToWindow(ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            int position = holder.getLayoutPosition();
            // In a staggered grid, the refresh header, header views and footer are made full-span
            // so they stretch across all columns.
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams
                    && (isHeader(position) || isRefreshHeader(position) || isFooter(position))) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
            // Fixed rows are SimpleViewHolders that the caller never created, so only the caller's
            // holders are passed on.
            if (!(holder instanceof SimpleViewHolder)) {
                adapter.onViewAttachedToWindow(holder);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (!(holder instanceof SimpleViewHolder)) {
                adapter.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewRecycled(ViewHolder holder) {
            if (!(holder instanceof SimpleViewHolder)) {
                adapter.onViewRecycled(holder);
            }
        }
    }

    /**
     * Holder for the fixed rows; its type marks them as not belonging to the caller's adapter.
     */
    private static class SimpleViewHolder extends ViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Pull-down header: its visible height follows the finger; released past its full height it
     * starts a refresh and stays open until refreshComplete.
     */
    private static class RefreshHeader extends LinearLayout {
        static final int STATE_NORMAL = 0;
        static final int STATE_RELEASE_TO_REFRESH = 1;
        static final int STATE_REFRESHING = 2;
        /**
         * The states are ordered, so a check such as state < STATE_REFRESHING means normal or
         * release-to-refresh.
         */
        static final int STATE_DONE = 3;

        private final LinearLayout container;
        private final AVLoadingIndicatorView progressView;
        private final TextView statusText;
        /**
         * 60 dp in pixels: the height past which a release starts a refresh, and at which the
         * header rests while refreshing.
         */
        private final int fullHeight;
        private int state = STATE_NORMAL;

        RefreshHeader(Context context) {
            super(context);
            fullHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
            container = new LinearLayout(context);
            container.setOrientation(VERTICAL);
            container.setGravity(Gravity.CENTER);
            progressView = new AVLoadingIndicatorView(context);
            statusText = new TextView(context);
            statusText.setTextSize(12);
            statusText.setTextColor(Color.GRAY);
            container.addView(progressView);
            container.addView(statusText);
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The inner container starts at zero height. Its height is what the header shows, and
            // the outer view keeps it at the bottom.
            addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            setGravity(Gravity.BOTTOM);
            setState(STATE_NORMAL);
        }

        int getState() {
            return state;
        }

        void setState(int newState) {
            if (newState == STATE_REFRESHING) {
                // Entering the refreshing state animates the header open to full height.
                smoothScrollTo(fullHeight);
            }
            switch (newState) {
                case STATE_RELEASE_TO_REFRESH:
                    statusText.setText("松开刷新");
                    break;
                case STATE_REFRESHING:
                    statusText.setText("正在刷新...");
                    break;
                case STATE_DONE:
                    statusText.setText("刷新完成");
                    break;
                default:
                    statusText.setText("下拉刷新");
                    break;
            }
            state = newState;
        }

        int getVisibleHeight() {
            // Reads the height stored in the layout params rather than the measured height, so it
            // is current right after setVisibleHeight.
            return container.getLayoutParams().height;
        }

        private void setVisibleHeight(int height) {
            LayoutParams lp = (LayoutParams) container.getLayoutParams();
            // Negative heights are clamped to 0.
            lp.height = Math.max(height, 0);
            container.setLayoutParams(lp);
        }

        void onMove(float delta) {
            // A closed header opens only on a downward move; once it is open, upward moves shrink
            // it. A 20 px move on a 50 px header gives 70.
            if (getVisibleHeight() > 0 || delta > 0) {
                setVisibleHeight((int) delta + getVisibleHeight());
                // The state is left alone while refreshing or done. Otherwise it becomes
                // release-to-refresh past full height and normal below it.
                if (state <= STATE_RELEASE_TO_REFRESH) {
                    setState(getVisibleHeight() > fullHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
                }
            }
        }

        /**
         * Returns true when the release starts a refresh.
         */
        boolean releaseAction() {
            boolean startsRefresh = false;
            int height = getVisibleHeight();
            // A release beyond full height starts a refresh only from normal or
            // release-to-refresh. The header then rests at full height while refreshing and
            // collapses to 0 otherwise.
            if (height > fullHeight && state < STATE_REFRESHING) {
                setState(STATE_REFRESHING);
                startsRefresh = true;
            }
            smoothScrollTo(state == STATE_REFRESHING ? fullHeight : 0);
            return startsRefresh;
        }

        void refreshComplete() {
            // There is nothing to finish when the header is closed and idle.
            if (state == STATE_NORMAL && getVisibleHeight() == 0) {
                return;
            }
            setState(STATE_DONE);
            // Shows the done text for 200 ms, then collapses the header and returns to normal.
            postDelayed(() -> {
                smoothScrollTo(0);
                setState(STATE_NORMAL);
            }, 200);
        }

        private void smoothScrollTo(int destHeight) {
            // Animates from the current height to the target over 300 ms, setting the container
            // height on each frame.
            ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), destHeight);
            animator.setDuration(300);
            animator.addUpdateListener(animation -> setVisibleHeight((int) animation.getAnimatedValue()));
            animator.start();
        }
    }

    /**
     * Built-in foot view: a loading indicator while the next page loads, a line of text when
     * there is no more.
     */
    private static class LoadingMoreFooter extends LinearLayout {
        static final int STATE_LOADING = 0;
        static final int STATE_COMPLETE = 1;
        static final int STATE_NOMORE = 2;

        private final AVLoadingIndicatorView progressView;
        private final TextView text;

        LoadingMoreFooter(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
            setPadding(0, padding, 0, padding);
            progressView = new AVLoadingIndicatorView(context);
            text = new TextView(context);
            text.setTextSize(12);
            text.setTextColor(Color.GRAY);
            addView(progressView);
            addView(text);
        }

        /**
         * Loading shows the indicator and its text, and no-more shows only the text. Complete, or
         * any unknown state, hides the whole footer.
         */
        void setState(int state) {
            switch (state) {
                case STATE_LOADING:
                    progressView.setVisibility(VISIBLE);
                    text.setText("正在加载...");
                    setVisibility(VISIBLE);
                    break;
                case STATE_NOMORE:
                    progressView.setVisibility(GONE);
                    text.setText("没有更多了");
                    setVisibility(VISIBLE);
                    break;
                default:
                    setVisibility(GONE);
                    break;
            }
        }
    }

    /**
     * onRefresh is called after a pull released past full height, or from refresh(); onLoadMore is
     * called when scrolling stops near the end.
     */
    public interface LoadingListener {

        void onRefresh();

        void onLoadMore();
    }

    /**
     * Told the alpha (0..255) that matches how far the list has scrolled, reaching 255 at
     * getMaxScrollDistance() pixels.
     */
    public interface ScrollAlphaChangeListener {

        void onAlphaChanged(int alpha);

        int getMaxScrollDistance();
    }
}
