/*
 * Lists a book's bookmarks and lets the user jump to one or delete it. newInstance stores the book
 * tag in the arguments. initViews builds the list and its adapter over bookMarks, and
 * initListeners then reads the tag, loads the marks from BookRepository and fills the list. A tap
 * returns the mark's chapter and range to the host activity with result code 2 and finishes it. A
 * long press records that mark's range and row index in fields that the delete button of a single
 * shared popup reads later.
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
import com.sina.book.engine.entity.custom.BookMark;
import com.sina.book.greendao.dao.BookMarkDao;
import com.sina.book.greendao.dao.ChapterDao;
import com.sina.book.ui.view.xrecyclerview.XRecyclerView;
import com.sina.book.utils.StringIndexUtils;
import com.sina.book.utils.common.TimeFormatUtils;
import com.sina.book.utils.display.theme.ScreenHelper;
import com.sina.book.utils.display.theme.ThemeHelper;

import java.util.ArrayList;
import java.util.List;

public class MarkFragment extends BaseFragment {


    @BindView(R.id.xrv)
    XRecyclerView xrv;
    @BindView(R.id.empty_layout)
    LinearLayout emptyLayout;
    @BindView(R.id.image_empty)
    ImageView imageEmpty;
    @BindView(R.id.text_empty)
    TextView textEmpty;

    private List<BookMark> bookMarks = new ArrayList<>();
    private RcQuickAdapter adapter;
    private PopupWindow popupWindow;

    /**
     * Written by the most recent long press and read by the popup's delete button, so a delete
     * acts on the last row that was long-pressed.
     */
    private int startPos,endPos,position;
    private String tag;

    /**
     * The tag is stored under ChapterDao's Tag column name, the same key initListeners reads back.
     */
    public static MarkFragment newInstance(String str) {
        Bundle bundle = new Bundle();
        bundle.putString(ChapterDao.Properties.Tag.columnName, str);
        MarkFragment m = new MarkFragment();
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
        adapter = new RcQuickAdapter<BookMark>(getActivity(), R.layout.label_alltext_mark, bookMarks) {
            @Override
            protected void convert(final BaseRcAdapterHelper helper, final BookMark item) {
                helper.getTextView(R.id.label_tv_left).setText(item.getTitle());
                helper.getTextView(R.id.label_tv_right).setText(TimeFormatUtils.format(item.getTime()));
                String fullMark = item.getContent();
                // A mark at position 0 is shown without its first two lines
                if (item.getStartPos() == 0) {
                    // Text is cut just after the index StringIndexUtils.indexOfNth gives for the
                    // second newline; for content "A\nB\nC", if that index is 3, the row shows
                    // "C".
                    String document = fullMark.substring(StringIndexUtils.indexOfNth(fullMark, "\n", 2) + 1);
                    helper.getTextView(R.id.label_tv_bottom).setText(document);
                } else {
                    String document = fullMark;
                    helper.getTextView(R.id.label_tv_bottom).setText(document);
                }
                helper.getView(R.id.layout).setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    bundle.putString(BookMarkDao.Properties.ChapterId.columnName, item.getChapterId());
                    bundle.putInt(BookMarkDao.Properties.StartPos.columnName, item.getStartPos());
                    bundle.putInt(BookMarkDao.Properties.EndPos.columnName, item.getEndPos());
                    // Result code 2 with ChapterId, StartPos and EndPos extras, keyed by
                    // BookMarkDao column names, tells the caller where the mark lies; the activity
                    // closes right after.
                    getActivity().setResult(2, new Intent().putExtras(bundle));
                    getActivity().finish();
                });

                helper.getView(R.id.layout).setOnLongClickListener(v -> {
                    startPos = item.getStartPos();
                    endPos = item.getEndPos();
                    // The int held as the row view's tag is kept as the index later passed to
                    // adapter.remove.
                    position = (int) helper.itemView.getTag();
                    // The first long press creates the popup; later ones dismiss the showing one
                    // before it is shown again below, which also resets the window alpha.
                    togglePopup();
                    popupWindow.showAtLocation(xrv, Gravity.BOTTOM, 0, 0);
                    return true;
                });
            }
        };
        xrv.setAdapter(adapter);
        textEmpty.setText(getResources().getString(R.string.mark_fragment_emptyhint));
        String currentTheme = ThemeHelper.getCurrentTheme();
        // One specific theme value is replaced by a fixed light background; any other theme string
        // is parsed and used directly as the list color.
        if ("#FF393335".equals(currentTheme)) {
            xrv.setBackgroundColor(Color.parseColor("#FFFFE9E9"));
        } else {
            xrv.setBackgroundColor(Color.parseColor(currentTheme));

        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Reads the tag written by newInstance; adapter is used below, so initViews has to have
        // run before this method.
        tag = getArguments().getString(ChapterDao.Properties.Tag.columnName);
        // A null or empty result leaves the list empty and shows the empty-state layout.
        List<BookMark> list = BookRepository.getBookMarks(tag,null);
        if (list != null && list.size() > 0) {
            bookMarks.addAll(list);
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
        // The popup spans the width, wraps its content height and is focusable; the overrides dim
        // the activity window to 0.7 while it shows and restore full opacity on every dismiss.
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
            // Deletes the saved range for this book from storage first, then removes the row at
            // the stored index from the adapter.
            BookRepository.removeBookMarkRange(startPos, endPos,tag);
            adapter.remove(position);
            popupWindow.dismiss();
            if(bookMarks.size()!=0){emptyLayout.setVisibility(View.GONE);} else{emptyLayout.setVisibility(View.VISIBLE);}
        });
    }

    /**
     * Ensures a popup exists before the caller's showAtLocation; without the create branch the
     * first long press would reach a null popup.
     */
    private void togglePopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        } else {
            initPopupWindow();
        }
    }

}
