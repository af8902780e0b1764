/*
 * Lists a book's summaries and lets the user jump to one or delete it. newInstance stores the book
 * tag in the arguments. initViews builds the list and adapter over summaries and sets the
 * empty-state image and hint, and initListeners then reads the tag and loads the summaries from
 * BookRepository. A tap returns the summary's chapter and range with result code 3 and finishes
 * the activity. A long press records the range and row index that the shared popup's delete button
 * later uses.
 */
package com.sina.book.ui.fragment.readdirectory;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.sina.book.R;
import com.sina.book.adapter.BaseRcAdapterHelper;
import com.sina.book.adapter.RcQuickAdapter;
import com.sina.book.base.BaseFragment;
import com.sina.book.database.BookRepository;
import com.sina.book.engine.entity.custom.BookSummary;
import com.sina.book.greendao.dao.BookSummaryDao;
import com.sina.book.greendao.dao.ChapterDao;
import com.sina.book.ui.view.xrecyclerview.XRecyclerView;
import com.sina.book.utils.common.TimeFormatUtils;
import com.sina.book.utils.display.theme.ScreenHelper;
import com.sina.book.utils.display.theme.ThemeHelper;

import java.util.ArrayList;
import java.util.List;

public class SummaryFragment extends BaseFragment {

    @BindView(R.id.xrv)
    XRecyclerView xrv;
    @BindView(R.id.empty_layout)
    LinearLayout emptyLayout;
    @BindView(R.id.image_empty)
    ImageView imageEmpty;
    @BindView(R.id.text_empty)
    TextView textEmpty;

    private List<BookSummary> summaries = new ArrayList<>();
    private RcQuickAdapter adapter;
    private PopupWindow popupWindow;

    /**
     * Set by the latest long press and read by the delete button, so a delete targets the last row
     * long-pressed.
     */
    private int startPos, endPos, position;
    private String tag;

    public static SummaryFragment newInstance(String str) {
        Bundle bundle = new Bundle();
        bundle.putString(ChapterDao.Properties.Tag.columnName, str);
        SummaryFragment m = new SummaryFragment();
        m.setArguments(bundle);
        return m;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_singlelist;
    }

    @Override
    public void initViews(View view) {

        xrv.setLayoutManager(new LinearLayoutManager(getContext()));
        xrv.setLoadingMoreEnabled(false);
        xrv.setPullRefreshEnabled(false);
        adapter = new RcQuickAdapter<BookSummary>(getActivity(), R.layout.label_alltext_mark, summaries) {
            @Override
            protected void convert(final BaseRcAdapterHelper helper, final BookSummary item) {
                helper.getTextView(R.id.label_tv_left).setText(item.getTitle());
                helper.getTextView(R.id.label_tv_right).setText(TimeFormatUtils.format(item.getTime()));
                // Unlike the bookmark list, the content is always shown in full, whatever the
                // start position.
                String document = item.getContent();
                helper.getTextView(R.id.label_tv_bottom).setText(document);
                helper.getView(R.id.layout).setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    bundle.putString(BookSummaryDao.Properties.ChapterId.columnName, item.getChapterId());
                    bundle.putInt(BookSummaryDao.Properties.StartPos.columnName, item.getStartPos());
                    bundle.putInt(BookSummaryDao.Properties.EndPos.columnName, item.getEndPos());
                    // Result code 3 with ChapterId, StartPos and EndPos extras, keyed by
                    // BookSummaryDao column names, tells the caller where the summary lies before
                    // the activity closes.
                    getActivity().setResult(3, new Intent().putExtras(bundle));
                    getActivity().finish();
                });

                helper.getView(R.id.layout).setOnLongClickListener(v -> {
                    startPos = item.getStartPos();
                    endPos = item.getEndPos();
                    // The int stored as the row view's tag becomes the index passed to
                    // adapter.remove on delete.
                    position = (int) helper.itemView.getTag();
                    // Creates the popup on the first long press; later presses dismiss the current
                    // one, restoring alpha, before it is shown again.
                    togglePopup();
                    popupWindow.showAtLocation(xrv, Gravity.BOTTOM, 0, 0);
                    return true;
                });
            }
        };

        xrv.setAdapter(adapter);
        // The empty state gets its own image and hint here, before any data is loaded.
        imageEmpty.setImageResource(R.drawable.imagenote);
        textEmpty.setText(getResources().getString(R.string.summary_fragment_emptyhint));
        String currentTheme = ThemeHelper.getCurrentTheme();
        // One specific theme value maps to a fixed light background; every other theme string is
        // parsed as the list color.
        if ("#FF393335".equals(currentTheme)) {
            xrv.setBackgroundColor(Color.parseColor("#FFFFE9E9"));
        } else {
            xrv.setBackgroundColor(Color.parseColor(currentTheme));

        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // The tag comes from newInstance; adapter must already exist, so initViews has to run
        // before this method.
        tag = getArguments().getString(ChapterDao.Properties.Tag.columnName);
        // With a null or empty result nothing is added and the empty-state layout stays visible.
        List<BookSummary> list = BookRepository.getBookSummaries(tag,null);
        if (list != null && list.size() > 0) {
            summaries.addAll(list);
            adapter.notifyDataSetChanged();
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    protected void initPopupWindow() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.popup_delete, null, false);
        // Full-width, content-height and focusable; the window dims to 0.7 while shown and returns
        // to full opacity on each dismiss.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true) {
            @Override
            public void dismiss() {
                super.dismiss();
                ScreenHelper.setWindowAlpha(getActivity(), 1f);
            }

            @Override
            public void showAtLocation(View parent, int gravity, int x, int y) {
                super.showAtLocation(parent, gravity, x, y);
                ScreenHelper.setWindowAlpha(getActivity(), 0.7f);
            }
        };

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        TextView delete = (TextView) view.findViewById(R.id.popup_edit_delete);
        delete.setOnClickListener(v -> {
            // Removes the stored range for this book from storage, then drops the row at the
            // stored index, then hides the popup.
            BookRepository.removeBookSummaryRange(startPos, endPos,tag);
            adapter.remove(position);
            popupWindow.dismiss();
            if(summaries.size()!=0){emptyLayout.setVisibility(View.GONE);}else{emptyLayout.setVisibility(View.VISIBLE);}

        });
    }

    /**
     * Guarantees popupWindow is non-null before showAtLocation is called on it.
     */
    private void togglePopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        } else {
            initPopupWindow();
        }
    }

}
