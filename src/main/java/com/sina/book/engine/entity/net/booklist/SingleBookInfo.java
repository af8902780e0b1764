/*
 * One book of a book list, parsed from snake_case keys. Every field except tags has a setter, and
 * a static compare orders books by sorttag.
 */
package com.sina.book.engine.entity.net.booklist;

import java.util.List;

/**
 * 书单里的一本书；sorttag 只在本地排序用
 */
public class SingleBookInfo {
    private String book_id;
    private String short_name;
    private String author_name;
    private String cate_name;
    private String cover;
    private List<String> tags;
    private int sorttag;

    /**
     * type 为 1 时按 sorttag 从大到小，否则从小到大
     */
    public static int compare(SingleBookInfo info, SingleBookInfo info1, int type) {
        // The arguments are taken in swapped order. With info.sorttag 3 and info1.sorttag 5 this
        // gives 1, so info1 sorts first. Integer.compare returns only -1, 0 or 1, so negating it
        // cannot overflow as subtracting the tags could.
        int result = Integer.compare(info1.sorttag, info.sorttag);
        // Any type other than 1, including 0, flips the sign. Equal tags stay 0 either way.
        return type == 1 ? result : -result;
    }

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setSorttag(int sorttag) {
        this.sorttag = sorttag;
    }
}
