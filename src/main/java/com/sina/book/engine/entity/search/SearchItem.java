/*
 * One row of the search page's mixed list. Book rows fill the book fields, while heading-style
 * rows are built with the two-argument constructor and carry only type and extra. Sorting with
 * compare orders rows by type, so the type number alone decides where a row lands on screen.
 */
package com.sina.book.engine.entity.search;

import java.util.List;

/**
 * 搜索页的一行；type 即显示顺序：0 结果数，1 全匹配的书，2 标签标题，3 标签下的书，4 更多标签，
 * 5 书单标题，6 书单里的书，7 书单尾，8 大家都在搜，9 其他书，10 其他；extra 为标题类行的文字
 */
public class SearchItem {
    private int type;
    private String bookid;
    private String title;
    private String author;
    private String intro;
    private String cover;
    private String discount;
    private String discount_time;
    private String topListInfo;
    private List<String> tags;
    private String extra;

    public SearchItem() {
    }

    /**
     * Builds a heading-type row. The book fields stay null, so rendering code must not read them
     * for these types.
     */
    public SearchItem(int type, String extra) {
        this.type = type;
        this.extra = extra;
    }

    /**
     * Compares by type only, so rows of equal type tie at 0, and a stable sort keeps their
     * insertion order. Integer.compare avoids the overflow that subtraction could hit. Example:
     * types 3 and 1 give a positive result, so the type 1 row comes first.
     */
    public static int compare(SearchItem item, SearchItem item1) {
        return Integer.compare(item.type, item1.type);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBookid() {
        return bookid;
    }

    public void setBookid(String bookid) {
        this.bookid = bookid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getDiscount_time() {
        return discount_time;
    }

    public void setDiscount_time(String discount_time) {
        this.discount_time = discount_time;
    }

    public String getTopListInfo() {
        return topListInfo;
    }

    public void setTopListInfo(String topListInfo) {
        this.topListInfo = topListInfo;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
