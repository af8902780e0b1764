/*
 * Shows the chapter directory of one book in a list with a vertical seek bar for fast jumps and a
 * button that flips the sort order. Chapters always come from the local database through a
 * Handler: message 0 re-queries by book tag in the current order, refills the shared list in
 * place, scrolls to the chapter being read and sets the seek bar to match. initListeners first
 * triggers that local load and, when a network is available and the book id is usable, fetches the
 * directory from the server, stores it on a background thread, posts an EventBus event and sends
 * message 0 again. Tapping a row hands the chapter id back to the activity as its result and
 * finishes it.
 */
package com.sina.book.ui.fragment.readdirectory;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.sina.book.R;
import com.sina.book.adapter.BaseRcAdapterHelper;
import com.sina.book.adapter.RcQuickAdapter;
import com.sina.book.api.ApiCallback;
import com.sina.book.base.BaseFragment;
import com.sina.book.database.BookRepository;
import com.sina.book.engine.ModelFactory;
import com.sina.book.engine.entity.custom.Chapter;
import com.sina.book.engine.entity.eventbusbean.EventBusEvent;
import com.sina.book.engine.entity.net.ChapterList;
import com.sina.book.engine.model.ChapterListModel;
import com.sina.book.greendao.dao.BookMarkDao;
import com.sina.book.greendao.dao.ChapterDao;
import com.sina.book.greendao.dao.DbBookDao;
import com.sina.book.ui.view.VerticalSeekBar;
import com.sina.book.ui.view.xrecyclerview.XRecyclerView;
import com.sina.book.utils.BackgroundExecutor;
import com.sina.book.utils.PrefsManager;
import com.sina.book.utils.TextViewUtils;
import com.sina.book.utils.common.ScreenUtils;
import com.sina.book.utils.display.theme.ThemeHelper;
import com.sina.book.utils.net.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.Property;

import retrofit2.Call;
import retrofit2.Response;

public class ChapterFragment extends BaseFragment {

    /**
     * Both are created in initViews; the handler and the scroll listeners use them, so initViews
     * must run before any message 0 is handled.
     */
    RcQuickAdapter adapter;
    LinearLayoutManager layoutManager;
    @BindView(R.id.chapterlist_xrecyclerview)
    XRecyclerView xrv;
    @BindView(R.id.select_seekbar)
    VerticalSeekBar seekbarReadXrv;

    @BindView(R.id.fragment_empity_tv)
    TextView textEmpty;
    @BindView(R.id.fragment_emtpy_image)
    ImageView imageEmpty;
    //是否需要更新目录列表
    private boolean needUpdate = false;

    /**
     * True while the user is not touching the seek bar: list scrolling then drives the bar, and
     * onProgressChanged ignores the progress it sets, so the bar doesn't scroll the list back; the
     * touch listener clears it on ACTION_DOWN and restores it on ACTION_UP.
     */
    private boolean syncSeekbar = true;
    private String themeColor;

    @BindView(R.id.layout_empty)
    LinearLayout emptyLayout;
    private String chapterId;
    private String bookId;

    /**
     * Backing list shared with the adapter; it is cleared and refilled rather than replaced, so
     * the adapter keeps seeing the same instance.
     */
    private List<Chapter> chapters = new ArrayList<>();
    private int currentPosition;
    /**
     * Read from the preference key read_chapter_asc with a default of true, and written back by
     * toggleSortOrder.
     */
    private boolean ascending = PrefsManager.getInstance().getBoolean("read_chapter_asc", true);
    @BindView(R.id.ll_asc)
    LinearLayout mLayoutAsc;
    @BindView(R.id.tv_asc)
    TextView mTvAsc;
    @BindView(R.id.iv_asc)
    ImageView mIvAsc;

    /**
     * Created on the thread that constructs the fragment, so message 0 sent from the background
     * sync thread is handled there rather than on the sync thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    List<Chapter> list = BookRepository.getChaptersByTag(bookId, ascending);
                    if (list != null && list.size() > 0) {
                        emptyLayout.setVisibility(View.GONE);
                        //获取当前阅读章节的位置
                        currentPosition = ChapterListModel.queryPosByTagWithCid(list, chapterId);
                        //如果所在id不在目录中，默认定位到第一章
                        if (currentPosition == -1) {
                            currentPosition = 0;
                        }
                        chapters.clear();
                        chapters.addAll(list);
                        // The backing list is fully replaced, so the whole list is refreshed
                        // whether or not more than ten rows follow the current position.
                        if (list.size() - currentPosition > 10) {
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        seekbarReadXrv.setVisibility(View.VISIBLE);
                        // Progress runs from 1000 at the first chapter down toward 0: with 200
                        // chapters and currentPosition 50, (200 - 50) * 1000 / 200 = 750.
                        if (0 != chapters.size()) {
                            //设置seekbar的位置
                            seekbarReadXrv.setProgress((chapters.size() - currentPosition) * 1000 / chapters.size());
                        }
                        // Scrolls to currentPosition + 1 with zero offset, which puts that row at
                        // the top of the list.
                        layoutManager.scrollToPositionWithOffset(currentPosition + 1, 0);
                    } else {
                        // No local chapters shows the empty-state view with whatever hint was last
                        // set, either the default from initViews or the failure text from the
                        // network path.
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    /**
     * Arguments are keyed by the chapter and tag DAO column names; initListeners and the row
     * binding read them back with the same keys.
     */
    public static ChapterFragment newInstance(String bookid, String chapterid, boolean needUpdate) {
        Bundle args = new Bundle();
        args.putString(ChapterDao.Properties.C_id.columnName, chapterid);
        args.putString(ChapterDao.Properties.Tag.columnName, bookid);
        args.putBoolean("isneedupdate", needUpdate);
        ChapterFragment fragment = new ChapterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chapterlist;
    }

    @Override
    public void initViews(View mRoot) {
        mLayoutAsc.setOnClickListener(v -> toggleSortOrder());
        layoutManager = new LinearLayoutManager(getContext());
        xrv.setLayoutManager(layoutManager);
        xrv.setAnimation(null);
        xrv.setLoadingMoreEnabled(false);
        xrv.setPullRefreshEnabled(false);
        themeColor = ThemeHelper.getCurrentTheme();
        // Theme #FF393335 gets a fixed #FFFFE9E9 background for the list and sort bar; any other
        // theme colour is used directly as the background.
        if ("#FF393335".equals(themeColor)) {
            xrv.setBackgroundColor(Color.parseColor("#FFFFE9E9"));
            mLayoutAsc.setBackgroundColor(Color.parseColor("#FFFFE9E9"));
        } else {
            xrv.setBackgroundColor(Color.parseColor(themeColor));
            mLayoutAsc.setBackgroundColor(Color.parseColor(themeColor));
        }
        // A theme string not matched by any case leaves the sort label's text colour unchanged.
        switch (ThemeHelper.getCurrentTheme()) {
            case "#FFebebeb":
                mTvAsc.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
                break;
            case "#FF051c2c":
                mTvAsc.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff));
                break;
            case "#FFe6dbc8":
                mTvAsc.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
                break;
            case "#FFcce9ce":
                mTvAsc.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
                break;
            case "#FF3e3e3e":
                mTvAsc.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff));
                break;
            case "#FF393335":
                mTvAsc.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
                break;
            case "#FF4C3D33":
                mTvAsc.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff));
                break;
            case "#FF1A1820":
                mTvAsc.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff));
                break;
        }
        updateSortIcon();
        adapter = new RcQuickAdapter<Chapter>(getActivity(), R.layout.item_chapter_nobg, chapters) {
            @Override
            protected void convert(BaseRcAdapterHelper helper, Chapter item) {
                int color = -1;
                long fileSize = item.getLength();
                helper.getImageView(R.id.label_iv_left).setVisibility(View.GONE);
                // The chapter id from the arguments is drawn in color_main; other rows are shaded
                // by whether their length is non-zero, with the two greys swapped on the four
                // listed theme colours.
                if (item.getC_id().equals(getArguments().getString(ChapterDao.Properties.C_id.columnName))) {
                    color = ContextCompat.getColor(context, R.color.color_main);
                } else {
                    if (themeColor.equals("#FF2e2e2e") || themeColor.equals("#FF051c2c") || themeColor.equals("#FF1A1820") || themeColor.equals("#FF8B7765")) {
                        color = fileSize != 0 ? ContextCompat.getColor(context, R.color.color_999999) : ContextCompat.getColor(context, R.color.color_666666);
                    } else {
                        color = fileSize != 0 ? ContextCompat.getColor(context, R.color.color_666666) : ContextCompat.getColor(context, R.color.color_999999);
                    }
                }
                TextViewUtils.setSpacedText(item.getTitle(), helper.getTextView(R.id.label_tv_center));
                if (color != -1) {
                    helper.setTextColor(R.id.label_tv_center, color);
                }
                helper.getImageView(R.id.label_iv_right).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_chapter_vip));
                // The VIP icon shows only when getVip() is exactly "Y".
                helper.getImageView(R.id.label_iv_right).setVisibility(item.getVip().equals("Y") ? View.VISIBLE : View.GONE);
                // Returns the tapped chapter id and the current needUpdate flag to the calling
                // activity with result code 1, then finishes the activity.
                helper.itemView.setOnClickListener(view -> {
                    Bundle bundle = new Bundle();
                    bundle.putString(BookMarkDao.Properties.ChapterId.columnName, item.getC_id());
                    bundle.putBoolean("isneedupdate", needUpdate);
                    getActivity().setResult(1, new Intent().putExtras(bundle));
                    getActivity().finish();
                });
            }
        };
        xrv.setAdapter(adapter);
        xrv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Uses the same 0 to 1000 formula as message 0 on the first visible row, only
                // while syncSeekbar is true; once the last visible position reaches
                // chapters.size() the bar is forced to 0 whatever the touch state.
                if (0 != chapters.size()) {
                    if (syncSeekbar) {
                        seekbarReadXrv.setProgress((chapters.size() - layoutManager.findFirstVisibleItemPosition()) * 1000 / chapters.size());
                    }
                    if (chapters.size() <= layoutManager.findLastVisibleItemPosition()) {
                        seekbarReadXrv.setProgress(0);
                    }
                }
            }
        });
        seekbarReadXrv.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //不从回调中动态设置
                if (syncSeekbar) {
                    return;
                }
                if (0 != chapters.size()) {
                    // now is the progress matching the current first visible row; when the dragged
                    // progress already equals it, no scroll is needed.
                    int now = (chapters.size() - layoutManager.findFirstVisibleItemPosition()) * 1000 / chapters.size();
                    if (progress == now) {
                        return;
                    }
                    // Inverse of the progress formula: with 200 chapters and progress 750, 200 *
                    // (1000 - 750) / 1000 = 50 is the position scrolled to.
                    xrv.scrollToPosition(chapters.size() * (1000 - progress) / 1000);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Returning false leaves the touch to the seek bar itself, so dragging still moves the
        // thumb; this listener only flips syncSeekbar around the gesture.
        seekbarReadXrv.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    syncSeekbar = false;
                    break;
                case MotionEvent.ACTION_UP:
                    syncSeekbar = true;
                    break;
            }
            return false;
        });
        BitmapDrawable mSeekbarThumb = (BitmapDrawable) ContextCompat.getDrawable(getContext(), R.drawable.icon_chapter_seekbar_thumb);
        // The thumb's target density is set to the value of ScreenUtils.dpToPx(48f), which changes
        // the size the bitmap is drawn at.
        mSeekbarThumb.setTargetDensity(ScreenUtils.dpToPx(48f));
        seekbarReadXrv.setThumb(mSeekbarThumb);
        imageEmpty.setImageResource(R.drawable.imagebookchapter);
        textEmpty.setText(getResources().getString(R.string.chapter_fragment_emptyhint));
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // The rows compare against the chapter id read from the arguments directly, not against
        // this field, though both come from the same key.
        chapterId = getArguments().getString(ChapterDao.Properties.C_id.columnName);
        bookId = getArguments().getString(ChapterDao.Properties.Tag.columnName);
        needUpdate = getArguments().getBoolean("isneedupdate");
        // A null book id or "-1" skips the page logging and the network sync; the local load at
        // the end still runs.
        if (null != bookId && !bookId.equals("-1")) {
            getActionLogger().setPageParams(new String[]{bookId, "reader"});
            // Without a network only the empty-state hint changes; any chapters already stored are
            // still shown by the local load.
            if (NetworkUtils.isNetworkAvailable(context)) {
                ModelFactory.getChapterListModel().getChapterListData(bookId, new ApiCallback<ChapterList>() {
                    @Override
                    public void success(Call<ChapterList> call, Response<ChapterList> response) {
                        // The response list is a local that shadows the field; each chapter gets
                        // bookId as both book id and tag so getChaptersByTag(bookId, ...) finds it
                        // after the replace.
                        BackgroundExecutor.getInstance().execute(() -> {
                            List<Chapter> chapters = response.body().getChapters();
                            for (int i = 0; i < chapters.size(); i++) {
                                chapters.get(i).setBook_id(bookId);
                                chapters.get(i).setTag(bookId);
                            }
                            BookRepository.replaceChapters(chapters);
                            // Records the new chapter count in Num and "0" in IsUpdateList for
                            // this book, then posts EventBusEvent(1) on the default bus.
                            BookRepository.updateBookFieldsByBookId(new Property[]{DbBookDao.Properties.Num, DbBookDao.Properties.IsUpdateList}, new String[]{chapters.size() + "", "0"}, bookId);
                            EventBusEvent event = new EventBusEvent(1);
                            EventBus.getDefault().post(event);
                            // Cleared before the reload, so a row tapped afterwards reports false;
                            // it is written on the background thread and read on the handler's
                            // thread.
                            needUpdate = false;
                            handler.sendEmptyMessage(0);
                        });
                    }

                    @Override
                    public void other(Call<ChapterList> call, Response<ChapterList> response) {
                        // A non-success response only changes the hint text; chapters shown by the
                        // first local load stay in the list.
                        textEmpty.setText(R.string.chapter_fragment_emptyhint_fail);
                    }

                    @Override
                    public void onFailure(Call<ChapterList> call, Throwable t) {
                        super.onFailure(call, t);
                        textEmpty.setText(R.string.chapter_fragment_emptyhint_fail);
                    }
                });
            } else {
                textEmpty.setText(R.string.chapter_fragment_emptyhint_fail);
            }
        }
        // Shows the locally stored chapters at once; a successful sync sends message 0 again to
        // show the replaced list.
        handler.sendEmptyMessage(0);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Message 0 re-queries in the new order and scrolls back to the current chapter, so the reader
     * keeps their place after a flip.
     */
    private void toggleSortOrder() {
        ascending = !ascending;
        PrefsManager.getInstance().putBoolean("read_chapter_asc", ascending);
        updateSortIcon();
        handler.sendEmptyMessage(0);
    }

    private void updateSortIcon() {
        // Label and icon name the order a tap switches to: when ascending, the descending wording
        // and icon are shown.
        mTvAsc.setText(ascending ? "倒序排序" : "正序排序");
        String theme = ThemeHelper.getCurrentTheme();
        // The same four theme colours that swap the greys in the row binding also get the white
        // icon variants.
        if (theme.equals("#FF2e2e2e") || theme.equals("#FF051c2c") || theme.equals("#FF1A1820") || theme.equals("#FF8B7765")) {
            mIvAsc.setImageDrawable(ContextCompat.getDrawable(context, ascending ? R.drawable.icon_sort_desc_white : R.drawable.icon_sort_asc_white));
        } else {
            mIvAsc.setImageDrawable(ContextCompat.getDrawable(context, ascending ? R.drawable.icon_sort_desc : R.drawable.icon_sort_asc));
        }
    }
}
