/*
 * Binds search-result rows of several view types into a quick RecyclerView adapter and merges
 * pages of results into one sorted list. convert chooses the binding by view type. Types 1, 3, 6
 * and 9 are book rows with a highlighted title and author, cover, list marquee, discount line and
 * tags. Type 0 is a result-count header, 2 and 8 show the item's extra text, and 4 opens a tag
 * list. Subclasses supply the search configuration whose key drives highlighting, and they receive
 * book actions, the header's more click and empty-state changes. refreshData is the way new data
 * enters, and it re-sorts the whole list on each call.
 */
package com.sina.book.adapter.search;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.sina.book.R;
import com.sina.book.adapter.BaseRcAdapterHelper;
import com.sina.book.adapter.MultiItemTypeSupport;
import com.sina.book.adapter.RcQuickAdapter;
import com.sina.book.engine.entity.search.SearchConfig;
import com.sina.book.engine.entity.search.SearchItem;
import com.sina.book.ui.activity.bookstore.bookdetail.BookDetailActivity;
import com.sina.book.ui.activity.search.TagListActivity;
import com.sina.book.ui.view.MarqueeTextView;
import com.sina.book.ui.view.TagImageView;
import com.sina.book.ui.view.tag.TagUtils;
import com.sina.book.ui.view.tag.TagView;
import com.sina.book.utils.TextViewUtils;
import com.sina.book.utils.common.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class MultiSearchAdapter extends RcQuickAdapter<SearchItem> {

    protected MultiSearchAdapter(Context context, MultiItemTypeSupport<SearchItem> multiItemTypeSupport) {
        super(context, multiItemTypeSupport);
    }

    @Override
    protected void convert(BaseRcAdapterHelper helper, SearchItem item) {

        switch (helper.getItemViewType()) {
            case 1:
                // Type 1 has no break: after wiring its read control (action 1) and add layout
                // (action 0), it falls through into the shared book-row binding below.
                helper.getTextView(R.id.text_read).setOnClickListener(v -> onBookAction(item.getBookid(), 1));
                helper.getView(R.id.layout_add).setOnClickListener(v -> onBookAction(item.getBookid(), 0));
            case 3:
            case 6:
            case 9:
                // The key is read from getSearchConfig() on every bind, so the subclass must have
                // a configuration ready before rows are bound.
                TextViewUtils.highlightKeyword(item.getTitle(), getSearchConfig().getKey(), helper.getTextView(R.id.text_title));
                TextViewUtils.highlightKeyword(item.getAuthor(), getSearchConfig().getKey(), helper.getTextView(R.id.text_author));


                //如果是全等飘红的样式，则不显示加号，因为其显示着 添加和阅读两个按钮
                helper.getView(R.id.img_add).setVisibility(helper.getItemViewType() == 1 ? View.GONE : View.VISIBLE);

                ImageLoader.getInstance().loadImage(context, item.getCover(), helper.getImageView(R.id.img_cover));
                // The plus icon also sends action 0, like layout_add on type 1 rows; on those rows
                // the icon is hidden by the line above.
                helper.getView(R.id.img_add).setOnClickListener(v -> onBookAction(item.getBookid(), 0));

                // 跳转
                helper.getItemView().setOnClickListener( v -> BookDetailActivity.startBookDetail(context, item.getBookid()));

                // Only an exactly empty top-list text hides the icon and marquee and stops
                // scrolling; any other value, null included, takes the else branch and is set as
                // the marquee text.
                if("".equals(item.getTopListInfo())){
                    helper.getView(R.id.iv_book_list).setVisibility(View.GONE);
                    ((MarqueeTextView)helper.getView(R.id.tv_book_list)).setVisibility(View.GONE);
                    ((MarqueeTextView)helper.getView(R.id.tv_book_list)).stopMarquee();
                } else {
                    helper.getView(R.id.iv_book_list).setVisibility(View.VISIBLE);
                    ((MarqueeTextView)helper.getView(R.id.tv_book_list)).setVisibility(View.VISIBLE);
                    ((MarqueeTextView)helper.getView(R.id.tv_book_list)).setText(item.getTopListInfo());
                    ((MarqueeTextView)helper.getView(R.id.tv_book_list)).startMarquee();
                }

                // 书单
                ((MarqueeTextView)helper.getView(R.id.tv_book_list)).startMarquee();
                //折扣书
                ((TagImageView)helper.getView(R.id.img_cover)).setDiscount(item.getDiscount());
                helper.getTextView(R.id.tv_book_discountinfo).setText(item.getDiscount_time());
                // Newlines in the intro become two spaces so the text flows within the fixed line
                // count set just below.
                helper.getTextView(R.id.text_intro).setText(item.getIntro().replace("\n", "  "));
                // The intro gives up a line to the discount line: with no discount text, the intro
                // gets 2 lines; otherwise it gets 1 and the discount line shows.
                if("".equals(item.getDiscount_time())){
                    helper.getTextView(R.id.tv_book_discountinfo).setVisibility(View.GONE);
                    helper.getTextView(R.id.text_intro).setLines(2);
                } else {
                    helper.getTextView(R.id.tv_book_discountinfo).setVisibility(View.VISIBLE);
                    helper.getTextView(R.id.text_intro).setLines(1);
                }

                helper.getTextView(R.id.tv_book_discountinfo).setVisibility("".equals(item.getDiscount_time())? View.GONE : View.VISIBLE);

                // The tag items are built together with the search key, so TagUtils.toTagItems can
                // treat key-matching tags differently.
                TagUtils.setTags((TagView) helper.getView(R.id.tags), context, TagUtils.toTagItems(item.getTags(), getSearchConfig().getKey()));
                break;
            case 0: {
                helper.getTextView(R.id.tv_control_drawerLayout).setOnClickListener( v -> onMoreClick());
                // The count is formatted into the resource text, and start is the length of a
                // fixed literal that must equal the resource text before the placeholder. For
                // example, extra 128 gives countLength 3, so the colour span covers [start,
                // start+3).
                String allText = String.format(context.getResources().getString(R.string.search_match_count), "" + item.getExtra());
                // 数量之前的固定文字长度
                int start = "\u4eb2\uff5e\u592a\u597d\u5566!\u641c\u7d22\u5230".length();
                int countLength = ("" + item.getExtra()).length();
                SpannableStringBuilder style = new SpannableStringBuilder(allText);
                style.setSpan(new ForegroundColorSpan(0xFF2396FF), start, countLength + start, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                helper.getTextView(R.id.text_result_count).setText(style);
                break;
            }

            case 2:
                helper.getTextView(R.id.tv_keyword).setText(item.getExtra());
                break;

            case 4:
                helper.getItemView().setOnClickListener(v -> TagListActivity.start(context, item.getExtra()));
                break;
            case 8:
                helper.getTextView(R.id.text).setText(item.getExtra());
                break;
            default:
                break;
        }
    }

    /**
     * actionAdd is 0 from the add controls and 1 from the read control.
     */
    protected abstract void onBookAction(String bookId, int actionAdd);

    /**
     * With clear true, the new items replace the list; otherwise they are appended. Either way the
     * union is sorted by SearchItem.compare and copied back, so data [A] plus newData [B, C]
     * becomes the sorted order of A, B and C.
     */
    public void refreshData(boolean clear, final List<SearchItem> newData) {
        if (clear) data.clear();

        // Collections.sort is stable, so items that compare equal keep existing items ahead of new
        // ones.
        List<SearchItem> list = new ArrayList<>();
        list.addAll(data);
        list.addAll(newData);
        Collections.sort(list, SearchItem::compare);
        data.clear();
        data.addAll(list);

        // The empty-state callback fires before the notify, on every call, even when the size did
        // not change.
        onEmptyStateChanged(data.size() == 0);
        notifyDataSetChanged();
    }

    /**
     * Triggered from the drawer control on the type 0 header row.
     */
    protected abstract void onMoreClick();

    /**
     * Receives true when the list holds no items after a refresh.
     */
    protected abstract void onEmptyStateChanged(boolean isEmpty);

    /**
     * Consulted on each book-row bind for the highlight key and tag conversion.
     */
    protected abstract SearchConfig getSearchConfig();
}
