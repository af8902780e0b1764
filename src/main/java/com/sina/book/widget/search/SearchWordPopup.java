/*
 * Shows a drop-down list of suggested search words under an anchor view, highlighting the current
 * keyword inside each suggestion. initViews builds the RecyclerView and its adapter once. show
 * then swaps in a new keyword and word list and displays the popup below the anchor, but only when
 * it is hidden. A tap on a row reports the word through onWordSelected, and a tap on its arrow
 * image reports it through onWordGo; a subclass implements both.
 */
package com.sina.book.widget.search;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.sina.book.R;
import com.sina.book.adapter.BaseRcAdapterHelper;
import com.sina.book.adapter.RcQuickAdapter;
import com.sina.book.engine.entity.search.SearchWordItemBean;
import com.sina.book.utils.TextViewUtils;
import com.sina.book.utils.common.ScreenUtils;
import com.sina.book.widget.popup.BasePopupWindow;

import java.util.List;

public abstract class SearchWordPopup extends BasePopupWindow {

    RecyclerView listView;
    RcQuickAdapter<SearchWordItemBean> adapter;
    /**
     * Read by the adapter on every bind, so it must be set before items are bound; show assigns it
     * before notifying the adapter.
     */
    String keyword;
    LinearLayout backView;

    public SearchWordPopup(Context context, ViewGroup rootView) {
        super(context, rootView);
    }

    @Override
    protected void initViews() {
        backView = (LinearLayout) contentView.findViewById(R.id.popup_search_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        listView = (RecyclerView) contentView.findViewById(R.id.popup_search_list);
        listView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new RcQuickAdapter<SearchWordItemBean>(context, R.layout.item_search_word) {
            @Override
            protected void convert(BaseRcAdapterHelper helpter, final SearchWordItemBean item) {
                if (item.isAuthor()) {
                    helpter.getTextView(R.id.tv_search_word_author).setVisibility(View.VISIBLE);
                } else {
                    helpter.getTextView(R.id.tv_search_word_author).setVisibility(View.GONE);
                }
                helpter.getImageView(R.id.im_search_word_head).setImageResource(item.getHeadImageRes());
                // Whitespace is stripped from the keyword before highlighting, so a typed keyword
                // "a b" is matched as "ab" inside the title.
                TextViewUtils.highlightKeyword(
                        item.getTitle(), keyword.replaceAll("\\s", ""),
                        helpter.getTextView(R.id.tv_search_word_title));
                helpter.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onWordSelected(item.getTitle());
                    }
                });
                helpter.getImageView(R.id.im_search_word_go).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onWordGo(item.getTitle());
                    }
                });
            }
        };
        listView.setAdapter(adapter);

        // INPUT_METHOD_NEEDED with SOFT_INPUT_ADJUST_RESIZE lets the list sit alongside an open
        // soft keyboard, resizing instead of being covered by it.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    protected abstract void onWordSelected(String word);

    protected abstract void onWordGo(String word);

    @Override
    protected int getLayoutId() {
        return R.layout.popup_search_word;
    }

    /**
     * Left empty, so this popup does none of the base class's background setup.
     */
    @Override
    protected void initBackground() {

    }

    @Override
    protected int getAnimationStyle() {
        return R.style.popup_sort_menu_animation;
    }

    @Override
    protected void setupListeners() {

    }

    public void show(View anchor, String keyword, List<SearchWordItemBean> words) {
        this.keyword = keyword;
        // The list is replaced rather than appended to, and calling show again while visible only
        // refreshes the rows in place.
        adapter.clear();
        adapter.addAll(words);
        adapter.notifyDataSetChanged();

        if (!isShowing()) {
            // Non-focusable so input focus stays with the anchor. A non-null background drawable
            // is set because PopupWindow needs one for outside touches to dismiss it on older
            // Android versions.
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // The negative 4 dp vertical offset pulls the popup up so it slightly overlaps the
            // anchor's bottom edge.
            showAsDropDown(anchor, 0, ScreenUtils.dpToPx(-4.0F));
        }
    }


    @Override
    public int getPopupHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getPopupWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
