/*
 * Backs a search results RecyclerView with one header row followed by a row for each
 * SearchResult.DataBean. getItemViewType maps each position to the header (0), a full-match row
 * (1), a row whose book id is "-100" (3) or a normal row (2). onCreateViewHolder turns these types
 * into holders, and onBindViewHolder then dispatches on the holder class, not on the type.
 * setMatchState and setKeyword only store the header mode, count and highlight keyword that
 * binding reads, so their values show on the next bind. Subclasses give the source type, where
 * "booklist" changes layouts and the add action, and handle book actions.
 */
package com.sina.book.adapter.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.book.R;
import com.sina.book.engine.entity.eventbusbean.booklist.EBBookListBean;
import com.sina.book.engine.entity.search.net.SearchResult;
import com.sina.book.engine.model.Booklist.BooklistModel;
import com.sina.book.ui.activity.bookstore.bookdetail.BookDetailActivity;
import com.sina.book.ui.view.TagImageView;
import com.sina.book.ui.view.tag.TagUtils;
import com.sina.book.ui.view.tag.TagView;
import com.sina.book.utils.TextViewUtils;
import com.sina.book.utils.common.ImageLoader;
import com.sina.book.widget.hint.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    /**
     * The caller's list is kept by reference, so later changes to it need a notify call on this
     * adapter to show.
     */
    private List<SearchResult.DataBean> dataList;
    private Context context;
    /**
     * 0 selects the header that shows resultCount; any other value selects the no-match header. 1
     * also turns off keyword highlighting in normal rows.
     */
    private int mode = 0;
    /**
     * Shown in the header only when mode is 0.
     */
    private int resultCount = 0;

    // 搜索关键字
    private String keyword = "";

    public SearchResultAdapter(Context context, List<SearchResult.DataBean> dataList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.dataList = dataList;
    }

    /**
     * With the header present, position p reads dataList[p - 1]. For example, position 1 reads
     * item 0: if full_match and full_match_flag are both "1", the type is 1; else if book_id is
     * "-100", it is 3; else it is 2. The headerless branch checks only full_match and never yields
     * 3.
     */
    @Override
    public int getItemViewType(int position) {
        if (getHeaderCount() == 0) {
            // 全匹配
            return "1".equals(dataList.get(position).getFull_match()) ? 1 : 2;
        } else {
            if (position == 0) {
                // header栏
                return 0;
            } else {
                // 全匹配
                return "1".equals(dataList.get(position - 1).getFull_match()) && "1".equals(dataList.get(position - 1).getFull_match_flag()) ? 1 : ("-100".equals(dataList.get(position - 1).getBook_id())) ? 3 : 2;

            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 0) {
            View itemView = inflater.inflate(R.layout.item_search_header, parent, false);
            holder = new HeaderViewHolder(itemView);
        } else if (1 == viewType) {
            // For the booklist source, full-match rows get the normal layout and NormalViewHolder,
            // so they bind through the normal branch and use the booklist add action.
            if ("booklist".equals(getSourceType())) {
                View itemView = inflater.inflate(R.layout.item_search_normal, parent, false);
                holder = new NormalViewHolder(itemView);
            } else {
                View itemView = inflater.inflate(R.layout.item_search_match, parent, false);
                holder = new MatchViewHolder(itemView);
            }
        } else if (3 == viewType) {
            View itemView = inflater.inflate(R.layout.item_search_other_book, parent, false);
            holder = new OtherBookViewHolder(itemView);
        } else {
            View itemView = inflater.inflate(R.layout.item_search_normal, parent, false);
            holder = new NormalViewHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // For the header at position 0 this is -1, but only the data-row branches use it.
        int dataListPosition = getDataPosition(position);
        if (holder instanceof HeaderViewHolder){
            if (mode == 0) {
                // 搜索到的结果数
                String allText = String.format(this.context.getResources().getString(R.string.search_match_count), "" + resultCount);
                // start is the length of a fixed literal that must equal the resource text before
                // the count placeholder. For example, resultCount 57 colours two characters
                // starting there.
                int start = "\u4eb2\uff5e\u592a\u597d\u5566!\u641c\u7d22\u5230".length();
                int searchMatchCountLength = ("" + resultCount).length();
                SpannableStringBuilder style = new SpannableStringBuilder(allText);
                style.setSpan(new ForegroundColorSpan(0xFF2396FF), start, start + searchMatchCountLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                ((HeaderViewHolder)holder).resultCountText.setText(style);
                ((HeaderViewHolder)holder).everyBodySearchText.setVisibility(View.GONE);
                ((HeaderViewHolder)holder).noMatchImage.setVisibility(View.GONE);
            }else {
                // 没找到,大家都在搜(0)
                String allText = this.context.getResources().getString(R.string.search_recommend_count);
                // The no-match text contains no placeholder, so the span colours the single
                // character at start, sized by the literal "0".
                int start = "\u4eb2\uff5e\u5f88\u9057\u61be!\u641c\u7d22\u5230".length();
                int searchMatchCountLength = "0".length();
                SpannableStringBuilder style = new SpannableStringBuilder(allText);
                style.setSpan(new ForegroundColorSpan(0xFF2396FF), start, start + searchMatchCountLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                ((HeaderViewHolder)holder).resultCountText.setText(style);
                ((HeaderViewHolder)holder).everyBodySearchText.setVisibility(View.VISIBLE);
                ((HeaderViewHolder)holder).noMatchImage.setVisibility(View.VISIBLE);

            }
        }else if (holder instanceof MatchViewHolder){
            final SearchResult.DataBean dataBean = dataList.get(dataListPosition);
            ((MatchViewHolder)holder).title.setText(dataBean.getTitle());
            ((MatchViewHolder)holder).author.setText(dataBean.getAuthor());
            // Each holder is recycled, so every field and listener below is set again on each
            // bind, which replaces values left from the previous book.
            TextViewUtils.setTrimmedText(dataBean.getIntro(), ((MatchViewHolder)holder).intro);

            ImageLoader.getInstance().loadImage(this.context, dataBean.getImg(), ((MatchViewHolder)holder).cover);
            TagUtils.setTags(((MatchViewHolder)holder).tags, this.context, dataBean.getTag(), dataBean.getStatus_name(), dataBean.getWord_count_desc(), keyword);

            ((MatchViewHolder)holder).addText.setText("");
            ((MatchViewHolder)holder).readText.setText("");
            ((MatchViewHolder)holder).layoutAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBookAction(dataBean.getBook_id(), 0);
                }
            });
            ((MatchViewHolder)holder).readText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBookAction(dataBean.getBook_id(), 1);
                }
            });

            ((MatchViewHolder)holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BookDetailActivity.startBookDetail(context, dataBean.getBook_id());
                }
            });
        }else if (holder instanceof OtherBookViewHolder){
            // The "-100" row is hidden for the booklist source; for other sources nothing is bound
            // here, so the layout's own content shows.
            if ("booklist".equals(getSourceType()))((OtherBookViewHolder)holder).itemView.setVisibility(View.GONE);
        }else {
            final SearchResult.DataBean dataBean = dataList.get(dataListPosition);
            // Mode 1, the no-match state, shows plain title and author; any other mode highlights
            // the keyword in both.
            if (1 == mode) {
                ((NormalViewHolder)holder).title.setText(dataBean.getTitle());
                ((NormalViewHolder)holder).author.setText(dataBean.getAuthor());

            } else {
                String title = dataBean.getTitle();
                String author = dataBean.getAuthor();
                TextViewUtils.highlightKeyword(title, keyword, ((NormalViewHolder)holder).title);
                TextViewUtils.highlightKeyword(author, keyword, ((NormalViewHolder)holder).author);
            }

            TextViewUtils.setTrimmedText(dataBean.getIntro(), ((NormalViewHolder)holder).intro);

            ImageLoader.getInstance().loadImage(this.context, dataBean.getImg(), ((NormalViewHolder)holder).cover);
            TagUtils.setTags(((NormalViewHolder)holder).tags, this.context, dataBean.getTag(), dataBean.getStatus_name(), dataBean.getWord_count_desc(), keyword);
            ((NormalViewHolder)holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BookDetailActivity.startBookDetail(context, dataBean.getBook_id());
                }
            });

            // The booklist source converts the result with BooklistModel.transFromSearchResult,
            // posts it with "add" on the default EventBus and toasts the title. Other sources pass
            // the id to onBookAction with action 0.
            if ("booklist".equals(getSourceType())){
                ((NormalViewHolder)holder).addImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new EBBookListBean(BooklistModel.transFromSearchResult(dataBean), "add"));
                        ToastUtil.showToast("" + dataBean.getTitle());
                    }
                });
            }else {
                ((NormalViewHolder)holder).addImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBookAction(dataBean.getBook_id(), 0);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list still counts the header, so the header shows alone.
        return dataList != null? dataList.size() + getHeaderCount() : getHeaderCount();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * getItemViewType, getItemCount and getDataPosition all shift by this value, so a subclass
     * override changes all three together.
     */
    public int getHeaderCount() {
        return 1;
    }

    private int getDataPosition(int position) {
        return position - getHeaderCount();
    }

    /**
     * action is 0 from add controls and 1 from the read control.
     */
    protected abstract void onBookAction(String book_id, int action);

    /**
     * Holds the normal layout's views, looked up once when the holder is created.
     */
    public static class NormalViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layoutBookInfo;
        ImageView cover;
        TextView title;
        TextView author;
        TextView intro;
        TagView tags;
        ImageView addImage;

        public NormalViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.img_cover);
            addImage = (ImageView) itemView.findViewById(R.id.img_add);
            layoutBookInfo = (LinearLayout) itemView.findViewById(R.id.layout_book_info);
            title = (TextView) itemView.findViewById(R.id.text_title);
            author = (TextView) itemView.findViewById(R.id.text_author);
            intro = (TextView) itemView.findViewById(R.id.text_intro);
            tags = (TagView) itemView.findViewById(R.id.tags);
        }
    }

    /**
     * The view at img_cover is cast to TagImageView, so item_search_match must declare that view
     * class there.
     */
    public static class MatchViewHolder extends RecyclerView.ViewHolder {
        TagImageView cover;
        LinearLayout layoutBookInfo;
        TextView title;
        TextView author;
        TextView intro;
        TagView tags;
        LinearLayout layoutAddAndRead;
        LinearLayout layoutAdd;
        TextView addText;
        TextView readText;
        ImageView bookListIcon;

        public MatchViewHolder(View itemView) {
            super(itemView);
            cover = (TagImageView) itemView.findViewById(R.id.img_cover);
            layoutBookInfo = (LinearLayout) itemView.findViewById(R.id.layout_book_info);
            title = (TextView) itemView.findViewById(R.id.text_title);
            author = (TextView) itemView.findViewById(R.id.text_author);
            intro = (TextView) itemView.findViewById(R.id.text_intro);
            tags = (TagView) itemView.findViewById(R.id.tags);
            layoutAddAndRead = (LinearLayout) itemView.findViewById(R.id.layout_add_and_read);
            layoutAdd = (LinearLayout) itemView.findViewById(R.id.layout_add);
            addText = (TextView) itemView.findViewById(R.id.text_add);
            readText = (TextView) itemView.findViewById(R.id.text_read);
            bookListIcon = (ImageView) itemView.findViewById(R.id.iv_book_list);
        }
    }
    /**
     * The header layout must supply the count text, the text shown in the no-match state and the
     * no-match image.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView resultCountText;
        TextView everyBodySearchText;
        ImageView noMatchImage;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            resultCountText = (TextView) itemView.findViewById(R.id.text_result_count);
            everyBodySearchText = (TextView) itemView.findViewById(R.id.text_every_body_search);
            noMatchImage = (ImageView) itemView.findViewById(R.id.im_result_nomatch);
        }
    }
    /**
     * The view holder for rows of type 3.
     */
    public static class OtherBookViewHolder extends RecyclerView.ViewHolder {
        TextView otherBookText;

        public OtherBookViewHolder(View itemView) {
            super(itemView);
            otherBookText = (TextView) itemView.findViewById(R.id.text_other_book);
        }
    }

    /**
     * Only stores the values without notifying, so the caller must trigger a rebind for the header
     * to change.
     */
    public void setMatchState(int mode, int resultCount) {
        this.mode = mode;
        this.resultCount = resultCount;
    }

    /**
     * Read both when holders are created and on every bind, so the value should stay the same
     * while the adapter is in use.
     */
    protected abstract String getSourceType();
}
